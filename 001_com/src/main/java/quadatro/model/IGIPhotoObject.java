/*
 * Holds three URLs for one photo, taken from a size dictionary: the top-level "url" as the large
 * image, plus the "url" inside "medium" and inside "thumb".
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3 different photo sizes, large, medium and thumbnail sizes of the item photo
 */
public class IGIPhotoObject implements Serializable {

    public String largeUrl;
    public String mediumUrl ;
    public String thumbUrl;

    public IGIPhotoObject() {
    }

    public IGIPhotoObject(JSONObject photoDict){
        try {
            // The keys are read in order, and a JSONException stops the rest, so a missing
            // "medium" leaves mediumUrl and thumbUrl null while largeUrl is still set.
            this.largeUrl = photoDict.getString("url");
            JSONObject mediumDict =  photoDict.getJSONObject("medium");
            this.mediumUrl = mediumDict.getString("url");
            JSONObject thumbnailObj =  photoDict.getJSONObject("thumb");
            this.thumbUrl = thumbnailObj.getString("url");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
