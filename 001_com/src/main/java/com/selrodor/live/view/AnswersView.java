/*
 * Shows exactly four tappable answer cards in a vertical stack and reports taps by index to an
 * OnAnswerSelectedListener. Every constructor builds the cards through initViews. setAnswers fills
 * and resets the cards, selectAnswer marks the user's pick and disables all cards, and showResult
 * colours the correct answer and any wrong pick. The colours come from resources by default; the
 * setters replace them for later marking calls.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.selrodor.live.R;

public class AnswersView extends LinearLayout {
    /**
     * Fixed at four entries; setAnswers rejects any other count, and the letter prefixes depend on
     * it.
     */
    private final CardView[] cardViews = new CardView[4];
    private final TextView[] answerTexts = new TextView[4];

    /**
     * Filled from resources at the end of initViews; the setters below override them for later
     * calls to selectAnswer and showResult.
     */
    private int correctColor;
    private int incorrectColor;
    private int selectedColor;

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(int answerIndex);
    }
    /**
     * May be null, and taps are then ignored.
     */
    OnAnswerSelectedListener listener;

    public AnswersView(Context context) {
        super(context);
        initViews(context);
    }

    public AnswersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AnswersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setAnswers(String[] answers) {
        if (answers.length != cardViews.length) {
            throw new IllegalArgumentException("Answers count doesn't match");
        }
        for (int i = 0; i < answers.length; ++i) {
            // Prefixes a letter by position: index 2 with "Paris" becomes "c. Paris".
            String answer = "abcd".charAt(i) + ". " + answers[i];
            answerTexts[i].setText(answer);
            // reset possible colors set by #showResult
            cardViews[i].setEnabled(true);
            cardViews[i].setCardBackgroundColor(getResources()
                    .getColor(R.color.trivia_normal_answer));
            answerTexts[i]
                    .setTextColor(getResources().getColor(R.color.trivia_normal_answer_text));
        }
    }

    /**
     * Disabling every card blocks further taps after a choice.
     */
    public void selectAnswer(int answerIndex) {
        cardViews[answerIndex].setCardBackgroundColor(selectedColor);
        answerTexts[answerIndex]
                .setTextColor(getResources().getColor(R.color.trivia_selected_answer_text));

        for (CardView cardView : cardViews) {
            cardView.setEnabled(false);
        }
    }

    /**
     * A negative userAnswer means no pick: (-1, 2) colours only card 2 as correct, while (1, 2)
     * colours card 1 incorrect and card 2 correct.
     */
    public void showResult(int userAnswer, int correctAnswer) {
        if (userAnswer == correctAnswer) {
            cardViews[correctAnswer].setCardBackgroundColor(correctColor);
        } else {
            if (userAnswer >= 0) {
                cardViews[userAnswer].setCardBackgroundColor(incorrectColor);
            }
            cardViews[correctAnswer].setCardBackgroundColor(correctColor);
        }
        if (userAnswer >= 0) {
            // Undoes the selected-answer text colour that selectAnswer set on the pick.
            answerTexts[userAnswer]
                    .setTextColor(getResources().getColor(R.color.trivia_normal_answer_text));
        }
    }

    public void setOnAnswerViewListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    public void setCorrectColor(int correctColor) {
        this.correctColor = correctColor;
    }

    public void setIncorrectColor(int incorrectColor) {
        this.incorrectColor = incorrectColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < cardViews.length; ++i) {
            // Inflated without attaching, then added by hand, so the returned view is the card
            // itself and can be cast below.
            final View itemView = inflater.inflate(R.layout.cue_view_trivia_answer, this, false);
            addView(itemView);

            final CardView cardView = (CardView)itemView;
            cardViews[i] = cardView;
            // A final copy per iteration, so each click lambda reports its own index.
            final int answerIndex = i;
            cardView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAnswerSelected(answerIndex);
                }
            });

            final TextView answerText = itemView.findViewById(R.id.cue_trivia_answer_text);
            answerTexts[i] = answerText;
        }

        correctColor = context.getResources().getColor(R.color.trivia_correct_answer);
        incorrectColor = context.getResources().getColor(R.color.trivia_incorrect_answer);
        selectedColor = context.getResources().getColor(R.color.trivia_selected_answer);
    }
}
