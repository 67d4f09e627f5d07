/*
 * Adapts a list of answer strings into rows that show each string on a background whose shade
 * lightens with its position. Rows are recycled through a holder stored in the view's tag.
 */
package quadatro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import java.util.List;

public class IGIPaymentOptionsAdapter extends ArrayAdapter {
    private Context context;

    public IGIPaymentOptionsAdapter(Context context, List list) {
        super(context, R.layout.answer_list_item, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AnswerViewHolder answerViewHolder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row gets its text view cached in the tag; a recycled row reuses the holder from
        // its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.answer_list_item, parent, false);
            answerViewHolder = new AnswerViewHolder();
            answerViewHolder.answerTextLbl = (TextView) view.findViewById(R.id.answer_text_view);
            view.setTag(answerViewHolder);
        } else {
            answerViewHolder = (AnswerViewHolder) view.getTag();
        }

        String answerText = (String) getItem(position);
        answerViewHolder.answerTextLbl.setText(answerText);

        // Each channel grows by its own step per row and is capped at 255: row 0 is rgb(34,61,86),
        // and row 9 is rgb(106,178,255) because blue would reach 257. Green is capped from row 15
        // and red from row 28, so every later row is white.
        int red = (34 + 8 * position);
        int green = (61 + 13 * position);
        int blue = (86 + 19 * position);
        if (red > 255)
            red = 255;
        if (green > 255)
            green = 255;
        if (blue > 255)
            blue = 255;
        view.setBackgroundColor(Color.rgb(red, green, blue));

        return view;
    }

    private class AnswerViewHolder {
        TextView answerTextLbl;
    }
}
