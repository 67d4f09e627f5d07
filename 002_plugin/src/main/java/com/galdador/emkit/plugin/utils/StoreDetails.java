/*
 * Every value is a string in the private "emkit_info" file, which the loyalty StoreDetails also
 * reads for "emp2UserId". A saved set-up reply is read back field by field, and the stored user id
 * is what marks that a reply exists.
 */
package com.galdador.emkit.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdador.emkit.main.IniteMkitDetails;

/**
 * Keeps the kit's stored state in the "emkit_info" preferences: the set-up reply (user id, card
 * URLs and the beacon settings the rest of the kit reads), the permanent data dictionary values
 * and the location tracking switch.
 */
public class StoreDetails {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
	}

	public static void saveIniteMkitDetails(Context context, IniteMkitDetails details) {
		// One editor collects every field, and commit writes them in one synchronous step. Its
		// boolean result is not checked.
		SharedPreferences.Editor edit = prefs(context).edit();
		// The user id and both card URLs go straight through putString. The remaining fields use
		// put, which skips nulls and so keeps any value stored by an earlier save.
		edit.putString("emp2UserId", details.getEmp2UserId());
		edit.putString("cardDataURL", details.getCardDataURL());
		edit.putString("extCardDataURL", details.getExtCardDataURL());
		put(edit, "gimbalAPIKey", details.getGimbalAPIKey());
		put(edit, "sonicAPIKey", details.getSonicAPIKey());
		put(edit, "beaconsURL", details.getBeaconsURL());
		put(edit, "beacon_services_flag", details.getBeaconServicesFlag());
		put(edit, "sonic_flag", details.getSonicFlag());
		put(edit, "gimbal_flag", details.getGimbalFlag());
		put(edit, "custom_optin", details.getCustomOptin());
		put(edit, "external_ref_id", details.getExternalRefId());
		put(edit, "fish_key", details.getFishKey());
		put(edit, "locationsettings", details.getLocationSettings());
		put(edit, "parent_location_status", details.getParentLocationStatus());
		edit.commit();
	}

	/**
	 * The stored set-up reply, or null before the first successful set-up.
	 */
	public static IniteMkitDetails getIniteMkitDetails(Context context) {
		SharedPreferences pref = prefs(context);
		// A missing user id means no reply has been saved. The card URLs default to an empty
		// string and the other missing fields to null.
		if (pref.getString("emp2UserId", null) == null) {
			return null;
		}
		IniteMkitDetails details = new IniteMkitDetails();
		details.setEmp2UserId(pref.getString("emp2UserId", null));
		details.setCardDataURL(pref.getString("cardDataURL", ""));
		details.setExtCardDataURL(pref.getString("extCardDataURL", ""));
		details.setGimbalAPIKey(pref.getString("gimbalAPIKey", null));
		details.setSonicAPIKey(pref.getString("sonicAPIKey", null));
		details.setBeaconsURL(pref.getString("beaconsURL", null));
		details.setBeaconServicesFlag(pref.getString("beacon_services_flag", null));
		details.setSonicFlag(pref.getString("sonic_flag", null));
		details.setGimbalFlag(pref.getString("gimbal_flag", null));
		details.setCustomOptin(pref.getString("custom_optin", null));
		details.setExternalRefId(pref.getString("external_ref_id", null));
		details.setFishKey(pref.getString("fish_key", null));
		details.setLocationSettings(pref.getString("locationsettings", null));
		details.setParentLocationStatus(pref.getString("parent_location_status", null));
		return details;
	}

	private static void put(SharedPreferences.Editor edit, String key, String value) {
		if (value != null) {
			edit.putString(key, value);
		}
	}

	public static void saveUserInfo(Context context, String userInfo) {
		prefs(context).edit().putString("user_info", userInfo).commit();
	}

	/**
	 * Null until saveUserInfo has run, and again after clearUserInfo.
	 */
	public static String getUserInfo(Context context) {
		return prefs(context).getString("user_info", null);
	}

	public static void clearUserInfo(Context context) {
		prefs(context).edit().remove("user_info").commit();
	}

	/**
	 * Writes the same "locationsettings" key that saveIniteMkitDetails fills from the set-up
	 * reply, so whichever call ran last decides the value.
	 */
	public static void saveLocationTrackingStatus(Context context, boolean status) {
		prefs(context).edit().putString("locationsettings", status ? "1" : "0").commit();
	}

	public static boolean getLocationTrackingStatus(Context context) {
		// Anything but "0" counts as on, including a missing key. A key never saved gives true,
		// and a stored "0" gives false.
		return !"0".equals(prefs(context).getString("locationsettings", "1"));
	}
}
