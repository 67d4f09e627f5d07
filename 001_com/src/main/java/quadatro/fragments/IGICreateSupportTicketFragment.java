/*
 * Lets the user file a support ticket about one purchased request item passed in the arguments.
 * onViewCreated reads the item and wires two taps. The issue row opens a fixed list picker that
 * fills issueTV. The save button checks that both the issue and the description are filled, then
 * shows a confirmation dialog. Pressing OK there sends the item ID, issue and description through
 * IGIManager behind a blocking progress dialog. Success shows a thank-you dialog whose Ok leaves
 * the screen, and failure shows the server's first error.
 */
package quadatro.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;
import quadatro.model.IGIRequestItem;
import quadatro.support.IGIUtils;

import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGICreateSupportTicketFragment extends IGIBaseFragment {

    EditText descriptionTV;
    private TextView titleTV;
    /**
     * Shows the chosen issue type. In this code only the picker sets its text, so it stays empty
     * until a choice is made, and saving is blocked until then.
     */
    private TextView issueTV;
    Button saveBtn;
    /**
     * Set from the "request_item" argument. Its ID is sent with the ticket, and its event title
     * fills the title row and the confirmation message.
     */
    private IGIRequestItem requestItem;

    public IGICreateSupportTicketFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_create_support_ticket, container, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored in the base class field; confirmationAlert reuses it as the confirmation dialog
        // title.
        title = "Create Support Ticket";

        descriptionTV = view.findViewById(R.id.description_field);
        titleTV = view.findViewById(R.id.title_text_view);
        issueTV = view.findViewById(R.id.issue_text_view);
        saveBtn = view.findViewById(R.id.save_btn);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Without the "request_item" key, requestItem stays null and the title row is left
            // unchanged. Objects.requireNonNull throws NullPointerException at once if the key
            // maps to null.
            if (bundle.containsKey("request_item")) {
                requestItem = (IGIRequestItem)bundle.getSerializable("request_item");
                titleTV.setText(Objects.requireNonNull(requestItem).eventItem.title);
            }
        }

        view.findViewById(R.id.issueLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIssueListPicker();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the raw text, so a description made only of spaces counts as
                // filled.
                if(!descriptionTV.getText().toString().isEmpty() && !issueTV.getText().toString().isEmpty()) {
                    confirmationAlert(requireContext());
                } else {
                    IGIUtils.showPromptForTitleAndMessage( "Alert!","All fields are required.", getActivity());
                }

            }
        });
    }

    private void showIssueListPicker() {

        // Rows are shown in this order, and the tapped index picks the label; for example, index 2
        // sets "Return Item".
        final CharSequence[] items = { "Refund Request", "Replace Item", "Return Item" , "Missing Item", "Damage Report", "Cert Question", "Tech Support", "Tracking Number Request", "Other"};

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                issueTV.setText(items[item]);
            }
        });
        // Back or a tap outside also closes the picker and leaves the previous issue text as it
        // was.
        builder.setCancelable(true);
        builder.setTitle("Please select issue type");
        final AlertDialog alertDialog = builder.create();

        // Cancel only dismisses, so issueTV keeps whatever it held before.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        alertDialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    public void confirmationAlert(final Context ctx) {


        // Today's date as month/day/four-digit year, read from the device clock when the dialog is
        // built.
        String dateString = DateFormat.format("MM/dd/yyyy", new Date()).toString();

        // Quotes the item's event title and the chosen issue label so the user can check both
        // before sending.
        String message = String.format("You are submitting a support ticket for \"%s\" related to \"%s\" on %s.", requestItem.eventItem.title,issueTV.getText().toString(),dateString);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Only an OK button is set, so closing the dialog any other way sends nothing.
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        zendeskRequest();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void zendeskRequest() {
        // Not cancelable, so back or an outside tap cannot close it while the request runs. The
        // callback dismisses it first, whatever the outcome.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Saving ...", true);
        ringProgressDialog.setCancelable(false);
        // Sends the item ID, the fixed value "Request", the issue label and the description text.
        IGIManager.getInstance().zendeskRequest(requestItem.ID, "Request", issueTV.getText().toString(), descriptionTV.getText().toString(), new IGIManagerCallback() {
            @Override
            public void responseReceived(Object responseObject, JSONObject error) {
                ringProgressDialog.dismiss();
                if(error == null) {
                    showSuccessPrompt();
                } else {
                    try {
                        // Only the first entry of "errors" is shown. A missing key or a non-array
                        // value logs the JSONException and shows a general error message.
                        JSONArray array = error.getJSONArray("errors");
                        IGIUtils.showPromptForTitleAndMessage("Error", (String)array.get(0), getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IGIUtils.showPromptForTitleAndMessage("Error", "Unable to submit your support ticket. Please try again.", getActivity());
                    }
                }
            }
        });
    }
    private void showSuccessPrompt() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Success!");
        builder.setMessage("Thank you for submitting your support ticket. We will review shortly and reach out via email with a solution or follow-up questions.\nWe appreciate your business!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes this screen by popping the top back stack entry at once. If the back
                // stack is empty, nothing is popped.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        builder.show();
    }
}
