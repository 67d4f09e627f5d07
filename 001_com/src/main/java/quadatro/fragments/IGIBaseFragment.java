package quadatro.fragments;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import org.json.JSONObject;

/**
 * Base of the IGI screens: the screen title, the container that screens opened from this one are
 * added to, and the login, sign-up, forgot-password and shipping-address prompts.
 */
public class IGIBaseFragment extends Fragment {

    /** Shown in the action bar; IGIMainActivity restores it when the back stack changes. */
    public String title;
    /** The view group this fragment lives in; screens opened from here are added to it. */
    public ViewGroup fragmentContainer;

    public void setFragmentContainer(ViewGroup fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }

    public void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /** Adds a screen on top of this one, in the same container, with a back stack entry. */
    private void openOnTop(Fragment fragment, String name) {
        int containerId = fragmentContainer != null ? fragmentContainer.getId() : ((View) getView().getParent()).getId();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Asks for e-mail and password and logs in. "Sign up" opens the sign-up screen instead, which
     * reports to the same callback; "Forgot password?" asks for the e-mail to reset.
     */
    public void showLoginSignUpPrompt(final IGISignUpFragment.IGISignUpCallback callback) {
        if (getContext() == null) {
            return;
        }
        View form = LayoutInflater.from(getContext()).inflate(R.layout.dialog_igi_login, null);
        final EditText emailField = form.findViewById(R.id.email_field);
        final EditText passwordField = form.findViewById(R.id.password_field);
        TextView forgotPassword = form.findViewById(R.id.forgot_password_text_view);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("Login")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("Login", (d, which) -> IGIManager.getInstance().login(
                        emailField.getText().toString().trim(), passwordField.getText().toString(),
                        new IGIManagerCallback() {
                            @Override
                            public void responseReceived(Object response, JSONObject errors) {
                                if (errors != null) {
                                    IGIUtils.showPromptForTitleAndMessage("Error", IGIManager.getInstance().getErrorMessage(errors), getContext());
                                }
                                callback.onFinished(errors == null);
                            }
                        }))
                .setNeutralButton("Sign up", (d, which) -> {
                    IGISignUpFragment signUpFragment = new IGISignUpFragment();
                    signUpFragment.callback = callback;
                    openOnTop(signUpFragment, "IGISignUpFragment");
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onFinished(false))
                .create();
        forgotPassword.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onFinished(false);
            showForgotPasswordPrompt();
        });
        dialog.show();
    }

    /** Asks for an e-mail address and requests a password reset for it. */
    public void showForgotPasswordPrompt() {
        if (getContext() == null) {
            return;
        }
        final EditText emailField = new EditText(getContext());
        emailField.setHint("E-mail");
        new AlertDialog.Builder(getContext())
                .setTitle("Forgot password")
                .setMessage("Enter the e-mail address of your account.")
                .setView(emailField)
                .setPositiveButton(android.R.string.ok, (d, which) -> IGIManager.getInstance().requestPasswordResetForEmail(
                        emailField.getText().toString().trim(), new IGIManagerCallback() {
                            @Override
                            public void responseReceived(Object response, JSONObject errors) {
                                if (errors == null) {
                                    IGIUtils.showPromptForTitleAndMessage("Forgot password", "Check your e-mail for instructions to reset your password.", getContext());
                                } else {
                                    IGIUtils.showPromptForTitleAndMessage("Error", IGIManager.getInstance().getErrorMessage(errors), getContext());
                                }
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Tells that a shipping address is needed and offers the screen to enter it. */
    public void showAddressPrompt() {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Shipping address required")
                .setMessage("Please add your shipping address first.")
                .setPositiveButton("Add address", (d, which) -> openOnTop(new IGIShippingInfoFragment(), "IGIShippingInfoFragment"))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
