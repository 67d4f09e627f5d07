/*
 * Turns a venue JSON object into a name, description, photo, address and coordinates. The id,
 * name, description and the photo nested as photo.photo are all required.
 */
package quadatro.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIVenue {
    public String ID;
    public String name;
    public IGIAddress address;
    public String description;
    public double latitude;
    public double longitude;
    public IGIPhoto photo;

    public IGIVenue(JSONObject json) {
        super();

        try {
            ID = json.getString("id");
            name = json.getString("name");
            description = json.getString("description");
            photo = new IGIPhoto(json.getJSONObject("photo").getJSONObject("photo"));

            // isNull is also true for a missing key, so the address and coordinates are optional,
            // and coordinates that are absent stay 0.0. All three are skipped if a required key
            // above fails.
            if (!json.isNull("address")) {
                address = new IGIAddress(json.getJSONObject("address"));
            }

            if (!json.isNull("latitude")) {
                latitude = json.getDouble("latitude");
            }

            if (!json.isNull("longitude")) {
                longitude = json.getDouble("longitude");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
