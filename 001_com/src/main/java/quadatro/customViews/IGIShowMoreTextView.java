/*
 * Collapses a TextView's text to a set number of lines or characters, ending in a colored,
 * clickable "Show more" label, and expands it to the full text followed by "Show less".
 * setShowingLine or setShowingChar picks the mode. While collapsed, addShowMore registers a
 * one-shot layout listener that shortens the laid-out text, and setShowMoreColoringAndClickable
 * then adds the spans. Tapping "Show more" restores mainText through showLessButton, and tapping
 * "Show less" limits the lines again and reruns addShowMore. mainText holds the full text and
 * lastShownText the text the view last set itself, so text set from outside can be told apart from
 * the view's own output.
 */
package quadatro.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class IGIShowMoreTextView extends AppCompatTextView {
    private static final String TAG = IGIShowMoreTextView.class.getCanonicalName();
    private int showingLine = 2;
    private int showingChar;
    private String showMore = "Show more", showLess = "Show less";
    private String dotdot = "...";
    private boolean isCharEnable;
    private boolean isAlreadySet;
    /**
     * Extra characters trimmed in line mode beyond the dots and label: with the defaults, 3 + 9 +
     * 5 = 17 characters come off the end of the visible lines.
     */
    private int MAGIC_NUMBER = 5;
    private String mainText;
    private String lastShownText;
    private int showMoreTextColor = Color.RED;
    private int showLessTextColor = Color.RED;

    public IGIShowMoreTextView(Context context) {
        super(context);
    }

    public IGIShowMoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Text given in the layout file becomes the first full text.
        mainText = getText().toString();
    }

    /**
     * True while the shortened text with "Show more" is shown; setShowingLine and setShowingChar
     * read it to pick which form to build.
     */
    public boolean isCollapse = true;

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    private void addShowMore() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onGlobalLayout() {
                String text = getText().toString();
                // Text the view set itself is shortened and must not replace the full text; any
                // other text is recorded as the full text.
                if (!isAlreadySet || !text.equals(lastShownText)) {
                    mainText = getText().toString();
                    isAlreadySet = true;
                }

                if (isCharEnable) {
                    // Text that already fits within showingChar characters gets no label.
                    if (showingChar >= text.length()) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // E.g. showingChar 20 on a 50-character text gives its first 20 characters
                    // plus "...Show more", 32 characters in all.
                    String newText = text.substring(0, showingChar)+dotdot+ showMore;
                    isCollapse = true;
                    setText(newText);
                    Log.d(TAG, "Text: " + newText);
                } else {
                    if (getLayout() != null) {
                        if (showingLine < getLineCount()) {

                            int start = 0;
                            int end;
                            String getFullText = "";
                            // Joins the text of the first showingLine laid-out lines, using each
                            // line's end offset as the next line's start.
                            for (int i = 0; i < showingLine; i++) {
                                end = getLayout().getLineEnd(i);
                                String lineText = text.substring(start, end);
                                start = end;
                                getFullText += lineText;
                            }
                            // E.g. two lines holding 80 characters keep the first 63, and the dots
                            // and label bring it to 75. Math.max gives an empty prefix when the
                            // lines are shorter than the trimmed amount.
                            String newText = getFullText.substring(0, Math.max(0, getFullText.length() - (dotdot.length() + showMore.length()+MAGIC_NUMBER)));
                            Log.d(TAG, "Text: " + newText);
                            Log.d(TAG, "Text: " + getFullText);
                                newText += dotdot + showMore;

                            isCollapse = true;
                            setText(newText);

                        }
                        else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                    }
                }
                setShowMoreColoringAndClickable();


                // Removing the listener makes each addShowMore shorten the text once; otherwise
                // the relayout caused by setText would run it again on the already shortened text.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Expects the text to end with the dots and label: the clickable and color spans cover its
     * last dotdot plus showMore characters, 12 with the defaults.
     */
    private void setShowMoreColoringAndClickable() {
        SpannableString spannableString = new SpannableString(getText());
        Log.d(TAG, "Text: " + getText());
        ClickableSpan moreClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Lifts the line limit first so the full text is not cut off again.
                setMaxLines(Integer.MAX_VALUE);
                setText(mainText);
                isCollapse = false;
                showLessButton();
                Log.d(TAG, "Item clicked: " + mainText);
            }
        };
        spannableString.setSpan(moreClickSpan, getText().length() - (dotdot.length() + showMore.length()), getText().length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(showMoreTextColor), getText().length() - (dotdot.length() + showMore.length()), getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when the view has LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableString, TextView.BufferType.SPANNABLE);
        // Recorded so the next layout listener does not take this shortened text as the full text.
        lastShownText = spannableString.toString();

    }

    private void showLessButton() {
        // Text that differs from what the view last set came from outside and becomes the new full
        // text.
        if (!getText().toString().equals(lastShownText)) {
            mainText = getText().toString();
        }
        String text = mainText + dotdot + showLess;
        SpannableString spannableString = new SpannableString(text);

        ClickableSpan lessClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Restores the line limit; addShowMore then shortens the text on the next layout
                // pass.
                setMaxLines(showingLine);
                addShowMore();
                Log.d(TAG, "Item clicked: ");
            }
        };

        spannableString.setSpan(lessClickSpan, text.length() - (dotdot.length() + showLess.length()), text.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(showLessTextColor), text.length() - (dotdot.length() + showLess.length()), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableString, TextView.BufferType.SPANNABLE);
        lastShownText = text;
    }

    /**
     * Zero is rejected by printing a stack trace, and the mode stays unchanged; no exception
     * reaches the caller.
     */
    public void setShowingLine(int lineNum) {
        if (lineNum != 0) {
            isCharEnable = false;
            showingLine = lineNum;
            setMaxLines(lineNum);
            if (isCollapse)
                addShowMore();
            else {
                setMaxLines(Integer.MAX_VALUE);
                showLessButton();
            }
        } else {
            try {
                throw new Exception("Line Number cannot be 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to character mode; unlike setShowingLine, it sets no line limit while collapsed.
     */
    public void setShowingChar(int length) {
        if (length != 0) {
            isCharEnable = true;
            showingChar = length;
            if (isCollapse) {
                addShowMore();
            } else {
                setMaxLines(Integer.MAX_VALUE);
                showLessButton();
            }
        } else {
            try {
                throw new Exception("Character length cannot be 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The label texts and colors only take effect when the next label is built, not on the one
     * already shown.
     */
    public void addShowMoreText(String moreText) {
        showMore = moreText;
    }

    public void addShowLessText(String lessText) {
        showLess = lessText;
    }

    public void setShowMoreColor(int color) {
        showMoreTextColor = color;
    }

    public void setShowLessTextColor(int color) {
        showLessTextColor = color;
    }
}
