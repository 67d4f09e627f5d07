/*
 * Turns a user account JSON object into a profile with contact details, notification settings,
 * favorite sports and teams, and loyalty points. Each key is optional and is read only when
 * present and not null, so an absent key leaves the field at its initializer. The favorite lists
 * are filled by building an IGISportObject or an IGITeamObject from each array entry. The helper
 * methods format the date of birth, mask the email and read the loyalty total.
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

public class IGIUser implements Serializable {
    public String ID;
    public String username;
    public String accessToken;
    public String stripeCustomerId;
    public String email;
    public String phoneNumber;
    /**
     * Start as empty strings, so the names are not null when the keys are missing.
     */
    public String firstname = "";
    public String lastname = "";
    public Date createdAt;
    public Date dateOfBirth;
    private String dobString = null;
    public IGIAddress shippingAddress;
    public IGIPhoto photo;
    /**
     * Both notification switches start as on, and only an explicit false from the server turns
     * them off.
     */
    public boolean pushNotificationsEnabled = true;
    public boolean emailNotificationsEnabled = true;

    public boolean stripeConnectOnBoarding = false;
    public ArrayList<IGISportObject> favSports = new ArrayList<IGISportObject>();
    public ArrayList<IGITeamObject> favTeams = new ArrayList<IGITeamObject>();

    /**
     * Transient, so Java serialization skips it and a deserialized user has null here;
     * totalLoyaltyPoints checks for that case.
     */
    public transient JSONObject loyaltyPoints = new JSONObject();

    public IGIUser() {
        super();
    }

    /**
     * A JSONException stops parsing at the key that failed. For example, a malformed sports entry
     * leaves teams and loyalty points at their defaults.
     */
    public IGIUser(JSONObject json) {
        super();

        try {

            if (json.has("id") && !json.isNull("id")) {
                ID = json.getString("id");
            }

            if (json.has("user_name") && !json.isNull("user_name")) {
                username = json.getString("user_name");
            }

            if (json.has("access_token") && !json.isNull("access_token")) {
                accessToken = json.getString("access_token");
            }

            if (json.has("stripe_customer_id") && !json.isNull("stripe_customer_id")) {
                stripeCustomerId = json.getString("stripe_customer_id");
            }

            if (json.has("stripe_connect_on_boarding") && !json.isNull("stripe_connect_on_boarding")) {
                stripeConnectOnBoarding = json.getBoolean("stripe_connect_on_boarding");
            }

            if (json.has("created_at") && !json.isNull("created_at")) {
                createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            }

            if (json.has("email") && !json.isNull("email")) {
                email = json.getString("email");
            }

            if (json.has("telephone_number") && !json.isNull("telephone_number")) {
                phoneNumber = json.getString("telephone_number");
            }

            if (json.has("first_name") && !json.isNull("first_name")) {
                firstname = json.getString("first_name");
            }

            if (json.has("last_name") && !json.isNull("last_name")) {
                lastname = json.getString("last_name");
            }

            if (json.has("dob") && !json.isNull("dob")) {
                dateOfBirth = IGIUtils.dateFromTimeInterval(json.getLong("dob"));
            }

            if (json.has("shipping_address") && !json.isNull("shipping_address")) {
                shippingAddress = new IGIAddress(json.getJSONObject("shipping_address"));
            }

            if (json.has("photo") && !json.isNull("photo")) {
                // The photo is nested as photo.photo. optJSONObject returns null when the inner
                // object is missing, which leaves photo null instead of throwing.
                JSONObject photoJson = json.getJSONObject("photo").optJSONObject("photo");
                if (photoJson != null) {
                    photo = new IGIPhoto(photoJson);
                }
            }

            if (json.has("notification_enabled") && !json.isNull("notification_enabled")) {
                pushNotificationsEnabled = json.getBoolean("notification_enabled");
            }

            if (json.has("emails_enabled") && !json.isNull("emails_enabled")) {
                emailNotificationsEnabled = json.getBoolean("emails_enabled");
            }

            if (json.has("sports") && !json.isNull("sports")) {
                JSONArray sportsJson = json.getJSONArray("sports");
                JSONObject sportJson;
                IGISportObject sportObject;

                for (int i = 0; i < sportsJson.length(); i++) {
                    // Each entry is cast to JSONObject. Sports and teams are appended in array
                    // order to lists that start empty, so a user without these keys has empty
                    // lists rather than null ones.
                    sportJson = (JSONObject) sportsJson.get(i);
                    sportObject = new IGISportObject(sportJson);
                    this.favSports.add(sportObject);
                }
            }

            if (json.has("teams") && !json.isNull("teams")) {
                JSONArray teamsJson = json.getJSONArray("teams");
                JSONObject teamJson;
                IGITeamObject newTeamObject;

                for (int j = 0; j < teamsJson.length(); j++) {
                    teamJson = (JSONObject) teamsJson.get(j);
                    newTeamObject = new IGITeamObject(teamJson);
                    this.favTeams.add(newTeamObject);
                }
            }

            if (json.has("loyalty_points") && !json.isNull("loyalty_points")) {
                this.loyaltyPoints = json.getJSONObject("loyalty_points");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns dobString when it holds a value. Otherwise it formats dateOfBirth in the US locale
     * as an abbreviated month, an unpadded day and a four-digit year. Returns "" when no date of
     * birth was parsed.
     */
    public String getDobString() {
        if (this.dobString != null) {
            return dobString;
        }
        else if (dateOfBirth != null) {
            SimpleDateFormat dateFormat;
            Calendar cal;
            dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            cal = Calendar.getInstance();
            cal.setTime(dateOfBirth);

            return dateFormat.format(cal.getTime());
        }
        else {
            return "";
        }

    }

    /**
     * Masks the part before "@" and keeps the domain. A name longer than four characters keeps its
     * first two and last two characters, so "abcdef@host" becomes "ab**ef@host". A shorter name
     * keeps only its first character, so "abcd" becomes "a***" and "abc" becomes "a**". email must
     * be set and must contain "@".
     */
    public String partialEmail() {


        String[] parts = email.split("@"); // split out the "@"
        String name = parts[0]; // whole part before "@"
        String yourDomain = parts[1]; // whole part after the "@"

        if (name.length() > 4) {
            name = name.substring(0, 2) + "*".repeat(name.length() - 4) + name.substring(name.length() - 2);
        } else {
            name = name.charAt(0) + "*".repeat(name.length() - 1);
        }


        return name + "@" + yourDomain;
    }

    /**
     * Reads total_points from the loyalty object. Returns 0 when the object is null or lacks that
     * key, because getInt throws and the exception is caught.
     */
    public int totalLoyaltyPoints() {
        int points  = 0;
        try {
            JSONObject obj = this.loyaltyPoints;
            if (obj != null) {
                points = obj.getInt("total_points");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return points;
    }
}
