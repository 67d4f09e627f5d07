/*
 * Holds a user's loyalty point totals parsed from JSON: balance, earned, expired, expiring at
 * month end and redeemed, each with a getter and setter.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGILoyaltyPoints implements Serializable {


    /**
     * The five counters are independent ints; nothing here checks that the balance agrees with
     * earned, redeemed and expired.
     */
    private int pointsBalance;
    private int pointsEarned;
    private int pointsExpired;
    private int pointsExpiringEndOfMonth;
    private int pointsRedeemed;

    /**
     * optInt yields 0 for an absent key, so a missing field cannot be told apart from a real zero.
     * A fractional value such as 12.7 is truncated to 12.
     */
    public IGILoyaltyPoints(JSONObject json) {
        this.pointsBalance = json.optInt("points_balance");
        this.pointsEarned = json.optInt("points_earned");
        this.pointsExpired = json.optInt("points_expired");
        this.pointsExpiringEndOfMonth = json.optInt("points_expiring_end_of_month");
        this.pointsRedeemed = json.optInt("points_redeemed");
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public int getPointsExpired() {
        return pointsExpired;
    }

    public void setPointsExpired(int pointsExpired) {
        this.pointsExpired = pointsExpired;
    }

    public int getPointsExpiringEndOfMonth() {
        return pointsExpiringEndOfMonth;
    }

    public void setPointsExpiringEndOfMonth(int pointsExpiringEndOfMonth) {
        this.pointsExpiringEndOfMonth = pointsExpiringEndOfMonth;
    }

    public int getPointsRedeemed() {
        return pointsRedeemed;
    }

    public void setPointsRedeemed(int pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }
}
