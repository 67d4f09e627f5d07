/*
 * Lets the signed-in user edit first and last name, birth date, photo, favorite sports and
 * favorite teams, then saves everything through IGIManager in a chain of asynchronous calls.
 * onCreateView wires the views, copies the current user's favorites into working lists and
 * installs an image-picker result handler on the IGIManager singleton. The list adapters and the
 * favorite selection screen change the shared favorite and unfavorite lists, and the save chain
 * reads those lists. Saving either calls updateUserProfile directly or first rotates the picked
 * photo to match its EXIF orientation and uploads it to S3, then passes the public URL on. After
 * the profile call, marking favorite sports always runs; unmarking sports, marking teams and
 * unmarking teams follow in that order only when their lists are non-empty, and the last step
 * dismisses the dialog, reports success and pops the back stack.
 */
package quadatro.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIFavoriteItemInterface;
import quadatro.model.IGIManager;
import quadatro.model.IGISportObject;
import quadatro.model.IGITeamObject;
import quadatro.model.IGIUser;
import quadatro.support.IGIRoundedCornersTransformation;
import quadatro.support.IGIUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen shown inside the container passed to onCreateView; the favorite selection screen is
 * later added to that same container on top of it.
 */
public class IGIEditProfileFragment extends IGIBaseFragment {

    /**
     * Request code given to ImagePicker.start; the picked result comes back through
     * IGIManager.onImagePickerResultCallback, and the handler set in onCreateView does not look at
     * this code.
     */
    public static int IMAGE_PICKER_REQUEST_CODE = 123;

    ImageView userIV;
    Button changePhotoBtn;
    EditText fnameTV;
    EditText lnameTV;
    TextView bdayTV;

    RecyclerView favSportsRV;
    RecyclerView favTeamsRV;

    Button addSportBtn;
    Button addTeamBtn;

    LinearLayout bottomView;
    Button cancelBtn;
    Button saveBtn;

    ProgressDialog progressDialog;

    // Date
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Stays null unless the user picks a date in showDatePicker, and is passed unchanged to
     * updateUserProfile, so a save without touching the date sends null.
     */
    private Date updatedDob = null;

    /**
     * Set only by the picker result handler; when non-null the save button takes the upload path
     * instead of saving at once.
     */
    private Image selectedImage;

    /**
     * Cache of every sport, loaded on the first Add Sport tap and reused after that while it is
     * non-empty.
     */
    ArrayList<IGISportObject> allSports = new ArrayList<>();
    /**
     * Working list that the sports adapter shows; it starts as a copy of the current user's saved
     * favorites and is sent to the server on save.
     */
    ArrayList<IGISportObject> favoriteSports = new ArrayList<>();
    /**
     * Saved favorites that the user deleted on this screen; they are sent to the unmark call so
     * the server drops them.
     */
    ArrayList<IGISportObject> unfavoriteSports = new ArrayList<>();

    /**
     * Same three roles as the sports lists above, for teams.
     */
    ArrayList<IGITeamObject> allTeams = new ArrayList<>();
    ArrayList<IGITeamObject> favoriteTeams = new ArrayList<>();
    ArrayList<IGITeamObject> unfavoriteTeams = new ArrayList<>();

