/*
 * Turns a team JSON object into a favorite item linked to a sport through sportId. As with sports,
 * equality and hash code depend on ID only.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGITeamObject implements Serializable, IGIFavoriteItemInterface {
    public String ID;
    public String name;
    public Date createdAt;
    public IGIPhoto selectedPhoto;
    public IGIPhoto unselectedPhoto;
    public String sportId;

    public IGITeamObject(JSONObject json) {
        super();

        try {
            // id, name and created_at are read first and have no fallback.
            ID = json.getString("id");
            name = json.getString("name");
            createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            // Unlike in the sport object, both photos are required here. If either is missing, the
            // exception is caught and sportId, which is read last, stays null.
            selectedPhoto = new IGIPhoto(json.getJSONObject("selected_photo").getJSONObject("selected_photo"));
            unselectedPhoto = new IGIPhoto(json.getJSONObject("unselected_photo").getJSONObject("unselected_photo"));
            sportId = json.getString("sport_id");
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
            return this.ID.equals(((IGITeamObject) obj).ID);
        } else {
            return false;
        }
    }

    @Override
    public String name() {
        return name;
    }
}
