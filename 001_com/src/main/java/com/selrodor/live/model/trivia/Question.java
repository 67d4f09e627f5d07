/*
 * One trivia question as parsed by Gson: its text, its answer strings and the int from
 * correctAnswer.
 */
package com.selrodor.live.model.trivia;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    private String mQuestion;

    @SerializedName("answers")
    private String[] mAnswers;

    /**
     * Gson leaves this at 0 when the key is absent, since primitive fields keep their default.
     */
    @SerializedName("correctAnswer")
    private int mCorrectAnswer;

    public String getQuestion() {
        return mQuestion;
    }

    public String[] getAnswers() {
        return mAnswers;
    }

    public int getCorrectAnswer() {
        return mCorrectAnswer;
    }
}
