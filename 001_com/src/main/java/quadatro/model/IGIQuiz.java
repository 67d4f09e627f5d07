/*
 * Parses one quiz question from JSON: its id, allowed tries, points, question text and an answer
 * list built from the "answers" array in order.
 */
package quadatro.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has a list of possible answers and the question text
 */
public class IGIQuiz {

    public String ID;
    public long maxTries;
    public long points ;
    public String questionText;
    public ArrayList<IGIAnswer> answers;


    public IGIQuiz(JSONObject itemDict) {
        // Any exception is caught and printed; a missing key before the answers array leaves
        // answers null, and one inside the loop leaves a partial list.
        try {
            this.ID = itemDict.getString("id");
            this.maxTries = itemDict.getLong("max_tries");
            this.points = itemDict.getLong("points");
            this.questionText = itemDict.getString("question");
            // The list is created only after the four scalar keys are read successfully.
            this.answers = new ArrayList<>();
            JSONArray answersArr = itemDict.getJSONArray("answers");

            for (int i = 0; i < answersArr.length(); i++) {
                this.answers.add(new IGIAnswer(answersArr.getJSONObject(i)));
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
