/*
 * Builds a user profile from a JSON dictionary in which every key is optional: a missing or null
 * key leaves its field null or at its default. Timestamps are turned into dates by IGIUtils, the
 * photo is unwrapped from a nested photo.photo object, and favourite sports and teams are appended
 * in array order. getDobString formats the parsed date of birth for display.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing a user
 */
public class IGIUserObject implements Serializable {
    public String ID;
    public String accessToken;
    public String firstname;
    public String lastname;
    public Date dateOfBirth;
    public Date createdAt;
    public String phoneNumber;
    public String email;
    public String stripeCustomerId;
    public long ccCount ;
    public IGIAddress shippingAddress;
    public ArrayList<IGISportObject> favSports = new ArrayList<>();
    public ArrayList<IGITeamObject> favTeams = new ArrayList<>();
    public IGIPhotoObject photo;
    /**
     * Defaults to true, so notifications count as enabled unless the server sends false.
     */
    public boolean notificationEnabled = true;
    private String dobString = null;

    public IGIUserObject() {
    }

    public  IGIUserObject(JSONObject userDict){
        // Keys are read in order; a value of the wrong type throws a JSONException, which is
        // caught and printed, so all later keys stay unparsed.
        try {
            if ( userDict.has("id") && !userDict.isNull("id")){
                this.ID = userDict.getString("id");
            }
            if ( userDict.has("access_token") && !userDict.isNull("access_token")){
                this.accessToken = userDict.getString("access_token");
            }
            if ( userDict.has("stripe_customer_id") && !userDict.isNull("stripe_customer_id")){
                this.stripeCustomerId = userDict.getString("stripe_customer_id");
            }
            if ( userDict.has("created_at") && !userDict.isNull("created_at")){
                this.createdAt = IGIUtils.dateFromTimeInterval(userDict.getLong("created_at"));
            }
            if ( userDict.has("email") && !userDict.isNull("email")){
                this.email = userDict.getString("email");
            }
            if ( userDict.has("telephone_number") && !userDict.isNull("telephone_number")){
                this.phoneNumber = userDict.getString("telephone_number");
            }
            if ( userDict.has("first_name") && !userDict.isNull("first_name")){
                this.firstname = userDict.getString("first_name");
            }
            if ( userDict.has("last_name") && !userDict.isNull("last_name")){
                this.lastname = userDict.getString("last_name");
            }
            if ( userDict.has("dob") && !userDict.isNull("dob")){
                this.dateOfBirth = IGIUtils.dateFromTimeInterval(userDict.getLong("dob"));
            }
            if ( userDict.has("credit_cards_count") && !userDict.isNull("credit_cards_count")){
                this.ccCount = userDict.getLong("credit_cards_count");
            }
            if ( userDict.has("shipping_address") && !userDict.isNull("shipping_address")){
                this.shippingAddress = new IGIAddress(userDict.getJSONObject("shipping_address"));
            }
            if ( userDict.has("photo") && !userDict.isNull("photo")){
                // Like item photos, the user photo's URL dictionary sits under photo.photo.
                JSONObject photoDict =  userDict.getJSONObject("photo").getJSONObject("photo");
                this.photo = new IGIPhotoObject(photoDict);
            }
            if ( userDict.has("notification_enabled") && !userDict.isNull("notification_enabled")){
                this.notificationEnabled =  userDict.getBoolean("notification_enabled");
            }
            if ( userDict.has("sports") && !userDict.isNull("sports")){
                JSONArray favSports =  userDict.getJSONArray("sports");
                for (int i = 0; i < favSports.length(); i++) {
                    JSONObject sportObj = (JSONObject) favSports.get(i);
                    this.favSports.add(new IGISportObject(sportObj)) ;
                }
            }
            if ( userDict.has("teams") && !userDict.isNull("teams")){
                JSONArray favTeams =  userDict.getJSONArray("teams");
                for (int i = 0; i < favTeams.length(); i++) {
                    JSONObject teamObj = (JSONObject) favTeams.get(i);
                    this.favTeams.add(new IGITeamObject(teamObj));
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDobString(){
        // Returns the cached string if it is set; otherwise it formats the date of birth as
        // abbreviated month, day and four-digit year in the US locale, or returns "" when no date
        // of birth was parsed.
        if (dobString != null) return dobString;
        else {
            if (dateOfBirth != null){
                Calendar cal =Calendar.getInstance();
                SimpleDateFormat parser = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                cal.setTime(dateOfBirth);
                return parser.format(cal.getTime());
            }
            else {
                return "";
            }
        }
    }
}
