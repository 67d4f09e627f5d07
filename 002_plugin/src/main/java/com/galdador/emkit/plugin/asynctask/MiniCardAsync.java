/*
 * Builds a small card view for the host screen. A background task fetches the card list and picks
 * the card at the stored index, then inflates and fills a layout with its texts and images. The
 * view goes to the context, which must implement MiniCardViewAccessNotifier. If the list is
 * missing or too short, a centered message view goes to the error callback instead. The loaded
 * list, the index and the view fields are shared between the task's onPostExecute, displayCard and
 * the click listener, so a load must finish before displayCard can be used.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.Logger;
import com.galdador.emkit.main.MiniCardExternalNotifier;
import com.galdador.emkit.main.MiniCardViewAccessNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MiniCardAsync implements MiniCardExternalNotifier {
    Context ctx;
    TextView cardTitle, cardDesc, cardDesc1, cardTime, cardheader;
    ImageView cardBg, cardFront;
    View mainview_lyt;

	private final String TAG = getClass().getSimpleName();
	
    /**
     * Each successful load replaces this list, and the click listener reads it at click time.
     */
    public ArrayList<CardDetails> cardlist = new ArrayList<CardDetails>();
    private MiniCardViewAccessNotifier notifier;
    /**
     * Position of the card to show. It is checked only against the list size, so callers pass a
     * value of zero or more.
     */
    int index;

    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat format = new SimpleDateFormat("z");

    public MiniCardAsync() {
        super();
    }
    public MiniCardAsync(Context context) {
        this.ctx = context;

        // The context doubles as the callback target; a context that does not implement
        // MiniCardViewAccessNotifier throws ClassCastException here.
        notifier = (MiniCardViewAccessNotifier) context;
    }

    public void updateMiniCardList(int index) {
        // The task starts before index is assigned. When this is called on the main thread,
        // onPostExecute also runs there later, so it sees the new index.
        new updateMiniCardAsyncTask().execute();
        Logger.e(TAG, "index" + index);
        this.index = index;
    }

    private class updateMiniCardAsyncTask extends AsyncTask<Void, Void, ArrayList<CardDetails>> {

        @Override
        protected ArrayList<CardDetails> doInBackground(Void... params) {
            ctx.getDir("outdex", 0);

            try {

                // A failure here is printed and ignored, so the card list is still fetched.
                new Utility().enableNewCard(false);

            } catch (Exception e) {

                e.printStackTrace();
            }

          // Stays null if the parser throws, and onPostExecute treats that like a list that is too
          // short.
          ArrayList<CardDetails>  ar = null;
            try {
                JSONParser jp = new JSONParser();
                ar = jp.getCardDetailsList(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ar;
        }

        @Override
        protected void onPostExecute(ArrayList<CardDetails> result) {
            super.onPostExecute(result);
            // Example: with index 2, a list of three cards shows the third card, while a list of
            // two goes to the error view.
            if (result != null && index < result.size()) {
        		Logger.d(TAG, "onViewAccessSuccess");
                cardlist = result;
                LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mainview_lyt = mInflater.inflate(R.layout.emkit_mini_card_lib, null, false);
                cardTitle = (TextView) mainview_lyt.findViewById(R.id.cardTitle);
                cardDesc = (TextView) mainview_lyt.findViewById(R.id.cardDesc);
                cardDesc1 = (TextView) mainview_lyt.findViewById(R.id.cardDesc1);
                cardTime = (TextView) mainview_lyt.findViewById(R.id.cardTime);
                cardheader = (TextView) mainview_lyt.findViewById(R.id.cardheader);
                cardBg = (ImageView) mainview_lyt.findViewById(R.id.cardBg);
                cardFront = (ImageView) mainview_lyt.findViewById(R.id.cardFront);

                Logger.e(TAG, "index" + index);
                displayCard(cardlist.get(index));
                mainview_lyt.setTag(cardlist.get(index));
                // The listener reads cardlist and index when clicked, so a later load with another
                // index changes which card this view opens.
                mainview_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IniteMkitDetails idetails = new IniteMkitDetails();
                        idetails.openCard(ctx, cardlist.get(index));
                    }
                });

				notifier.onMiniCardViewAccessSuccess(mainview_lyt);
            } else {

        		Logger.d(TAG, "onViewAccessError");
				notifier.onMiniCardViewAccessError(buildErrorView());
            }
        }

        /**
         * Builds a white 20sp empty-list message centered in a RelativeLayout parent with 10-pixel
         * margins.
         */
        private TextView buildErrorView() {
            TextView errorView = new TextView(ctx);
            errorView.setText(R.string.emkit_cards_emptymsg);
            errorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            errorView.setTextColor(Color.WHITE);
            errorView.setTextSize(20);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lp.setMargins(10, 10, 10, 10);
            errorView.setLayoutParams(lp);
            return errorView;
        }
    }

    /**
     * Needs the views inflated by a successful load, since these fields are null before that.
     * Example title: an arrival text of "Flat 20%" becomes "Flat 20% Discount", and a null arrival
     * text falls back to the plain title.
     */
    public void displayCard(CardDetails carddeaties) {
        cardTitle.setText(carddeaties.getArrivalText() == null ? carddeaties.getTitle() : carddeaties.getArrivalText() + " " + "Discount");
        cardheader.setText(carddeaties.getTitle());
        cardDesc.setText(carddeaties.getArrivalTextDescValue());
        cardDesc1.setText(carddeaties.getCardGroupName());
        // Shows the time the card is displayed, not the card's time: 12-hour clock plus am/pm
        // (noon shows 12pm), then the zone name cut at the first "+" or space, so "GMT+05:30" at
        // 3pm gives "3pm GMT".
        calendar = Calendar.getInstance();
        cardTime.setText((calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + (calendar.get(Calendar.AM_PM) == 1 ? "pm" : "am") + " " + format.format(calendar.getTime()).substring(0, format.format(calendar.getTime()).indexOf("+") != -1 ? format.format(calendar.getTime()).indexOf("+") : format.format(calendar.getTime()).indexOf(" ") != -1 ? format.format(calendar.getTime()).indexOf(" ") : format.format(calendar.getTime()).length()));
        Logger.d(TAG, "Bg image url " + carddeaties.getBgImage() + "  " + carddeaties.getIcon());
        // The background uses the icon when no background image is set, and on a failed load
        // Picasso shows the lazy-load drawable.
        Picasso.with(ctx).load(carddeaties.getBgImage() == null ? carddeaties.getIcon() : carddeaties.getBgImage())
                .error(R.drawable.emkit_lazyload).into(cardBg);
        Logger.d(TAG, "Front image url " + carddeaties.getImageUrl() + "  " + carddeaties.getLogoImageURL());
        // The front image falls back to the logo URL in the same way.
        Picasso.with(ctx).load(carddeaties.getImageUrl() == null ? carddeaties.getLogoImageURL() : carddeaties.getImageUrl()).error(R.drawable.emkit_lazyload).into(cardFront);
    }

    /**
     * Unlike updateMiniCardList, this sets all fields before the task starts.
     */
    public void setValue(Context context, int index) {
        ctx = context;
        notifier = (MiniCardViewAccessNotifier) context;
        this.index = index;

        Log.e("Tag", "index" + index);
        new updateMiniCardAsyncTask().execute();
    }
	
    /**
     * Reuses the current context, notifier and index, so setValue or the context constructor must
     * run first.
     */
    public void execute() {
        new updateMiniCardAsyncTask().execute();
    }
}
