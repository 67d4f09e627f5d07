/*
 * Compound view for an event tile. Every constructor inflates the same layout into itself and
 * wires the subviews and a click handler, then updateWithEvent fills them from an event object.
 * The status line shows live, finished, or the formatted start date. Binding an event whose ID
 * equals the app-link event ID calls the same handler as a tap.
 */
package quadatro.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIEventObject;
import quadatro.support.IGIUtils;

public class IGIEventView extends RelativeLayout {

    public IGIEventObject refEvent;

    public ImageView eventImageView;
    public TextView titleTV;
    public TextView locationTV;
    public TextView liveNowTV;

    public IGIEventView(Context context) {
        super(context);
        init();
    }

    public IGIEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IGIEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turns on the drawing cache and a hardware layer for the whole tile.
        setDrawingCacheEnabled (true);
        setLayerType (View.LAYER_TYPE_HARDWARE, null);

        // Inflating with this view as root attaches the layout's views directly under this
        // RelativeLayout, so the lookups below find them.
        inflate(getContext(), R.layout.event_view_revised, this);

        //initialize subviews
        eventImageView = (ImageView)findViewById(R.id.event_imageview);
        titleTV = (TextView)findViewById(R.id.title_text_view);
        locationTV = (TextView)findViewById(R.id.location_text_view);
        liveNowTV = (TextView)findViewById(R.id.live_now_text_view);

        setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        callItemExplorerFragment();
                    }
                }

        );
    }

    public void updateWithEvent(IGIEventObject event) {

        refEvent = event;
        //update contents
        Picasso.get().load(event.photo.largeUrl).into(eventImageView);

        titleTV.setText(event.title);
        // The location is the short form of the venue address. The event needs a venue with an
        // address here, and a photo for the image load above.
        locationTV.setText(event.venue.address.shortString());

       // Live is checked before finished, so an event that reports both shows "LIVE NOW".
       if (event.isEventLive()) {
            liveNowTV.setText("LIVE NOW");
        } else if (event.isEventFinished()) {
            liveNowTV.setText("FINISHED");
        } else {
            String dateString = IGIUtils.stringFromDateForEventLive(event.startAt);
            liveNowTV.setText(dateString);
        }

        // An empty app-link ID skips the check. Otherwise the match is by ID, and binding the same
        // event again calls the handler again.
        if (IGIUtils.APPLINK_EVENT_ID.length() > 0) {
            if (IGIUtils.APPLINK_EVENT_ID.equals(refEvent.ID)) {
                callItemExplorerFragment();
            }
        }

    }

    /**
     * Called both when the tile is tapped and when an app-link ID matches during binding.
     */
    private void callItemExplorerFragment() {
        // no action is taken here
    }
}
