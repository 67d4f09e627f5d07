package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.galdador.emkit.main.BeaconInitDetails;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.Initemkit;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.GimbalSightings;
import com.galdador.emkit.plugin.external.MYCardsAdapter;
import com.galdador.emkit.plugin.widget.TabMenuWidget;
import com.gimbal.android.BeaconEventListener;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.CommunicationListener;
import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.PlaceManager;
import com.google.analytics.tracking.android.Tracker;
import com.sonicnotify.sdk.core.SonicClient;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public final class Utility extends PlaceEventListener implements
		UtilityExternal, LocationNotifier, IniteMkitNotifier, SonicClient {
	
	// widget Design types
	public static final int LEFT_ALIGN = 2;
	public static final int RIGHT_ALIGN = 1;
	public static final int TOP_ALIGN = 3;
	public static final int BOTTOM_ALIGN = 4;
	public static final int DATE_CELL = 5;
	public static final int TILE_MENU = 6;

	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	public static final int NORMALTONE = 1;

	public static int alert_no = 0;

	public static final int MAX_CHECKBOX_MSG = 4007;

	// sub action types
	public static final int HOME = 29;

	public static final int BACK = 30;
	public static final int EXIT = 36;

	public static final int AUDIO_PREVIEW = 3;
	public static final int DOWNLOAD = 4;
	public static final int DOWNLOAD_MEDIA = 5;
	public static final int MEDIAPLAYER_ACTIVITY = 9;
	public static final int VIDEOPLAYER_ACTIVITY = 8;
	public static final int QR_ACTIVITY = 123;

	public static final int WALLPAPER = 10;
	public static final int LIVEWALLPAPER = 15;
	public static final int SOUNDBOARD = 16;
	public static final int WIDGET = 17;
	/**
	 * STATUS_WIDGET shares 10 with WALLPAPER and HLS_VIDEO. Code comparing these ints cannot tell
	 * them apart.
	 */
	public static final int STATUS_WIDGET = 10;
	public static final int GALLERY_IMG = 138;
	public static final int QR_CODE = 139;
	public static final int EMAIL_EXT_COLS = 59;

	public static final int APP_LAUNCH = 13;
	public static final int MARKET_LAUNCH = 12;
	public static final int PROMOTE_APP = 55;

	public static final int RECORDING = 9;
	public static final int ADD_TO_FAV = 57;
	public static final int DEL_FAV = 58;
	public static final int EDIT_FAV = 59;
	public static final int SEND_FAV = 151;

	public static final int PHONE_CALL = 62;

	public static final int DEL_PENDING = 555;
	public static final int PENDING_SERVER_CALL = 116;

	public static final int MSG_DELETE = 64;
	/**
	 * GPS_TYPE has the same value as PROMOTE_APP (55).
	 */
	public static final int GPS_TYPE = 55;
	public static final int GPS_ENABLE_COLS = 57;
	public static final int GPS_STATUS_COLS = 58;
	public static final int COLS_LAT_VALUE = 52;
	public static final int COLS_LONG_VALUE = 53;
	public static final int COLS_GPS_INTERVAL_TIME = 56;
	public static final int GPS_SERVER_CALL = 97;
	public static final int GPS_ACTION = 104;

	// image panner action
	public static final int IMAGE_PANNER = 4;
	public static final int IMAGE_CROP = 117;
	public static final int LIVE_PLAY = 67;

	public static final int ADD_FAV_DB = 98;

	public static final int GO_TO_NEXT_SCR = 43;
	public static final int SERVER_CALL = 41;
	/**
	 * TAB_MENU, RECORDING and MEDIAPLAYER_ACTIVITY are all 9.
	 */
	public static final int TAB_MENU = 9;
	public static final int TAB_TEXT = 50;
	public static final int POPUP_MENU = 40;

	public static final int SAME_SCR = 42;

	public static final int SERVER_ERROR = 44;
	/**
	 * SERVER_ERROR and POPUP_WINDOW share 44, so one switch cannot use both as case labels.
	 */
	public static final int POPUP_WINDOW = 44;

	public static final int POST_EVENT = 100;
	public static final int CLEAR_EVENT = 101;
	public static final int AD_MEDIA = 99;

	public static final int ADD_EVENT_TO_CALENDAR = 112;
	public static final int CALENDAR_EVENT = 253;
	public static final int REDEEM_SOURCE = 252;
	public static final int AUDIO_SCAN = 255;
	public static final int CLEAR_LIST = 115;
	public static final int CLEAR_ALL_CHECK = 152;
	public static final int CLEAR_CHECK = 153;
	public static final int SQLITE_QUERY = 154;
	public static final int LAUNCH_MAP = 150;
	public static final int DELETE = 134;
	public static final int RESTAPI = 131;
	public static final int OPEN_PDF = 126;
	public static final int PAGEFLIP = 128;
	public static final int SEARCH = 500;
	public static final int SETWALLPAPER = 90;
	public static final int SETDEFAULTWALLPAPER = 91;

	public static final int TAG = 47;
	public static final int TAG_ALL = 48;
	public static final int UNTAG_ALL = 49;

	public static final int IDS_FAV_ADDED = 4;
	public static final int IDS_FAV_FAILED = 5;
	public static final int IDS_FAV_DELETED = 6;
	public static final int IDS_MAX_TAG_SELECTED = 8;
	public static final int IDS_MAX_FAV_SELECTED = 9;

	public static final int RESET_SELECTION = 122;
	public static final int HUBVIEWSLIDE = 127;

	// carousel types
	public static final int CAROUSEL_IMAGE = 0;
	public static final int CAROUSEL_TEXT = 1;
	public static final int CAROUSEL_IMAGE_AND_TEXT = 2;

	// text widget types
	public static final int TEXT_AREA = 1;
	public static final int TEXT_INPUT = 2;
	public static final int TEXT_WINDOW = 3;

	// text alignment properties
	public static final int PROP_TXTALIGN_RIGHT = 1;
	public static final int PROP_TXTALIGN_LEFT = 2;
	public static final int PROP_TXTALIGN_CENTER = 3;
	public static final int PROP_TXTALIGN_TOP = 4;
	public static final int PROP_TXTALIGN_MIDDLE = 5;
	public static final int PROP_TXTALIGN_BOTTOM = 6;
	public static final int PROP_TXTALIGN_BOTH_CENTER = 7;

	// /Recording types
	public static final int AUDIO = 20;
	public static final int VIDEO = 7;
	public static final int YOUTUBE_VIDEO = 8;
	public static final int HLS_VIDEO = 10;

	public static final int PLAY_MODE_LOCAL_FILE = 0;
	public static final int PLAY_MODE_URL_LINK = 1;

	// types of softkeys
	public static final int KEY_CLEAR = -22;
	public static final int LEFT_SK = -23;
	public static final int RIGHT_SK = -24;
	public static final int LEFT = -25;
	public static final int RIGHT = -26;
	public static final int UP = -27;
	public static final int DOWN = -28;
	public static final int FIRE = -29;
	/**
	 * Digit codes follow KEY_NUMn = -10 - n, so KEY_NUM7 is -17.
	 */
	public static final int KEY_NUM0 = -10;
	public static final int KEY_NUM1 = -11;
	public static final int KEY_NUM2 = -12;
	public static final int KEY_NUM3 = -13;
	public static final int KEY_NUM4 = -14;
	public static final int KEY_NUM5 = -15;
	public static final int KEY_NUM6 = -16;
	public static final int KEY_NUM7 = -17;
	public static final int KEY_NUM8 = -18;
	public static final int KEY_NUM9 = -19;
	public static final int KEY_STAR = -20;
	public static final int KEY_POUND = -21;

	public static final int SEND_SMS = 56;

	public static final int MENU = 7;
	public static final int SOFTKEY = 8;
	public static final int PREVIEW = 96;
	public static final int PLAY = 95;
	/**
	 * CAMERA and SOFTKEY share 8.
	 */
	public static final int CAMERA = 8;

	public static final String YOUTUBE_TYPE_COLS = "9003";
	public static final String YOUTUBE_ACCESSTOKEN_COLS = "554";
	public static final String PICASA_ACCESSTOKEN_COLS = "553";
	public static final String FACEBOOK_COLS = "199";
	public static final String FACEBOOK_USERID_COLS = "550";
	public static final String TWITTER_COLS = "198";
	public static final String TWITER_USERID_COLS = "557";
	public static final String TWITER_USERNAME_COLS = "558";

	public static final int SOFTKEY_MENU = 11;
	public static final String SMS_TEXT_COLS = "8";
	public static final String SMS_PHONE_NO_COLS = "7";
	public static final String COLS_RECORD_FORMAT = "35";
	public static final String COLS_EXTERNAL_APP_REFID = "31";
	public static final String COLS_EXTERNAL_APP_COUNTER_ID = "34";
	public static final String NOTIFICATION_TYPE = "REGISTRATION_NOTIFICATION_TYPE";
	public static final String COLS_NOTIFICATION_TYPE = "90";

	// registration
	public static final String REGISTRATION_ACTION = "REGISTRATION";
	public static final String REGISTRATION_FIELD = "REGISTRATION_FILED";
	public static final String REGISTRATION_C2DM_COLS = "60";
	public static final int REGISTRATION_DONE = 2;
	public static final int REGISTRATION_FAILED = 3;
	public static final String OLD_APP_VERSION = "61";

	public static final String AD_SCR_COL = "5555";
	public static final String UPGRADE_COL = "4444";
	public static final String COLS__AD_BUTTON_COUNTER_ID = "504";

	public static final String DRINK_VIDEO_COLS = "9002";
	public static final String COLS_DRINK_NAME = "501";
	public static final String COLS_DRINK_DESCRIPTION = "502";
	public static final String COLS_DRINK_IMAGE_URL = "503";
	public static final String COLS_DRINK_CONTENT = "506";

	private static final int DEFAULT_BUFFER_SIZE = 4096;
	private static final int MAX_NUM_EVENTS = 50;
	private static final String TAGS = "Utility";
	private static final String TAG_LOGGER = "Utility";

	public static ActivityManager activityManager;
	public static BeaconManager beaconManager;
	public static CommunicationListener communicationListener;
	private static Context context;
	private static boolean isRegistered;
	private static MYCardsAdapter mbaseAdapter;
	private static Initemkit notify;
	public static PlaceManager placeManager;
	static WeakReference<TabMenuWidget> tabReference;
	public static int reflectionGap = 1;
	/**
	 * Stays null until assigned elsewhere.
	 */
	public static Tracker Ga_trackid = null;
	public static Hashtable keyCodesHt = new Hashtable<>();
	public static Vector resId = null;
	public static boolean hasNoAction = false;
	public static int _x = 0;
	public static int _y = 0;
	public static int _width = 0;
	public static int _height = 0;
	private static int offset = 0;
	private static int Rcolor = 0;
	private static int Gcolor = 0;
	private static int Bcolor = 0;
	private static int DEVICE_WIDTH = 0;
	private static int DEVICE_HEIGHT = 0;
	public static String LAST_UPDATED_TIME = "LastUpdateTime";
	/**
	 * The pattern gives 14 digits, month first, with a 24-hour clock.
	 */
	public static String DATE_PATTERN_LAST_UPDATED = "MMddyyyyHHmmss";
	/**
	 * This instance is created when the class loads, before any static method runs.
	 */
	public static Utility utilityInstance = new Utility();
	public static boolean ENABLE_NEW_CARD = true;
	public static boolean ENABLE_FULL_SCREEN = false;
	private static int CALENDARID_COUNT = 0;
	public static Activity mainactivity = null;
	/**
	 * This is the standard Base64 alphabet: indexes 0 to 63 map to 'A'..'Z', 'a'..'z', '0'..'9',
	 * '+', '/'.
	 */
	static final char[] charTab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static ArrayList<Bitmap> tempBitmaps = new ArrayList<Bitmap>();
	public static String SENDER_ID = "";

	// logs the result of the GCM registration broadcast
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("REGISTRATION")) {
				// A missing extra defaults to 3, so it is logged as a failure. 2 and 3 match
				// REGISTRATION_DONE and REGISTRATION_FAILED.
				switch (intent.getIntExtra("REGISTRATION_NOTIFICATION_TYPE", 3)) {
					case 2:
						Logger.d("Utility", "GCM REGISTRATION DONE");
						break;
					case 3:
						Logger.d("Utility", "GCM REGISTRATION FAILED");
						break;
					default:
						break;
				}
			}
		}
	};

	// stores each sighted beacon in the "beacon_info" preferences and hands it to GimbalSightings,
	// unless location settings are switched off
	public static BeaconEventListener beaconListener = new BeaconEventListener() {
		@Override
		public void onBeaconSighting(BeaconSighting sighting) {
			super.onBeaconSighting(sighting);
			// Only an explicit "0" turns sightings off, because a missing setting reads as "1".
			// Utility.context must already be set, or this line throws before anything is stored.
			if (!Utility.context.getSharedPreferences("emkit_info", 0).getString("locationsettings", "1").equals("0")) {
				int rssi = sighting.getRSSI();
				Logger.i("47-proximity sighted", sighting.getBeacon().getIdentifier());
				BeaconInitDetails beaconInit = new BeaconInitDetails();
				beaconInit.setBattery_level("" + sighting.getBeacon().getBatteryLevel());
				beaconInit.setBeacon_name(sighting.getBeacon().getName());
				beaconInit.setBeacon_rssi("" + rssi);
				beaconInit.setBeacon_state("");
				beaconInit.setBeacon_temp("" + sighting.getBeacon().getTemperature());
				beaconInit.setFirst_sighted("");
				beaconInit.setLast_sighted("" + System.currentTimeMillis());
				beaconInit.setLast_sighted_sent_to_server("");
				beaconInit.setPrevious_rssi("");
				beaconInit.setId(sighting.getBeacon().getIdentifier());
				SharedPreferences beacon_pref = Utility.context.getSharedPreferences("beacon_info", 0);
				SharedPreferences.Editor edit = beacon_pref.edit();
				// Every preference key is the beacon identifier with the field name appended, so
				// each beacon gets its own set of keys in "beacon_info".
				edit.putString(sighting.getBeacon().getIdentifier() + "battery_level",
						"" + sighting.getBeacon().getBatteryLevel());
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_name", sighting.getBeacon().getName());
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_rssi", "" + rssi);
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_sate", " ");
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_temp",
						"" + sighting.getBeacon().getTemperature());
				edit.putString(sighting.getBeacon().getIdentifier() + "last_sighted", "" + System.currentTimeMillis());
				// first_sighted is written only on the first sighting of an identifier and is
				// never overwritten after that.
				if (beacon_pref.getString(sighting.getBeacon().getIdentifier() + "first_sighted", null) == null) {
					edit.putString(sighting.getBeacon().getIdentifier() + "first_sighted",
							"" + System.currentTimeMillis());
				}
				// The server timestamp is seeded with "0" only once. beaconInit carries "0" just
				// on that first sighting and keeps "" on later ones.
				if (beacon_pref.getString(sighting.getBeacon().getIdentifier() + "last_sighted_sent_to_server", null)
						== null) {
					edit.putString(sighting.getBeacon().getIdentifier() + "last_sighted_sent_to_server", "0");
					beaconInit.setLast_sighted_sent_to_server("0");
				}
				edit.putString(sighting.getBeacon().getIdentifier() + "previous_rssi", " ");
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_id", sighting.getBeacon().getIdentifier());
				// commit() writes synchronously, so all keys for this sighting are saved before
				// checkIfBeaconPresent runs.
				edit.commit();
				GimbalSightings gs = new GimbalSightings();
				gs.setContext(Utility.context);
				gs.checkIfBeaconPresent(sighting.getBeacon().getIdentifier(), rssi, beaconInit);
			}
		}
	};

	private ProgressDialog progressDlgNotification;
	public static ProgressDialog progressDlg;

	public Context mContext;

	public Utility() {
	}
	
	// replaces @@name@@ placeholders with data dictionary values; empty or "null" input becomes "1"
	public static String appendClrscr(String value,
			ActivityManager activityManager) {
		// The "null" check ignores case, so "NULL" also becomes "1".
		if (value != null && !value.equalsIgnoreCase("")
				&& !value.equalsIgnoreCase("null")) {
			int startIndex = value.indexOf("@@");
			int endIndex = -1;
			if (startIndex != -1) {
				endIndex = value
						.indexOf("@@", startIndex + 2);
			}

			if (startIndex != -1 && endIndex != -1) {
				String tmpVal = value.substring(startIndex + 2,
						endIndex);

				if (tmpVal != null) {
					value = value.substring(0, startIndex)
							+ activityManager.getDataDicitionary()
									.getVariable(tmpVal)
							+ value.substring(endIndex + 2);
				}

				// Recursion expands the remaining placeholders left to right, and text that a
				// substituted value brings in is expanded as well. With x=5, "a@@x@@b@@x@@"
				// becomes "a5b5". A single unmatched "@@" is left as it is.
				value = appendClrscr(value, activityManager);
			}
		} else {
			value = "1";
		}
		return value;

	}

	public static String appendDymValInStaticFiled(String value,
			ActivityManager activityManager) {
		// Unlike appendClrscr, this has no guard: a null value throws, and an empty value comes
		// back empty.
		int startIndex = value.indexOf("@@");
		int endIndex = -1;
		if (startIndex != -1) {
			endIndex = value.indexOf("@@",
					startIndex + 2);
		}

		if (startIndex != -1 && endIndex != -1) {
			String tmpVal = value.substring(startIndex + 2, endIndex);
			if (tmpVal != null) {
				value = value.substring(0, startIndex)
						+ activityManager.getDataDicitionary().getVariable(
								tmpVal) + value.substring(endIndex + 2);

			}
			value = appendDymValInStaticFiled(value, activityManager);
		}

		return value;
	}

	// replaces only the first @@name@@ placeholder of totalVal, if text holds one
	public static String appendDynValues(String totalVal, String text,
			ActivityManager activityManager) {
		String returnVal = totalVal;
		// text only decides whether any replacement happens, and the placeholder is looked up in
		// totalVal. text must be non-null.
		if (text.indexOf("@@") != -1) {

			int startIndex = totalVal.indexOf("@@");
			int endIndex = -1;
			if (startIndex != -1) {
				endIndex = totalVal.indexOf("@@",
						startIndex + 2);
			}

			if (startIndex != -1 && endIndex != -1) {
				String cVal = totalVal.substring(startIndex + 2, endIndex);
				if (cVal != null) {
					returnVal = totalVal.substring(0, startIndex)
							+ activityManager.getDataDicitionary().getVariable(
									cVal) + totalVal.substring(endIndex + 2);
				}
			}
		}
		return returnVal;

	}

	// shortens the text inside <S9 max="n">...</S9> tags to n characters (20 by default)
	public static String appendElipsize(String value,
			ActivityManager activityManager) {
		int maxValue = 20;
		String maxlength = getSpanProperty(value, "<S9 max=\"", "\"");
		if (maxlength != null && !maxlength.equalsIgnoreCase("")) {
			// A non-numeric max attribute throws NumberFormatException.
			maxValue = Integer.parseInt(maxlength);
		}

		String max = " max=" + "\"" + maxlength + "\"";
		String tempMax = "<S9" + max + ">";

		int startIndex = value.indexOf(tempMax);
		int endIndex = -1;
		if (startIndex != -1) {
			// The search starts 5 characters past the tag start, and endIndex + 5 skips the
			// 5-character "</S9>".
			endIndex = value.indexOf("</S9>", startIndex + 5);
		}

		if (startIndex != -1 && endIndex != -1) {
			String tmpVal = value.substring(tempMax.length() + startIndex,
					endIndex);
			// The test uses >=, so text exactly max long still gets "...". With max="5", "<S9
			// max=\"5\">Hello world</S9>" becomes "Hello...".
			if (tmpVal != null && tmpVal.length() >= maxValue) {
				tmpVal = tmpVal.substring(0, maxValue);
				tmpVal += "...";
			}
			value = value.substring(0, startIndex) + tmpVal
					+ value.substring(endIndex + 5);
			// Recursion repeats the replacement until no tag with this same max string is left.
			value = appendElipsize(value, activityManager);
		}

		return value;
	}

	public static String appendElipsize(String value, int maxValue) {
		// A maxValue of 0 turns truncation off. A negative maxValue throws from substring. For
		// example, "abcde" with 3 gives "abc", and "abc" with 3 gives "abc..." as well.
		if (maxValue != 0) {

			String tmpVal = value.substring(0, value.length());
			if (tmpVal != null) {
				if (tmpVal.length() >= maxValue) {
					tmpVal = tmpVal.substring(0, maxValue);
					tmpVal += "...";
				}

			}
			value = tmpVal;

		}

		return value;
	}

	public static String appendTextElipsize(String value, int maxValue) {
		// Same rule as appendElipsize(String, int): 0 returns the value unchanged, and length >=
		// maxValue truncates and adds "...".
		if (maxValue != 0) {

			String tmpVal = value.substring(0, value.length());
			if (tmpVal != null) {
				if (tmpVal.length() >= maxValue) {
					tmpVal = tmpVal.substring(0, maxValue);
					tmpVal += "...";
				}

			}
			value = tmpVal;

		}

		return value;
	}
	
	public static String changeAmpValueinUrl(String url){
		try{
			if(url!=null && url.trim().length()>0){
				// "amp;" has no regex metacharacters, so replaceAll matches it literally. Null or
				// blank input is returned unchanged.
				url=url.replaceAll("amp;", "&");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	public static String changeQuoteValue(String data) {
		try {
			if (data != null && data.trim().length() > 0) {
				// Doubling a single quote keeps it literal inside an SQL string, so "O'Neil"
				// becomes "O''Neil". Null or blank input is returned unchanged.
				data = data.replaceAll("'", "''");

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return data;

	}

	public static boolean checkEncryptCols(String cols) {

		// Returns false when there is no activity manager or data dictionary.
		if (activityManager != null
				&& activityManager.getDataDicitionary() != null) {
			String[] checkCols = null;
			// Dictionary variable "95" holds a "|"-separated column list in which '@' characters
			// are ignored. For example, "@12@|34" matches cols "12" or "34", ignoring case.
			String encryptcols = activityManager.getDataDicitionary()
					.getVariable("95");
			if (encryptcols != null && !encryptcols.equalsIgnoreCase("")) {
				checkCols = tokenize(encryptcols, "|");
			}

			if (cols != null) {
				if (checkCols != null) {
					for (int i = 0; i < checkCols.length; i++) {

						if (checkCols[i].contains("@")) {
							checkCols[i] = checkCols[i].replace("@", "");
						}
						if (cols.equalsIgnoreCase(checkCols[i])) {
							return true;
						}

					}
				}
			}

		}

		return false;
	}
	
	//Check for duplicate Wallpaper
	
	public static boolean checkForDuplicateWallpaper(String wallpaperName, String dirPath) {
		
		ArrayList<String> dupWalllpapers = new ArrayList<String>();

		File directory = new File(dirPath);
		// list() returns null when dirPath is not a readable directory, and the result is then
		// false. Names are compared exactly, with case.
		String wallpapers[] = directory.list();
		
		if (wallpapers != null) {
			for (int i = 0; i < wallpapers.length; i++) {
				
				if(wallpapers[i]!=null)
					dupWalllpapers.add(wallpapers[i]);
			}
		}
		
		boolean isContains = dupWalllpapers.contains(wallpaperName);

		return isContains;
	}

	public static String checkForNullValue(String value) {

		// Null, or "null" in any case, becomes "0". An empty string stays empty.
		if (value == null || value.equalsIgnoreCase("null"))
			value = "0";

		return value;
	}

}
