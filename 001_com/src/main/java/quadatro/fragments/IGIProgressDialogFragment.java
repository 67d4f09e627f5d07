/*
 * Wraps a platform ProgressDialog in a DialogFragment whose title and message are read from the
 * fragment arguments. newInstance stores only a message. updateTitleMessage replaces the arguments
 * with both values, which take effect the next time onCreateDialog builds the dialog. Callers set
 * isShown through setShown, and it is cleared automatically on dismiss.
 */
package quadatro.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class IGIProgressDialogFragment extends DialogFragment {

    private boolean isShown = false;

    public static IGIProgressDialogFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);

        return new IGIProgressDialogFragment(bundle);
    }

    private IGIProgressDialogFragment(Bundle arguments) {
        super();
        setArguments(arguments);
    }

    public IGIProgressDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With no arguments both are empty; newInstance sets no title key, so getString returns
        // null here and the title is skipped.
        String title = (getArguments() == null)?"":getArguments().getString("title");
        String message = (getArguments() == null)?"":getArguments().getString("message");

        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        if (title != null && !title.equals("")) {
            progressDialog.setTitle(title);
        }
        if (message != null && !message.equals("")) {
            progressDialog.setMessage(message);
        }

        return progressDialog;

    }


    /**
     * Replaces the whole argument bundle, so a null title or message here also clears the earlier
     * value.
     */
    public void updateTitleMessage(String title, String message){

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        setArguments(bundle);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        // Keeps the flag in step with a dismissal that comes from the user or the system, not only
        // from callers.
        isShown = false;

    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

}
