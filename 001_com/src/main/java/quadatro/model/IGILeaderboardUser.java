/*
 * Holds one leaderboard row parsed from JSON, with plain getters and setters.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGILeaderboardUser implements Serializable {

    private String username;
    private String position;
    private String points;
    private String last30DaysPoints;

    /**
     * optString gives an empty string for an absent key. Numeric JSON values such as position and
     * points are kept as text, so any arithmetic needs the caller to parse them.
     */
    public IGILeaderboardUser(JSONObject json) {
        this.username = json.optString("user");
        this.position = json.optString("position");
        this.points = json.optString("points");
        this.last30DaysPoints = json.optString("days_30_points");
    }

    public String getLast30DaysPoints() {
        return last30DaysPoints;
    }

    public void setLast30DaysPoints(String last30DaysPoints) {
        this.last30DaysPoints = last30DaysPoints;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
