/*
 * Holds one answer parsed from JSON with its id and text; a missing key leaves fields null and is
 * only logged.
 */
package quadatro.model;

import org.json.JSONObject;

public class IGIAnswer {

    public String ID;
    public String answerText;

    public IGIAnswer(JSONObject json) {

        try {
            this.ID = json.getString("id");
            this.answerText = json.getString("answer");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
