/*
 * Represents one message-centre entry. It is either a push message, whose fields Gson fills from
 * the serialized names below or compatMessageFrom sets, or a wrapper around a Rover notification.
 * Both kinds share the seen and ordering logic: the seen state merges a local flag with Rover's
 * read flag, and compareTo orders newest first, using Rover's delivery date or the local receive
 * time. Equality and hashing rest on the receive time alone.
 */
package com.belravel.nba.mobile.messagecentre;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.belravel.android.integrations.rover.RoverIntegration;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Comparable<Message> {

    @SerializedName("title")

    private String mTitle;

    @SerializedName("alert")
    private String mAlert;
    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("badge")
    private String mBadge;
    @SerializedName("payload")
    private String mPayload;
    @SerializedName("receive_time")
    private long mReceiveTime;
    @SerializedName("sound")
    private String mSound;
    @SerializedName("tag")
    private String mTag;

    private boolean isSelected = false;
    private boolean isSeen = false;
    /**
     * Non-null only for messages built from a Rover notification; isRoverMessage tests exactly
     * this.
     */
    private Notification roverMessage = null;
    private String attachmentURL;

    public Message() {
        roverMessage = null;
    }

    public Message(Notification roverMsg) {
        this.roverMessage = roverMsg;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isRoverMessage() {
        return roverMessage != null;
    }

    public Notification getRoverMessage() {
        return roverMessage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Only setting true on a Rover message also marks it read through RoverIntegration. Setting
     * false changes just the local flag, so a Rover message already read there still reports seen.
     */
    public void setSeen(boolean seen){
        this.isSeen = seen;

        if(seen && isRoverMessage()) {
            Log.d("roversdk", "rover message id(setSeen): "+this.roverMessage.getId());
            RoverIntegration.INSTANCE.markReadRoverMessage(this.roverMessage);
        }
    }

    public boolean isSeen(){
        if(isRoverMessage()){
            Log.d("roversdk", "rover message id(isSeen): "+this.roverMessage.getId());
            // A Rover message counts as seen if either Rover or the local flag says so.
            return this.roverMessage.isRead() || isSeen;
        }
        return isSeen;
    }

    /**
     * Builds a non-Rover message stamped with the current time. The action and the attachment URL
     * are packed into a JSON string payload under the keys action and ycAttachmentUrl, while badge
     * and sound stay null.
     */
    public static Message compatMessageFrom(String alertData, String tagData, String action, String ycAttachmentUrl, String appId, String title){

        Message message = new Message();
        message.mAlert = alertData;
        message.mAppId = appId;
        message.mReceiveTime = System.currentTimeMillis();
        message.mTag = tagData;

        JSONObject payload = new JSONObject();
        try {
            payload.put("action",action);
            payload.put("ycAttachmentUrl",ycAttachmentUrl);
        } catch (JSONException e) {}

        message.mPayload = payload.toString();
        message.mTitle = title;
        return message;
    }

    @Override
    public int hashCode() {
       // Only the receive time feeds the hash, as it is the only field equals compares.
       return Objects.hash(mReceiveTime);
    }

    @Override
    public boolean equals
            (Object obj) {
        if (obj == this) {
            return true;
        }
        // When this is a Rover message it equals only itself, through the identity check above.
        // Two non-Rover messages are equal when their receive times match, whatever their text.
        if (!(obj instanceof Message) || isRoverMessage()) {
            return false;
        }
        Message other = (Message)obj;
        return mReceiveTime == other.mReceiveTime;
    }

    @Override
    public int compareTo(Message o) {
        // If either side is a Rover message, both are compared as dates, with Rover's delivery
        // date standing in for the receive time.
        if(isRoverMessage() || o.isRoverMessage()){
            Date mDate= isRoverMessage() ? roverMessage.getDeliveredAt(): new Date(mReceiveTime);
            Date oDate = o.isRoverMessage() ? o.roverMessage.getDeliveredAt(): new Date(o.mReceiveTime);
            return oDate.compareTo(mDate);
        } else {
            // Operands are reversed to sort newest first. Example: for this at 1000 and o at 2000,
            // Long.compare(2000, 1000) gives 1, so this message sorts after the newer one.
            return Long.compare(o.mReceiveTime, mReceiveTime);
        }
    }
}
