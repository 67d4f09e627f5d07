/*
 * Collects sign-up details in a form, checks them locally, asks the user to accept the terms, then
 * sends them to the shared manager singleton. The sign-up button and the Enter/Done action on the
 * repeat-password field both run validateInput, and only if it passes do they run
 * showConfirmationPrompt. The prompt's Sign Up button then calls sendSignupRequest. The date of
 * birth comes from a date picker that stores the picked date in updatedDob, which is sent as is,
 * or as null if none was picked. On success the fragment tells the optional callback and pops the
 * back stack; on failure it shows the first server error message.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IGISignUpFragment extends IGIBaseFragment {

    EditText emailTF;
    EditText firstnameTF;
    EditText lastnameTF;
    EditText passwordTF;
    EditText repeatPasswordTF;
    EditText dobTF;
    EditText referralCodeTF;

    Button signUpBtn;

    /**
     * Optional listener for a finished sign-up, set by whoever creates the fragment and skipped
     * when null. Only onFinished(true) is ever called here, because failures are shown in a dialog
     * instead.
     */
    public IGISignUpCallback callback;

    /**
     * Holds the last picked date and seeds the picker. It starts at the current date, so the first
     * time the picker opens it shows today.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Picked date of birth. It stays null until the user picks one, and validateInput does not
     * check it, so signUp can receive null here.
     */
    private Date updatedDob = null;

    public IGISignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_igi_sign_up, container, false);

        title = "Sign Up";

        // The container is kept so showTermsAndConditions can add the terms page into the same
        // container view.
        fragmentContainer = container;

        emailTF = (EditText) v.findViewById(R.id.email_field);
        firstnameTF = (EditText) v.findViewById(R.id.firstname_field);
        lastnameTF = (EditText) v.findViewById(R.id.lastname_field);
        passwordTF = (EditText) v.findViewById(R.id.password_field);
        repeatPasswordTF = (EditText) v.findViewById(R.id.repeat_password_field);
        dobTF = (EditText) v.findViewById(R.id.dob_field);
        referralCodeTF = (EditText) v.findViewById(R.id.referral_code_field);
        signUpBtn = (Button) v.findViewById(R.id.signup_btn);

        repeatPasswordTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on a hardware key (key down only), or the Done action on the last field,
                // submits the form like the button does. The event is null for plain IME actions,
                // hence the check.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE))) {

                    if (validateInput()) {
                        showConfirmationPrompt();
                    }
                }

                // Returning false lets the editor's own default handling of the action still run
                // after the form has been submitted.
                return false;
            }
        });

        // Tapping the field opens the picker, so the date is chosen there rather than parsed from
        // typed text.
        dobTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    showConfirmationPrompt();
                }
            }
        });


        return v;
    }

    private void showDatePicker() {

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, as are Calendar's, so the value is stored with
                // no adjustment; January arrives as 0.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Used only for display: year 1990, month 2, day 5 shows as "Mar 5, 1990".
                // Locale.US keeps English month names whatever the device language. The Date in
                // updatedDob, not this text, is what gets sent.
                String myFormat = "MMM d, yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                updatedDob = myCalendar.getTime();
                String dateString = sdf.format(updatedDob);
                dobTF.setText(dateString);
            }

        };

        // The picker opens on whatever myCalendar holds, so reopening it shows the date picked
        // last.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                AlertDialog.THEME_HOLO_LIGHT, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty required field,
     * email format, mismatch, then length. "abc12" typed twice fails on length, while "abcdefgh"
     * against "abcdefgX" fails on mismatch before length is checked. Date of birth and referral
     * code are optional and not checked. The method returns true silently, or shows one alert and
     * returns false.
     */
    private boolean validateInput() {
        String email = emailTF.getText().toString();
        String firstname = firstnameTF.getText().toString();
        String lastname = lastnameTF.getText().toString();
        String password = passwordTF.getText().toString();
        String repeatPassword = repeatPasswordTF.getText().toString();

        // An empty message means every check passed, because each failing branch sets non-empty
        // text.
        String errorMessage = "";

        if (email.isEmpty() || firstname.isEmpty() || lastname.isEmpty() || password.isEmpty() || repeatPassword.isEmpty()) {
            errorMessage = "Please provide input for all required fields.";
        }
        else if (!IGIUtils.validateEmail(email)) {
            errorMessage = "Invalid email";
        }
        else if(!password.equals(repeatPassword)) {
            errorMessage = "Password and Repeat password should be the same.";
        }
        else if(password.length() < 8) {
            errorMessage = "Password should be at least 8 characters long.";
        }

        if(errorMessage.isEmpty()) {
            return true;
        }
        else {
            IGIUtils.showPromptForTitleAndMessage("Alert!", errorMessage, getContext());
            return false;
        }
    }

    /**
     * The neutral button opens the terms page, the positive button sends the request, and the
     * negative button only closes the prompt. Pressing any button closes the dialog, so after
     * reading the terms the user has to submit the form again to get back to the prompt.
     */
    private void showConfirmationPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("By clicking Sign Up, you agree to the Terms and Conditions");