    /**
     * Told false when the user cancels and true once the last save step succeeds; null means
     * nobody is told.
     */
    private IGIEditProfileCallback editProfileCallback;
    private IGIFavSelectionCallback favSelectionCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.fragment_igiedit_profile, container, false );

        // The container is kept so showSelectionScreenWithDataSource can add the selection
        // fragment under the same view id.
        this.title = "Edit Profile";
        this.fragmentContainer = container;

        userIV = (ImageView) view.findViewById(R.id.user_image_view);

        changePhotoBtn = (Button) view.findViewById(R.id.change_photo_btn);
        changePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePicker();
            }
        });

        fnameTV = (EditText) view.findViewById(R.id.firstname_field);
        lnameTV = (EditText) view.findViewById(R.id.lastname_field);

        bdayTV = (TextView) view.findViewById(R.id.bday_field);
        bdayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // Init sports favorites list recycle view
        favSportsRV = (RecyclerView) view.findViewById(R.id.sports_recycle_view);
        LinearLayoutManager linearLayoutManagerSports = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        favSportsRV.setLayoutManager(linearLayoutManagerSports);
        // Both lists use the same adapter class; the type constant decides whether it reads
        // favoriteSports or favoriteTeams.
        EditFavoritesAdapter editSportFavoritesAdapter = new EditFavoritesAdapter(EditFavoritesAdapter.TYPE_SPORT);
        favSportsRV.setAdapter(editSportFavoritesAdapter);

        // Init teams favorites list recycle view
        favTeamsRV = (RecyclerView) view.findViewById(R.id.teams_recycle_view);
        LinearLayoutManager linearLayoutManagerTeams = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        favTeamsRV.setLayoutManager(linearLayoutManagerTeams);
        EditFavoritesAdapter editTeamFavoritesAdapter = new EditFavoritesAdapter(EditFavoritesAdapter.TYPE_TEAM);
        favTeamsRV.setAdapter(editTeamFavoritesAdapter);

        addSportBtn = (Button) view.findViewById(R.id.add_sport_btn);
        addSportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show all sports
                if (allSports.size() > 0) {
                    // An empty list counts as not loaded, so if the server returns no sports every
                    // tap fetches again.
                    showSelectionScreenWithDataSource("sports", allSports);
                }
                // if no sports then load sports
                else {
                    getAllSportsAndShowSelectScreen();
                }
            }
        });

        addTeamBtn = (Button) view.findViewById(R.id.add_team_btn);
        addTeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show all teams
                if (allTeams.size() > 0) {
                    showSelectionScreenWithDataSource("teams", allTeams);
                }
                // if no teams then load teams
                else {
                    // Same lazy load as for sports: fetch teams once, then reuse the cache.
                    getAllTeamsAndShowSelectScreen();
                }

            }
        });

        bottomView = (LinearLayout) view.findViewById(R.id.bottom_view);

        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editProfileCallback != null) {
                    // Reports that nothing was saved; the edits held in the working lists are
                    // dropped along with this fragment.
                    editProfileCallback.responseReceived(false);
                }

                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        saveBtn = (Button) view.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a new photo the profile is saved with a null photo URL; with one,
                // updateUserProfile runs only after the upload reaches COMPLETED.
                if (selectedImage == null) {
                    updateUserProfile(null);
                }
                else {
                    uploadSelectedImageToS3();
                }
            }
        });

        // Built once and reused for every upload; the horizontal bar runs from 0 to 100 and is fed
        // by onProgressChanged.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("Please Wait!");
        progressDialog.setMessage("Uploading Photo...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);

        // Set image picker callback
        IGIManager.getInstance().onImagePickerResultCallback = new IGIOnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // getFirstImageOrNull gives null when the picker returns nothing, and then the
                // previous selection and the shown photo stay as they were.
                Image image = ImagePicker.getFirstImageOrNull(data);
                if (image != null) {
                    selectedImage = image;

                    // Shows the local file at once through a file: URI; nothing is uploaded until
                    // the user taps Save.
                    Picasso.get()
                            .load("file:" + image.getPath())
                            .transform(new IGIRoundedCornersTransformation())
                            .into(userIV);
                }
            }
        };

        // Store favorite sports and teams
        favoriteSports.addAll(IGIManager.getInstance().currentUser.favSports);
        // The working lists start as copies, so the delete handlers can still compare against the
        // untouched currentUser.favSports and favTeams.
        favoriteTeams.addAll(IGIManager.getInstance().currentUser.favTeams);

        // Populate views
        updateViews();

        return view;
    }

    private void updateViews() {
        // With no current user every field keeps its layout default.
        IGIUser currentUser = IGIManager.getInstance().currentUser;
        if (currentUser != null) {
            // A photo URL equal to the text "null" is treated like a missing one, and the bundled
            // placeholder image is shown instead.
            if (currentUser.photo.mediumUrl != null && !currentUser.photo.mediumUrl.equals("null")) {
                Picasso.get()
                        .load(currentUser.photo.mediumUrl)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userIV);
            }
            else {
                Picasso.get()
                        .load(R.drawable.igi_user_image)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userIV);
            }

            fnameTV.setText(currentUser.firstname);
            lnameTV.setText(currentUser.lastname);

            // Shows the stored birth date; updatedDob stays null here and is set only when a new
            // date is picked.
            bdayTV.setText(currentUser.getDobString());

            // Reload sports list
            favSportsRV.getAdapter().notifyDataSetChanged();

            // Reload teams list
            favTeamsRV.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows a spinner the user cannot dismiss, loads every sport, caches it in allSports and opens
     * the selection screen; on error it shows the first entry of the error's "errors" array.
     */
    private void getAllSportsAndShowSelectScreen() {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().getAllSportsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                ringProgressDialog.dismiss();

                if (error == null) {
                    // Replaces the cached list, so the next Add Sport tap skips the network call.
                    allSports = (ArrayList<IGISportObject>) object;

                    showSelectionScreenWithDataSource("sports", allSports);
                }
                else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Teams version of getAllSportsAndShowSelectScreen, with the same spinner, caching and error
     * handling.
     */
    private void getAllTeamsAndShowSelectScreen() {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading...", true);
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().getAllTeamsWithCallback(new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                ringProgressDialog.dismiss();

                if (error == null) {
                    allTeams = (ArrayList<IGITeamObject>) object;

                    showSelectionScreenWithDataSource("teams", allTeams);
                }
                else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the favorite selection screen for "sports" or "teams"; the type string picks which
     * favorites are preselected and which working lists the callback changes when items are
     * chosen.
     */
    private void showSelectionScreenWithDataSource(@NonNull String type, ArrayList<?> items) {
        IGIFavSelectionFragment igiFavSelectionFragment = IGIManager.getInstance().getFavoriteSelectionFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // Create favorite selection callback
        IGIFavSelectionCallback favSelectionCallback = new IGIFavSelectionCallback() {
            @Override
            public void favoriteSelected(ArrayList<IGIFavoriteItemInterface> favoriteItems) {
                // Merges the chosen items: each one leaves the unfavorite list and is added to
                // favorites unless it is already there; items that were not chosen stay untouched.
                // Example: favorites [A, B], unfavorites [C], chosen [B, C] gives favorites [A, B,
                // C] and unfavorites []. contains and remove compare by the model objects' equals.
                if (type.equals("sports")) {
                    for (IGIFavoriteItemInterface item : favoriteItems) {
                        IGISportObject sportObject = (IGISportObject) item;

                        unfavoriteSports.remove(sportObject);

                        if (!favoriteSports.contains(sportObject)) {
                            favoriteSports.add(sportObject);
                        }
                    }

                    // Reload sports list
                    favSportsRV.getAdapter().notifyDataSetChanged();
                }
                else if (type.equals("teams")) {
                    // Same merge as for sports, applied to the team lists.
                    for (IGIFavoriteItemInterface item : favoriteItems) {
                        IGITeamObject teamObject = (IGITeamObject) item;

                        unfavoriteTeams.remove(teamObject);

                        if (!favoriteTeams.contains(teamObject)) {
                            favoriteTeams.add(teamObject);
                        }
                    }

                    // Reload teams list
                    favTeamsRV.getAdapter().notifyDataSetChanged();
                }
            }
        };

        Bundle args = new Bundle();
        args.putString("type", type);
        // Values go into the Bundle as Serializable.
        args.putSerializable("items", items);

        // Put selected items
        args.putSerializable("selected_items", type.equals("sports") ? favoriteSports : favoriteTeams);

        // The callback holds this fragment, which cannot be serialized, so it is handed over
        // directly and kept out of the arguments that are written with the saved state.
        igiFavSelectionFragment.callback = favSelectionCallback;
        // Arguments are set before the transaction adds the fragment, so the selection screen can
        // read them when it is created.
        igiFavSelectionFragment.setArguments(args);

        transaction.add(fragmentContainer.getId(), igiFavSelectionFragment);
        // The back stack entry lets Back, or a pop from the selection screen, return to this edit
        // screen with its state intact.
        transaction.addToBackStack("IGIEditProfileFragment");

        transaction.commit();
    }

    //
    // IMAGE PICKER
    //

    private void showImagePicker() {
        // Lets the user pick exactly one image, with a camera option whose shots go into a
        // directory named Camera.
        ImagePicker.create(this) // Activity or Fragment
                .single()
                .showCamera(true)
                .imageDirectory("Camera")
                .start(IMAGE_PICKER_REQUEST_CODE);
    }

    //
    // DATE PICKER
    //

    private void showDatePicker() {
        // Called every time when date is changed
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar lives as long as the fragment, so reopening the picker starts on the
                // last chosen date, or on today before any pick; the time of day stays the one
                // captured when the fragment was created.
                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, the same convention as Calendar.MONTH, so it is
                // stored without conversion.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The display format is an abbreviated English month, the day without a leading
                // zero and a four-digit year; Locale.US keeps the month names English whatever the
                // device language.
                String myFormat = "MMM d, yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                updatedDob = myCalendar.getTime();

                bdayTV.setText(sdf.format(updatedDob));
            }

        };
        // The dialog opens on the date currently held in myCalendar.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    //
    // S3 IMAGE UPLOAD SUPPORT
    //

    private void uploadSelectedImageToS3() {

        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this.getContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.US_EAST_1 // Region enum
        );

        // The S3 client and TransferUtility are built on every upload, using Cognito credentials
        // for the US East 1 region.
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.US_EAST_1));
        TransferUtility transferUtility = TransferUtility.builder().s3Client(s3Client).context(getActivity()).build();

        // Fix image orientation
        fixedOrientationOfSelectedPhoto();

        // The bucket depends on the SDK mode: QUADATRO_PRODUCTION_MODE uses the production bucket
        // and any other mode uses the staging bucket.
        String bucketName;
        if (IGIManager.getInstance().sdkMode.equals(IGIManager.QUADATRO_PRODUCTION_MODE)) {
            bucketName = "example-production";
        }
        else {
            bucketName = "example-staging";
        }

        final String key = String.format("user/photo/%d/%s", new Date().getTime(),
                Uri.parse(selectedImage.getPath()).getLastPathSegment());

        // The PublicRead ACL lets the plain URL built when the upload completes be loaded without
        // credentials.
        TransferObserver observer = transferUtility.upload(
                bucketName,     /* The bucket to upload to */
                key,    /* The key for the uploaded object */
                new File(selectedImage.getPath()),        /* The file where the data to upload exists */
                CannedAccessControlList.PublicRead
        );

        // The dialog is shared between uploads, so its progress is reset before it is shown again.
        progressDialog.setProgress(0);
        progressDialog.show();

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.d("S3:upload", "state changed: " + state);
                // Only COMPLETED continues to the profile update; FAILED just closes the dialog
                // and logs, leaving the user on this screen.
                if (state.equals(TransferState.COMPLETED)) {
                    progressDialog.dismiss();

                    // Builds a path-style URL, host, then bucket, then key, and that URL is saved
                    // as the user's photo.
                    String url = String.format("https://s3.amazonaws.com/%s/%s", bucketName, key);
                    updateUserProfile(url);
                }
                else if (state.equals(TransferState.FAILED)) {
                    progressDialog.dismiss();
                    Log.d("S3:upload", "Failed");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Multiplying by 100 before dividing keeps integer precision; for example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25 percent.
                int percentComplete = (int) ( (bytesCurrent * 100) / bytesTotal);
                progressDialog.setProgress(percentComplete);
            }

            @Override
            public void onError(int id, Exception ex) {
                // A transfer error closes the progress dialog and tells the user, and the profile
                // is not saved.
                progressDialog.dismiss();

                Log.d("S3:upload", "Error: " + ex.getMessage(), ex);
                IGIUtils.showPromptForTitleAndMessage("Error", "Photo upload failed.", getActivity());
            }
        });
    }

    /**
     * Rewrites the picked file in place with its pixels turned upright according to the EXIF
     * orientation tag, so the uploaded image shows the right way up. Any exception is only logged,
     * and the upload goes on with whatever the file holds.
     */
    private void fixedOrientationOfSelectedPhoto() {
        try {
            File imageFile = new File(selectedImage.getPath());

            ExifInterface ei = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Every orientation other than the three rotations, such as normal, undefined or
            // mirrored, keeps rotate at 0, and the file is still decoded and saved again.
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Bitmap bmp = BitmapFactory.decodeFile(selectedImage.getPath());

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // The rotated copy swaps width and height for 90 and 270 degrees; filter true smooths
            // the result.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            OutputStream fOut = new BufferedOutputStream(new FileOutputStream(imageFile));
            // Saves as JPEG at quality 100 over the original file, whatever format it had before.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * photoUrl is null when no new photo was picked. The spinner created here is passed down the
     * favorites chain and dismissed by whichever step ends it, on success or on error.
     */
    private void updateUserProfile(String photoUrl) {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Sending request ...", true);
        ringProgressDialog.setCancelable(false);

        String fname = fnameTV.getText().toString();
        String lname = lnameTV.getText().toString();

        IGIManager.getInstance().updateUserProfile(fname, lname, updatedDob, photoUrl, null, "", new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                // The favorites are updated only after the profile call succeeds; a profile error
                // stops the chain before any favorites are sent.
                if (error == null) {
                    // Update user favorite sports
                    updateUserFavoriteSports(ringProgressDialog);
                }
                else {
                    try {
                        ringProgressDialog.dismiss();
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the favorite sport IDs as one comma-separated string, for example IDs 3 and 7 become
     * "3,7" and an empty list becomes "". This step runs on every save, even when the list is
     * empty, and then moves to the first later step whose list has items.
     */
    private void updateUserFavoriteSports(ProgressDialog progressDialog) {
        // Make list of sports id
        StringBuilder favoriteSportsList = new StringBuilder();
        for (IGISportObject sportObject: favoriteSports) {
            favoriteSportsList.append(sportObject.ID);
            favoriteSportsList.append(",");
        }

        String sports = favoriteSportsList.toString();
        // Cuts the trailing comma; the length check avoids substring(0, -1) when the list is
        // empty.
        if (sports.length() > 0) {
            sports = sports.substring(0, sports.length() - 1);
        }

        // Make rest call to update user favorites
        IGIManager.getInstance().markSportAsFavoriteWithSportId(sports, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                if (error == null) {
                    // Fixed order: unmark sports, then mark teams, then unmark teams; each step is
                    // skipped when its list is empty.
                    if (unfavoriteSports.size() > 0) {
                        updateUserUnfavoriteSports(progressDialog);
                    }
                    else if (favoriteTeams.size() > 0) {
                        updateUserFavoriteTeams(progressDialog);
                    }
                    else if (unfavoriteTeams.size() > 0) {
                        updateUserUnfavoriteTeams(progressDialog);
                    }
                    else {
                        progressDialog.dismiss();

                        if (editProfileCallback != null) {
                            editProfileCallback.responseReceived(true);
                        }

                        // The response can arrive after the fragment has left its activity, so the
                        // pop is skipped when getActivity is null.
                        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                else {
                    try {
                        progressDialog.dismiss();
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs only when unfavoriteSports has items and sends their IDs in the same comma-separated
     * form to the unmark call.
     */
    private void updateUserUnfavoriteSports(ProgressDialog progressDialog) {
        // Make list of sports id
        StringBuilder favoriteSportsList = new StringBuilder();
        for (IGISportObject sportObject: unfavoriteSports) {
            favoriteSportsList.append(sportObject.ID);
            favoriteSportsList.append(",");
        }

        String sports = favoriteSportsList.toString();
        if (sports.length() > 0) {
            sports = sports.substring(0, sports.length() - 1);
        }

        // Make rest call to update user favorites
        IGIManager.getInstance().unmarkSportAsFavoriteWithSportId(sports, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                if (error == null) {
                    // After the sport steps, the team steps follow with the same rule of skipping
                    // empty lists.
                    if (favoriteTeams.size() > 0) {
                        updateUserFavoriteTeams(progressDialog);
                    }
                    else if (unfavoriteTeams.size() > 0) {
                        updateUserUnfavoriteTeams(progressDialog);
                    }
                    else {
                        progressDialog.dismiss();

                        if (editProfileCallback != null) {
                            editProfileCallback.responseReceived(true);
                        }

                        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                else {
                    try {
                        progressDialog.dismiss();
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs only when favoriteTeams has items, so clearing every team sends no mark call, and
     * removals go through updateUserUnfavoriteTeams instead.
     */
    private void updateUserFavoriteTeams(ProgressDialog progressDialog) {
        // Make list of teams id
        StringBuilder favoriteTeamsList = new StringBuilder();
        for (IGITeamObject teamObject: favoriteTeams) {
            favoriteTeamsList.append(teamObject.ID);
            favoriteTeamsList.append(",");
        }

        String teams = favoriteTeamsList.toString();
        if (teams.length() > 0) {
            teams = teams.substring(0, teams.length() - 1);
        }

        // Make rest call to update user favorites
        IGIManager.getInstance().markTeamAsFavoriteWithTeamId(teams, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                if (error == null) {
                    if (unfavoriteTeams.size() > 0) {
                        updateUserUnfavoriteTeams(progressDialog);
                    }
                    else {
                        progressDialog.dismiss();

                        if (editProfileCallback != null) {
                            editProfileCallback.responseReceived(true);
                        }

                        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                else {
                    try {
                        progressDialog.dismiss();
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Last step of the chain; on success it always closes the dialog, reports true and leaves the
     * screen.
     */
    private void updateUserUnfavoriteTeams(ProgressDialog progressDialog) {
        // Make list of teams id
        StringBuilder favoriteTeamsList = new StringBuilder();
        for (IGITeamObject teamObject: unfavoriteTeams) {
            favoriteTeamsList.append(teamObject.ID);
            favoriteTeamsList.append(",");
        }

        String teams = favoriteTeamsList.toString();
        if (teams.length() > 0) {
            teams = teams.substring(0, teams.length() - 1);
        }

        // Make rest call to update user favorites
        IGIManager.getInstance().unmarkTeamAsFavoriteWithTeamId(teams, new IGIManagerCallback() {
            @Override
            public void responseReceived(@Nullable Object object, @Nullable JSONObject error) {
                if (error == null) {
                    progressDialog.dismiss();

                    if (editProfileCallback != null) {
                        editProfileCallback.responseReceived(true);
                    }

                    if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                else {
                    try {
                        progressDialog.dismiss();
                        IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Cell handler
    public class EditFavoritesAdapter extends RecyclerView.Adapter<EditFavoritesAdapter.ItemViewHolder> {
        /**
         * Chooses which working list an adapter instance reads and changes.
         */
        public static final int TYPE_SPORT = 0;
        public static final int TYPE_TEAM = 1;

        private int type;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleTextView;
            public Button deleteButton;

            public ItemViewHolder(View view) {
                super(view);

                this.titleTextView = (TextView) view.findViewById(R.id.title_text_view);
                this.deleteButton = (Button) view.findViewById(R.id.delete_btn);
            }
        }

        public EditFavoritesAdapter(int type) {
            this.type = type;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.edit_favorite_list_item, parent, false);

            return new ItemViewHolder(itemView);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // position indexes the live favoriteSports list; the delete listener captures the
            // object, not the position, so it removes the right item even after the list shifts.
            if (type == TYPE_SPORT) {
                IGISportObject sportObject = favoriteSports.get(position);

                // Update label
                holder.titleTextView.setText(sportObject.name);

                // Update button
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only sports that are among the user's saved favorites need an unmark
                        // call on the server. One added and then deleted during this edit is
                        // simply dropped from the local list.
                        if (IGIManager.getInstance().currentUser.favSports.contains(sportObject)) {
                            unfavoriteSports.add(sportObject);
                        }

                        favoriteSports.remove(sportObject);

                        // A full refresh is used because the removed item's position is not
                        // tracked.
                        favSportsRV.getAdapter().notifyDataSetChanged();
                    }
                });
            }
            else if (type == TYPE_TEAM) {
                // Team version of the sport branch above, reading favoriteTeams and favTeams.
                IGITeamObject teamObject = favoriteTeams.get(position);

                // Update label
                holder.titleTextView.setText(teamObject.name);

                // Update button
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // As with sports, only teams that are among the saved favorites are queued
                        // for unmarking on the server.
                        if (IGIManager.getInstance().currentUser.favTeams.contains(teamObject)) {
                            unfavoriteTeams.add(teamObject);
                        }

                        favoriteTeams.remove(teamObject);

                        favTeamsRV.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Reads the live list size, so notifyDataSetChanged picks up every add and remove made
            // on the shared lists.
            if (type == TYPE_SPORT) {
                return favoriteSports.size();
            }

            if (type == TYPE_TEAM) {
                return favoriteTeams.size();
            }

            return 0;
        }
    }

    //
    // Custom callbacks
    //

    /**
     * Favorite Selection Callback
     */
    public interface IGIFavSelectionCallback extends Serializable {
        /**
         * Called with the items chosen on the selection screen; the implementation in
         * showSelectionScreenWithDataSource casts each one to IGISportObject or IGITeamObject
         * according to the screen type.
         */
        void favoriteSelected(ArrayList<IGIFavoriteItemInterface> favoriteItems);
    }

    /**
     * isSaved is true only after the whole save chain succeeds and false when the user cancels;
     * errors during saving do not call it.
     */
    public interface IGIEditProfileCallback {
        void responseReceived(boolean isSaved);
    }

    /**
     * Must be set before the user taps Cancel or finishes saving to be notified; passing null
     * turns the notification off.
     */
    public void setEditProfileCallback(IGIEditProfileCallback callback) {
        this.editProfileCallback = callback;
    }

}
