package com.selrodor.live;

import static com.selrodor.live.CUEActivityTest.acceptInvitation;
import static com.selrodor.live.CUEActivityTest.await;
import static com.selrodor.live.CUEActivityTest.grantCapture;
import static com.selrodor.live.CUEActivityTest.hear;
import static com.selrodor.live.CUEActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrodor.live.view.AnswersView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CUETriviaTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** Runs the game task by task until the next question's answers can be picked, then picks one. */
    private static void answer(CUEActivity activity, int index) {
        for (int i = 0; i < 100000; i++) {
            AnswersView answers = activity.findViewById(R.id.cue_trivia_answers_layout);
            if (answers != null && answers.isShown() && answers.getChildAt(index).isEnabled()) {
                answers.getChildAt(index).performClick();
                return;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        fail("no question");
    }

    /** Lets the game's clock and the network run until the form's button reads the label. */
    private static void awaitLabel(CUEActivity activity, String label) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return label.equals(text(activity, R.id.cue_trivia_form_submit));
        });
    }

    private static String text(CUEActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoRightAnswersScoreThenTheRankAndTheFormLeadToTheCoupon() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);
        hear("4001");
        answer(activity, 2);
        assertEquals("Question 1", text(activity, R.id.cue_trivia_question_number));
        answer(activity, 1);

        // Answered at once, each right answer scores the full 1000. The top score is among the
        // game's winners, who may claim the winner's coupon once the form is sent.
        View submit = activity.findViewById(R.id.cue_trivia_form_submit);
        awaitLabel(activity, "Submit and claim");
        assertEquals("2000", text(activity, R.id.cue_trivia_score_view));

        ((TextView) activity.findViewById(R.id.cue_trivia_form_fullname)).setText("Pat Fan");
        ((TextView) activity.findViewById(R.id.cue_trivia_form_email)).setText("pat@fans.example");
        ((TextView) activity.findViewById(R.id.cue_trivia_form_phone)).setText("+1 555 0100");
        submit.performClick();
        // Sent, and ranked among the winners: the coupon can be claimed.
        awaitLabel(activity, "Claim");
    }
}