// Add the buttons
        builder.setNeutralButton("Terms & Conditions", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked Terms and Conditions button
                showTermsAndConditions();
            }
        });

        builder.setPositiveButton("Sign Up", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                sendSignupRequest();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();
            }
        });

// Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * The page is added with add, not replace, so the sign-up form stays in the container
     * underneath and keeps its input when the user navigates back.
     */
    private void showTermsAndConditions() {
        IGIWebViewFragment webViewFragment = new IGIWebViewFragment();

        Bundle arguments = new Bundle();
        arguments.putString("url", "https://certivault.example/platforms/igi/terms_and_conditions");
        arguments.putString("title", "Terms and Conditions");

        webViewFragment.setArguments(arguments);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
// Add this fragment to the fragment_container view,
// and add the transaction to the back stack so the user can navigate back
        transaction.add(fragmentContainer.getId(), webViewFragment);
        transaction.addToBackStack("IGIWebViewFragment");

// Commit the transaction
        transaction.commit();
    }

    /**
     * The fields are read again at send time, so the values sent are the ones shown when Sign Up
     * was pressed. A blank referral field is sent as null rather than as an empty string.
     */
    private void sendSignupRequest() {
        String email = emailTF.getText().toString();
        String firstname = firstnameTF.getText().toString();
        String lastname = lastnameTF.getText().toString();
        String password = passwordTF.getText().toString();
        String referralCode = null;

        if (!TextUtils.isEmpty(referralCodeTF.getText())) {
            referralCode = referralCodeTF.getText().toString();
        }

        // The progress dialog covers the whole request and is dismissed first thing in the
        // callback, for success and error alike.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getContext(), "Please wait ...", "Processing ...", true);
// The progress dialog cannot be cancelled by the user
        ringProgressDialog.setCancelable(false);

        IGIManager.getInstance().signUp(firstname, lastname, updatedDob, email, password, referralCode, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object cbData, JSONObject errorJSON) {
                ringProgressDialog.dismiss();

                if (errorJSON == null) {
                    // successful signup, close the sign up fragment
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                    // Pops the most recent back stack entry at once, which closes this form when
                    // it was the last entry pushed.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    try {
                        // The error body is read as an "errors" array, and only its first entry is
                        // shown. If the array is missing, the JSONException is printed and no
                        // message appears.
                        String message = (String) errorJSON.getJSONArray("errors").get(0);
                        IGIUtils.showPromptForTitleAndMessage("Error", message, getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Implemented by the host to learn that sign-up has completed; onFinished receives true after
     * a reply with no error.
     */
    public interface IGISignUpCallback {
        public void onFinished(boolean success);
    }

}
