/*
 * Holds the large, medium and thumbnail URLs of one photo.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIPhoto implements Serializable {

    public String largeUrl;
    public String mediumUrl;
    public String thumbUrl;

    public IGIPhoto() {

    }

    /**
     * Reads the large URL from the top-level "url" and the others from the nested "medium" and
     * "thumb" objects. The first failing read leaves that URL and every later one null.
     */
    public IGIPhoto(JSONObject photo){

        try {
            this.largeUrl = photo.getString("url");
            this.mediumUrl = photo.getJSONObject("medium").getString("url");
            this.thumbUrl = photo.getJSONObject("thumb").getString("url");
        } catch (JSONException e){
            e.printStackTrace();
        }

    }

}
