/*
 * Turns a sport JSON object into a favorite item whose identity is its ID alone. Both equals and
 * hashCode use ID, so two objects built from different JSON with the same id count as equal in
 * sets and maps.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGISportObject implements Serializable, IGIFavoriteItemInterface {
    public String ID;
    public String name;
    public Date createdAt;
    public IGIPhoto selectedPhoto;
    public IGIPhoto unselectedPhoto;

    public IGISportObject(JSONObject json) {
        super();

        try {
            ID = json.getString("id");
            name = json.getString("name");
            createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            // Each photo sits under its own key twice, as selected_photo.selected_photo. A missing
            // outer key leaves the photo null. A missing inner key throws; the exception is
            // caught, and unselectedPhoto is then never read.
            selectedPhoto = json.optJSONObject("selected_photo") == null ? null : new IGIPhoto(json.getJSONObject("selected_photo").getJSONObject("selected_photo"));
            unselectedPhoto = json.optJSONObject("unselected_photo") == null ? null : new IGIPhoto(json.getJSONObject("unselected_photo").getJSONObject("unselected_photo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int hashCode() {
        return this.ID.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            return this.ID.equals(((IGISportObject) obj).ID);
        } else {
            return false;
        }
    }

    @Override
    public String name() {
        return name;
    }
}
