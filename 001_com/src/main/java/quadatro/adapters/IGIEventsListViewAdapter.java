/*
 * Binds a list of event objects to RecyclerView rows, each showing the event's large photo, its
 * title and its venue name. The adapter keeps the list reference it was given and reads it on
 * every bind and count.
 */
package quadatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIEventObject;
import quadatro.support.IGIEventsViewHolder;

import java.util.List;

public class IGIEventsListViewAdapter extends RecyclerView.Adapter<IGIEventsViewHolder> {
    private List<IGIEventObject> eventViewItemList;

    public IGIEventsListViewAdapter(List<IGIEventObject> eventViewItemList) {
        this.eventViewItemList = eventViewItemList;
    }

    @Override
    public IGIEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.event_view_revised, parent, false);
        return new IGIEventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IGIEventsViewHolder holder, int position) {
        IGIEventObject arrayItem = eventViewItemList.get(position);

        // Picasso scales the photo to 1024 pixels wide, where the height of 0 keeps its aspect
        // ratio, and centerInside fits it within those bounds before setting it on the row's image
        // view.
        Picasso
                .get()
                .load(arrayItem.photo.largeUrl)
                .resize(1024, 0)
                .centerInside()
                .into(holder.eventImageView);

        holder.titleTV.setText(arrayItem.title);
        holder.locationTV.setText(arrayItem.venue.name);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return (eventViewItemList != null) ? eventViewItemList.size() : 0;
    }
}
