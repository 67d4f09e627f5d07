/*
 * Adds a quiz to a listing item: after the base parse, it takes the first entry of the "quizzes"
 * array and can list that quiz's answer texts.
 */
package quadatro.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of IGIItemObject, represents an item with a quiz
 */
public class IGIQuizItemObject extends IGIItemObject {

    public IGIQuiz quiz;

    public IGIQuizItemObject(JSONObject itemDict) {
        super(itemDict);
        try {
            JSONArray quizArray = itemDict.getJSONArray("quizzes");
            // Only the first quiz is used; a missing or empty array throws, which is caught and
            // leaves quiz null.
            this.quiz = new IGIQuiz(quizArray.getJSONObject(0));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the answer texts in the quiz's answer order, or null rather than an empty list when
     * no quiz was parsed.
     */
    public ArrayList getAnswerStrings(){
        ArrayList answerStrings = new ArrayList();
       if (quiz != null){
           for (int i = 0; i < quiz.answers.size(); i++) {
               answerStrings.add(this.quiz.answers.get(i).answerText);
           }
           return answerStrings;
       }
       else return null;
    }
}
