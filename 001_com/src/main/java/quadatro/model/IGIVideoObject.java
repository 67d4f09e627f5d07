/*
 * Holds a video's thumbnail URL and video URL, read from "video_thumbnail" and "video_url".
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object containing the video thumbnail and video url
 */
public class IGIVideoObject implements Serializable {

    public String thumbUrl;
    public String videoUrl ;

    public IGIVideoObject() {
    }

    public IGIVideoObject(JSONObject videoDict) {
        try {
            // A missing "video_thumbnail" throws before videoUrl is read, leaving both fields
            // null.
            this.thumbUrl = videoDict.getString("video_thumbnail");
            this.videoUrl = videoDict.getString("video_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
