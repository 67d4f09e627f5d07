/*
 * Holds a video's thumbnail and video URLs taken from JSON. Both keys are required; a missing
 * video_thumbnail also leaves videoUrl unread, so both stay null.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIVideo implements Serializable {
    public String thumbUrl;
    public String videoUrl;

    public IGIVideo() {
        super();
    }

    public IGIVideo(JSONObject json) {
        super();

        try {
            thumbUrl = json.getString("video_thumbnail");
            videoUrl = json.getString("video_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
