package com.belravel.common.integration.proximityintegrations;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * Represents a Proximity message object.
 */

public class Message implements Serializable
{
    /**
     * Fixed serialization id, so stored instances stay readable while the class shape is
     * compatible.
     */
    private static final long serialVersionUID = -1572859978407038018L;

    public String title;
    public String description;
    /**
     * Empty rather than null until setDate runs.
     */
    public String date_formatted = "";
    public String time_formatted = "";
    public String timestamp;
    public String id;
    public String yc_url;

    /**
     * Constructor
     *
     * @param mTitle       Title for message
     * @param mDescription Message body
     * @param mYc_url      URL attached to the message
     * */

    public Message(String mTitle, String mDescription, String mYc_url)
    {
        title = mTitle;
        description = mDescription;
        yc_url = mYc_url;
    }

    /**
     * Method to set the date and time values for the message
     *
     * <p>
     *     Sets the time Stamp, the Date Formatted, and the Time Formatted
     * </p>
     * */

    public void setDate(Date date)
    {

            // Milliseconds since the epoch as a decimal string, e.g. "1500000000000". A null date
            // throws NullPointerException before any field changes.
            timestamp = "" + date.getTime();
            // Uses the default locale and time zone at the time of the call, so the same date can
            // format differently on other devices.
            DateFormat dateFormat = DateFormat.getDateInstance();
            DateFormat timeFormat = DateFormat.getTimeInstance();

            date_formatted = dateFormat.format(date);
            time_formatted = timeFormat.format(date);
    }

    /**
    * Method to set the id
    * */

    public void setId(String mId)
    {
        id = mId;
    }


    @Override
    public boolean equals(Object o)
    {

        if(o instanceof Message)
        {
            Message msg = (Message)o;
            // Only title, description and yc_url are compared; id and timestamp are ignored. A
            // null in any compared field on either side gives false.
            if(this.title != null && msg.title != null && this.title.equals(msg.title))
            {
                if (this.description != null && msg.description != null && this.description.equals(msg.description))
                {
                    return this.yc_url != null && msg.yc_url != null && this.yc_url.equals(msg.yc_url);
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (yc_url != null ? yc_url.hashCode() : 0);
        return result;
    }

}
