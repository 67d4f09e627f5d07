package quadatro.model;

import quadatro.support.IGIUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sorted by order through compareTo. Comparable is raw, so comparing with anything that is not an
 * IGIEventObject throws ClassCastException.
 */
public class IGIEventObject  implements Comparable {

	public String ID;
	public String description;
	public Date startAt;
	public Date endAt;
	public IGIVenue venue;
	public IGIPhoto photo;
	public boolean status;
	public String tagLine;
	public String title;
	public int order;
	public String channelName;
	public boolean isPromotion;
	public String deepLinkURL;

	public IGIEventObject() {
		this.isPromotion = false;
	}

	/**
	 Creates a new eventObject from a JSON object
	 @param jsonObject JSONObject describing the event
	 */
    public IGIEventObject(JSONObject jsonObject){

		this.isPromotion = false;

		// One try block covers every key. The first required key that is missing makes the getter
		// throw, and every field after it keeps its default (null, 0 or false).
		try {
			this.description = jsonObject.getString("description");

			if (jsonObject.has("start_at") && !jsonObject.isNull("start_at")) {
				this.startAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong ("start_at"));
			}

			if (jsonObject.has("end_at") && !jsonObject.isNull("end_at")) {
				this.endAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("end_at"));
			}

			this.ID = jsonObject.getString("id");

			JSONObject obj = jsonObject.getJSONObject("venue");
			this.venue = new IGIVenue(obj);

			// the photo data is nested in a "photo" object inside "photo"
			JSONObject photoObj = jsonObject.getJSONObject("photo");
			photoObj = photoObj.getJSONObject("photo");
			this.photo = new IGIPhoto(photoObj);

			// Only an integer status of 1 counts as active; any other number gives false.
			this.status = (1 == jsonObject.getInt("status"));

			this.tagLine = jsonObject.getString("tag_line");

			this.title = jsonObject.getString("title");

			this.order = jsonObject.getInt("order");

			this.channelName = jsonObject.getString("channel_name");

			if (jsonObject.has("is_promotion") && !jsonObject.isNull("is_promotion")) {
				this.isPromotion = jsonObject.getBoolean("is_promotion");
			}

			if (jsonObject.has("deep_link") && !jsonObject.isNull("deep_link")) {
				this.deepLinkURL = jsonObject.getString("deep_link");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Compares this eventObject with another by their order
	 * @return negative, zero or positive as this order is less than, equal to or greater than the other's
	 */
	@Override
	public int compareTo(Object o) {
		// Integer.compare cannot overflow, unlike subtracting the two orders.
		return Integer.compare(this.order, ((IGIEventObject)o).order);
	}

	/**
	 Check if the event live
	 @return yes if live otherwise no
	 */
	public boolean isEventLive() {
           Date today = new Date();

		long startTimeSecInt = IGIUtils.timeInSecBetweenDates(today, this.startAt);
		long endTimeSecInt = IGIUtils.timeInSecBetweenDates(today, this.endAt);
		// Both differences must be strictly non-zero, so the exact start and end instants count as
		// not live.
		return startTimeSecInt > 0 && endTimeSecInt < 0;
	}

	/**
	 Returns true if the event has finished and false otherwise
	 @return boolean indicating the event is finished or not
	 */
	public boolean isEventFinished(){
		long endTimeSecInt = IGIUtils.timeInSecBetweenDates(new Date(), this.endAt);
		return endTimeSecInt > 0;
	}
}
