package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An item's sponsor: name, link and logo ({"name", "url", "photo": {"photo": PHOTO}}).
 */
public class IGISponsor implements Serializable {
    public String name;
    public String url;
    public IGIPhoto photo;

    public IGISponsor(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
        JSONObject logo = json.optJSONObject("photo");
        photo = logo == null ? new IGIPhoto() : new IGIPhoto(logo.optJSONObject("photo") != null ? logo.optJSONObject("photo") : logo);
    }
}
