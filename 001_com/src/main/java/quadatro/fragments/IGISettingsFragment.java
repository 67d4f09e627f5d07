/*
 * Runs a settings screen that shows the signed-in user's profile header (photo, username, partial
 * email, points and credit balance) above a sectioned list of rows, or placeholder values when no
 * one is signed in. loadListView builds a fixed list of 17 rows, and both EntryAdapter.getView and
 * onItemClick pick behaviour by row index, so those indices have to stay in step with the order
 * rows are added. The privacy, push and email switches write their preference through the
 * IGIManager singleton; turning push or email off asks for confirmation first, and the switch is
 * set back if the server reports an error. When a user is signed in as the view is created, a
 * Stripe customer session is started: its key provider fetches an ephemeral key from the web
 * service and then builds the PaymentSession, which forwards each chosen payment method to the
 * backend. The progress dialog instance and IGIManager.getInstance().currentUser are shared by all
 * of these flows.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;

import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIUser;
import quadatro.support.IGIRoundedCornersTransformation;
import quadatro.support.IGIUtils;
import quadatro.webservices.IGIWebServicesCallback;
import quadatro.webservices.IGIWebServicesClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own list click listener: loadListView registers this instance, so
 * onItemClick receives positions that index into the shared items list.
 */
public class IGISettingsFragment extends IGIBaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Header views found in onViewCreated; loadInfo fills them right away, and the points and
     * credit callbacks overwrite their two labels when the network answers.
     */
    ImageView userImageView;
    TextView usernameTextView;
    TextView emailTextView;
    TextView pointsTextView;
    TextView creditBalanceTextView;
    TextView versionTextView;
    /**
     * Given a new EntryAdapter by both loadListView and loadInfo; invalidateViews after a
     * preference change makes getView rebind every row.
     */
    ListView listView;

    /**
     * Stays null until setupPaymentSession runs after a successful ephemeral key request, which is
     * why showSelectPaymentScreen checks it first.
     */
    private PaymentSession mPaymentSession;
    /**
     * Saved in onCreateOptionsMenu so logOut can retitle the login/logout item; logOut depends on
     * that callback having already run.
     */
    private Menu menu;
    /**
     * One dialog instance shared by deleteAccount and the Stripe key and payment paths; the
     * payment paths check isAdded so they don't show it twice or dismiss it when it isn't showing.
     */
    private IGIProgressDialogFragment mProgressDialogFragment =
            IGIProgressDialogFragment.newInstance("Loading...");

    /**
     * Lets one list hold both header rows and tappable rows; getView casts by this flag, so any
     * item returning true must be a SectionItem and any returning false an EntryItem.
     */
    private interface SettingsItem {
        boolean isSection();
    }

    /**
     * Non-tappable header row that carries only its label text.
     */
    private class SectionItem implements SettingsItem {
        private final String title;

        public SectionItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSection() {
            return true;
        }
    }

    /**
     * showSwitch sends the row down the switch branch in getView, where the label is set by
     * position and title is not used; rows without a switch show title as is.
     */
    private class EntryItem implements SettingsItem {
        public boolean showSwitch = false;
        public boolean isDeleteAccount = false;
        public final String title;

        public EntryItem(String title) {
            this.title = title;
        }

        @Override
        public boolean isSection() {
            return false;
        }
    }

    /**
     * Rebuilt from empty by loadListView; getView and onItemClick test indices 0 to 16 of this
     * list directly, so adding or reordering rows means updating both switch blocks.
     */
    ArrayList<SettingsItem> items = new ArrayList<>();

    /**
     * Inflates a fresh row view on every getView call and never reuses convertView, so each row's
     * colour, visibility and listeners are set from scratch each time.
     */
    private class EntryAdapter extends ArrayAdapter<SettingsItem> {

        private Context context;
        private ArrayList<SettingsItem> items;
        private LayoutInflater inflater;

        /**
         * Passes 0 as the layout resource because getView is overridden and does its own inflation
         * from two layouts.
         */
        public EntryAdapter(Context context, ArrayList<SettingsItem> items) {
            super(context,0, items);
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SettingsItem i = items.get(position);
            if (i != null) {
                if (i.isSection()) {
                    SectionItem si = (SectionItem) i;
                    // Header rows use their own layout; for example, position 6 "NOTIFICATION
                    // SETTINGS" lands here and only shows its text.
                    convertView = inflater.inflate(R.layout.setting_header_item, null);

                    // Setting a click listener, even a null one, makes the view clickable, so the
                    // header consumes taps itself and the ListView does not report an item click
                    // for section rows.
                    convertView.setOnClickListener(null);
                    convertView.setOnLongClickListener(null);
                    convertView.setLongClickable(false);

                    TextView sectionView = (TextView) convertView.findViewById(R.id.textSeparator);
                    sectionView.setText(si.getTitle());
                } else {
                    EntryItem entryItem = (EntryItem) i;

                    convertView = inflater.inflate(R.layout.setting_list_item, null);
                    TextView title = (TextView) convertView.findViewById(R.id.text);
                    SwitchCompat settingsSwitch = (SwitchCompat) convertView.findViewById(R.id.settings_switch);

                    // Grey is the default text colour for every entry row; position 16 overrides
                    // it to red further down.
                    title.setTextColor(Color.parseColor("#808080"));

                    if (entryItem.showSwitch) {
                        settingsSwitch.setVisibility(View.VISIBLE);

                        // Position 5 is "Privacy Status". The listener is attached before
                        // setChecked, so setChecked does call it, but the isPressed guard in the
                        // listener turns that programmatic change into a no-op.
                        if (position == 5) {
                            if (IGIManager.getInstance().currentUser != null) {
                                settingsSwitch.setEnabled(true);
                                settingsSwitch.setOnCheckedChangeListener(privacySwitchChangeListener);
                                settingsSwitch.setChecked(IGIManager.getInstance().getPrivacyStatus()
                                        == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN);
                                // Label shows the current state, e.g. an opt-in status renders
                                // "Privacy Status: Opt-In" with the switch on.
                                title.setText(String.format("Privacy Status: %s",
                                        (IGIManager.getInstance().getPrivacyStatus()
                                                == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN) ?
                                                "Opt-In" : "Opt-Out"));
                            } else {
                                // Signed out: the switch is disabled and its listener detached, so
                                // it cannot change a preference.
                                settingsSwitch.setEnabled(false);
                                settingsSwitch.setOnCheckedChangeListener(null);
                                title.setText("Privacy Status");
                            }
                        }

                        // Positions 7 and 8 are the push and email rows; each switch mirrors the
                        // matching flag on currentUser.
                        if (position == 7) {
                            title.setText("Push Notifications");
                            if (IGIManager.getInstance().currentUser != null) {
                                settingsSwitch.setEnabled(true);
                                settingsSwitch.setOnCheckedChangeListener(pushSwitchChangeListener);
                                // Same order as the privacy row: the listener is attached first
                                // and the isPressed guard filters out this setChecked call.
                                settingsSwitch.setChecked(IGIManager.getInstance().currentUser.pushNotificationsEnabled);
                            }  else {
                                settingsSwitch.setEnabled(false);
                                settingsSwitch.setOnCheckedChangeListener(null);
                            }
                        } else if (position == 8) {
                            title.setText("Email Notifications");
                            if (IGIManager.getInstance().currentUser != null) {
                                settingsSwitch.setEnabled(true);
                                settingsSwitch.setOnCheckedChangeListener(emailSwitchChangeListener);
                                settingsSwitch.setChecked(IGIManager.getInstance().currentUser.emailNotificationsEnabled);
                            }  else {
                                settingsSwitch.setEnabled(false);
                                settingsSwitch.setOnCheckedChangeListener(null);
                            }
                        }
                    } else {
                        settingsSwitch.setVisibility(View.GONE);
                        title.setText(entryItem.title);

                        // Position 16 is "Delete Account", drawn in red.
                        if (position == 16) {
                            title.setTextColor(Color.RED);
                        }

                        // Position 3 is "Seller Onboarding"; for a signed-in user the label shows
                        // the stripeConnectOnBoarding flag, while signed out it keeps the plain
                        // entry title.
                        if (position == 3) {
                            if (IGIManager.getInstance().currentUser != null) {
                                title.setText("Seller Onboarding (Not onboarded)");
                                if (IGIManager.getInstance().currentUser.stripeConnectOnBoarding)
                                    title.setText("Seller Onboarding (Onboarded)");
                            }
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Ignores isChecked and flips the stored status instead, so the result depends only on the
     * current status. For example, OPT_IN becomes OPT_OUT; loadListView then rebuilds the rows so
     * getView shows the switch off and "Privacy Status: Opt-Out".
     */
    private final CompoundButton.OnCheckedChangeListener privacySwitchChangeListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed is true only for a tap by the user, so calls to setChecked from
                    // getView or from the error and cancel paths return here without acting.
                    if (!buttonView.isPressed()) return;
                    if (IGIManager.getInstance().getPrivacyStatus()
                            == IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN) {
                        IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_OUT);
                    } else {
                        IGIManager.getInstance().setPrivacyStatus(IGIManager.IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN);
                    }
                    loadListView();
                }
            };

    /**
     * Passes only user taps on the push switch to pushNotificationsSwitchChanged, using the same
     * isPressed guard.
     */
    private final CompoundButton.OnCheckedChangeListener pushSwitchChangeListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) return;

                    pushNotificationsSwitchChanged(isChecked, buttonView);

                }
            };

    /**
     * Passes only user taps on the email switch to emailNotificationsSwitchChanged, using the same
     * isPressed guard.
     */
    private final CompoundButton.OnCheckedChangeListener emailSwitchChangeListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) return;

                    emailNotificationsSwitchChanged(isChecked, buttonView);

                }
            };



    /**
     * Reached only from a switch whose listener was attached while currentUser was non-null. If
     * the stored flag is true, the tap is turning push off, so it asks first; turning it on goes
     * straight to the server update.
     */
    private void pushNotificationsSwitchChanged(final boolean newValue, final CompoundButton switchButton) {
        boolean currentValue = IGIManager.getInstance().currentUser.pushNotificationsEnabled;
        if (currentValue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("");
            builder.setMessage(String.format("Are you sure you want to turn off push notifications? By doing so, you will not receive real time updates about your auction activity and may miss out on opportunities to win collectibles and experiences."));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateUserPushNotificationsPreferences(newValue, switchButton);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Puts the switch back to the stored value; the switch isn't pressed at this
                    // moment, so the listener's guard keeps this from starting another update.
                    switchButton.setChecked(currentValue);
                }
            });

            builder.show();
        } else {
            // Turning on needs no confirmation.
            updateUserPushNotificationsPreferences(newValue, switchButton);
        }
    }

    /**
     * Same confirm-before-turning-off flow as push, but for the email flag and with the email
     * update call.
     */
    private void emailNotificationsSwitchChanged(final boolean newValue, final CompoundButton switchButton) {
        boolean currentValue = IGIManager.getInstance().currentUser.emailNotificationsEnabled;
        if (currentValue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("");
            builder.setMessage("Are you sure you want to turn off email notifications? By doing so you will miss out on opportunities to win exclusive items and experiences. You will still receive email confirmations of purchases and shipping related emails.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateUserEmailNotificationsPreferences(newValue, switchButton);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Restores the stored email flag without triggering the listener, since the
                    // switch isn't pressed here.
                    switchButton.setChecked(currentValue);
                }
            });

            builder.show();
        } else {
            updateUserEmailNotificationsPreferences(newValue, switchButton);
        }
    }

    /**
     * Sends the new push preference to the server. Only on success is the local flag written, and
     * invalidateViews makes getView re-read it; on failure the switch is reverted and the first
     * message from the "errors" array is shown.
     */
    private void updateUserPushNotificationsPreferences(final boolean newValue, final CompoundButton switchButton) {
        IGIManager.getInstance().enablePushNotifications(newValue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                if (errors == null) {
                    IGIManager.getInstance().currentUser.pushNotificationsEnabled = newValue;
                    listView.invalidateViews();
                } else {
                    // Reverting to !newValue brings the switch back to its value before the tap,
                    // e.g. a failed turn-off sets it checked again.
                    switchButton.setChecked(!newValue);
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error",
                                (String) errors.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request, local update and revert sequence as the push method, applied to
     * emailNotificationsEnabled.
     */
    private void updateUserEmailNotificationsPreferences(final boolean newValue, final CompoundButton switchButton) {
        IGIManager.getInstance().enableEmailNotifications(newValue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                if (errors == null) {
                    IGIManager.getInstance().currentUser.emailNotificationsEnabled = newValue;
                    listView.invalidateViews();
                } else {
                    switchButton.setChecked(!newValue);
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error",
                                (String) errors.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Keeps the container so later screens can be added to the same container ID on top of this
     * fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igisettings, container, false);
    }

    /**
     * Finds the header views, starts the Stripe customer session if someone is signed in, builds
     * the list, and routes payment activity results into the PaymentSession.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inherited field holding the screen title.
        title = "Settings";

        userImageView = (ImageView) view.findViewById(R.id.user_image_view);
        usernameTextView = (TextView) view.findViewById(R.id.username_text_view);
        emailTextView = (TextView) view.findViewById(R.id.email_text_view);
        pointsTextView = (TextView) view.findViewById(R.id.points_text_view);
        creditBalanceTextView = (TextView) view.findViewById(R.id.credit_balance_text_view);
        listView = (ListView) view.findViewById(R.id.listView2);
        versionTextView  = (TextView) view.findViewById(R.id.version_text_view);

        if (IGIManager.getInstance().currentUser != null) {
            // Starting the customer session makes Stripe call createEphemeralKey, which is the
            // only path that leads to setupPaymentSession and so to a usable Payment Methods row.
            CustomerSession.initCustomerSession(getContext(), createEphemeralKey);
        }

        // Builds the rows here; onStart then calls loadInfo, which sets another adapter over the
        // same items list.
        loadListView();

        // Activity results routed through IGIManager go to the current PaymentSession; this
        // handler relies on setupPaymentSession having run first.
        IGIManager.getInstance().onPaymentSessionResultCallback =
                new IGIOnActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        mPaymentSession.handlePaymentData(
                                requestCode, resultCode, data);
                    }
                };

        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu, keeps a reference to it, and titles its first item from the sign-in
        // state.
        inflater.inflate(R.menu.settings_menu, menu);
        this.menu = menu;
        updateMenuItem(menu);
    }

    /**
     * Uses the first item of settings_menu as a single login/logout toggle labelled by whether
     * currentUser is set.
     */
    private void updateMenuItem(Menu menu) {
        MenuItem item = menu.getItem(0);
        if (IGIManager.getInstance().currentUser == null) {
            item.setTitle("Login");
        } else {
            item.setTitle("Logout");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One item id serves both actions; which one runs depends on whether currentUser is set
        // when the item is tapped.
        if (item.getItemId() == R.id.logout) {
            if (IGIManager.getInstance().currentUser == null) {
                showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                    @Override
                    public void onFinished(boolean signedUp) {
                        // loadInfo refreshes the header and calls invalidateOptionsMenu, which
                        // recreates the menu so onCreateOptionsMenu retitles the item to "Logout".
                        loadInfo();
                    }
                });
            } else {
                showLogOutPrompt();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLogOutPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Alert!");
        builder.setMessage("Are you sure you want to log out?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOut();
            }
        });
        // A null listener just closes the dialog.
        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * Clears the session in the manager first, so updateMenuItem and loadInfo both see currentUser
     * as null and show "Login" and placeholder values.
     */
    private void logOut() {
        IGIManager.getInstance().logOut();
        updateMenuItem(this.menu);
        loadInfo();
    }

    /**
     * Runs loadInfo on every start, so the header and rows refresh when the user comes back from a
     * screen opened from this list.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadInfo();
    }

    /**
     * Fills the header from currentUser or from placeholders, then sets a new adapter so the rows
     * pick up the sign-in state (switch enabled state, onboarding label).
     */
    private void loadInfo() {
        IGIUser user = IGIManager.getInstance().currentUser;
        if (user != null) {
            IGIUser currentUser = IGIManager.getInstance().currentUser;
            // A photo URL that is null or the literal string "null" both fall back to the bundled
            // placeholder image; each branch applies the same rounded-corner transform.
            if (currentUser.photo.mediumUrl != null) {
                if (!currentUser.photo.mediumUrl.equals("null")) {
                    Picasso.get().load(currentUser.photo.mediumUrl).
                            transform(new IGIRoundedCornersTransformation()).into(userImageView);
                } else {
                    Picasso.get().load(R.drawable.igi_user_image).
                            transform(new IGIRoundedCornersTransformation()).into(userImageView);
                }
            } else {
                Picasso.get().load(R.drawable.igi_user_image).
                        transform(new IGIRoundedCornersTransformation()).into(userImageView);
            }
            usernameTextView.setText(currentUser.username);
            emailTextView.setText(user.partialEmail());
            // Shows 0 until getUserTotalPoints answers; the credit label keeps its previous text
            // until getCreditBalance answers.
            pointsTextView.setText(String.format("Sample Action Points: %d", 0));
            getCreditBalance();

            getUserTotalPoints();
        } else {
            // Signed-out placeholder values for every header field.
            Picasso.get().load(R.drawable.igi_user_image).
                    transform(new IGIRoundedCornersTransformation()).into(userImageView);
            usernameTextView.setText("username");
            emailTextView.setText("email");
            pointsTextView.setText(String.format("Sample Action Points: %d", 0));
            creditBalanceTextView.setText(String.format("Credit Balance: %d", 0));
        }

        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // Forces the options menu to be rebuilt so the login/logout title matches the sign-in
        // state.
        getActivity().invalidateOptionsMenu();
    }
    
    /**
     * Rebuilds the rows in a fixed order: 0 header, 1 Payment Methods, 2 Shipping Address, 3
     * Seller Onboarding, 4 Forgot Password, 5 Privacy, 6 header, 7 Push, 8 Email, 9 header, 10
     * Report a Problem, 11 header, 12 to 15 web pages, 16 Delete Account.
     */
    private void loadListView() {
        // Clearing first keeps repeated calls, such as the one from the privacy listener, from
        // adding the rows twice.
        items.clear();
        items.add(new SectionItem("USER SETTINGS"));
        items.add(new EntryItem("Payment Methods"));
        items.add(new EntryItem("Shipping Address"));
        items.add(new EntryItem("Seller Onboarding"));
        items.add(new EntryItem("Forgot Password"));
        EntryItem privacyStatus = new EntryItem("Privacy Status");
        privacyStatus.showSwitch = true;
        items.add(privacyStatus);

        items.add(new SectionItem("NOTIFICATION SETTINGS"));
        EntryItem pushEntry = new EntryItem("Push Notifications");
        pushEntry.showSwitch = true;
        items.add(pushEntry);

        EntryItem emailEntry = new EntryItem("Email Notifications");
        emailEntry.showSwitch = true;
        items.add(emailEntry);
        items.add(new SectionItem("SUPPORT"));
        items.add(new EntryItem("Report a Problem"));
        items.add(new SectionItem("ABOUT"));
        items.add(new EntryItem("Giveaway Rules"));
        items.add(new EntryItem("Privacy Policy"));
        items.add(new EntryItem("Terms & Conditions"));
        items.add(new EntryItem("FAQ"));
        items.add(new EntryItem("Delete Account"));
        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The version label is set here rather than in loadInfo, so it appears whether or not
        // anyone is signed in.
        versionTextView.setText(String.format("Version: %s", IGIUtils.sdkVersion()));
    }

    /**
     * Expects a JSONObject response with an integer "credit_balance", e.g. 25 gives "Credit
     * Balance: 25". On a server error or a missing key, the failure is only logged and the label
     * keeps its previous text.
     */
    private void getCreditBalance() {
        IGIManager.getInstance().getUserCreditBalance(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                if (errors != null) {
                    try {
                        Log.e("Settings", (String) errors.getJSONArray("errors").get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject data = (JSONObject) response;
                        creditBalanceTextView.setText(
                                String.format("Credit Balance: %d", data.getInt("credit_balance")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Treats the response as a list of loyalty point records and shows only the first one's
     * balance; an empty list leaves the label at the 0 set by loadInfo.
     */
    private void getUserTotalPoints() {
        IGIManager.getInstance().getUserTotalPoints(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                if (errors != null) {
                    try {
                        Log.e("Settings", (String) errors.getJSONArray("errors").get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ArrayList<IGILoyaltyPoints> points = (ArrayList<IGILoyaltyPoints>) response;
                    if (points.size() == 0) return;
                    pointsTextView.setText(String.format("Sample Action Points: %d", points.get(0).getPointsBalance()));
                }
            }
        });
    }

    /**
     * Positions follow loadListView's order. Headers (0, 6, 9, 11) and switch rows (5, 7, 8) have
     * no case and do nothing when tapped; rows 1 to 3 also do nothing when signed out.
     */
    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        switch (position) {
            case 1: {
                if (IGIManager.getInstance().currentUser != null) {
                    // Has no effect until the Stripe key request has finished and mPaymentSession
                    // exists.
                    showSelectPaymentScreen();
                }
            } break;

            case 2: {
                if (IGIManager.getInstance().currentUser != null) {
                    IGIShippingInfoFragment shippingInfoFragment = new IGIShippingInfoFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // add instead of replace keeps this fragment underneath; the back stack entry
                    // lets Back remove the new screen and return here.
                    transaction.add(fragmentContainer.getId(), shippingInfoFragment);
                    transaction.addToBackStack("IGIShippingInfoFragment");
                    transaction.commit();
                }
            } break;

            case 3: {
                if (IGIManager.getInstance().currentUser != null) {
                    IGISellerOnboardingFragment sellerOnboardingFragment = new IGISellerOnboardingFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(fragmentContainer.getId(), sellerOnboardingFragment);
                    transaction.addToBackStack("IGISellerOnboardingFragment");
                    transaction.commit();
                }
            } break;

            case 4: {
                // Not gated on sign-in, unlike rows 1 to 3.
                showForgotPasswordPrompt();
            } break;

            case 10: {
                // Position 10, "Report a Problem".
                loadEmailComposer();
            } break;

            case 12: {
                // Positions 12 to 15 each open a web page on top of this screen using a URL string
                // resource and a screen title.
                loadWebUrl(getString(R.string.igi_giveaway_rules_url), "Giveaway Rules");
            } break;

            case 13: {
                loadWebUrl(getString(R.string.igi_terms_url), "Privacy Policy");
            } break;

            case 14: {
                loadWebUrl(getString(R.string.igi_terms_url), "Terms and Conditions");
            } break;

            case 15: {
                loadWebUrl(getString(R.string.igi_faq_url), "FAQs");
            } break;

            case 16:  {
                // Position 16 asks for confirmation before the delete request is sent.
                showDeleteAccountPrompt();
            } break;
        }

    }

    /**
     * Passes the page through fragment arguments under the keys "url" and "title", then adds the
     * web view over this screen with a back stack entry.
     */
    private void loadWebUrl(String url, String title) {
        IGIWebViewFragment fragment = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), fragment);
        transaction.addToBackStack("IGIWebViewFragment");
        transaction.commit();
    }

    /**
     * Builds a share intent whose recipient address is derived from the manager's subDomain. The
     * chooser lets the user pick an app, and if no activity can handle it the exception is caught
     * and a toast is shown instead.
     */
    private void loadEmailComposer() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{String.format("%s@mail.example", IGIManager.getInstance().subDomain)});
        intent.setType("text/html");
        try {
            startActivity(Intent.createChooser(intent, "CONTACT US"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request is sent only from the "YES" button; Cancel just dismisses the dialog.
     */
    private void showDeleteAccountPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Alert!");
        builder.setMessage("If you delete your account, you will lose access to all your account information and any unclaimed tradable items will be forfeited. Are you sure you want to delete your account?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAccount();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the shared progress dialog for the duration of the request and dismisses it on any
     * response. On success the local session is cleared and loadInfo resets the header and menu to
     * the signed-out state; on failure the first server error message is shown.
     */
    private void deleteAccount() {
        mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
        IGIManager.getInstance().deleteAccount(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                mProgressDialogFragment.dismiss();
                if (errors == null) {
                    IGIManager.getInstance().logOut();
                    loadInfo();
                    IGIUtils.showPromptForTitleAndMessage("Alert!",
                            "Account deleted successfully.",
                            getContext());
                } else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error",
                                (String) errors.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens Stripe's payment method picker, or does nothing while the payment session has not been
     * set up yet.
     */
    public void showSelectPaymentScreen() {
        if (mPaymentSession != null) {
            mPaymentSession.presentPaymentMethodSelection(null);
        }
    }


    /**
     * Stripe calls this when the customer session needs an ephemeral key. It fetches the key with
     * the signed-in user's access token and the API version Stripe asks for, passes the raw JSON
     * to the listener, and only then builds the PaymentSession.
     */
    private EphemeralKeyProvider createEphemeralKey = new EphemeralKeyProvider() {
        @Override
        public void createEphemeralKey(final String apiVersion,
                                       final EphemeralKeyUpdateListener keyUpdateListener) {

            // Skips the request if the fragment is no longer attached to an activity, since
            // showing the dialog needs its fragment manager.
            if (getActivity() == null) return;

            // The isAdded check avoids showing the shared dialog twice if a key is requested again
            // while it is still visible.
            if (!mProgressDialogFragment.isAdded()) {
                mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
            }

            String auth_token = IGIManager.getInstance().currentUser.accessToken;
            IGIWebServicesClient.getInstance().createStripeEphemeralKey(auth_token, apiVersion,
                    new IGIWebServicesCallback() {
                        @Override
                        public void responseReceived(Object ephemeralResponse, JSONObject err, int statusCode) {
                            if (err == null) {
                                JSONObject response = (JSONObject) ephemeralResponse;
                                keyUpdateListener.onKeyUpdate(response.toString());
                                // Runs after every successful key fetch, so each key refresh
                                // replaces mPaymentSession with a new session.
                                setupPaymentSession();
                            } else {
                                // On failure the spinner is dismissed here, because
                                // setupPaymentSession, whose listener would otherwise dismiss it,
                                // is not reached.
                                if (mProgressDialogFragment.isAdded()) mProgressDialogFragment.dismiss();

                                try {
                                    IGIUtils.showPromptForTitleAndMessage("Error",
                                            (String) err.getJSONArray("errors").get(0),
                                            getActivity());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    };

    /**
     * Builds a payment-method-only session with no shipping steps that lets the user delete saved
     * methods, hosted by this fragment so activity results come back to it.
     */
    private void setupPaymentSession() {

        // The key callback may arrive after the fragment has been detached, and the session needs
        // a live host.
        if (getActivity() == null) return;

        PaymentSessionConfig config = new PaymentSessionConfig.Builder()
                .setShippingInfoRequired(false)
                .setShippingMethodsRequired(false)
                .setCanDeletePaymentMethods(true).build();
        mPaymentSession = new PaymentSession(this, config);

        mPaymentSession.init(new PaymentSession.PaymentSessionListener() {
            @Override
            public void onCommunicatingStateChanged(boolean isCommunicating) { }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (mProgressDialogFragment.isAdded()) {
                    mProgressDialogFragment.dismiss();
                }

                IGIUtils.showPromptForTitleAndMessage("Error",
                        errorMessage, getActivity());
            }

            @Override
            public void onPaymentSessionDataChanged(PaymentSessionData data) {
                // User has selected a payment method
                if (data.getPaymentMethod() != null) {
                    sendStripeTokenToBackend(data.getPaymentMethod().id);
                }

                if (mProgressDialogFragment.isAdded()) {
                    mProgressDialogFragment.dismiss();
                }
            }
        });
    }

    /**
     * Forwards activity results that carry data to the payment session; results with null data are
     * not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            mPaymentSession.handlePaymentData(requestCode, resultCode, data);
        }
    }

    /**
     * Registers the chosen Stripe payment method id with the backend. On success it reports the
     * add-payment event to the analytics listener when one is set; on failure it shows the first
     * server error message, and in both cases the spinner is dismissed first.
     */
    private void sendStripeTokenToBackend(String paymentMethodId) {
        IGIManager.getInstance().addStripeCard(paymentMethodId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                if (mProgressDialogFragment.isAdded()) {
                    mProgressDialogFragment.dismiss();
                }
                if (errors == null) {
                    if (IGIManager.getInstance().analyticsListener != null) {
                        IGIManager.getInstance().analyticsListener.trackAddPayment(
                                IGIManager.getInstance().currentUserId());
                    }
                } else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error",
                                (String) errors.getJSONArray("errors").get(0),
                                getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
