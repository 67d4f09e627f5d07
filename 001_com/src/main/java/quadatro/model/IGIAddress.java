package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A postal address, read from the "address_1", "address_2", "city", "state", "zip" and "country"
 * keys that users/shipping_address.json sends. Missing keys stay empty.
 */
public class IGIAddress implements Serializable {
    public String address_line1 = "";
    public String address_line2 = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public String country = "";

    public IGIAddress() {
    }

    public IGIAddress(JSONObject json) {
        address_line1 = json.optString("address_1");
        address_line2 = json.optString("address_2");
        city = json.optString("city");
        state = json.optString("state");
        zip = json.optString("zip");
        country = json.optString("country");
    }

    /** City and state, e.g. "Kansas City, MO"; an empty part is left out. */
    public String shortString() {
        return city.isEmpty() || state.isEmpty() ? city + state : city + ", " + state;
    }
}
