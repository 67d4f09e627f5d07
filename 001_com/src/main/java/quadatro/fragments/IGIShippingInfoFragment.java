package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAddress;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import org.json.JSONObject;

/**
 * The user's shipping address: filled in from the profile, saved to the server, then closed.
 */
public class IGIShippingInfoFragment extends IGIBaseFragment {
    private EditText address1Field;
    private EditText address2Field;
    private EditText cityField;
    private EditText stateField;
    private EditText zipField;
    private EditText countryField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept in the base class's fragmentContainer. The layout is inflated
        // without attaching, since the fragment manager attaches the returned view.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_shipping_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Shipping Address";
        setActionBarTitle(title);
        address1Field = view.findViewById(R.id.address_text_view);
        address2Field = view.findViewById(R.id.address2_text_view);
        cityField = view.findViewById(R.id.city_text_view);
        stateField = view.findViewById(R.id.state_text_view);
        zipField = view.findViewById(R.id.zipcode_text_view);
        countryField = view.findViewById(R.id.country_text_view);

        // With a null address the prefill is skipped, so each field keeps what the layout gives
        // it.
        IGIAddress address = IGIManager.getInstance().currentUserShippingAddress();
        if (address != null) {
            address1Field.setText(address.address_line1);
            address2Field.setText(address.address_line2);
            cityField.setText(address.city);
            stateField.setText(address.state);
            zipField.setText(address.zip);
            countryField.setText(address.country);
        }

        Button saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        IGIAddress address = new IGIAddress();
        address.address_line1 = address1Field.getText().toString().trim();
        address.address_line2 = address2Field.getText().toString().trim();
        address.city = cityField.getText().toString().trim();
        address.state = stateField.getText().toString().trim();
        address.zip = zipField.getText().toString().trim();
        address.country = countryField.getText().toString().trim();
        if (address.address_line1.isEmpty() || address.city.isEmpty() || address.zip.isEmpty() || address.country.isEmpty()) {
            IGIUtils.showPromptForTitleAndMessage("Error", "Please fill in address, city, zip code and country.", getContext());
            return;
        }
        IGIManager.getInstance().updateUserShipmentAddress(address, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject errors) {
                // A non-null errors object means the save failed. Its text comes from
                // getErrorMessage, and the form stays open for another try.
                if (errors != null) {
                    IGIUtils.showPromptForTitleAndMessage("Error", IGIManager.getInstance().getErrorMessage(errors), getContext());
                } else if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }
}
