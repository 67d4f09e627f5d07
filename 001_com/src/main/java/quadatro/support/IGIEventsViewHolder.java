/*
 * Holds one event row's image, title and location views, each looked up once by resource id when
 * the holder is built, so later binding can fill them without repeated lookups; refEvent keeps the
 * event object the row shows.
 */
package quadatro.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIEventObject;

public class IGIEventsViewHolder
	extends RecyclerView.ViewHolder
{
	public ImageView eventImageView;
	public TextView titleTV;
	public TextView locationTV;
	public IGIEventObject refEvent;
	
	public IGIEventsViewHolder(View itemView) {
		super(itemView);
		this.eventImageView = (ImageView)itemView.findViewById(R.id.event_imageview);
		this.titleTV = (TextView)itemView.findViewById(R.id.title_text_view);
		this.locationTV = (TextView)itemView.findViewById(R.id.location_text_view);
	}
}
