/*
 * Holds one bid parsed from JSON: id, bid number, item id, price, creation time, status, the
 * bidding user, the previous highest bidder and the winner IDs. Each key is checked for presence
 * and null before reading. When status is absent it becomes an empty string, so isCurrent and
 * isWon return false in that case. A JSON error stops parsing at that key and is only logged,
 * leaving later fields at their defaults.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIBid implements Serializable {

    public String ID;
    public int currentBidNumber;
    public Date createdAt;
    public double price;
    public String itemID;
    public String status;
    public IGIUser user;
    /**
     * Starts empty, so a bid without winner_ids has an empty list, not null.
     */
    public ArrayList<String> winnerIds = new ArrayList<>();
    public IGIUser lastHighestBidder;
    /**
     * Not set by this constructor.
     */
    public IGIRecommendedItem recommendedItem;
    public Boolean isCurrentUserLoser  = false;

    public IGIBid(JSONObject json) {

        try {

            if (json.has("created_at")&&!json.isNull("created_at"))
                createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));

            if (json.has("current_bid_number")&&!json.isNull("current_bid_number"))
                currentBidNumber = json.getInt("current_bid_number");

            if (json.has("id")&&!json.isNull("id"))
                ID = json.getString("id");

            if (json.has("item_id")&&!json.isNull("item_id"))
                itemID = json.getString("item_id");

            if (json.has("price")&&!json.isNull("price"))
                price = json.getDouble("price");

            if (json.has("status")&&!json.isNull("status"))
                status = json.getString("status");
            else{
                status = "";
            }

            if (json.has("user")&&!json.isNull("user")){
                JSONObject userJSON = json.getJSONObject("user");
                user = new IGIUser(userJSON);
            }

            if (json.has("last_highest")&&!json.isNull("last_highest")){
                JSONObject lastHighestJSON = json.getJSONObject("last_highest");
                lastHighestBidder= new IGIUser(lastHighestJSON);
            }

            if (json.has("winner_ids")&&!json.isNull("winner_ids")){
                // Each entry is copied as a string, in order. For example, ["u1","u2"] gives
                // winnerIds u1 then u2.
                JSONArray winnerIdArray = json.getJSONArray("winner_ids");
                for(int i = 0; i < winnerIdArray.length(); i++) {
                    winnerIds.add(winnerIdArray.getString(i));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isCurrent() {
        return status.equals("current");
    }

    public boolean isWon() {
        return status.equals("won");
    }
}
