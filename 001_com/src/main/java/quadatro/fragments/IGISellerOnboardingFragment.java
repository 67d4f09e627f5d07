/*
 * Collects a seller's name, address, date of birth, phone, SSN and bank details, then submits them
 * through IGIManager.stripeSellerOnboarding. onCreateView keeps the container and inflates the
 * form, and onViewCreated binds the fields, builds the country list, fills in what the current
 * user and shipping address already hold, and wires the pickers and the save button. Save runs
 * isInputValid, then opens an agreement dialog whose Confirm button reads the fields again and
 * submits them along with the Date kept by the date picker. On success the fragment pops itself
 * off the back stack; on failure the first server error is shown.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAddress;
import quadatro.model.IGIManager;
import quadatro.model.IGIUser;
import quadatro.support.IGIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGISellerOnboardingFragment extends IGIBaseFragment {

    Button saveBtn;
    /**
     * These are all EditText widgets despite the TV suffix, and isInputValid requires each one to
     * be non-empty before saving.
     */
    EditText firstNameTV, lastNameTV, addressTV, cityTV, stateTV, zipTV, ssnTV, countryTV, dobTV, phoneNumberTV;
    EditText routingNumberTV, accountNumberTV;
    /**
     * Filled once in onViewCreated with sorted display names; the country picker both shows this
     * list and reads the picked entry back from it by index.
     */
    ArrayList<String> countryList;
    TextInputLayout countryTvLayout, dobTvLayout;
    private IGISellerOnboardingFragment.IGIShipmentCallback callback;

    /**
     * Starts at the current date and keeps the last picked date, so reopening the date picker
     * starts from the previous choice.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Stays null until a date is picked; this Date, not the dob text, is what gets submitted.
     */
    private Date updatedDob = null;

    public IGISellerOnboardingFragment() {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The container is kept because the agreement dialog later adds the web view fragment into
        // the same container id.
        fragmentContainer = viewGroup;
        return layoutInflater.inflate(R.layout.fragment_igi_seller_onboarding, this.fragmentContainer, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        title = "Stripe Seller Verification";

        this.firstNameTV = (EditText) view.findViewById(R.id.firstname_text_view);
        this.lastNameTV = (EditText) view.findViewById(R.id.lastname_text_view);
        this.addressTV = (EditText) view.findViewById(R.id.address_text_view);
        this.cityTV = (EditText) view.findViewById(R.id.city_text_view);
        this.stateTV = (EditText) view.findViewById(R.id.state_text_view);
        this.zipTV = (EditText) view.findViewById(R.id.zipcode_text_view);
        this.countryTvLayout = (TextInputLayout) view.findViewById(R.id.country_text_layout);
        this.countryTV = (EditText) view.findViewById(R.id.country_text_view);
        this.dobTvLayout = (TextInputLayout) view.findViewById(R.id.dob_text_layout);
        this.dobTV = (EditText) view.findViewById(R.id.dob_text_view);
        this.phoneNumberTV = (EditText) view.findViewById(R.id.phone_text_view);
        this.ssnTV = (EditText) view.findViewById(R.id.ssn_text_view);
        this.routingNumberTV = (EditText) view.findViewById(R.id.routing_number_text_view);
        this.accountNumberTV = (EditText) view.findViewById(R.id.account_number_text_view);
        this.saveBtn = (Button) view.findViewById(R.id.save_btn);

        this.countryList = new ArrayList();
        // Country names to leave out of the picker, matched against display names exactly.
        ArrayList<String> countryFilterList = new ArrayList<>(Arrays.asList("Congo-Kinshasa", "North Korea", "Cuba", "Nicaragua", "Libya", "Iran", "Iraq", "DRC", "Burundi", "Central African Republic", "Belarus", "Burma", "Sudan", "Syria", "Lebanon", "Mali", "Ukraine", "Russia", "Somalia", "Venezuela", "Yemen", "Zimbabwe"));

        // getDisplayCountry uses the device's default locale, so a country is skipped only when
        // its name in that locale equals an entry above exactly.
        for(String alpha2 : Locale.getISOCountries()){
            Locale locale = new Locale("",alpha2);
            String country = locale.getDisplayCountry();
            if (countryFilterList.contains(country)) {
                continue;
            }
            this.countryList.add(country);
        }
        // Sorting after filtering gives the picker an alphabetical list, and the index the dialog
        // hands back matches this same order.
        Collections.sort(this.countryList);


        IGIUser currentUser = IGIManager.getInstance().currentUser;
        // Prefills only non-empty names, so user input is not cleared by empty values.
        if (currentUser != null) {
            if (currentUser.firstname != null && currentUser.firstname.length() > 0) {
                firstNameTV.setText(currentUser.firstname);
            }

            if (currentUser.lastname != null && currentUser.lastname.length() > 0) {
                lastNameTV.setText(currentUser.lastname);
            }
        }


        // The layout and the field both open the same picker, so a tap on either one works.
        countryTvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });

        countryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });

        dobTvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dobTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The agreement dialog appears only after every check in isInputValid passes;
                // otherwise the validation prompt is shown and nothing is sent.
                if (isInputValid()) {
                    showUpdateInfoAlert();
                }
            }
        });

        // When a shipping address exists, loadShipmentAddress fills in the address fields and
        // overwrites the names set just above with the user's names again.
        IGIAddress address = IGIManager.getInstance().currentUserShippingAddress();
        if (address != null) {
            loadShipmentAddress();
        }

        // Needed so onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    // Hide logout button
    public void onPrepareOptionsMenu (Menu menu) {
        MenuItem logoutItem = menu.findItem(R.id.logout);
        if (logoutItem != null) {
            logoutItem.setVisible(false);
        }
    }

    private boolean isInputValid() {
        String firstName = this.firstNameTV.getText().toString();
        String lastName = this.lastNameTV.getText().toString();
        String address = this.addressTV.getText().toString();
        String city = this.cityTV.getText().toString();
        String state = this.stateTV.getText().toString();
        String zipCode = this.zipTV.getText().toString();
        String country = this.countryTV.getText().toString();
        String dob = this.dobTV.getText().toString();
        String phoneNumber = this.phoneNumberTV.getText().toString();
        String ssn = this.ssnTV.getText().toString();
        String routingNumber = this.routingNumberTV.getText().toString();
        String accountNumber = this.accountNumberTV.getText().toString();

        // The first rule is that all twelve fields are non-empty; the length checks below run only
        // after it passes.
        if (firstName.isEmpty() ||lastName.isEmpty() || address.isEmpty() || city.isEmpty() || state.isEmpty() || zipCode.isEmpty() || country.isEmpty() || dob.isEmpty() || phoneNumber.isEmpty() || ssn.isEmpty() || routingNumber.isEmpty() || accountNumber.isEmpty()) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "All fields are required.", getActivity());
            return false;
        }

        // Only the length is checked, so for example "1234" is rejected with the zip prompt.
        if (zipCode.length() < 5) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid 5 digit zip code.", getActivity());
            return false;
        }

        // Compared by character count, so an SSN typed as "123-45-67" (nine characters) gets past
        // this check.
        if (ssn.length() < 9) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid 9 digit ssn.", getActivity());
            return false;
        }

        if (routingNumber.length() < 9) {
            IGIUtils.showPromptForTitleAndMessage("Alert!", "Please enter a valid 9 digit routing number.", getActivity());
            return false;
        }
        return true;
    }

    // Load address
    public void loadShipmentAddress() {
        IGIAddress address = IGIManager.getInstance().currentUserShippingAddress();
        this.firstNameTV.setText(IGIManager.getInstance().currentUser.firstname);
        this.lastNameTV.setText(IGIManager.getInstance().currentUser.lastname);
        this.addressTV.setText(address.address_line1);
        this.cityTV.setText(address.city);
        this.stateTV.setText(address.state);
        this.zipTV.setText(address.zip);
        this.countryTV.setText(address.country);

        // The date of birth, SSN and bank fields are not filled in from stored data, so the user
        // must enter them each time.
        this.phoneNumberTV.setText(IGIManager.getInstance().currentUser.phoneNumber);
    }

    // Update
    private void showUpdateInfoAlert() {
        showPrivacyPolicyPrompt();
    }

    // Show the Privacy Policy Prompt
    private void showPrivacyPolicyPrompt() {
        // The three buttons split the flow: Confirm submits, the negative button opens the
        // agreement page, and Cancel only closes the dialog.
        AlertDialog.Builder privacyPopupBuilder = new AlertDialog.Builder(getContext());
        privacyPopupBuilder.setTitle("Alert!");
        privacyPopupBuilder.setMessage("By registering your account, you agree to our Services Agreement and the Stripe Connected Account Agreement");

        // Set up the buttons
        privacyPopupBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stripeSellerOnboarding();
            }
        });
        privacyPopupBuilder.setNegativeButton("Stripe Connected Account Agreement", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = "https://stripe.com/en-my/legal/connect-account";
                IGIWebViewFragment fragment = new IGIWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putString("title", "Stripe Connected Account Agreemen");
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added on top of this fragment rather than replacing it, and put on the back
                // stack so Back returns to the filled-in form.
                transaction.add(fragmentContainer.getId(), fragment);
                transaction.addToBackStack("IGIWebViewFragment");
                transaction.commit();
            }
        });
        privacyPopupBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        privacyPopupBuilder.show();
    }

    // Update stripe account
    private void stripeSellerOnboarding() {
        // The fields are read again here instead of reusing the values from isInputValid, so this
        // picks up whatever the form holds when Confirm is tapped.
        String firstName = this.firstNameTV.getText().toString();
        String lastName = this.lastNameTV.getText().toString();
        String address = this.addressTV.getText().toString();
        String city = this.cityTV.getText().toString();
        String state = this.stateTV.getText().toString();
        String zipCode = this.zipTV.getText().toString();
        String country = this.countryTV.getText().toString();
        String phoneNumber = this.phoneNumberTV.getText().toString();
        String ssn = this.ssnTV.getText().toString();
        String routingNumber = this.routingNumberTV.getText().toString();
        String accountNumber = this.accountNumberTV.getText().toString();

        // Show spinner
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
        // Not cancelable, so the user cannot leave the spinner until the manager callback
        // dismisses it.
        ringProgressDialog.setCancelable(false);

        // The date of birth goes in as updatedDob, the Date set by the date picker, rather than as
        // the dob text.
        IGIManager.getInstance().stripeSellerOnboarding(firstName, lastName, address, city, state, zipCode, country, updatedDob, phoneNumber, ssn, routingNumber, accountNumber, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object object, JSONObject error) {
                // Hide the progress dialogue
                ringProgressDialog.dismiss();

                // Complete
                if (error ==  null) {
                    // The fragment may be detached by the time the response comes in, in which
                    // case nothing is popped.
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                // Service error message
                else {
                    try {
                        JSONArray errorsArray = error.getJSONArray("errors");
                        // Only the first entry of the "errors" array is shown; if the error has no
                        // such array, or its first entry can't be read, the exception is printed
                        // and the user sees no message.
                        String errorMsg = (String) errorsArray.get(0);

                        // Display message
                        IGIUtils.showPromptForTitleAndMessage("Error", errorMsg, getActivity());
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // Show country picker
    private void showCountryPicker() {
        // Preselects the "United States" row each time; if that name is not in the list, indexOf
        // gives -1 and no row starts checked.
        int selectedCountryIndex = this.countryList.indexOf("United States");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a Country");
        builder.setSingleChoiceItems(this.countryList.toArray(new CharSequence[this.countryList.size()]), selectedCountryIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // Select country
                countryTV.setText(countryList.get(index));
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDatePicker() {
        // The initial date comes from myCalendar, so the first open shows today and later opens
        // show the last picked date.
        DatePickerDialog picker = new DatePickerDialog(getContext(), 3, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Month is zero-based from DatePicker and Calendar alike, so it is passed through
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                // Formats for display only, e.g. a date of 1990-03-07 shows as "Mar 7, 1990";
                // submission uses updatedDob, not this text.
                SimpleDateFormat mdFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                updatedDob = myCalendar.getTime();
                String dobStr = mdFormat.format(updatedDob);
                dobTV.setText(dobStr);
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        picker.show();
    }


    /**
     * Holds the callback on this fragment; the flow shown here submits and closes without calling
     * it.
     */
    public void setCallback(IGISellerOnboardingFragment.IGIShipmentCallback callback) {
        this.callback = callback;
    }

    public interface IGIShipmentCallback {
        void responseReceived(boolean z);
    }
}
