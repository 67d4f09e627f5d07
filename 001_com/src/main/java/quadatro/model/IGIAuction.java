/*
 * Holds one auction round parsed from JSON: price, creation and next-round times, round number,
 * status, user count and, once won, the winner. A missing or null key leaves its field at the
 * default, except price, which becomes 0.0. A JSON error stops parsing at the failing key and is
 * only logged. The status helpers compare against fixed strings, so they return false while status
 * is null.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class which stores the state of an auction round
 */
public class IGIAuction implements Serializable {

    public Boolean isCurrentUserLoser = false;
    public double price;
    public Date createdAt;
    public int round;
    public String status;
    public int userCount;
    public Date nextAuctionAt;
    /**
     * Set by this constructor only when the round is won.
     */
    public IGIUser winner;
    /**
     * Not set here; IGIAuctionItem fills it, and isCurrentUserLoser, from live events.
     */
    public IGIRecommendedItem recommendedItem;

    public IGIAuction(JSONObject json) {

        try {

            if (json.has("created_at")&&!json.isNull("created_at"))
                createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));

            if (json.has("next_auction_at")&&!json.isNull("next_auction_at"))
                nextAuctionAt = IGIUtils.dateFromTimeInterval(json.getLong("next_auction_at"));

            if (json.has("price")&&!json.isNull("price"))
                price = json.getDouble("price");
            else
                price = 0.0;

            if (json.has("round")&&!json.isNull("round"))
                round = json.getInt("round");

            if (json.has("status")&&!json.isNull("status"))
                status = json.getString("status");

            if (json.has("users_count")&&!json.isNull("users_count"))
                userCount = json.getInt("users_count");

            if( isWon() ){

                // Only a won round reads winner.user; if either key is missing, the JSONException
                // ends parsing here.
                JSONObject winnerJSON = json.getJSONObject("winner");
                winner = new IGIUser(winnerJSON.getJSONObject("user"));
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen() {
        return "open".equals(status);
    }

    public boolean isWon() {
        return "won".equals(status);
    }

    public boolean isClosed() {
        return "closed".equals(status);
    }


}
