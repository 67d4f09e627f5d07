/*
 * Bundles static helpers and one listener object for an Android SDK that draws server-described
 * screens and reports location events. Text helpers expand @@name@@ placeholders through the data
 * dictionary of the static activityManager, split fields with tokenize and parse numbers leniently
 * with getIntVal. Image helpers scale, crop and unpack bitmaps, and two page builders turn a
 * ScreenHolder's stylesheet graphics and widgets into a RelativeLayout. Most static methods read
 * activityManager, mainactivity or the device size fields, so these must be set first. The shared
 * utilityInstance receives Gimbal visits, Sonic codes and init results, and keeps its switches in
 * the "emkit_info" preferences.
 */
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
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import com.galdador.emkit.plugin.handler.FileManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import android.telephony.TelephonyManager;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.parser.Parser;
import java.lang.reflect.Field;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.StyleSheet;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.widget.ButtonWidget;
import com.galdador.emkit.plugin.widget.ButtonWidgetCell;
import com.galdador.emkit.plugin.widget.FrameAnimation;
import com.galdador.emkit.plugin.widget.GIFView;
import com.galdador.emkit.plugin.widget.GridMenuWidget;
import com.galdador.emkit.plugin.widget.ImageAnimator;
import com.galdador.emkit.plugin.widget.ImagePanner;
import com.galdador.emkit.plugin.widget.MenuWidget;
import com.galdador.emkit.plugin.widget.ScrollTextView;
import com.galdador.emkit.plugin.widget.SlidingMenuWidget;
import com.galdador.emkit.plugin.widget.TextAreaWidget;
import com.galdador.emkit.plugin.widget.TextInputWidget;
import com.galdador.emkit.plugin.widget.TickerWidget;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import com.galdador.emkit.plugin.parser.FileParser;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import java.util.Iterator;
import java.util.List;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.ListView;
import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.main.GATrackerEmkit;
import com.galdador.emkit.plugin.asynctask.IniteMkitAsyncTask;
import com.galdador.emkit.plugin.json.JSONParser;
import com.gimbal.android.Gimbal;
import com.google.android.gcm.GCMRegistrar;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;
import com.galdador.emkit.main.EmkitInstance;
import com.galdador.emkit.main.GimbalInternalNotifier;
import com.galdador.emkit.main.GimbalPlaceEvent;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.NotificationActivity;
import com.galdador.emkit.main.OptInActivity;
import com.galdador.emkit.plugin.asynctask.CardAsyncTask;
import com.galdador.emkit.plugin.asynctask.LocationAsyncTask;
import com.galdador.emkit.plugin.asynctask.NotificationAsyncTask;
import com.galdador.emkit.plugin.external.BeaconHandler;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Place;
import com.gimbal.android.Visit;
import com.sonicnotify.sdk.core.Sonic;
import java.util.HashSet;
import java.util.Map;
import com.sonicnotify.sdk.core.SonicSdkStatus;
import com.sonicnotify.sdk.core.objects.SonicActivation;
import com.sonicnotify.sdk.core.objects.SonicAudioCodeHeard;
import com.sonicnotify.sdk.core.objects.SonicCodeHeard;
import com.sonicnotify.sdk.core.objects.SonicContent;
import com.sonicnotify.sdk.core.objects.SonicLocation;

/**
 * This class is used to hold all the utilities
 * 
 *
 */
public final class Utility extends PlaceEventListener implements
		UtilityExternal, LocationNotifier, IniteMkitNotifier, SonicClient {
	
	// widget Design types
	public static final int LEFT_ALIGN = 2;
	/**
	 * Several constants in the groups below share a value, for example WALLPAPER and STATUS_WIDGET
	 * are both 10 and RECORDING, MEDIAPLAYER_ACTIVITY and TAB_MENU are all 9, so a switch over
	 * these codes cannot hold two such names as separate cases.
	 */
	public static final int RIGHT_ALIGN = 1;
	public static final int TOP_ALIGN = 3;
	public static final int BOTTOM_ALIGN = 4;
	public static final int DATE_CELL = 5;
	public static final int TILE_MENU = 6;

	/**
	 * Status codes where 0 means success, so any nonzero result is read as failure.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	public static final int NORMALTONE = 1;

	public static int alert_no = 0;

	public static final int MAX_CHECKBOX_MSG = 4007;

	// sub action types
	public static final int HOME = 29;

	public static final int BACK = 30;
	public static final int EXIT = 36;

	/**
	 * VIDEOPLAYER_ACTIVITY (8) and MEDIAPLAYER_ACTIVITY (9) share their numbers with CAMERA,
	 * SOFTKEY and TAB_MENU, so the meaning depends on which code table the caller is reading.
	 */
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
	 * GPS_TYPE has the same value as PROMOTE_APP (55), and GPS_ENABLE_COLS and GPS_STATUS_COLS
	 * have the same values as ADD_TO_FAV and DEL_FAV (57 and 58).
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
	/**
	 * IMAGE_PANNER is 4, the action id that both page builders test with a literal 4 to send an
	 * image widget through ImagePanner.createImage instead of loading it from its URL.
	 */
	public static final int IMAGE_CROP = 117;
	public static final int LIVE_PLAY = 67;

	public static final int ADD_FAV_DB = 98;

	public static final int GO_TO_NEXT_SCR = 43;
	public static final int SERVER_CALL = 41;
	public static final int TAB_MENU = 9;
	public static final int TAB_TEXT = 50;
	public static final int POPUP_MENU = 40;

	public static final int SAME_SCR = 42;

	/**
	 * SERVER_ERROR and POPUP_WINDOW are both 44, so a comparison against either one also matches
	 * the other.
	 */
	public static final int SERVER_ERROR = 44;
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

	/**
	 * These message ids 4, 5, 6, 8 and 9 are the same values that getResId puts in its vector as
	 * strings.
	 */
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
	/**
	 * Soft-key codes are negative so they never equal the positive action codes; the digit keys
	 * run from -10 for 0 to -19 for 9, then star is -20, pound -21 and clear -22.
	 */
	public static final int LEFT_SK = -23;
	public static final int RIGHT_SK = -24;
	public static final int LEFT = -25;
	public static final int RIGHT = -26;
	public static final int UP = -27;
	public static final int DOWN = -28;
	public static final int FIRE = -29;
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
	public static final int CAMERA = 8;

	/**
	 * Column ids are kept as strings because the data dictionary's getVariable takes a string key,
	 * as the literal lookups of "95", "2" and "200" to "202" in this class do.
	 */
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
	/**
	 * The extra name the registration receiver reads; it carries REGISTRATION_DONE (2) or
	 * REGISTRATION_FAILED (3).
	 */
	public static final String NOTIFICATION_TYPE = "REGISTRATION_NOTIFICATION_TYPE";
	public static final String COLS_NOTIFICATION_TYPE = "90";

	// registration
	public static final String REGISTRATION_ACTION = "REGISTRATION";
	/**
	 * REGISTRATION_ACTION is the action the receiver compares, ignoring case, before it reads the
	 * type extra.
	 */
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

	/**
	 * Same size as the literal buffer in copyLarge; PushLayout and saveEmailImageLocally use their
	 * own buffers of 10 KB and 1 KB.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	/**
	 * Same cap as the literal 50 in registerGimbalPlaceEvent, which trims the event queue below
	 * this count before each add.
	 */
	private static final int MAX_NUM_EVENTS = 50;
	private static final String TAGS = "Utility";
	private static final String TAG_LOGGER = "Utility";

	/**
	 * Shared manager whose data dictionary, app details and file access nearly every static helper
	 * here reads. It is null until assigned, for example by the two-argument constructor, and
	 * helpers that dereference it throw NullPointerException before then.
	 */
	public static ActivityManager activityManager;
	/**
	 * Created only by initializeGimbal when "gimbal_flag" is "ON" and null otherwise, which is why
	 * the start and stop methods test it before use.
	 */
	public static BeaconManager beaconManager;
	public static CommunicationListener communicationListener;
	/**
	 * Application context stored by initializeGimbal and read by beaconListener,
	 * registerGimbalPlaceEvent, setupNotification and the Sonic audio switches;
	 * registerGimbalPlaceEvent falls back to EmkitInstance.getContext() while it is still null.
	 */
	private static Context context;
	/**
	 * unRegisterGCM unregisters the receiver only when this flag is true; it starts as false.
	 */
	private static boolean isRegistered;
	/**
	 * Card list adapter created by the first non-empty result of updateMyCards and reused by every
	 * later call, which only swaps its data.
	 */
	private static MYCardsAdapter mbaseAdapter;
	/**
	 * Reassigned to the EmkitInstance on every registerGimbalPlaceEvent call.
	 */
	private static Initemkit notify;
	public static PlaceManager placeManager;
	/**
	 * Held weakly so this static field does not keep the last built tab widget, and with it its
	 * views and activity, from being collected.
	 */
	static WeakReference<TabMenuWidget> tabReference;
	public static int reflectionGap = 1;
	public static Tracker Ga_trackid = null;
	public static Hashtable keyCodesHt = new Hashtable<>();
	/**
	 * Rebuilt from scratch on every getResId call.
	 */
	public static Vector resId = null;
	public static boolean hasNoAction = false;
	/**
	 * Position and size written by setNoActionProperties from an "x|y|w|h|" string, already
	 * converted to pixels.
	 */
	public static int _x = 0;
	public static int _y = 0;
	public static int _width = 0;
	public static int _height = 0;
	/**
	 * Character index of the last S5 key found by useSpan; reset to zero at the start of each S5
	 * pass.
	 */
	private static int offset = 0;
	/**
	 * Colour channels filled by convertToRgb and read through the getters; they keep their last
	 * values between calls.
	 */
	private static int Rcolor = 0;
	private static int Gcolor = 0;
	private static int Bcolor = 0;
	/**
	 * Screen size in pixels, zero until set through setDEVICE_WIDTH or setDeviceWidth; any
	 * percentage computed against these by getPercentageData is zero before then.
	 */
	private static int DEVICE_WIDTH = 0;
	private static int DEVICE_HEIGHT = 0;
	public static String LAST_UPDATED_TIME = "LastUpdateTime";
	public static String DATE_PATTERN_LAST_UPDATED = "MMddyyyyHHmmss";
	/**
	 * Single listener instance given to PlaceManager and IniteMkitAsyncTask, so place visits and
	 * the init result arrive at this object and its instance methods.
	 */
	public static Utility utilityInstance = new Utility();
	/**
	 * These flags are toggled by the instance methods enableNewCard and enableFullscreen; being
	 * static, the setting is shared by every Utility object.
	 */
	public static boolean ENABLE_NEW_CARD = true;
	public static boolean ENABLE_FULL_SCREEN = false;
	/**
	 * Never changed in this class, so addEvent always writes calendar id 1.
	 */
	private static int CALENDARID_COUNT = 0;
	/**
	 * Activity used for view construction and resource lookups by the page builders and resource
	 * helpers; set by the two-argument constructor.
	 */
	public static Activity mainactivity = null;
	/**
	 * The 64-character base64 alphabet; encode indexes it with each 6-bit group, a value from 0 to
	 * 63.
	 */
	static final char[] charTab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Bitmaps made by cropImage and by the size-only scaleImage. clearTempBitmaps recycles all of
	 * them at once, so none of them may still be on screen when it is called.
	 */
	public static ArrayList<Bitmap> tempBitmaps = new ArrayList<Bitmap>();
	/**
	 * Sender id saved by initializeEmkit; the same value is also stored under "sender_id" in the
	 * preferences.
	 */
	public static String SENDER_ID = "";

	// logs the result of the GCM registration broadcast
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("REGISTRATION")) {
				// The default of 3 means an intent that lacks the type extra is logged as a failed
				// registration.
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
			// "locationsettings" defaults to "1", so sightings are skipped only after "0" has been
			// stored. Utility.context must already be set, which initializeGimbal does before it
			// registers this listener.
			if (!Utility.context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE).getString("locationsettings", "1").equals("0")) {
				// RSSI is read once so the stored value and the value passed to
				// checkIfBeaconPresent agree.
				int rssi = sighting.getRSSI();
				Logger.i("47-proximity sighted", sighting.getBeacon().getIdentifier());
				BeaconInitDetails beaconInit = new BeaconInitDetails();
				beaconInit.setBattery_level("" + sighting.getBeacon().getBatteryLevel());
				beaconInit.setBeacon_name(sighting.getBeacon().getName());
				beaconInit.setBeacon_rssi("" + rssi);
				// State and first-sighted are left empty on the object; only the preferences keep
				// the first-sighted time.
				beaconInit.setBeacon_state("");
				beaconInit.setBeacon_temp("" + sighting.getBeacon().getTemperature());
				beaconInit.setFirst_sighted("");
				beaconInit.setLast_sighted("" + System.currentTimeMillis());
				beaconInit.setLast_sighted_sent_to_server("");
				beaconInit.setPrevious_rssi("");
				beaconInit.setId(sighting.getBeacon().getIdentifier());
				// Keys are the beacon identifier followed by the field name, such as
				// "<id>last_sighted", so one preferences file holds the fields of every beacon
				// side by side.
				SharedPreferences beacon_pref = Utility.context.getSharedPreferences("beacon_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = beacon_pref.edit();
				edit.putString(sighting.getBeacon().getIdentifier() + "battery_level",
						"" + sighting.getBeacon().getBatteryLevel());
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_name", sighting.getBeacon().getName());
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_rssi", "" + rssi);
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_sate", " ");
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_temp",
						"" + sighting.getBeacon().getTemperature());
				edit.putString(sighting.getBeacon().getIdentifier() + "last_sighted", "" + System.currentTimeMillis());
				// first_sighted is written only while absent, so it keeps the time of the very
				// first sighting across all later ones.
				if (beacon_pref.getString(sighting.getBeacon().getIdentifier() + "first_sighted", null) == null) {
					edit.putString(sighting.getBeacon().getIdentifier() + "first_sighted",
							"" + System.currentTimeMillis());
				}
				// Seeded with "0" only for a beacon seen for the first time; only then does the
				// object also carry "0", otherwise its value stays empty.
				if (beacon_pref.getString(sighting.getBeacon().getIdentifier() + "last_sighted_sent_to_server", null)
						== null) {
					edit.putString(sighting.getBeacon().getIdentifier() + "last_sighted_sent_to_server", "0");
					beaconInit.setLast_sighted_sent_to_server("0");
				}
				edit.putString(sighting.getBeacon().getIdentifier() + "previous_rssi", " ");
				edit.putString(sighting.getBeacon().getIdentifier() + "beacon_id", sighting.getBeacon().getIdentifier());
				// commit() writes synchronously, so the fields are stored before GimbalSightings
				// is asked about this beacon.
				edit.commit();
				GimbalSightings gs = new GimbalSightings();
				gs.setContext(Utility.context);
				gs.checkIfBeaconPresent(sighting.getBeacon().getIdentifier(), rssi, beaconInit);
			}
		}
	};

	/**
	 * Dialog for the non-cancellable progress of showProgressNotCancellable; it belongs to this
	 * instance, unlike the shared static progressDlg used by showProgress.
	 */
	private ProgressDialog progressDlgNotification;
	public static ProgressDialog progressDlg;

	public Context mContext;

	/**
	 * Used for utilityInstance; it leaves mainactivity and activityManager untouched.
	 */
	public Utility() {
	}
	
	// replaces @@name@@ placeholders with data dictionary values; empty or "null" input becomes "1"
	public static String appendClrscr(String value,
			ActivityManager activityManager) {
		// Each call replaces the first complete @@name@@ pair with its dictionary value and
		// recurses on the whole new string, so text inserted from the dictionary is scanned as
		// well. Example: "a@@x@@b@@y@@" with x = "1" and y = "2" becomes "a1b@@y@@" and then
		// "a1b2". A lone "@@" with no closing pair is left as it is.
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

				value = appendClrscr(value, activityManager);
			}
		} else {
			value = "1";
		}
		return value;

	}

	public static String appendDymValInStaticFiled(String value,
			ActivityManager activityManager) {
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
		// text only decides whether anything happens; the single substitution is made in totalVal,
		// with no recursion, so a second pair in totalVal stays as written.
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
		// Limit used when the first S9 tag has no usable max attribute.
		int maxValue = 20;
		// Only the max of the first "<S9 max=\"" in the text is read; each recursive call reads it
		// again, so tags with different limits are handled one after another.
		String maxlength = getSpanProperty(value, "<S9 max=\"", "\"");
		if (maxlength != null && !maxlength.equalsIgnoreCase("")) {
			maxValue = Integer.parseInt(maxlength);
		}

		// The opening tag is rebuilt from that value to find the exact tag. With no max attribute
		// maxlength is null, the rebuilt tag reads max="null", it is not found and the text comes
		// back unchanged; an empty max uses the default of 20.
		String max = " max=" + "\"" + maxlength + "\"";
		String tempMax = "<S9" + max + ">";

		int startIndex = value.indexOf(tempMax);
		int endIndex = -1;
		if (startIndex != -1) {
			endIndex = value.indexOf("</S9>", startIndex + 5);
		}

		if (startIndex != -1 && endIndex != -1) {
			String tmpVal = value.substring(tempMax.length() + startIndex,
					endIndex);
			// The cut uses >=, so text of exactly maxValue characters still gains "...": with max
			// 5, both "Hello world" and "Hello" become "Hello...".
			if (tmpVal != null && tmpVal.length() >= maxValue) {
				tmpVal = tmpVal.substring(0, maxValue);
				tmpVal += "...";
			}
			value = value.substring(0, startIndex) + tmpVal
					+ value.substring(endIndex + 5);
			// Recurses on the rewritten text until no matching S9 tag is left.
			value = appendElipsize(value, activityManager);
		}

		return value;
	}

	/**
	 * A maxValue of 0 turns truncation off. Otherwise text of maxValue or more characters keeps
	 * maxValue characters and gains "...", so the result can be three characters longer than the
	 * limit: "abcdef" with 4 gives "abcd...". value must not be null.
	 */
	public static String appendElipsize(String value, int maxValue) {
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

	/**
	 * Same rule as appendElipsize(String, int): 0 means no limit, and text at or beyond the limit
	 * keeps maxValue characters plus "...".
	 */
	public static String appendTextElipsize(String value, int maxValue) {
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
	
	/**
	 * Every "amp;" becomes "&", so "a=1amp;b=2" becomes "a=1&b=2"; null or blank input and any
	 * exception return the input as given.
	 */
	public static String changeAmpValueinUrl(String url){
		try{
			if(url!=null && url.trim().length()>0){
				url=url.replaceAll("amp;", "&");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Doubles each single quote, the SQL string-literal escape, so "it's" becomes "it''s"; null or
	 * blank input is returned unchanged.
	 */
	public static String changeQuoteValue(String data) {
		try {
			if (data != null && data.trim().length() > 0) {
				data = data.replaceAll("'", "''");

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return data;

	}

	public static boolean checkEncryptCols(String cols) {

		if (activityManager != null
				&& activityManager.getDataDicitionary() != null) {
			String[] checkCols = null;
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
		
		// Exact, case-sensitive name match among the directory entries; a missing or unreadable
		// directory lists as null and gives false.
		ArrayList<String> dupWalllpapers = new ArrayList<String>();

		File directory = new File(dirPath);
		String wallpapers[] = directory.list();
		
		if (wallpapers != null) {
			for (int i = 0; i < wallpapers.length; i++) {
				
				if(wallpapers[i]!=null)
					dupWalllpapers.add(wallpapers[i]);
			}
		}
		
		return dupWalllpapers.contains(wallpaperName);
	}

	/**
	 * null and the literal text "null" both become "0"; modifyHearitToDBData uses this so empty
	 * fields still put a value into a row.
	 */
	public static String checkForNullValue(String value) {

		if (value == null || value.equalsIgnoreCase("null"))
			value = "0";

		return value;
	}
	/**
	 * True only when the text starts with a digit from 0 to 9; an empty string gives false because
	 * indexOf returns -1. text must not be null.
	 */
	public static boolean checkNum(String text) {
		return text.indexOf("1") == 0 || text.indexOf("2") == 0
				|| text.indexOf("3") == 0 || text.indexOf("4") == 0
				|| text.indexOf("5") == 0 || text.indexOf("6") == 0
				|| text.indexOf("7") == 0 || text.indexOf("8") == 0
				|| text.indexOf("9") == 0 || text.indexOf("0") == 0;
	}

	/**
	 * The allowed set is plain ASCII letters, digits, space and the listed punctuation; a single
	 * character outside it returns true. Empty text returns false.
	 */
	public static boolean checkOtherLanguageChars(String txt) {

		String iChars = "ABCDEFGHIJKLMNOPQRSTUVQWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()+=-[]\\';,./{}|\":<>?~ _";

		for (int i = 0; i < txt.length(); i++) {
			if (iChars.indexOf(txt.charAt(i)) == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Build.VERSION.SDK is the API level as a string. Levels "1" and "2" accept only .3gpp and
	 * .WAV; every other level also accepts AMR. Formats compare ignoring case.
	 */
	public static boolean checkRecordFormat(ActivityManager activityManager) {
		boolean recFormatFlg = false;

		String recFormat = activityManager.getAppDetails().getRecord_format();
		String sdkVer = Build.VERSION.SDK;

		if (sdkVer.equals("3") || sdkVer.equals("6")) {
			if (recFormat.equalsIgnoreCase("AMR")
					|| recFormat.equalsIgnoreCase(".3gpp")
					|| recFormat.equalsIgnoreCase(".WAV")) {
				recFormatFlg = true;
			}
		} else if (sdkVer.equals("2")) {
			if (recFormat.equalsIgnoreCase(".3gpp")
					|| recFormat.equalsIgnoreCase(".WAV"))
				recFormatFlg = true;
		} else if (sdkVer.equals("1")) {
			if (recFormat.equalsIgnoreCase(".3gpp")
					|| recFormat.equalsIgnoreCase(".WAV"))
				recFormatFlg = true;
		} else {
			if (recFormat.equalsIgnoreCase("AMR")
					|| recFormat.equalsIgnoreCase(".3gpp")
					|| recFormat.equalsIgnoreCase(".WAV"))
				recFormatFlg = true;
		}

		return recFormatFlg;
	}

	/**
	 * True as soon as one of the listed punctuation characters appears; letters, digits, spaces
	 * and empty text give false.
	 */
	public static boolean checkSpecialChars(String txt) {

		String iChars = "!@#$%^&*()+=-[]\\';,./{}|\":<>?~";

		for (int i = 0; i < txt.length(); i++) {
			if (iChars.indexOf(txt.charAt(i)) != -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkWallpaper(String newWallpaper, File dirPath) {
		boolean fileExist = false;
		if (newWallpaper != null && newWallpaper.indexOf("_") != -1) {
			File[] fileNames = dirPath.listFiles();
			for (int i = 0; i < fileNames.length; i++) {

			}
			fileExist = true;
		}
		return fileExist;
	}

	
	
	/**
	 * Recycles every tracked bitmap, then empties the list and requests a garbage collection.
	 */
	public static void clearTempBitmaps() {
		for (Bitmap bitmap : tempBitmaps) {
			bitmap.recycle();
		}
		tempBitmaps.clear();
		Runtime.getRuntime().gc();
	}

	/**
	 * Close errors are ignored and a null stream is skipped, so finally blocks can pass streams
	 * that never opened.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A null input is returned as it is, and a parse failure is printed and gives "". Example:
	 * "14:05" from "HH:mm" to "hh:mm a" gives "02:05 PM" in an English locale.
	 */
	public static String ConverDateFormat(String DateString, String curFormat,
			String postFormat)

	{
		if (DateString != null) {
			SimpleDateFormat curFormater = new SimpleDateFormat(curFormat);
			SimpleDateFormat postFormater = new SimpleDateFormat(postFormat);
			Date dateObj;
			String pendingdate = "";
			try {
				dateObj = curFormater.parse(DateString);
				pendingdate = postFormater.format(dateObj);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return pendingdate;
		} else {
			return DateString;
		}
	}

	/**
	 * Uses this class's literal replaceAll, not String.replaceAll, so "^" needs no regex escaping:
	 * "a%20b^c" becomes "a b", a newline and "c".
	 */
	public static String convertCharacters(String pValue) {
		String lReturn = pValue;
		lReturn = replaceAll(lReturn, "%20", " ");
		lReturn = replaceAll(lReturn, "^", "\n");
		return lReturn;

	}

	/**
	 * Turns yyyy-MM-dd text into dd-MMM-yyyy with a short month name; text that does not parse is
	 * returned unchanged.
	 */
	public static String convertDate(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = format.parse(strDate);
			SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MMM-yyyy");
			strDate = sdfDestination.format(date);
		} catch (ParseException e) {

		}

		return strDate;
	}

	/**
	 * Pads each of the first two "/" parts below 10 with a leading zero and drops any later part:
	 * "4/12/99" becomes "04/12". A part that is not a number reads as 0 and is padded too, so
	 * "ab/3" gives "0ab/03". Errors return the input.
	 */
	public static String ConvertDateData(String dateValue) {
		String[] dateVal;
		try {
			if (dateValue != null && !dateValue.equalsIgnoreCase("")) {
				if (dateValue.indexOf("/") != -1) {
					dateVal = tokenize(dateValue, "/");
					if (getIntVal(dateVal[0]) < 10) {
						dateVal[0] = "0" + dateVal[0];
					}
					if (getIntVal(dateVal[1]) < 10) {
						dateVal[1] = "0" + dateVal[1];
					}
					dateValue = dateVal[0] + "/" + dateVal[1];
				}

			}
		} catch (Exception e) {

		}
		return dateValue;
	}

	/**
	 * Asks the media provider for the file path and orientation columns of this URI. No row, a
	 * null cursor or any other error gives null, and the cursor is closed in every case.
	 */
	public static File convertImageUriToFile(Uri imageUri, Activity activity) {
		Cursor cursor = null;
		try {

			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID,
					MediaStore.Images.ImageColumns.ORIENTATION };
			cursor = activity.getContentResolver().query(imageUri, proj, null, null, null);

			int file_ColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int orientation_ColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);

			if (cursor.moveToFirst()) {

				cursor.getString(orientation_ColumnIndex);

				return new File(
						cursor.getString(file_ColumnIndex));
			}
			return null;
		} catch (Exception e) {
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Formats seconds as h:mm:ss, or m:ss under an hour. Example: 3725 gives hours 1, remainder
	 * 125, minutes 2 and seconds 5, so "1:02:05"; 65 gives "1:05" and 5 gives "0:05". The input
	 * must be whole seconds written as text.
	 */
	public static String convertTime(String secs) {
		long secsIn = Long.parseLong(secs);
		long hours = secsIn / 3600, remainder = secsIn % 3600, minutes = remainder / 60, seconds = remainder % 60;
		String returnStr = "";

		if (hours > 0) {
			returnStr = hours + ":";
		}

		if (minutes < 10) {
			if (returnStr.length() > 0) {
				returnStr += "0" + minutes + ":";
			} else {
				returnStr = minutes + ":";
			}

		} else {
			if (returnStr.length() > 0) {
				returnStr += minutes + ":";
			} else {
				returnStr = minutes + ":";
			}
		}
		if (seconds < 10) {
			if (returnStr.length() > 0) {
				returnStr += "0" + seconds;
			}
		} else {
			if (returnStr.length() > 0) {
				returnStr += seconds;
			} else {
				returnStr = "" + seconds;
			}

		}
		return returnStr;

	}

	
	

	/**
	 * Six hex digits fill the three channels: "FF8000" gives 255, 128 and 0. Any other length sets
	 * all three to 80, and non-hex digits throw NumberFormatException.
	 */
	public static void convertToRgb(String reccolor) {
		int val;
		String tempstr = "";
		if (!reccolor.equals(null)) {
			if (reccolor.length() == 6) {
				for (int x = 0; x < 3; x++) {
					if (x == 0) {
						tempstr = reccolor.substring(0, 2);
					} else if (x == 1) {
						tempstr = reccolor.substring(2, 4);
					} else if (x == 2) {
						tempstr = reccolor.substring(4, 6);
					}
					val = Integer.parseInt(tempstr, 16);
					if (x == 0) {
						Rcolor = val;
					} else if (x == 1) {
						Gcolor = val;
					} else if (x == 2) {
						Bcolor = val;
					}
					
				}
			} else {
				Rcolor = 80;
				Gcolor = 80;
				Bcolor = 80;
			}
			
		}
	}

	/**
	 * Every byte is copied either way; -1 only signals that the count passed Integer.MAX_VALUE and
	 * cannot be returned as an int.
	 */
	public static int copy(InputStream input, OutputStream output)
			throws IOException {
		long count = copyLarge(input, output);
		if (count > 2147483647L) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * The source name is lower-cased before reading while the destination name is used as given;
	 * false means the source could not be read as text.
	 */
	public static boolean copyFile(String srcFileName, String destFileName,
			ActivityManager activityManager) {
		boolean status = false;
		FileManager fileManager = new FileManager(activityManager);
		String xmldata = fileManager.getFileStringData(srcFileName
				.toLowerCase());

		if (xmldata != null) {

			fileManager.saveFileStringData(destFileName, xmldata);
			status = true;
		}
		return status;
	}

	/**
	 * Copies in 4 KB chunks until end of stream and returns the byte total; neither stream is
	 * closed here.
	 */
	public static long copyLarge(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[4096];
		long count = 0L;
		int n;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static void createException() {
		int ij = 0;
		int i = ij / 0; // Cause arithmeticException
	}

	/**
	 * Centre-crops to exactly width x height after downsampling by a power of two, and falls back
	 * to stretching when the downsampled image leaves no margin on a side. Any exception is logged
	 * and gives null.
	 */
	public static Bitmap cropImage(Bitmap bitmap, int width, int height) {
		Bitmap bMap = null;
		int width_tmp, height_tmp, id;
		int scale = 1;
		width_tmp = bitmap.getWidth();
		height_tmp = bitmap.getHeight();
		Bitmap fbitmap = null;
		try {
			id = 0;
			// Halves while both halves stay at or above the target. Example: 1000x800 to 200x150
			// halves twice, to 500x400 and 250x200, so scale is 4 and id is 2.
			while ((width_tmp / 2 >= width) && (height_tmp / 2 >= height)) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
				id++;
			}

			// Downsampling goes through a PNG round trip so BitmapFactory can apply inSampleSize;
			// the original bitmap is left as it was.
			if (id > 0) {
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inDither = true;
				o2.inSampleSize = scale;
				o2.inInputShareable = true;
				o2.inPurgeable = true;
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
				byte[] byteArray = bStream.toByteArray();
				bStream.flush();
				bStream.close();

				o2.inTempStorage = byteArray;

				fbitmap = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length, o2);

			} else {
				fbitmap = bitmap;
			}
			// Offsets come from the predicted downsampled size, before the decoded size replaces
			// width_tmp; in the example (250-200)/2 and (200-150)/2 give 25 and 25.
			int x_pos = (width_tmp - width) / 2;
			int y_pos = (height_tmp - height) / 2;

			width_tmp = fbitmap.getWidth();
			height_tmp = fbitmap.getHeight();

			// Both offsets must be positive to crop; the crop, and the decoded intermediate when
			// one was made, go into tempBitmaps for clearTempBitmaps.
			if (y_pos > 0 && x_pos > 0) {
				bMap = Bitmap.createBitmap(fbitmap, x_pos, y_pos, width,
						height);

				tempBitmaps.add(bMap);
				if (id > 0) {
					tempBitmaps.add(fbitmap);
				}
			} else {
				// Without a margin the whole image is scaled to the target size, which can change
				// its aspect ratio; this result is not added to tempBitmaps.
				Matrix matrix = new Matrix();
				float scaleWidth = ((float) width) / width_tmp;
				float scaleHeight = ((float) height) / height_tmp;
				matrix.postScale(scaleWidth, scaleHeight);
				bMap = Bitmap.createBitmap(fbitmap, 0, 0, width_tmp,
						height_tmp, matrix, true);
			}

		} catch (Exception e) {
			Log.e("Utility.java", "Cropping of Image" + e);

		}
		return bMap;
	}

	/**
	 * Scales uniformly by the smaller ratio so the result fits inside Width x Height with its
	 * aspect kept: 400x200 into 100x100 uses 0.25 and gives 100x50.
	 */
	public static Bitmap cropImageData(Bitmap bitmap, int Width, int Height) {
		Bitmap Bmap = null;

		Matrix matrix = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) Width) / width;
		float scaleHeight = ((float) Height) / height;

		float actualScale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;

		matrix = new Matrix();

		matrix.postScale(actualScale, actualScale);
		Bmap = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return Bmap;
	}

	/**
	 * Decodes in two passes, bounds first and pixels second, so a large file is never decoded at
	 * full size.
	 */
	public static Bitmap decodeFile(File f, BitmapFactory.Options o) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 500;
		try {

			// The first pass fills only the bounds of o; the pixel decode uses a fresh options
			// object carrying the computed sample size.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// The scale is a power of two chosen so the larger side lands near 500 pixels: a
			// 2000-pixel side gives log(500/2000)/log(0.5) = 2, so scale 4 and about 500 pixels.
			// Images within 500 keep scale 1. An IOException gives null.
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();
		} catch (IOException e) {

		}
		return b;
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel: 7 dip at density 1.5
	 * is 10.5, plus 0.5 gives 11.
	 */
	public static int dipToPx(Activity context, int dip) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		return (int) (dip * displayMetrics.density + 0.5f);
	}

	/**
	 * Takes the size before the first "~", so "14~1" gives 14, or the whole value, so "16" gives
	 * 16; null or non-numeric text gives 0.
	 */
	public static int displayAFont(String fontType) {
		int fontSize = 0;
		if (fontType != null && !fontType.trim().equals("")
				&& fontType.indexOf("~") != -1) {
			fontSize = getIntVal(fontType.split("~")[0]);
		} else if (fontType != null) {
			fontSize = getIntVal(fontType);
		}
		return fontSize;
	}

	/**
	 * Unpacks a resource blob laid out as a decimal length prefix, a header whose <data> index
	 * lists each image's offset and size, and then the image bytes; each image is saved as a file
	 * under resName.
	 */
	public static void dividImageAndSaveInFile(byte[] fullContent, String resName) {
		Vector<String> imageList = null;
		try {
			StringBuilder data = new StringBuilder();
			StringBuilder fullData = new StringBuilder();
			byte[] temp = fullContent;
			String fString;
			int totSize = 0;
			StringBuffer tempBuf = new StringBuffer();
			String tempChar;
			// The leading digits before the first '<' give the length of the header data
			for (int i = 0; i < 10; i++) {

				tempChar = "" + (char) temp[i];
				if (tempChar != null && tempChar.equals("<"))
					break;
				else
					tempBuf.append(tempChar);

			}

			// The header length is the decimal prefix plus the prefix's own digits, so a blob
			// starting "120<" has 123 bytes of header; only the first ten bytes are searched for
			// the "<".
			if (tempBuf != null && tempBuf.length() > 0)
				totSize = Integer.parseInt(tempBuf.toString())
						+ tempBuf.length();
			temp = new byte[totSize];

			for (int i = 0; i < totSize; i++) {
				temp[i] = fullContent[i];
			}

			fullData.append(new String(temp));
			fString = fullData.toString();
			// The index is the text from "<data" up to "</data" in that header; getListOfImages
			// splits it into entries and getImageData copies each image's bytes out of the full
			// blob.
			data.append(fString.substring(fString.indexOf("<data"),
					fString.indexOf("</data")));

			imageList = getListOfImages(data.toString());

			getImageData(imageList, fString, fullContent,
					resName);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A collection is requested even after a failure, since the full blob and the header
			// copy can be large.
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Rounds dp times density with Math.round; scaleImage(Context, ...) uses it to turn its target
	 * size into pixels.
	 */
	private static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Returns "" for null or empty input; otherwise every "^" becomes a newline.
	 */
	public static String enableCarriageReturn(String pvalue) {
		String value = "";
		if (pvalue != null && !pvalue.equalsIgnoreCase("")) {
			value = pvalue.replace("^", "\n");
		}

		return value;
	}

	/**
	 * Base64 encoding of data from start for len bytes. A null buf is allocated at 1.5 times the
	 * input length, enough for the 4/3 growth plus line breaks.
	 */
	public static StringBuffer encode(byte[] data, int start, int len,
			StringBuffer buf) {

		if (buf == null) {
			buf = new StringBuffer(data.length * 3 / 2);
		}

		int end = start + len - 3;
		int i = start;
		int n = 0;

		// Each full group of three bytes becomes four characters, and after every 15 groups, that
		// is 60 characters, a CRLF is added.
		while (i <= end) {
			int d = ((((int) data[i]) & 0x0ff) << 16)
					| ((((int) data[i + 1]) & 0x0ff) << 8)
					| (((int) data[i + 2]) & 0x0ff);

			buf.append(charTab[(d >> 18) & 63]);
			buf.append(charTab[(d >> 12) & 63]);
			buf.append(charTab[(d >> 6) & 63]);
			buf.append(charTab[d & 63]);

			i += 3;

			if (n++ >= 14) {
				n = 0;
				buf.append("\r\n");
			}
		}

		// Two leftover bytes give three characters and "=", one leftover byte gives two characters
		// and "==": the bytes of "Ma" encode as "TWE=". A length that is a multiple of three adds
		// no padding.
		if (i == start + len - 2) {
			int d = ((((int) data[i]) & 0x0ff) << 16)
					| ((((int) data[i + 1]) & 255) << 8);

			buf.append(charTab[(d >> 18) & 63]);
			buf.append(charTab[(d >> 12) & 63]);
			buf.append(charTab[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == start + len - 1) {
			int d = (((int) data[i]) & 0x0ff) << 16;

			buf.append(charTab[(d >> 18) & 63]);
			buf.append(charTab[(d >> 12) & 63]);
			buf.append("==");
		}
		return buf;
	}

	public static String getAnimationOnImageIcons(String icon,
			int buttonFrameCount) {
		String iconId;
		String endIcon = "";
		try {
			if (icon != null) {
				if (icon.indexOf("_") != -1 && icon.indexOf("_1@") == -1) {
					iconId = icon.substring(0, icon.indexOf("_"));
					icon = iconId + "_on";

				} else {
					icon = icon.trim();
					if (icon.indexOf("#") != -1) {
						iconId = icon.substring(0, icon.indexOf("#"));
						endIcon = "#";
					} else if (icon.indexOf("_") != -1) {
						endIcon = icon.substring(icon.indexOf("_"),
								icon.length());
						iconId = icon.split("_")[0];
					} else if (icon.indexOf("@") != -1) {
						iconId = icon.substring(0, icon.indexOf("@"));
						if (icon.trim().length() == icon.indexOf("@") + 1) {
							endIcon = "@";
						} else {
							endIcon = icon.substring(icon.indexOf("@"));
						}
					} else {
						iconId = icon;
					}

					iconId = "" + (Integer.parseInt(iconId) + buttonFrameCount);
					icon = iconId + endIcon;
				}
			}
		} catch (Exception e) {

		}
		return icon;
	}

	public static int getBcolor() {
		return Bcolor;
	}

	/**
	 * Shared decode path for byte streams; returns null when the bytes are not a decodable image.
	 */
	public static Bitmap getBitMap(ByteArrayInputStream bis, BitmapFactory.Options options) {

		return BitmapFactory.decodeStream(bis, null, options);
	}

	/**
	 * Looks up the column id as a decimal string; an unset or non-numeric value gives 0.
	 */
	public static int getColsValue(int cols) {
		return getIntVal(activityManager.getDataDicitionary()
				.getVariable("" + cols));

	}

	/**
	 * Moves the caller's Calendar forward by val seconds, so the change is visible to the caller
	 * afterwards. The zone comes from the app details and falls back to GMT-6 when the details or
	 * the zone are missing, empty or "null".
	 */
	public static String GetCurrentCSTTimeStamp(Calendar c, int val,
			ActivityManager activityManager) {
		c.add(Calendar.SECOND, val);
		Date date = c.getTime();
		DateFormat cstFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = "GMT-6";
		if (activityManager.getAppDetails() != null) {
			timeZone = activityManager.getAppDetails().getTimeZone();
		}
		if (timeZone == null || timeZone.equalsIgnoreCase("")
				|| timeZone.equalsIgnoreCase("null")) {
			timeZone = "GMT-6";
		}
		TimeZone cstTime = TimeZone.getTimeZone(timeZone);
		cstFormat.setTimeZone(cstTime);

		return cstFormat.format(date);
	}

    /**
     * Device default time zone at second precision; modifyHearitToDBData relies on that precision
     * to keep row timestamps apart.
     */
    public static String GetCurrentTimeStamp() 
    {
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return currentDate.format(new Date());
    }

    public static int getDEVICE_HEIGHT()
    {
        return DEVICE_HEIGHT;
    }

    public static int getDEVICE_WIDTH()
    {
        return DEVICE_WIDTH;
    }

    /**
     * A null value is returned as null without the key being read. The key is data-dictionary
     * variable "2".
     */
    public static String getencryptedValue(String value)
    {
        if ( value != null )
        {
            String encrypDecrypString = activityManager.getDataDicitionary().getVariable("2");

            // The key is cut or padded to exactly 16 characters
            if((encrypDecrypString!=null) && (!encrypDecrypString.equals("")))
            {
                // Longer keys keep their last 16 characters and shorter ones are filled with "e",
                // so a 10-character key gains six; an empty or null key is passed on unchanged.
                if((encrypDecrypString.length())>16)
                    encrypDecrypString=encrypDecrypString.substring((encrypDecrypString.length())-16);
                else if((encrypDecrypString.length())<16)
                {
                    int j=encrypDecrypString.length();
                    int count=16-j;
                    for(int i=0;i<count;i++)
                        encrypDecrypString+="e";
                }
                else if((encrypDecrypString.length())==16)
                {
                }
            }

            String str = null;
            try
            {
                // Encryption failures are printed and give null.
                str = SimpleProtector.encrypt(value,encrypDecrypString);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            return str;
        }

        return value;
    }

    /**
     * Reads the whole file as text with ISO-8859-1, which maps each byte to exactly one char; an
     * empty file gives "". Failures are rethrown as an Exception whose message ends in "~916".
     */
    public static String getFileAsString( String FilePath ) throws Exception
    {
        try
        {
            String data = "";

            FileInputStream fis = new FileInputStream( FilePath );

            try
            {
                if(fis != null)
                {
                    int bytesRead;
                    // The buffer is sized once from available(), the byte count readable without
                    // blocking at that moment.
                    byte[] buff = new byte[fis.available()];
                    if(buff!=null && buff.length>0)
                        while(-1 != (bytesRead = fis.read(buff, 0, buff.length)))
                            data = data + new String(buff, 0, buff.length, "ISO-8859-1");
                }
            }
            catch( Exception e )
            {
                throw new Exception( "$"+e+"~916" );
            }
            finally
            {
                if ( fis != null ) fis.close();
            }
            return data;
        }
        catch( Exception e )
        {
            throw new Exception( "$"+e+"~916" );
        }
    }

    public static int getGcolor()
    {
        return Gcolor;
    }

    /**
     * Saves every image listed in the index as its own file under resName. The name between "</"
     * and ">" of each entry is the file name, and index offsets count from the "<data" tag, so the
     * length of the header text before that tag is added to reach the image bytes in byteData.
     */
    public static void getImageData(Vector<String> imageList, String fullData, byte[] byteData, String resName)
    {
        Parser prs = new Parser();
        FileManager fileManager = new FileManager(activityManager);
        int animFrames =0;
        int aniTimer = 0;
        String offsetLengthString;

        offsetLengthString=fullData.substring(0,fullData.indexOf("<data"));	
        int offsetLength=offsetLengthString.length();

        for ( int k = 0; k < imageList.size(); ++k )
        {
            String icon = Parser.parseData( imageList.elementAt( k ).toString(), "</", ">", 0 );
            if (icon != null && icon.trim().length()>0 && isPlainFileName(icon))
            {
                ImageHolder imgHolder = getImageHolder(icon, imageList.elementAt(k).toString());

                // Still images, type 0 with a size above 0, are saved under their own name;
                // anything else is saved under a name that carries its frame data: icon "7" with 4
                // frames and timer 100 becomes "7_2_4_100_1".
                if(imgHolder.size>0 && imgHolder.imgType==0)
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    // read fills tempbyte with up to imgHolder.size bytes starting at startValue.
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);

                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        if(bis != null )
                        {
                            try
                            {
                                bis.close();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }

                    try
                    {
                        fileManager.saveFileByteData(resName, icon, tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    if(animFrames==0)
                        animFrames = imgHolder.frames;
                    aniTimer = imgHolder.timer;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);
                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally{
                        try
                        {
                            if(bis != null ){
                                try
                                {
                                    bis.close();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        fileManager.saveFileByteData(resName, icon+"_2_"+imgHolder.frames+"_"+aniTimer+"_1", tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * True only for names without "/", "\\" or NUL that are not "." or "..", so each extracted
     * image is written directly inside the resName directory and not into some other path.
     */
    private static boolean isPlainFileName(String name)
    {
        String trimmed = name.trim();
        return name.indexOf('/') == -1 && name.indexOf('\\') == -1
                && name.indexOf('\0') == -1
                && !trimmed.equals(".") && !trimmed.equals("..");
    }

    /**
     * An entry looks like "<7>0~120~3400~1~0~0</7>": the fields are data type, offset, size,
     * frames, timer and image type, so this one gives offset 120, size 3400, one frame, timer 0
     * and type 0. Either tag missing gives null; fewer than six fields throw.
     */
    public static ImageHolder getImageHolder(String icon, String imageDetails)
    {
        ImageHolder imgHolder = null;
        int startPos=imageDetails.indexOf("<"+icon+">");
        int endPos=imageDetails.indexOf("</"+icon+">");

        if(startPos != -1 && endPos != -1)
        {
            String[] prop = tokenize(imageDetails.substring(startPos+icon.length()+2,endPos),"~");
            imgHolder = new ImageHolder();
            imgHolder.dataType = getIntVal(prop[0]);
            imgHolder.offSet = getIntVal(prop[1]);
            imgHolder.size = getIntVal(prop[2]);
            imgHolder.frames = getIntVal(prop[3]);
            imgHolder.imgType = getIntVal(prop[5]);
            imgHolder.timer = getIntVal(prop[4]);
        }
        return imgHolder;
    }

    /**
     * Returns 0 for null, blank, "null" or anything Integer.parseInt rejects, including text with
     * surrounding spaces such as " 5".
     */
    public static int getIntVal( String inputVal )
    {
        int retval = 0;

        try
        {
            if( inputVal == null ||inputVal.trim().length()==0)
                return 0;

            if( inputVal != null && !inputVal.equals( "null" ) )
                retval = Integer.parseInt( inputVal );
        }
        catch( Exception e )
        {
            retval = 0;
        }

        return retval;
    }

    /**
     * Returns 0 when the app package has no layout of that name.
     */
    public static int getlayoutId( String iconName, Activity mainActivity)
    {
        return mainActivity.getResources().getIdentifier (mainActivity.getPackageName()+":layout/" + iconName, null, null);
    }

    /**
     * Walks the closing tags in order: for "</a>" it asks Parser.parseData for the "<a>...</a>"
     * element, adds the result and continues after that closing tag, so elements are listed in
     * document order. An error ends the scan and returns what was collected.
     */
    public static Vector<String> getListOfImages(String data)
    {
        Vector<String> retVal=new Vector<String>();
        Parser prs = new Parser();
        try
        {
            if ( ( data != null ) && ( !data.equals("") ) )
            {
                while ( ( data.indexOf( "</" ) >= 0 ) && ( data.indexOf( ">" ) >= 0 ) )
                {
                    int startPos = data.indexOf( "</" );
                    int endPos = data.indexOf( ">", startPos + 2 );
                    String resId = data.substring( startPos + 2, endPos );
                    retVal.add(Parser.parseData( data, "<" + resId + ">", "</" + resId + ">", 1 ) );
                    data = data.substring( endPos );
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Same lenient rules as getIntVal, for long values.
     */
    public static long getLongVal( String inputVal )
    {
        long retval = 0;

        try
        {
            if( inputVal == null ||inputVal.trim().length()==0)
                return 0;

            if( inputVal != null && !inputVal.equals( "null" ) ) retval = Long.parseLong( inputVal );
        }
        catch( Exception e )
        {
            retval = 0;
        }
        return retval;
    }

    /**
     * Only EVDO rev 0, EVDO rev A, LTE and eHRPD count as fast; every other type, HSPA included,
     * gives false.
     */
    public static boolean getNetworkType(TelephonyManager phonyManager)
    {

        boolean isFastNetwork = false;
        int type = phonyManager.getNetworkType();
        switch (type)
        {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                isFastNetwork = true;
                break;

        }
        return isFastNetwork;
    }

    public static String getOnImageIcons(String icon) {
        String endIcon="";
        try{
            if(icon!=null)
            {
                String id ;
                if(icon.indexOf("_") != -1 && icon.indexOf("_1@")==-1)
                {
                    id=icon.substring(0, icon.indexOf("_"));
                    icon = id+"_on";
                }
                else{
                    icon = icon.trim();

                    if(icon.indexOf("#")!=-1)
                    {
                        id = icon.substring(0, icon.indexOf("#"));
                        endIcon="#";
                    }
                    else if(icon.indexOf("_") !=-1)
                    {
                        endIcon=icon.substring(icon.indexOf("_"), icon.length());
                        String[] tokens ;
                        tokens = icon.split("_");
                        id = tokens[0];
                    }
                    else if(icon.indexOf("@")!=-1)
                    {
                        id=icon.substring(0, icon.indexOf("@"));
                        if(icon.trim().length()==icon.indexOf("@")+1)
                            endIcon="@";
                        else
                            endIcon=icon.substring(icon.indexOf("@"));
                    }
                    else
                        id=icon;

                    id = ""+(Integer.parseInt(id)+1);
                    icon = id+endIcon;

                }
            }
        }catch(Exception e){

        }
        return icon;
    }

    /**
     * When the second value already equals the device size the result is 1; otherwise it is the
     * space left over: device 480 with 40 and 100 gives 340.
     */
    public static int getOppValue(int xmlVal1, int xmlVal2, int deviceVal)
    {
        int val = 1;

        if(xmlVal2 == deviceVal)
            val = 1;
        else
            val = deviceVal - (xmlVal1 + xmlVal2);

        return val;
    }

    /**
     * Always 0; the arguments are not read.
     */
    public static int getOppValueForFullScreen(int xmlVal1, int xmlVal2, int deviceVal)
    {

        return 0;
    }

    /**
     * queryId is 1-based into the query set. The count of pending rows is stored in the data
     * dictionary under the local item holder's column, and the cursor is closed right after
     * counting.
     */
    public static void getPendingStatus(int queryId,ActivityManager activityManager ){

        int queryIdx=queryId;
        QueryHolder holder=activityManager.getAppDetails().querySet.queryHolder[queryIdx-1];
        Cursor cursor=  DataSQLHelper.getQueryPending(activityManager.getActivity(), holder);
        int cnt =cursor.getCount();
        ActivityManager.updateDataDic(""+activityManager.getAppDetails().localItemHolder.getCols(),1,""+cnt);
        cursor.close();

    }

    /**
     * "25%" of 480 gives 120 by integer division; a plain number is dip and goes through dipToPx;
     * null or blank gives 0. A fractional percentage such as "12.5%" throws NumberFormatException.
     */
    public static int getPercentageData(String data, int devData, Activity mainActivity) 
    {
        int x = 0;
        if(data!=null && data.trim().length()>0)
        {
            if(data.indexOf("%") != -1)
                x = (Integer.parseInt(data.substring(0, data.indexOf("%"))) * devData) / 100 ;
            else
                x = dipToPx(mainActivity, getIntVal(data));

        }

        return x;
    }

    public static int getRcolor()
    {
        return Rcolor;
    }

    /**
     * Rebuilds the shared vector on each call with "4", "5", "6", "8" and "9", the same values as
     * the IDS_* message constants.
     */
    public static Vector getResId()
    {
        resId = new Vector();
        resId.addElement( new Integer( 4 ).toString() );
        resId.addElement( new Integer( 5 ).toString() );
        resId.addElement( new Integer( 6 ).toString() );
        resId.addElement( new Integer( 8 ).toString() );
        resId.addElement( new Integer( 9 ).toString() );

        return resId;
    }

    /**
     * Scales each axis on its own to exactly newWidth x newHeight, so the aspect ratio changes
     * when the two ratios differ.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * The name is resolved by reflection on R.drawable and must match a field name exactly; a
     * missing field gives 0. Only a null or empty name takes the getIdentifier branch.
     */
    public static int getresourceId(String iconName, Activity mainActivity)

    {
        int resId=0;
        if(iconName != null && !iconName.equalsIgnoreCase(""))
        {
            try
            {
                Class res = R.drawable.class;
                Field field = res.getField(iconName);
                resId = field.getInt(null);
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            resId = mainActivity.getResources ().getIdentifier (mainActivity.getPackageName()+":drawable/" + iconName, null, null);
        }
        return resId;
    }

    /**
     * Same reflection lookup against R.raw; an unknown name gives 0.
     */
    public static int getrawId(String rawName, Activity mainActivity)
    {
        int resId=0;
        if(rawName != null && !rawName.equalsIgnoreCase(""))
        {
            try
            {
                Class res = R.raw.class;
                Field field = res.getField(rawName);
                resId = field.getInt(null);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            resId = mainActivity.getResources().getIdentifier(mainActivity.getPackageName()+":raw/" + rawName, null, null);

        }
        return resId;
    }

    /**
     * Takes the text after the last "/" up to the first "&": "media/a.mp3&x=1" gives "a.mp3". null
     * gives null.
     */
    public static String getSimpleFileName( String url )
    {
        String strFile=null;

        if( url == null )
            return strFile;

        if( url.indexOf( "&" ) != -1 )
            strFile = url.substring( url.lastIndexOf( '/' ) + 1, url.indexOf( "&" ) );
        else
            strFile = url.substring( url.lastIndexOf( '/' ) + 1, url.length() );

        return strFile;
    }

    /**
     * Looks the raw resource up through getIdentifier, so an unknown name gives 0.
     */
    public static int getSoundboardResourceId(String iconName, Activity mainActivity)
    {
        return mainActivity.getResources ().getIdentifier (mainActivity.getPackageName()+":raw/" + iconName, null, null);
    }

    /**
     * Reads dirName/fileName through FileManager and decodes it; a missing file fails here, which
     * useSpan catches before it tries other sources.
     */
    public static Bitmap getSpanImageFromLocal( String dirName, String fileName )
    {
        byte[] imageBytes;
        FileManager fileManager = new FileManager(activityManager);

        imageBytes = fileManager.getFileByteData( dirName + "/" + fileName );
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Returns the text between the first startTag and the next endTag after it, or null when
     * either is missing. Example: 'a <S9 max="12">' with '<S9 max="' and '"' gives "12". Only the
     * first occurrence is read.
     */
    public static String getSpanProperty( CharSequence text, String startTag, String endTag )
    {
        String data = null;

        int startTagLen = startTag.length();

        int startPos = text.toString().indexOf( startTag );
        if ( startPos != -1 )
        {
            String startData = text.toString().substring( startPos );

            String tmp = startData.substring( startTagLen );

            int endPos = tmp.indexOf( endTag );
            if ( endPos != -1 )
            {
                String endData = tmp.substring( endPos );

                // dataLen equals the index of endTag inside tmp; the subtraction reaches the same
                // value from the two string lengths.
                int dataLen = startData.length() - endData.length() - startTagLen;
                data = startData.substring( startTagLen, startTagLen + dataLen );
            }
        }

        return data;
    }

    /**
     * Bytes use the platform default charset. Closing a ByteArrayInputStream has no effect, so the
     * returned stream can still be read.
     */
    public static InputStream getStringAsInputStream( String data ) throws Exception
    {
        byte bt[] = data.getBytes();
        ByteArrayInputStream bi = null;

        try
        {
            bi = new ByteArrayInputStream( bt );
        }
        catch( Exception e )
        {
            throw new Exception( "$"+e+"~922" );
        }
        finally
        {
            if ( bi != null ) bi.close();
        }

        return bi;
    }

    /**
     * Same extraction as getImageData, but each slice is written through saveThreegpFileByteData.
     */
    public static void getThreegpImageData(Vector<String> imageList, String fullData,final byte[] byteData, String resName) 
    {
        Parser prs = new Parser();
        FileManager fileManager = new FileManager(activityManager);
        int animFrames =0;
        int aniTimer = 0;
        String offsetLengthString;

        offsetLengthString=fullData.substring(0,fullData.indexOf("<data"));	
        int offsetLength=offsetLengthString.length();

        for ( int k = 0; k < imageList.size(); ++k )
        {
            String icon = Parser.parseData( imageList.elementAt( k ).toString(), "</", ">", 0 );
            if (icon != null && icon.trim().length()>0 && isPlainFileName(icon))
            {
                ImageHolder imgHolder = getImageHolder(icon, imageList.elementAt(k).toString());

                if(imgHolder.size>0 && imgHolder.imgType==0)
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);

                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        if(bis != null )
                        {
                            try
                            {
                                bis.close();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }

                    try
                    {
                        fileManager.saveThreegpFileByteData(resName, icon, tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    if(animFrames==0)
                        animFrames = imgHolder.frames;
                    aniTimer = imgHolder.timer;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);
                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally{
                        try
                        {
                            if(bis != null ){
                                try
                                {
                                    bis.close();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        fileManager.saveThreegpFileByteData(resName, icon+"_2_"+imgHolder.frames+"_"+aniTimer+"_1", tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static String getTriStateIcon(String icon, int enable) 
    {
        String endIcon="";
        String id ;

        icon=icon.trim();
        if(icon.indexOf("#")!=-1)
        {
            id = icon.substring(0, icon.indexOf("#"));
            endIcon="#";
        }
        else if(icon.indexOf("@")!=-1)
        {
            id=icon.substring(0, icon.indexOf("@"));
            if(icon.trim().length()==icon.indexOf("@")+1)
                endIcon="@";
            else
                endIcon=icon.substring(icon.indexOf("@"));
        }
        else
            id=icon;

        id = ""+(Integer.parseInt(id)+1);

        if(enable==0)
        {
            id = ""+(Integer.parseInt(id)+1);
        }
        icon = id+endIcon;
        return icon;
    }

	
	/**
	 * Builds one page for a tab menu. A null buildScreenData gives a lazy-load page; otherwise the
	 * stylesheet graphics are drawn first and then each widget is added to fullLayout by type. The
	 * returned ViewGroupObject pairs the layout with the last grid menu built, or null; exceptions
	 * are printed and the partly built layout is still returned.
	 */
	public static ViewGroupObject getViewGroupForPage(int idx, Hashtable buildScreenData, ScreenHolder screenHolder,int subsid) {
		ViewGroupObject groupObject;

		if (buildScreenData == null) {
			// Placeholder page shown until the real screen data is loaded
			RelativeLayout fullLayout = new RelativeLayout(mainactivity.getApplicationContext());

			ImageView lazyimage = new ImageView(mainactivity);
			lazyimage.setScaleType(ScaleType.FIT_CENTER);
			lazyimage.setBackgroundResource(R.drawable.emkit_lazyload);
			fullLayout.addView(lazyimage);
			fullLayout.setGravity(Gravity.CENTER);
			
			// The tag holds the page index and screen id this layout belongs to.
			ArrayList<Integer> array = new ArrayList<Integer>();
			array.add(idx);
			array.add(subsid);
			fullLayout.setTag(array);
			groupObject = new ViewGroupObject(fullLayout, null);
		} else {

			FileManager fileManager = new FileManager(activityManager);
			// Image data is attached to the screen holder before any widget reads getImageData.
			screenHolder.setImageData(activityManager.getImageData(screenHolder));
			int length = screenHolder.getNoofitems();
			RelativeLayout fullLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			fullLayout
					.setOnTouchListener(new ActivityManager.LayoutTouch());

			LinearLayout scrollLayout = new LinearLayout(
					mainactivity.getApplicationContext());
			LinearLayout scrollWinLayout = new LinearLayout(
					mainactivity.getApplicationContext());
			int layoutbottom;
			// Stylesheet numbers 0 and 1 both select st[0]; any number n above 0 selects st[n-1].
			if (screenHolder.getStylesheet() == 0)
				layoutbottom = activityManager
						.getAppDetails()
						.st[screenHolder.getStylesheet()]
						.getLefth() + 10;
			else
				layoutbottom = activityManager
						.getAppDetails()
						.st[screenHolder.getStylesheet() - 1]
						.getLefth() + 10;

			int i = layoutbottom * 2;

			scrollLayout.setPadding(activityManager.getLayoutleft(),
					layoutbottom, activityManager.getLayoutright(),
					layoutbottom);
			RelativeLayout bodyLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			bodyLayout
					.setOnTouchListener(new ActivityManager.LayoutTouch());
			RelativeLayout bodyWinLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			GridMenuWidget gridWgt = null;
			try {
				// for background imgArr if any..
				String graphic;
				int styleIdx = screenHolder.getStylesheet() == 0 ? 0 : screenHolder.getStylesheet() - 1;
				StyleSheet styleSheet = activityManager.getAppDetails().st[styleIdx];
				// Graphics are "~"-separated entries of the form "name|x|y|w|h"; entry 0 is the
				// page background and every later entry is a title image.
				String[] fullGraph = tokenize(
						activityManager.getAppDetails()
								.st[styleIdx]
								.getGraphics(), "~");
				int displayType = styleSheet.getDisplayType();
				Bitmap[] bitMap = new Bitmap[fullGraph.length];
				ByteArrayInputStream bis;
				for (int graphicIdx = 0; graphicIdx < fullGraph.length; graphicIdx++) {
					if (fullGraph[graphicIdx] != null) {
						String[] styleGraph = tokenize(fullGraph[graphicIdx] + "|",
								"|");

						// A graphic name may hold @@name@@ pairs, expanded before any lookup.
						if (styleGraph[0] != null
								&& styleGraph[0].length() > 0
								&& styleGraph[0].indexOf("@@") != -1) {
							styleGraph[0] = appendDymValInStaticFiled(
									styleGraph[0], activityManager);
						}

						if (graphicIdx == 0) {
							if (activityManager.replaceIconName(
									styleGraph[0]).startsWith("a"))
							{
								if (styleGraph[0] != null
										&& styleGraph[0].length() > 0) {
									String tempGraphic;
									if (styleGraph[0] != null
											&& styleGraph[0].indexOf("@") != -1) {
										graphic = styleGraph[0].substring(0,
												styleGraph[0].indexOf("@"));
										tempGraphic = styleGraph[0]
												.substring(styleGraph[0]
														.indexOf("@") + 1,
														styleGraph[0].indexOf("."));
									} else {
										graphic = styleGraph[0];
										tempGraphic = "local";
									}

									if (graphic.startsWith("a"))
										graphic = graphic.substring(graphic.indexOf("a")+1);

									String dirandFileName = tempGraphic + "/"+graphic;
									ImageHolder bgNewHolder = new ImageHolder();

									if (fileManager.getFileAvail(graphic,
											tempGraphic)) {
										bgNewHolder.imgArr = fileManager
												.getFileByteData(dirandFileName);
										bis = new ByteArrayInputStream(
												bgNewHolder.imgArr, 0,
												bgNewHolder.imgArr.length);

										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inPurgeable = true;
										bitMap[graphicIdx] = getBitMap(bis, options);
										bis.close();
										BitmapDrawable bmd = null;
										try {
											bmd = new BitmapDrawable(bitMap[graphicIdx]);
										} catch (Exception e) {

										}
										fullLayout.setBackgroundDrawable(bmd);

									} else {
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inPurgeable = true;
										Bitmap temp = BitmapFactory
												.decodeResource(
														mainactivity.getResources(),
														getresourceId(
																activityManager
																		.replaceIconName(styleGraph[0]),
																mainactivity),
														options);
										BitmapDrawable bmd = null;
										try {
											bmd = new BitmapDrawable(temp);
										} catch (Exception e) {

										}
										fullLayout.setBackgroundDrawable(bmd);
									}

								} else {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPurgeable = true;
									Bitmap temp = BitmapFactory.decodeResource(
											mainactivity.getResources(),
											getresourceId(
													activityManager
															.replaceIconName(styleGraph[0]),
													mainactivity), options);
									BitmapDrawable bmd = null;
									try {
										bmd = new BitmapDrawable(temp);
									} catch (Exception e) {

									}

									fullLayout.setBackgroundDrawable(bmd);
								}
							} else {
								// Other names are turned into image bytes by formImageHolder.
								ImageHolder bgNewHolder = activityManager
										.formImageHolder(styleGraph[0], null);
								bis = new ByteArrayInputStream(
										bgNewHolder.imgArr, 0,
										bgNewHolder.imgArr.length);
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								bitMap[graphicIdx] = getBitMap(bis, options);
								bis.close();
								BitmapDrawable bmd = null;
								try {
									bmd = new BitmapDrawable(bitMap[graphicIdx]);
								} catch (Exception e) {

								}
								fullLayout.setBackgroundDrawable(bmd);
							}
						} else // For title icon
						{
							ImageView titleImg = null;
							titleImg = new ImageView(
									mainactivity.getApplicationContext());

							// Display type 10 gives a title image only left and top padding, with
							// its size set through layout parameters from percentage values; other
							// types read right and bottom padding as raw pixels. Top padding is
							// reduced by 8 pixels in both cases.
							if (displayType == 10) {
								titleImg.setPadding(
										getPercentageData(styleGraph[1],
												getDEVICE_WIDTH(),
												activityManager.mainactivity),
										getPercentageData(styleGraph[2],
												getDEVICE_HEIGHT(),
												mainactivity) - 8, 0, 0);
							} else {
								titleImg.setPadding(
										getPercentageData(styleGraph[1],
												getDEVICE_WIDTH(),
												activityManager.mainactivity),
										getPercentageData(styleGraph[2],
												getDEVICE_HEIGHT(),
												mainactivity) - 8, getIntVal(styleGraph[3]),
										getIntVal(styleGraph[4]));
							}

							if (activityManager.replaceIconName(styleGraph[0])
									.startsWith("a")) {
								if (styleGraph[0] != null
										&& styleGraph[0].length() > 0) {
									String tempGraphic;
									if (styleGraph[0] != null
											&& styleGraph[0].indexOf("@") != -1) {
										graphic = styleGraph[0].substring(0,
												styleGraph[0].indexOf("@"));
										tempGraphic = styleGraph[0]
												.substring(styleGraph[0]
														.indexOf("@") + 1,
														styleGraph[0].indexOf("."));
									} else {
										graphic = styleGraph[0];
										tempGraphic = "local";
									}

									if (graphic.indexOf("a") != -1)
										graphic = graphic.substring(graphic.indexOf("a")+1);

									String dirandFileName = tempGraphic + "/"+graphic;
									
									ImageHolder bgNewHolder = new ImageHolder();

									if (fileManager.getFileAvail(graphic,
											tempGraphic)) {
										bgNewHolder.imgArr = fileManager
												.getFileByteData(dirandFileName);
										bis = new ByteArrayInputStream(
												bgNewHolder.imgArr, 0,
												bgNewHolder.imgArr.length);
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inPurgeable = true;
										bitMap[graphicIdx] = getBitMap(bis, options);
										bis.close();
										BitmapDrawable bmd = null;
										try {
											bmd = new BitmapDrawable(bitMap[graphicIdx]);
										} catch (Exception e) {

										}
										titleImg.setImageDrawable(bmd);

									} else {
										if (displayType == 10)

											titleImg.setBackgroundResource(getresourceId(
													activityManager.replaceIconName(styleGraph[0]),
													mainactivity));

										else
											titleImg.setImageResource(getresourceId(
													activityManager
															.replaceIconName(styleGraph[0]),
													mainactivity));
									}

								} else {
									if (displayType == 10)

										titleImg.setBackgroundResource(getresourceId(
												activityManager
														.replaceIconName(styleGraph[0]),
												mainactivity));

									else
										titleImg.setImageResource(getresourceId(
												activityManager
														.replaceIconName(styleGraph[0]),
												mainactivity));

								}
								if (displayType == 10)
									fullLayout.addView(titleImg,
											getPercentageData(styleGraph[3],
													getDEVICE_WIDTH(), mainactivity),
											getPercentageData(styleGraph[4],
													getDEVICE_HEIGHT(), mainactivity));

								else
									fullLayout.addView(titleImg);

							} else {
								ImageHolder bgNewHolder = activityManager
										.formImageHolder(styleGraph[0], null);
								bis = new ByteArrayInputStream(
										bgNewHolder.imgArr, 0,
										bgNewHolder.imgArr.length);
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								bitMap[graphicIdx] = getBitMap(bis, options);
								bis.close();
								BitmapDrawable bd = new BitmapDrawable(
										bitMap[graphicIdx]);
								titleImg.setBackgroundDrawable(bd);
								fullLayout.addView(titleImg);
							}
						}
					}
				}
				// Widgets are added in list order, so later widgets are drawn above earlier ones
				// in the RelativeLayout.
				for (int widgetIdx = 0; widgetIdx < length; widgetIdx++) {
					WidgetHolder widgetHolder = screenHolder.widgetHolder[widgetIdx];
					if (widgetHolder.getType().equalsIgnoreCase("IMAGE")) {
						GIFView.hand = null;
						// Any icon name containing "gif" is shown by a GIFView and the record flag
						// is set to 1.
						if (widgetHolder.getIcon().indexOf("gif") != -1) {
							activityManager.setIsRecord(1);
							GIFView gif = new GIFView(
									mainactivity.getApplicationContext(),
									activityManager, activityManager, activityManager);
							gif.setObject(activityManager);
							fullLayout.addView(gif);
						} else {
							// Outside splash and animation screens an image comes from its gcdurl
							// when one is set and still non-empty after expansion, while action id
							// 4 always takes the createImage path. Images whose hide is "1" are
							// skipped in both cases.
							if (!activityManager.isSplashScr()
									&& !activityManager.isAnimation()) {

								ImagePanner imagePanner = new ImagePanner(
										activityManager);
								imagePanner.setScreenHolder(screenHolder);


								String testUrl = widgetHolder.getGcdurl();
								if (widgetHolder.getGcdurl() != null&& widgetHolder.getGcdurl().indexOf("@@")!=-1) {
									testUrl = appendDymValInStaticFiled(testUrl,
											activityManager);
								}

							
								if (widgetHolder.getAction_id() != 4
										&& widgetHolder.getGcdurl() != null
										&& !widgetHolder.getGcdurl()
												.equalsIgnoreCase("0")
										&& !widgetHolder.getGcdurl()
												.equalsIgnoreCase("")
										&& testUrl != null
										&& !testUrl.equalsIgnoreCase("0")
										&& !testUrl.equalsIgnoreCase("")) {
									if(!widgetHolder.getHide().equalsIgnoreCase("1"))
									{

									// Menu type 10 centres the direct image in the page.
									if (widgetHolder.getWp().getMenuType() == 10) {
										ImageView imageView = new ImageView(
												mainactivity);
										imageView = (ImageView) imagePanner
												.getDirectImage(widgetHolder);
										RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										layoutParams.addRule(
												RelativeLayout.CENTER_IN_PARENT,
												-1);
										fullLayout.addView(imageView,
												layoutParams);
									} else {
										fullLayout.addView(imagePanner
												.getDirectImage(widgetHolder));
									}
									}
								} else 
									
								{
									if(!widgetHolder.getHide().equalsIgnoreCase("1"))
								    	fullLayout.addView(imagePanner.createImage(
											widgetHolder,
											screenHolder.getImageData()),
											new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT));
								}

							} else {
								// On splash or animation screens menu type 1 plays a frame
								// animation. Its column variable holds "|"-separated flags,
								// replaced by four zeros when empty or without "|"; the fifth
								// animprop field picks the last argument, "0" giving false.
								if (widgetHolder.getWp().getMenuType() == 1) // for
																				// adding
																				// animated
																				// scrolling
																				// frame
								{
									String[] tmpArray;
									String colparam = activityManager
											.getDataDicitionary()
											.getVariable(
													""
															+ widgetHolder
																	.getCols());
									if (colparam != null
											&& !colparam
													.equalsIgnoreCase("null")
											&& colparam.trim().length() > 0
											&& colparam.indexOf("|") != -1) {
										tmpArray = tokenize(colparam, "|");
									} else {
										tmpArray = tokenize("0|0|0|0|",
												"|");

									}
									SoundRecorder.setColArrayFlag(tmpArray);
									activityManager.setFrAnim(null);
									activityManager
											.setFrAnim(new FrameAnimation());
									String animFlag = "0";
									if (widgetHolder.getAnimprop() != null) {
										String[] screenAnimation = tokenize(
												widgetHolder.getAnimprop(),
												"|");
										if (screenAnimation.length >= 5)
											animFlag = screenAnimation[4];
									}

									if (screenHolder != null
											&& animFlag.equalsIgnoreCase("0"))

										fullLayout.addView(activityManager
												.getFrAnim().getAnimationView(
														mainactivity,
														activityManager,
														widgetHolder, false));
									else

										fullLayout.addView(activityManager
												.getFrAnim().getAnimationView(
														mainactivity,
														activityManager,
														widgetHolder, true));
								}

								else {
									// A screen id of -1 clears the record flag; every other screen
									// sets it.
									if (screenHolder != null
											&& screenHolder.getScreenid() == -1)
										activityManager.setIsRecord(0);
									else
										activityManager.setIsRecord(1);

									ImageAnimator imageAnim = new ImageAnimator(
											activityManager, mainactivity);

									// This is for image animation

									imageAnim.displaySplash(activityManager);
									imageAnim.flash.sendEmptyMessage(imageAnim.flashProgress);
									activityManager.setItemIndex(widgetIdx);
									if (!activityManager.isSplashScr()) {
										ImagePanner imagePanner = new ImagePanner(
												activityManager);

										fullLayout
												.addView(imagePanner
														.createImage(
																widgetIdx,
																screenHolder
																		.getImageData()));
									}
								}
							}
						}
					} else if (widgetHolder.getType()
							.equalsIgnoreCase("BUTTON")) {
						// Buttons appear only when hide is exactly "0". Quick-select 1 builds a
						// notification button, menu type 2 an icon-and-text button, and anything
						// else an image cell with view id 1; menusort 5 stretches the first two
						// kinds to full width.
						if (widgetHolder.getHide().equals("0")) {
							RelativeLayout rLayout = null;
							if (screenHolder.widgetHolder[widgetIdx].getWp()
									.getMenuQuickSelect() == 1) {
								ButtonWidget bWig = new ButtonWidget(
										activityManager);
								String rSoftkey = screenHolder.widgetHolder[widgetIdx].getName();

								rLayout = bWig.createNotificationButton(rSoftkey, widgetIdx,
										screenHolder.getImageData());

								if (screenHolder.widgetHolder[widgetIdx].getWp()
										.getMenusort() == 5)
								{
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									fullLayout.addView(rLayout, lp);
								} else
									fullLayout.addView(rLayout);
							} else {
								if (widgetHolder.getWp().getMenuType() == 2) {
									ButtonWidget bWig = new ButtonWidget(
											activityManager);
									String rSoftkey = widgetHolder.getName();

									rLayout = bWig.createIconTextButton(rSoftkey,
											widgetHolder, screenHolder);

									if (widgetHolder.getWp().getMenusort() == 5)
									{
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
										fullLayout.addView(rLayout, lp);
									} else
										fullLayout.addView(rLayout);

								} else {
									ButtonWidgetCell bWig = new ButtonWidgetCell(
											activityManager);
									rLayout = bWig.createImageButton(widgetHolder,
											screenHolder.getImageData());
									rLayout.setId(1);

									fullLayout.addView(rLayout);
								}
							}

						}

					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"SCROLLWINTEXT")) {
						// The widget's x, y, width and height are applied as left, top, right and
						// bottom padding of the scroll window, from the portrait values when
						// orientation is 1 and the landscape ones otherwise.
						TextAreaWidget taw = new TextAreaWidget(
								activityManager);
						ScrollView scrollWinView = new ScrollView(
								mainactivity.getApplicationContext());
						scrollWinLayout = new LinearLayout(
								mainactivity.getApplicationContext());
						bodyWinLayout = new RelativeLayout(
								mainactivity.getApplicationContext());

						if (activityManager.getOrientation() == 1) {
							scrollWinLayout.setPadding(widgetHolder.getWp()
									.getX(), widgetHolder.getWp().getY(),
									widgetHolder.getWp().getWidth(),
									widgetHolder.getWp().getHeight());

						} else {
							scrollWinLayout.setPadding(widgetHolder.getLwp()
									.getX(), widgetHolder.getLwp().getY(),
									widgetHolder.getLwp().getWidth(),
									widgetHolder.getLwp().getHeight());

						}
						TextView textView = (TextView) taw.showText(
								widgetHolder, screenHolder);

						bodyWinLayout.addView(textView, new ViewGroup.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));

						if (scrollWinView != null) {
							if (widgetHolder.getWp().getScrollShader() == 1)
								scrollWinView.setScrollbarFadingEnabled(false);
							scrollWinView.addView(bodyWinLayout);
							scrollWinLayout.addView(scrollWinView);
							fullLayout.addView(scrollWinLayout);
						}
						// Scrolling to the search text is posted because getLayout() stays null
						// until the text view has been laid out.
						if (activityManager.getScrollText() != null
								&& !activityManager.getScrollText()
										.equalsIgnoreCase("")) {
							final TextView txtHolder = taw.getTxView();
							String s = txtHolder.getText().toString();
							final int offset = s.indexOf(activityManager.getScrollText());
							MovementMethod mm = txtHolder.getMovementMethod();
							if ((mm == null)
									|| !(mm instanceof LinkMovementMethod)) {
								txtHolder.setMovementMethod(LinkMovementMethod
										.getInstance());

							}

							// Scroll to the line holding the scroll text once the view is laid out
							scrollWinView.post(new Runnable() {
								public void run() {
									if (txtHolder != null) {
										int line = txtHolder.getLayout()
												.getLineForOffset(offset);

										int scollY = (line + activityManager
												.getScrollAdjustment())
												* txtHolder.getLineHeight();
										if (scrollWinView != null)
											scrollWinView.scrollTo(0, scollY);
									}
								}
							});

						}
					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"STATICTEXTDYNAMIC")) {
						ScrollTextView scrollTextView = new ScrollTextView(
								mainactivity.getApplicationContext(),
								activityManager);
						fullLayout.addView(scrollTextView.getView(widgetHolder,
								screenHolder));
						// Option 2 registers the view with the manager so it can be reached after
						// the page is built.
						if (widgetHolder.getWp().getVideoButtonOption() == 2)
							activityManager.setScrollTextView(scrollTextView);

					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"GRIDMENU")) {
						// When a page holds several grid menus, only the last one is returned in
						// the ViewGroupObject.
						widgetHolder.getWp().setInputMode(2);
						gridWgt = new GridMenuWidget(mainactivity, activityManager,screenHolder);
						fullLayout.addView(gridWgt.getView(widgetHolder, widgetIdx));
						gridWgt.setPageId(screenHolder.getScreenid());
					}

					else if (widgetHolder.getType().equals("MENU")) {
						// Menu type 14 builds a menu and adds no view here; type 18 creates the
						// sliding menu once per manager, since getSmw() is tested for null, and
						// closes its drawer if it is open.
						activityManager.setMenuScreen(idx);
						if (widgetHolder.getWp().getMenuType() == 14) {
							MenuWidget mWgt = new MenuWidget( activityManager);
							mWgt.buildMenu(widgetHolder);
						} else if (widgetHolder.getWp().getMenuType() == 18) {
							activityManager.setSliding(true);
							if (activityManager.isSliding()) {
								if (activityManager.getSmw() == null) {
									activityManager.setSmw(new SlidingMenuWidget(activityManager));
									activityManager.getSmw().getSlidingViewForPageAdapter(widgetHolder,fullLayout);
								}

								if (SlidingMenuWidget.slidingDrawer != null
										&& SlidingMenuWidget.slidingDrawer
												.isOpened())
									SlidingMenuWidget.slidingDrawer
											.animateClose();

							}

						}
					}

					else if (screenHolder.widgetHolder[widgetIdx].getType()
							.equalsIgnoreCase("TICKERWITHIMAGETEXT")) {
						// Tickers appear only with display pointer 2 and are kept by the manager
						// through a weak reference.
						if (screenHolder.widgetHolder[widgetIdx].getWp()
								.getDisplayPointer() == 2) {
							TickerWidget tickerWidget = new TickerWidget(
									mainactivity, activityManager, screenHolder);
							fullLayout.addView(tickerWidget
									.getView(screenHolder.widgetHolder[widgetIdx]));
							activityManager.setTickeReference(new WeakReference<TickerWidget>(
									tickerWidget));
						}
					}

					else if (screenHolder.widgetHolder[widgetIdx].getType()
							.equalsIgnoreCase("TEXTBOX")) {
						TextInputWidget tiw = new TextInputWidget(
								mainactivity.getApplicationContext(),
								activityManager);
						fullLayout
								.addView(tiw.displayTextBox(
										screenHolder.widgetHolder[widgetIdx], false));

					}

					
					else if (screenHolder.widgetHolder[widgetIdx].getType().equalsIgnoreCase("UPDATEINFO")) {
									
								// UPDATEINFO only changes data-dictionary values and adds no view.
								ActivityManager.updateDataDic(screenHolder.widgetHolder[widgetIdx]);
														
					}
					else if (screenHolder.widgetHolder[widgetIdx].getType().equalsIgnoreCase("MEDIAPLAYER")) {
						
						
						ViewGroup mediaLrLayout = ActivityManager.buildMediaPlayer(screenHolder.widgetHolder[widgetIdx]);
						if(!screenHolder.widgetHolder[widgetIdx].getHide().equalsIgnoreCase("1"))
						{
							fullLayout.addView(mediaLrLayout);
						}
											
				    } 
					else if (screenHolder.widgetHolder[widgetIdx].getType().equalsIgnoreCase("TABMENU")) {
							// Each tab item's subsid names a screen whose page is built by calling
							// this method again. screenHolderList and tabReference are replaced
							// each time a tab menu is built, including a tab menu met inside a tab
							// page.
							int noOfitems = screenHolder.widgetHolder[widgetIdx]
									.getNoofitems();
							WidgetHolder pageAdapterWidgetHolder = screenHolder.widgetHolder[widgetIdx];
							activityManager.screenHolderList = new ArrayList<ScreenHolder>();

							ArrayList<View> viewGroups = new ArrayList<View>();
							ArrayList<GridMenuWidget> gridMenuList = new ArrayList<GridMenuWidget>();
							ArrayList<String> TabIconList = new ArrayList<String>();
							// Build one page per tab item
							for (int tabIdx = 0; tabIdx < noOfitems; tabIdx++) {
								int scrId = pageAdapterWidgetHolder.menuHolder[tabIdx]
										.getSubsid();
								String icon = pageAdapterWidgetHolder.menuHolder[tabIdx].getIcon();

								TabIconList.add(icon);
								Hashtable tmpbuildScreenData = activityManager
										.getScreenData(scrId);
								ScreenHolder tmpScreenHolder = (ScreenHolder) tmpbuildScreenData
										.get("SCR");
								activityManager.screenHolderList
										.add(tmpScreenHolder);
								ViewGroupObject viewGroupObject = getViewGroupForPage(
										tabIdx, tmpbuildScreenData,
										tmpScreenHolder, scrId);
								viewGroups.add(viewGroupObject.viewGroup);
								if (viewGroupObject.gridMenuWidget != null) {
									gridMenuList
											.add(viewGroupObject.gridMenuWidget);
								}
							}
							TabMenuWidget tabWidget = new TabMenuWidget(
									mainactivity, activityManager,
									screenHolder.widgetHolder[widgetIdx],
									viewGroups, gridMenuList, TabIconList);
							tabReference = new WeakReference<TabMenuWidget>(
									tabWidget);
							fullLayout.addView(tabWidget.getTabView());
						}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			groupObject = new ViewGroupObject(fullLayout, gridWgt);
		}
		return groupObject;
	}

	
	/**
	 * Reads the airplane-mode flag from Settings.System; 0, or a missing setting, means off.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}


	/**
	 * Needs mainactivity to be set; reports whether the GPS provider is enabled, not whether a fix
	 * exists.
	 */
	public static boolean isGPSProviderEnabled() {
		LocationManager mlocManager = (LocationManager) mainactivity
				.getSystemService(Context.LOCATION_SERVICE);

		return mlocManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

	}

	/**
	 * Same check for the network location provider.
	 */
	public static boolean isNetworkProviderEnabled() {
		LocationManager mlocManager = (LocationManager) mainactivity
				.getSystemService(Context.LOCATION_SERVICE);

		return mlocManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	/**
	 * True for null or whitespace-only text.
	 */
	public static boolean isNullOrEmpty(String str) {

		return str == null || str != null && str.trim().length() == 0 ? true
				: false;
	}

	/**
	 * Only mobile and Wi-Fi networks count; a connection of any other type gives false.
	 */
	public static Boolean isNetworkConnection(Activity act) {
		
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isConnected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);

		return isConnected;
	}

	// Rewrites the hearit file as a title menu followed by the hearit1..hearit4 column menus.
	public static void modifyHearitData(String strFilParam) {
		// Runs only when the file can be read and does not yet contain "hearit1", so a converted
		// file is not converted again.
		boolean britlestatus = true;
		String xmldata = null,inputData = null;
		Parser xmlParser = new Parser();
		FileManager filObj = new FileManager(activityManager);
		String strFile = strFilParam;
		strFile = strFile.toLowerCase();
		String[] nmvalArray = null,dateArray = null,artistArray =null;
		if (britlestatus)
			xmldata = filObj.getFileStringData(strFile);
		if (xmldata != null && xmldata.indexOf("hearit1")==-1) {
			if (xmldata !=null) {
				final String     tagHt  = "<hearit>";
				final String    tagHt2  = "</hearit>";
				inputData = tagHt+xmldata+tagHt2;	
				// The item count comes from the noofItems attribute, and getFileProperties fills
				// the parallel arrays from the items of the <menu> element.
				int noofItems = getIntVal(Parser.parseData(xmldata,"noofItems=\"","\"", 0));
				xmldata = Parser.parseData(xmldata, "<menu", "</menu>",0);
		
				String[] idArr =new String[noofItems],
						nmArr =new String[noofItems],
						otherinfoArr=new String[noofItems],
						urlArr =new String[noofItems],
						popidrefArr =new String[noofItems],
						propertiesArr=new String[noofItems],
						erridrefArr =new String[noofItems],
						gcdurlArr = new String[noofItems],
						iconArr=new String[noofItems],
						slncurlArr =new String[noofItems];
				int[] action_idArr=new int[noofItems],
						subsidArr=new int[noofItems],
						status_idArr=new int[noofItems];
				StringBuffer record = new StringBuffer();
				activityManager.getFileProperties(idArr, nmArr, otherinfoArr, urlArr,xmldata,noofItems,xmlParser, popidrefArr, propertiesArr, erridrefArr,action_idArr,subsidArr,status_idArr, gcdurlArr, iconArr, slncurlArr);
					record.append("<hearit>");
					record.append("<menu noofItems=\"" + noofItems + "\">");
					nmvalArray =new String[noofItems];dateArray =new String[noofItems];artistArray =new String[noofItems];
					for (int i=0;i<noofItems;i++) {
						activityManager.otherInfoSave(otherinfoArr[i]);		
						// The first space-separated word of an item's nm is kept as its date; an
						// item whose nm has no space keeps a null date, which the date column
						// later shows as the text null.
						if (nmArr[i] !=null && nmArr[i].length()>0 && nmArr[i].trim().indexOf(" ")!=-1)
						dateArray[i]=tokenize(nmArr[i]," ")[0];
						// Right after otherInfoSave for the same item, nm becomes variable 200 and
						// the two lists get "by: " plus variable 201 and "on: " plus variable 202;
						// every item gets action 41 (SERVER_CALL) with subsid=301 in its url.
						nmArr[i]= activityManager.getDataDicitionary().getVariable("200");
						nmvalArray[i]= "by: "+activityManager.getDataDicitionary().getVariable("201");
						artistArray[i]= "on: "+activityManager.getDataDicitionary().getVariable("202");
						action_idArr[i]= 41;
						urlArr[i]="subsid=301&cols=200~201~202~&";
						iconArr[i]="3019";
						record.append("<mi id=\"" + (i+1) + "\" nm=\"" + nmArr[i]
								+ "\"  did=\"" + (i) + "\" url=\""
								+ urlArr[i] + "\" otherinfo=\""
								+ otherinfoArr[i] + "\" properties=\""
								+ propertiesArr[i] + "\" gcdurl=\""
								+ gcdurlArr[i] + "\" silenturl=\""
								+ slncurlArr[i] + "\" action_id=\"" + action_idArr[i]
								+ "\" subsid=\"" + subsidArr[i] + "\" popidref=\""
								+ popidrefArr[i] + "\" status_id=\""
								+ status_idArr[i] + "\" erridref=\""
								+ erridrefArr[i] + "\" icon=\""
								+ iconArr[i] + "\"/>");
					}
					record.append("</menu>");
					record.append("</hearit>");
					xmldata = record.toString();
				inputData = xmldata;
			}
			
			try {
				// The item count is read back from the rebuilt XML, so it equals noofItems above.
				int updateStartIndex = inputData.indexOf("<hearit");
				int updateEndIndex = inputData.indexOf("</hearit>");
				inputData = inputData.substring(updateStartIndex,updateEndIndex);
				updateStartIndex = inputData.indexOf("<menu");
				updateEndIndex = inputData.indexOf("</menu>");
				inputData = inputData.substring(updateStartIndex, updateEndIndex);
				int noofHearitItems = getIntVal(Parser.parseData(inputData,"noofItems=\"","\"", 0));	
				String arrowicon ="4004";
			String mitemData="";
				for (int j = 1; j <= 4; j++) {
					// Only missing hearitN blocks are added: hearit1 holds the "by:" texts,
					// hearit2 the "on:" texts, hearit3 the padded dates and hearit4 the fixed
					// arrow icon id.
					if(xmldata.indexOf("<hearit"+j+">")==-1){
						String tempData="<hearit"+j+">";
						tempData += "<menu noofItems=\""
								+ noofHearitItems
								+ "\">";
						for (int i = 1; i <= noofHearitItems; i++) {
							if(j==1){
								mitemData = "<mi id=\""
										+ i
										+ "\" nm=\""
										+ nmvalArray[i - 1]
										+ "\" did=\""
										+ (i - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else if(j==2){
								mitemData = "<mi id=\""
										+ i
										+ "\" nm=\""
										+ artistArray[i - 1]
										+ "\" did=\""
										+ (i - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else if(j==3){
								mitemData = "<mi id=\"" + i + "\" nm=\""
										+ ConvertDateData(dateArray[i - 1])
										+ "\" did=\"" + (i - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else{
								mitemData = "<mi id=\"" + i + "\" nm=\""
										+arrowicon + "\" did=\"" + (i - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";	
							}
								tempData += mitemData;
						}
						tempData+="</menu></hearit"+j+">";
						xmldata+= tempData;
					}
				}
				// Saved under the lower-cased name; a failure while building these blocks leaves
				// the file as it was.
				filObj.saveFileStringData(strFile, xmldata);
			} catch (Exception exp) {		
			}
		}
	}
	
	// Builds the hearit data as above, then turns it into insert queries for the hearit table
	// and drops the hearit file once the table is updated.
	public static void modifyHearitToDBData(String strFilParam) {
		// Same one-time conversion as modifyHearitData, but the result is written into the hearit
		// table instead of back to the file.
		boolean britlestatus = true;
		String xmldata = null,inputData = null;
		Parser xmlParser = new Parser();
		FileParser fileParse = new FileParser(activityManager);
		FileManager filObj = new FileManager(activityManager);
		String strFile = strFilParam;
		strFile = strFile.toLowerCase();
		String[] nmvalArray = null,dateArray = null,artistArray =null;
		if (britlestatus)
			xmldata = filObj.getFileStringData(strFile);
		if (xmldata != null && xmldata.indexOf("hearit1")==-1) {
			StringBuffer record = null;
			int j=0;
			String[] idArr =null,
						nmArr =null,
						otherinfoArr=null,
						urlArr =null,
						popidrefArr =null,
						propertiesArr=null,
						erridrefArr =null,
						gcdurlArr = null,
						iconArr=null,
						slncurlArr =null;
				int[] action_idArr=null,
						subsidArr=null,
						status_idArr=null;
				int totalNoOfItems=0;
			String[] secondNmArr =null,thirdNmArr=null,fourthNmArr=null,fifthNmArr=null;
			String tempTime="";
			if (xmldata !=null) {
				final String     tagHt  = "<hearit>";
				final String    tagHt2  = "</hearit>";
				inputData = tagHt+xmldata+tagHt2;	
				int noofItems = getIntVal(Parser.parseData(xmldata,"noofItems=\"","\"", 0));
				totalNoOfItems=noofItems;
				xmldata = Parser.parseData(xmldata, "<menu", "</menu>",0);
				idArr =new String[noofItems];
				nmArr =new String[noofItems];
				otherinfoArr=new String[noofItems];
				urlArr =new String[noofItems];
				popidrefArr =new String[noofItems];
				propertiesArr=new String[noofItems];
				erridrefArr =new String[noofItems];
				gcdurlArr = new String[noofItems];
				iconArr=new String[noofItems];
				slncurlArr =new String[noofItems];
				action_idArr=new int[noofItems];
				subsidArr=new int[noofItems];
				status_idArr=new int[noofItems];
				record = new StringBuffer();
				activityManager.getFileProperties(idArr, nmArr, otherinfoArr, urlArr,xmldata,noofItems,xmlParser, popidrefArr, propertiesArr, erridrefArr,action_idArr,subsidArr,status_idArr, gcdurlArr, iconArr, slncurlArr);
					record.append("<hearit>");
					record.append("<menu noofItems=\"" + noofItems + "\">");
					nmvalArray =new String[noofItems];dateArray =new String[noofItems];artistArray =new String[noofItems];
					for (int i=0;i<noofItems;i++) {
						activityManager.otherInfoSave(otherinfoArr[i]);		
						if (nmArr[i] !=null && nmArr[i].length()>0 && nmArr[i].trim().indexOf(" ")!=-1)
						dateArray[i]=tokenize(nmArr[i]," ")[0];
						nmArr[i]= activityManager.getDataDicitionary().getVariable("200");
						nmvalArray[i]= "by: "+activityManager.getDataDicitionary().getVariable("201");
						artistArray[i]= "on: "+activityManager.getDataDicitionary().getVariable("202");
						action_idArr[i]= 41;
						urlArr[i]="subsid=301&cols=200~201~202~&";
						iconArr[i]="3019";
						record.append("<mi id=\"" + (i+1) + "\" nm=\"" + nmArr[i]
								+ "\"  did=\"" + (i) + "\" url=\""
								+ urlArr[i] + "\" otherinfo=\""
								+ otherinfoArr[i] + "\" properties=\""
								+ propertiesArr[i] + "\" gcdurl=\""
								+ gcdurlArr[i] + "\" silenturl=\""
								+ slncurlArr[i] + "\" action_id=\"" + action_idArr[i]
								+ "\" subsid=\"" + subsidArr[i] + "\" popidref=\""
								+ popidrefArr[i] + "\" status_id=\""
								+ status_idArr[i] + "\" erridref=\""
								+ erridrefArr[i] + "\" icon=\""
								+ iconArr[i] + "\"/>");
					}
					record.append("</menu>");
					record.append("</hearit>");
					xmldata = record.toString();
				inputData = xmldata;
			}
			
			try {
				int updateStartIndex = inputData.indexOf("<hearit");
				int updateEndIndex = inputData.indexOf("</hearit>");
				inputData = inputData.substring(updateStartIndex,updateEndIndex);
				updateStartIndex = inputData.indexOf("<menu");
				updateEndIndex = inputData.indexOf("</menu>");
				inputData = inputData.substring(updateStartIndex, updateEndIndex);
				int noofHearitItems = getIntVal(Parser.parseData(inputData,"noofItems=\"","\"", 0));	
				String arrowicon ="4004";
			String mitemData="";
				for (int i = 1; i <= 4; i++) {
					if(xmldata.indexOf("<hearit"+i+">")==-1){
						String tempData="<hearit"+i+">";
						tempData += "<menu noofItems=\""
								+ noofHearitItems
								+ "\">";
						for (j = 1; j <= noofHearitItems; j++) {
							if(i==1){
								mitemData = "<mi id=\""
										+ j
										+ "\" nm=\""
										+ nmvalArray[j - 1]
										+ "\" did=\""
										+ (j - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else if(i==2){
								mitemData = "<mi id=\""
										+j
										+ "\" nm=\""
										+ artistArray[j - 1]
										+ "\" did=\""
										+ (j - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else if(i==3){
								mitemData = "<mi id=\"" + j + "\" nm=\""
										+ ConvertDateData(dateArray[j - 1])
										+ "\" did=\"" + (j - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";
							}
							else{
								mitemData = "<mi id=\"" + j + "\" nm=\""
										+arrowicon + "\" did=\"" + (j - 1)
										+ "\" url=\"\" otherinfo=\"null\" properties=\"0|1|\" gcdurl=\"\" action_id=\"0\" subsid=\"0\" silenturl=\"null\" popidref=\"null\" status_id=\"0\" erridref=\"null\" icon=\"3019\"/>";	
							}
								tempData += mitemData;
						}
						tempData+="</menu></hearit"+i+">";
						xmldata+= tempData;
					}
				}
				// The four blocks are read back: hearit1 into secondNmArr, hearit2 into
				// thirdNmArr, hearit3 into fourthNmArr and hearit4 into fifthNmArr, which then
				// fill the artist, album, date and icon columns.
				if(xmldata!=null){
					String oldRecVal = xmldata;
					for (int i = 1; i <= 4; i++) {
							if(oldRecVal.contains("<hearit"+i+">")){
								String updateData=getSpanProperty(oldRecVal, "<hearit"+i+">", "</hearit"+i+">");
								int noofItems = getIntVal(Parser.parseData(updateData,"noofItems=\"","\"", 0));
								xmldata = Parser.parseData(updateData, "<menu", "</menu>",0);
								for(int k=0; k<noofItems;k++){
									if(i==1){
									secondNmArr=new String[noofItems];
									activityManager.getFileProperties(idArr, secondNmArr, null, null,xmldata,noofItems,xmlParser, null,null, null, null, null, null, null, null, null);
									}
									else if(i==2){
									thirdNmArr=new String[noofItems];
									activityManager.getFileProperties(idArr, thirdNmArr, null, null,xmldata,noofItems,xmlParser, null,null, null, null, null, null, null, null, null);							
									}
									else if(i==3){
									fourthNmArr=new String[noofItems];
									activityManager.getFileProperties(idArr, fourthNmArr, null, null,xmldata,noofItems,xmlParser, null,null, null, null, null, null, null, null, null);
									}
									else if(i==4){
									fifthNmArr=new String[noofItems];
									activityManager.getFileProperties(idArr, fifthNmArr, null, null,xmldata,noofItems,xmlParser, null,null, null, null, null, null, null, null, null);							
									}
								}								
							}
					}
					String statusFlg ="1";
					for (int k = 0; k < totalNoOfItems; k++) {
						 String currentTime = GetCurrentTimeStamp();
						 // keep timestamps of consecutive rows distinct
						 if(tempTime!=null && tempTime.equalsIgnoreCase(currentTime)){
							 try
		                      {
								 Thread.sleep(1000);
		                      }
		                      catch (InterruptedException e) {
							}
						 }
							 // tempTime holds the previous row's stamp, and the loop above sleeps
							 // a second when the clock still shows it. The same stamp is appended
							 // to otherinfo as "13~<time>~1~|" and written as the timestamp
							 // column.
							 tempTime = GetCurrentTimeStamp();
							 // Each row gets its own updatequery block, appended to record after
							 // the hearit menu XML already held there.
							 record.append("<updatequery filename=\"emp2platform\">");
							 record.append("<query type=\"insert\" tname=\"hearit\" maxfav=\""+totalNoOfItems+"\"><colname>" +
								"id, nm, did, otherinfo," +
										"properties, gcdurl, silenturl," +
										"action_id,subsid,popidref,status_id," +
										"erridref,icon,status,artist,album,date,timestamp" +
										"</colname><data noofitems=\"1\">");
							 // Row fields are joined with "|", so replaceHearitDataValue turns any
							 // "|" inside otherinfo and properties into "?" to keep the column
							 // count; null-like fields become "0".
							 String rowData = idArr[k]+"|"+nmArr[k]+"|"+k+"|"+replaceHearitDataValue(otherinfoArr[k]+ "13~"
										+ tempTime + "~1~|")+"|"+replaceHearitDataValue(propertiesArr[k])+"|"+
										checkForNullValue(gcdurlArr[k])+"|"+checkForNullValue(urlArr[k])+"|"+
										action_idArr[k]+"|"+subsidArr[k]+"|"+popidrefArr[k]+"|"+
										status_idArr[k]+"|"+checkForNullValue(erridrefArr[k])+"|"+
										fifthNmArr[k]+"|"+statusFlg+"|"+
										secondNmArr[k]+"|"+thirdNmArr[k]+"|"+fourthNmArr[k]+"|"+
										tempTime+"|";
							 record.append("<row>" + rowData + "</row>");
							 record.append("</data></query></updatequery>");							 
				}
				}
				try {
					if(record !=null){
						// After the table update the file named "hearit.xml" is deleted by that
						// fixed name, whatever strFilParam held.
						fileParse.sqlitetableUpdation(record.toString());
						filObj.deleteclrDataFile("hearit.xml");
					}
				} catch (Exception exp) {		
				}							
			} catch (Exception exp) {		
			}
		}
	}
	
	
	/**
	 * Writes the binary digits least significant first into seven slots: 11, binary 1011, gives
	 * [1,1,0,1,0,0,0] and 0 gives all zeros. Values of 128 or more need an eighth slot; the index
	 * error is printed and the digits written so far are returned.
	 */
	public static int[] parseBitValues(int bitpos) {
		int temp=bitpos,index=0;
		int[] bitpropval = new int[] {0,0,0,0,0,0,0};
		try{
			while(temp>1){
				int val = temp%2;
				 bitpropval[index]= val;
				index++;
				temp=temp/2;
			}
			bitpropval[index]= temp;
		}catch(Exception e){
			e.printStackTrace();
		}
		return  bitpropval;
	}

	/**
	 * read static text
	 * 
	 * @param act
	 *            - Activity Object
	 * @param resourceId
	 *            - Resource integer
	 * @return - resource identified value
	 */

	public static CharSequence readFile(Activity act, int resourceId) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(act.getResources()
					.openRawResource(resourceId)));

			// do reading, usually loop until end of file reading
			StringBuilder sb = new StringBuilder();
			// Lines are joined with "\n" and the last one is removed, so the text matches the
			// resource without a trailing newline; an IOException gives "".
			String mLine = reader.readLine();
			while (mLine != null) {
				sb.append(mLine).append('\n'); // process line
				mLine = reader.readLine();
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb;
		} catch (IOException e) {
			return "";
		} finally {
			closeStream(reader);
		}
	}

	/**
	 * This function used to replace every occurrence of a string
	 * 
	 * @param filecontent
	 *            - String string
	 * @param searchString
	 *            - String to search for
	 * @param replacementString
	 *            - String to put in its place
	 * @return - return the string
	 */
	public static String replaceAll(String filecontent, String searchString,
			String replacementString) {
		// Matches are literal, left to right and non-overlapping, and replaced text is not
		// searched again: replacing "aa" with "b" in "aaa" gives "ba".
		StringBuffer result = new StringBuffer();
		int startIndex = 0;
		int searchStringPos = filecontent.indexOf(searchString, startIndex);
		while (searchStringPos != -1) {
			result.append(filecontent.substring(startIndex, searchStringPos)
					+ replacementString);
			startIndex = searchStringPos + searchString.length();
			searchStringPos = filecontent.indexOf(searchString, startIndex);
		}
		result.append(filecontent.substring(startIndex,
				filecontent.length()));
		return result.toString();
	}

	/**
	 * This method is used to replace "|" value to "?"
	 */
	public static String replaceHearitDataValue(String otherinfo) {
		if ((otherinfo == null) || !(otherinfo.contains("|"))) {
			return otherinfo;
		} else {
			otherinfo = otherinfo.replace("|", "?");
			return otherinfo;
		}
	}

	/**
	 * This method is used to replace span values
	 */
	public static String replaceSpanVariables(String descritpion,
			String startSymbol, String endSymbol) {
		// Removes the text from the first startSymbol through the first endSymbol, and every
		// identical copy of it, then repeats with "<" and ">" whatever symbols were given:
		// "a<b>c<d>e" becomes "ace". Text without startSymbol comes back unchanged.
		if (descritpion.contains(startSymbol)) {
			   int startvalue = descritpion.toString().indexOf(startSymbol);
			   int endValue = descritpion.toString().indexOf(endSymbol);
			   String tempString = descritpion.substring(startvalue, endValue+1); // to get the data as per index values
	            descritpion = descritpion.replace(tempString, "");
	            descritpion = replaceSpanVariables(descritpion, "<", ">");
						}
		return descritpion;
	}

	/**
	 * "%" is encoded first so the percent signs added by later steps are not encoded again: "50%&"
	 * becomes "50%25%26". null gives "".
	 */
	public static String replaceSpecialCharacter(String strValue) {
		if (strValue == null || strValue.length() < 0) {
			strValue = "";
		} else {
			if (strValue.contains("%")) {
				strValue = strValue.replace("%", "%25");
			}
			if (strValue.contains("$")) {
				strValue = strValue.replace("$", "%24");
			}
			if (strValue.contains("@")) {
				strValue = strValue.replace("@", "%40");
			}
			if (strValue.contains("#")) {
				strValue = strValue.replace("#", "%23");
			}
			if (strValue.contains("~")) {
				strValue = strValue.replace("~", "%7E");
			}
			if (strValue.contains("&")) {
				strValue = strValue.replace("&", "%26");
			}
			if (strValue.contains(";")) {
				strValue = strValue.replace(";", "%3B");
			}
			if (strValue.contains("'")) {
				strValue = strValue.replace("'", "%60");
			}
			if (strValue.contains("?")) {
				strValue = strValue.replace("?", "%3F");
			}
			if (strValue.contains("^")) {
				strValue = strValue.replace("^", "%7C");
			}
			if (strValue.contains("=")) {
				strValue = strValue.replace("=", "%3D");
			}
			if (strValue.contains(":")) {
				strValue = strValue.replace(":", "%3A");
			}
			if (strValue.contains("[")) {
				strValue = strValue.replace("[", "%5B");
			}
			if (strValue.contains("]")) {
				strValue = strValue.replace("]", "%5D");
			}
			if (strValue.contains("<")) {
				strValue = strValue.replace("<", "%3C");
			}
			if (strValue.contains(">")) {
				strValue = strValue.replace(">", "%3E");
			}
			if (strValue.contains("}")) {
				strValue = strValue.replace("}", "%7B");
			}
			if (strValue.contains("{")) {
				strValue = strValue.replace("{", "%7D");
			}
			if (strValue.contains("&")) {
				strValue = strValue.replace("&", "%26");
			}
		}
		return strValue;
	}

	// Function to save email image into local storage
	public static void saveEmailImageLocally(String emailImgUrl) {
		// Downloads synchronously into a fixed file at the root of external storage, overwriting
		// it on each call; Android refuses network access on the main thread, so this must run on
		// a worker thread. All I/O errors are ignored.
		try {
			URL url = new URL(emailImgUrl);
			InputStream input = url.openStream();
			try {
				OutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/drinktini.png");
				try {
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = input
							.read(buffer, 0, buffer.length)) >= 0) {
						output.write(buffer, 0, bytesRead);
					}
				} finally {
					output.close();
				}
			} finally {
				input.close();
			}
		} catch (MalformedURLException e) {
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
	}

	// Function to Save 3gp content in File
	public static void saveThreegpInFile(byte[] byteData, String resName) {
		// Same length-prefixed blob layout as dividImageAndSaveInFile: the decimal prefix before
		// "<" plus its own digits gives the header size, and the "<data" index in that header
		// locates each clip.
		try {
			StringBuilder dataBuilder = new StringBuilder();
			StringBuilder dataBuilder1 = new StringBuilder();
			byte[] mData = byteData;
			int tempNum = 0;
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < 10; i++) {
				String strBuf = "" + (char) mData[i];
				if (strBuf != null && strBuf.equals("<")) {
					break;
				} else {
					buf.append(strBuf);
				}
			}
			if (buf != null && buf.length() > 0) {
				tempNum = (Integer.parseInt(buf.toString()) + buf.length());
			}
			mData = new byte[tempNum];
			for (int i = 0; i < mData.length; i++) {
				mData[i] = byteData[i];
			}
			dataBuilder1 = dataBuilder1.append(new String(mData));
			String mVectorString = dataBuilder1.toString();

			dataBuilder.append(mVectorString.substring(
					mVectorString.indexOf("<data"),
					mVectorString.indexOf("</data")));
			getThreegpImageData(getListOfImages(dataBuilder.toString()),
					mVectorString, byteData, resName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Runtime.getRuntime().gc();
			System.gc();
		}
	}

	// Function to scale images
	public static Bitmap scaleImage(Bitmap image, int width, int height) {
		// Scales to exactly width x height, without keeping the aspect ratio, and records the
		// result in tempBitmaps.
		Bitmap bMap = Bitmap.createScaledBitmap(image, width, height, true);
		tempBitmaps.add(bMap);
		return bMap;
	}

	/**
	 * Only newHeight is read: it is converted from dp to pixels and the image is scaled uniformly
	 * so its larger side matches. Example: 200x100 with 50 dp at density 2 gives 100 pixels,
	 * ratios 0.5 and 1.0, scale 0.5 and a 100x50 result.
	 */
	public static Bitmap scaleImage(Context c, Bitmap src, int newWidth,
			int newHeight) {
		int width = src.getWidth();
		int height = src.getHeight();
		newHeight = dpToPx(c, newHeight);
		float wRatio = (float) newHeight / width;
		float hRatio = (float) newHeight / height;
		float hwRatio = 0f;
		if (wRatio > hRatio) {
			hwRatio = hRatio;
		} else {
			hwRatio = wRatio;
		}
		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Resize the bit map
		matrix.postScale(hwRatio, hwRatio);
		return Bitmap.createBitmap(src, 0, 0, width, height,
				matrix, true);

	}

	// It is used to set B color value
	public static void setBcolor(int i) {
		Bcolor = i;
	}

	// It is used to set device height value
	public static void setDEVICE_HEIGHT(int i) {
		DEVICE_HEIGHT = i;
	}

	// It is used to set device width value
	public static void setDEVICE_WIDTH(int i) {
		DEVICE_WIDTH = i;
	}

	/**
	 * Instance forms of the static size setters for callers holding a Utility object; both forms
	 * write the same static fields.
	 */
	public void setDeviceHeight(int i) {
		DEVICE_HEIGHT = i;
	}

	public void setDeviceWidth(int i) {
		DEVICE_WIDTH = i;
	}

	// It is used to set G color value
	public static void setGcolor(int i) {
		Gcolor = i;
	}

	// It is used set widget values as per cols id's
	public static void setNewWidgetColsValues(WidgetHolder widgetObj) {
		// A cols id of 0 leaves the property as it is; a nonzero id replaces it with that column's
		// dictionary value, read through getColsValue, where an unset value becomes 0.
		int _intValue = 0;
		if (widgetObj.getCols_action_id() != 0) {
			_intValue = Utility.getColsValue(widgetObj.getCols_action_id());
			widgetObj.setAction_id(_intValue);
        }
        if (widgetObj.getCols_transition() != 0) {
            _intValue = Utility.getColsValue(widgetObj.getCols_transition());
            widgetObj.setTransition(_intValue);
        }
        if (widgetObj.getCols_subsid() != 0) {
            _intValue = Utility.getColsValue(widgetObj.getCols_subsid());
            widgetObj.setSubsid(_intValue);
        }
        if (widgetObj.getCols_status_id() != 0) {
            _intValue = Utility.getColsValue(widgetObj.getCols_status_id());
            widgetObj.setStatus_id(_intValue);
        }
        if (widgetObj.getCols_noofitems() != 0) {
            _intValue = Utility.getColsValue(widgetObj.getCols_noofitems());
            Logger.d("Utility", "cols " + widgetObj.getCols_noofitems() + " noofitems value :::::" + _intValue);
            widgetObj.setNoofitems(_intValue);
        }
    }

	/**
	 * Expects "x|y|w|h|" with each part in percent or dip; "10%|20|50%|40|" on a 480-pixel-wide
	 * screen sets _x to 48. Parts after the fourth are ignored, and input without a trailing "|"
	 * throws inside the loop, which is caught, leaving the fields set so far.
	 */
	public static void setNoActionProperties(String value) {
		String trimedText = value;
		int count = 1;
		try {
			while (trimedText.length() > 0) {
				String value1 = trimedText.substring(0,
						trimedText.indexOf("|"));
				int tildaIndex = value1.indexOf("~");
				int percentIndex = value1.indexOf("%");
				if (tildaIndex == -1 && percentIndex == -1) {

				} else {
				}
				trimedText = trimedText.substring(
						trimedText.indexOf("|") + 1, trimedText.length());
				switch (count) {
				case 1:
					_x = Utility.getPercentageData(value1, DEVICE_WIDTH,
							mainactivity);
					break;
				case 2:
					_y = Utility.getPercentageData(value1, DEVICE_HEIGHT,
							mainactivity);
					break;
				case 3:
					_width = Utility.getPercentageData(value1, DEVICE_WIDTH,
							mainactivity);
					break;
				case 4:
					_height = Utility.getPercentageData(value1, DEVICE_HEIGHT,
							mainactivity);
					break;
				default:
					break;
				}
				count++;
			}
		} catch (Exception e) {
		}
	}

	// It is used to set R color value
	public static void setRcolor(int i) {
		Rcolor = i;
	}

	public static CharSequence setSpanBetweenTokens(CharSequence text,
			String startToken, String endToken, CharacterStyle... cs) {
		// Start and end refer to the points where the span will apply
		int start = text.toString().indexOf(startToken) + startToken.length();
		// end is searched only from the span start, so a closing token placed before the opening
		// one is not matched.
		int end = text.toString().indexOf(endToken, start);
		if (start > -1 && end > -1) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			for (CharacterStyle c : cs)
				ssb.setSpan(c, start, end, 0);
			// Delete the tokens before and after the span
			ssb.delete(end, end + endToken.length());
			// The end token was removed first, so the start offsets are still correct when the
			// start token is removed; the spans shift left with the deleted text.
			ssb.delete(start - startToken.length(), start);
			text = ssb;
		}
		return text;
	}

	/**
	 * First character upper case and all others lower case: "hELLO wORLD" gives "Hello world";
	 * empty text gives "".
	 */
	public static String titleCase(String s) {
		String formattedResult = "";
		for (int i = 0; i < s.length(); i++) {
			String string = s.substring(i, i + 1);
			if (i == 0) {
				formattedResult = formattedResult + string.toUpperCase();
			} else {
				formattedResult = formattedResult + string.toLowerCase();
			}
			}
		return formattedResult;
	}

	/**
	 * Reads the whole stream into memory and leaves it open.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		copy(input, output);
		return output.toByteArray();
	}

	// It is used to split the string data if data like "xyz||||" into
	// ("xyz", "", "", ""), while normal split function is used it ignore last
	// three blank data
	/**
	 * This function used to split the string values
	 * 
	 * @param data
	 *            - String data
	 * @param token
	 *            - String slitting values
	 * @return - String array
	 */
	public static String[] tokenize(String data, String token) {
		// validating string data
		if (data != null && data.length() > 0
				&& data.lastIndexOf(token) != data.length() - 1) {
			// The token is appended when data does not already end with it, so every field is
			// terminated and the field count equals the number of token characters: "a|b" becomes
			// "a|b|" and gives ["a","b"], while "a|b||" gives ["a","b",""]. Empty data gives an
			// empty array and null throws.
			data += token;
		}
		char[] dataChar = data.toCharArray();
		int tokenCount = 0;
		for (int i = 0; i < dataChar.length; i++) {
			// Only the first character of token is counted, so the token has to be a single
			// character for the array size to match the fields.
			if (dataChar[i] == token.charAt(0)) {
				tokenCount++;
			}
		}
		String[] splittedString = new String[tokenCount];
		tokenCount = 0;
		while (data.length() > 0) {
			splittedString[tokenCount++] = data.substring(0, data.indexOf(token));
			data = data.substring(data.indexOf(token) + token.length());
		}
		return splittedString;
	}
	
	/**
	 * This method is used to split the string data if data like wall and wallpaper --> [wall, wallpaper]
	 */
	public static String[] tokenizeWithoutEndToken(String data, String token) {
		// String.split drops trailing empty fields, so "wall|wallpaper||" gives [wall, wallpaper].
		// The backslash makes a single-character regex symbol such as "|" or "." match literally.
		return data.split("\\" + token);
	}
	

	/**
	 * This method is used to truncate the string value of fixed length
	 * 
	 * @param value
	 *            - String to truncate
	 * @param maxValue
	 *            - maximum length, 0 for no limit
	 * @return - truncated string
	 */
	public static String truncateChar(String value, int maxValue) {
		// Same as appendElipsize(String, int) without the "...": 0 keeps the text, otherwise at
		// most maxValue characters remain.
		if (maxValue == 0) {
		} else {
			String tmpVal = value.substring(0, value.length());
			if (tmpVal != null && tmpVal.length() >= maxValue) {
				tmpVal = tmpVal.substring(0, maxValue);
			}
			value = tmpVal;           
		}
		return value;
	}

	/**
	 * Function to remove a page's data from the file data
	 * 
	 * @param actionId
	 */
	public static void updateFileData(int actionId) {
		FileParser xp = new FileParser(activityManager);
		FileManager fileManager = new FileManager(activityManager);
		try {
			String fullData = fileManager.getFileStringData("clrdata.xml");
			String data = xp.getXMLData(fullData, actionId, 0);
			String sTag = "<Page id=\"" + actionId + "\">";
			if (fullData != null) {
				int idx = fullData.indexOf(sTag);
				byte[] finalData;
				// Each pass removes one copy of the page starting at its tag, saves the file and
				// reads it back, until no page with this id is left. The removed length is the
				// getXMLData result less the 11 characters of "<xml></xml>", so 111 characters of
				// data remove 100 from the tag on.
				while (idx != -1) {
					// The kept block is the page itself: data less its "<xml>" and "</xml>".
					String firstdata = fullData.substring(0, idx);
					String seconddata = fullData.substring(idx
							+ data.length() - "<xml></xml>".length(),
							fullData.length());
					ByteArrayOutputStream bos = new ByteArrayOutputStream(
							firstdata.length() + seconddata.length());
					bos.write(firstdata.getBytes());
					bos.write(seconddata.getBytes());
					finalData = new byte[firstdata.length()
							+ seconddata.length()];
					ByteArrayInputStream bis = new ByteArrayInputStream(bos
							.toByteArray());
					bis.read(finalData);
					bis.close();
					bos.close();
					fileManager.saveFileToFileSystem("clrdata.xml", finalData);
					// reading and updating the filedata..
					fullData = fileManager.getFileStringData("clrdata.xml");
					idx = fullData.indexOf(sTag);
				}
				if (idx == -1) {
					String fileName = "clrdata_" + actionId + ".xml";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * This method is used to set the span to the text
	 * 
	 * @param holder
	 */
	public static void useSpan(TextView holder) {

		// Each case steps i back while its opening tag is still in the text (for S5, only while a
		// key is found), so a pass repeats until every occurrence of that tag is consumed.
		for (int i = 0; i <= 6; i++) {
			// Each pass reads the view's current text, so styles from earlier passes are kept, and
			// the setText at the end of the pass hands its result to the next one.
			CharSequence text = holder.getText();

			// Passes 0 to 2 handle S1 underline, S3 blue background and S4 strike-through; pass 3
			// handles S6 fonts, pass 4 S5 links, pass 5 S2 colours and pass 6 inline images.
			switch (i) {
			case 0:
				text = setSpanBetweenTokens(text, "<S1>", "</S1>",
						new UnderlineSpan());

				String tempText1 = String.valueOf(text);
				if (tempText1.contains("<S1>")) {
					i--;
				}
				break;

			case 1:
				text = setSpanBetweenTokens(text, "<S3>", "</S3>",
						new BackgroundColorSpan(Color.BLUE));

				String tempText3 = String.valueOf(text);
				if (tempText3.contains("<S3>")) {
					i--;
				}

				break;

			case 2:
				text = setSpanBetweenTokens(text, "<S4>", "</S4>",
						new StrikethroughSpan());

				String tempText4 = String.valueOf(text);
				if (tempText4.contains("<S4>")) {
					i--;
				}

				break;

			case 3:
				String tempfont = "";
				String tempStyle = "";
				int fontSize = 0;
				int fontType = 0;
				String fontName = "mono";

				// The font comes from the first property="name~size~type" anywhere in the text;
				// fewer than three fields keep "mono", size 0 and normal style. Type 1 is bold, 2
				// italic and anything else normal.
				tempfont = getSpanProperty(text, "property=\"", "\"");

				if (tempfont != null) {
					String[] fontStyleSplit = tokenize(tempfont, "~");

					if (fontStyleSplit.length >= 3) {
						fontName = fontStyleSplit[0];
						fontSize = Integer.parseInt(fontStyleSplit[1]);
						fontType = Integer.parseInt(fontStyleSplit[2]);
					}

					tempStyle = " property=\"" + tempfont + "\"";
				}

				if (fontType == 1) {

					fontType = Typeface.BOLD;

				} else if (fontType == 2) {
					fontType = Typeface.ITALIC;

				} else {
					fontType = 0;
				}

				// The rest of the opening tag, its attributes, is read so the exact "<S6 ...>"
				// text can be matched.
				tempfont = getSpanProperty(text, "<S6", ">");

				text = setSpanBetweenTokens(text, "<S6" + tempfont + ">",
						"</S6>", new TextAppearanceSpan(fontName, fontType,
								fontSize, null, null));

				String tempText6 = String.valueOf(text);
				if (tempText6.contains("<S6")) {
					i--;
				}

				break;

			case 4:
				
				// key and adjust are read from the first attributes with those names in the text.
				offset = 0;
				int adjust = 0;
				String adjustStr = "";

				String tempURL = getSpanProperty(text, "key=\"",
						"\"");
				adjustStr = getSpanProperty(text, "adjust=\"", "\"");
				String tempPropName1 = null;
				String tempPropName3 = null;
					
				if(adjustStr != null){

					tempPropName3 = " adjust=\"" + adjustStr + "\"";
				}
				
				if (adjustStr != null && (!adjustStr.equalsIgnoreCase(""))) {
					adjust = Integer.parseInt(adjustStr);
				}

				if (tempURL != null) {

					tempPropName1 = " key=\"" + tempURL
							+ "\"";

					MovementMethod mmm = holder.getMovementMethod();
					if ((mmm == null) || !(mmm instanceof LinkMovementMethod)) {
						holder.setMovementMethod(LinkMovementMethod
								.getInstance());
					}

					TextClickable textClickable = new TextClickable(
							activityManager, offset, holder, 1,adjust);

					String tempkey = getSpanProperty(text, "<S5", ">");

					text = setSpanBetweenTokens(text, "<S5" + tempkey + ">",
							"</S5>", textClickable);

					if (tempURL != null) {
						// The clickable is then given the index where the key text occurs in the
						// rewritten text, or -1 when it no longer appears there.
						offset = text.toString().indexOf(tempURL);
					    textClickable.setOffset(offset);
					}
				}
				String tempText2 = String.valueOf(text);
				if (tempURL != null && tempText2.contains("<S5")) {
					i--;
				}

				break;

			case 5:

				// A color value has to be one Color.parseColor accepts, such as "#FF0000"; without
				// one the text is white.
				String colorkey = getSpanProperty(text, "color=\"", "\"");
				String tempColor = "";
				if (colorkey != null) {
					tempColor = " color=\"" + colorkey + "\"";
				}
				String tempString = getSpanProperty(text, "<S2", ">");

				if (colorkey != null) {
					text = setSpanBetweenTokens(text, "<S2" + tempString + ">", "</S2>",
							new ForegroundColorSpan(Color.parseColor(colorkey)));
				} else {
					text = setSpanBetweenTokens(text, "<S2" + tempString + ">", "</S2>",
							new ForegroundColorSpan(Color.WHITE));
				}

				String tempText5 = String.valueOf(text);
				if (tempText5.contains("<S2")) {
					i--;
				}
				break;

			case 6:

				// src, subsid and size come from the first attributes with those names; subsid and
				// size must be numbers when present.
				String iconName = getSpanProperty(text, "src=\"",
						"\"");

				String tempSID = getSpanProperty(text, "subsid=\"",
						"\"");
				String tempSize = getSpanProperty(text, "size=\"",
						"\"");

				int imageSubid = 0;
				int imageActionId = 0;
				int boundSize = 0;

				if (tempSID != null) {
					imageSubid = Integer.parseInt(tempSID);
				}

				if (tempSize != null) {
					boundSize = Integer.parseInt(tempSize);
				}

				String tempnumID = "", tempKeyWrd = "", tempWinID = "", imagePath = "";
				
				if (tempSID != null) {
					tempnumID = " subsid=\"" + imageSubid + "\"";
				}

				if (iconName != null) {
					tempKeyWrd = " src=\"" + iconName + "\"";
				}

				if (tempSize != null) {
					tempWinID = " size=\"" + tempSize + "\"";
				}
				
				if (iconName != null && (!iconName.equalsIgnoreCase(""))) {

					if (iconName.contains("@") && iconName.contains(".res")) {
						imagePath = iconName.substring(iconName.indexOf("@") + 1,
								iconName.indexOf(".res"));
					} else {
						imagePath = "local";
					}
				}
				
				if (iconName != null) {
					Bitmap bMap = null;

					try {
						bMap = getSpanImageFromLocal(imagePath,iconName);
					} catch (Exception e) {
					}
				
					if (bMap == null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;

						if (iconName.indexOf("@") == -1) {

							iconName = iconName + "@local.res";
						}

						String icon_name = iconName.substring(0, iconName.indexOf("@"));
						String resName = iconName.substring(iconName.indexOf("@") + 1,
								iconName.indexOf("."));

						String dirandFileName = resName
								+ "/" + icon_name;

						FileManager fileManager = activityManager.getFileManager();

						if (fileManager.getFileAvail(icon_name, resName)) {

							try {
								byte[] imgArr = fileManager
										.getFileByteData(dirandFileName);

								ByteArrayInputStream bis = new ByteArrayInputStream(
										imgArr, 0, imgArr.length);
								bMap = getBitMap(bis, options);
								bis.close();

							} catch (Exception e) {

								e.printStackTrace();
							}

						} else {

							String tempSplit = iconName;

							int idx = iconName
									.indexOf("@");
							if (idx != -1) {
								String res_name = iconName
										.substring(idx
												+ "@".length());
								if (res_name.equals("local.res")) {
									tempSplit = iconName.substring(0, idx);

								} else {
									res_name = res_name.substring(0,
											res_name.indexOf(".res"));

									tempSplit = iconName.substring(0, idx)
											+ "_" + res_name;
								}

							}
							
							Resources previousResources = mainactivity
									.getResources();
							
							bMap = BitmapFactory.decodeResource(previousResources,
									getresourceId((ActivityManager
											.replaceIconName(tempSplit))
											, mainactivity), options);
						}
					}
					BitmapDrawable d = new BitmapDrawable(bMap);

					// Size 0 keeps the bitmap's own bounds. Otherwise the bounds are screen width
					// minus bitmap height by size minus the width-height difference: a 100x80
					// bitmap on a 480-pixel screen with size 60 gets 400 by 40.
					if (boundSize == 0) {
						d.setBounds(0, 0, bMap.getWidth(), bMap.getHeight());
					} else {

						d.setBounds(
								0,
								0,
								(getDEVICE_WIDTH()
										- ((bMap.getWidth()) - (bMap.getWidth() - bMap
												.getHeight()))), boundSize
										- (bMap.getWidth() - bMap.getHeight()));
					}

					// The image also gets a click target carrying its subsid.
					TextClickable imageClickable = new TextClickable(
							activityManager, imageActionId, imageSubid, 2);

					tempString = getSpanProperty(text, "<img", ">");

					text = setSpanBetweenTokens(text, "<img" + tempString + ">",
							"</img>", new ImageSpan(d, ImageSpan.ALIGN_BOTTOM),
							imageClickable);
				}

				String tempText7 = String.valueOf(text);
				if (tempText7.contains("<img")) {
					i--;
				}
				
				
				break;
			}

			holder.setText(text);
		}
	}

	/**
	 * This method is used to check that specified service is running or not
	 * @param serviceName
	 * @param mainActivity
	 * @return true if service running false otherwise
	 */
	public static boolean isServiceRunning(String serviceName, Activity mainActivity) {
		// Matches the full class name of each running service; on newer Android versions
		// getRunningServices lists only the calling app's own services.
		Logger.d("Utility"," serviceName" + serviceName);
		boolean serviceRunning = false;
		android.app.ActivityManager manager = (android.app.ActivityManager) mainActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningServiceInfo> l = manager
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<android.app.ActivityManager.RunningServiceInfo> i = l
				.iterator();
		while (i.hasNext()) {
			android.app.ActivityManager.RunningServiceInfo runningServiceInfo = i
					.next();

			if (runningServiceInfo.service.getClassName().equals(serviceName)) {
				serviceRunning = true;
			}
		}
		return serviceRunning;
	}

	/**
	 * This method is used to validate the email id
	 * @param emailText
	 * @param extension
	 * @return true if valid false otherwise
	 */
	
	public static boolean validateEmail(String emailText, String extension ) {

		// Blank text or a lone comma fails at once.
		if (emailText.trim().equals("") || emailText.trim().equals(",")) {

			return false;

		} else {


			if (!emailText.endsWith(",")) {
				emailText = emailText + ",";
			}

			// The text is lower-cased first, so extensions must be given in lower case to match.
			emailText = emailText.toLowerCase();

			String[] allExt = null;

			boolean flag = true;

			while (emailText.length() > 0
					&& !(emailText.trim().equals(","))) {
				String emailText1 = emailText.substring(0, emailText.indexOf(","));

				emailText = emailText.substring(emailText.indexOf(",") + 1);

				
				if (emailText1 != null && (emailText1.length() > 0)) {

					if (emailText1.trim().indexOf(" ") > 0) {

						return false;
					}

					if (emailText1.indexOf("!") > 0 || emailText1.indexOf("`") > 0
							|| emailText1.indexOf(";") > 0
							|| emailText1.indexOf("?") > 0) {
						return false;
					}

					if (emailText1.endsWith(".") || emailText1.endsWith("@")) {
						return false;
					}

					if (emailText1.indexOf("@") > 0) {

						if ((emailText1.substring(emailText1.indexOf("@") + 1)
								.indexOf("@") >= 0)) {

							return false;

						}

					} else {

						return false;

					}

					// An empty extension string gives an empty array, and then any ending is
					// accepted.
					allExt = tokenize(extension, "~");
					if (allExt.length > 0) {
						flag = false;
						for (int i = 0; i < allExt.length; i++) {

							boolean ext = emailText1.endsWith(allExt[i]);
							if (ext == true) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							return false;
						}
					}

				} else {

					return false;
				}

			}
			return flag;
		}
	}

	/**
	 * Stores both arguments in the static fields that the static helpers read; creating this
	 * object is how callers set them.
	 */
	public Utility(Activity mainactivity, ActivityManager activityManager) {
		Utility.mainactivity = mainactivity;
		Utility.activityManager = activityManager;
	}

	/**
	 * This method is used to get real path from the content URI
	 * @param contentUri
	 * @param mainActivity
	 * @return the path stored for the content URI
	 */
	public static String getRealPathFromURI(Uri contentUri,Activity mainActivity) {
		// managedQuery hands the cursor to the activity to manage, so it is not closed here; the
		// first row's data column is returned.
		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME };
		Cursor cursor = mainActivity.managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

    /**
     * Same page building as getViewGroupForPage, for pages made by a pager adapter: grid menus are
     * appended to the caller's gridMenuList and tab pages are read through getPageScreenData with
     * the manager's pageAdapterScreenId. The layout is returned even when a widget failed part
     * way.
     */
    public static RelativeLayout getPageAdapaterLoaderLayout(final int idx, final Hashtable buildScreenData, final ScreenHolder screenHolder, final int subsid, final ArrayList<GridMenuWidget> gridMenuList) {
        FileManager fileManager = new FileManager(activityManager);
        screenHolder.setImageData(activityManager.getImageData(screenHolder));
        int length = screenHolder.getNoofitems();
        RelativeLayout fullLayout = new RelativeLayout(mainactivity.getApplicationContext());
        fullLayout.setOnTouchListener(new ActivityManager.LayoutTouch());
        LinearLayout scrollLayout = new LinearLayout(mainactivity.getApplicationContext());
        LinearLayout scrollWinLayout = new LinearLayout(mainactivity.getApplicationContext());
        int layoutbottom;
        if (screenHolder.getStylesheet() == 0) {
            layoutbottom = activityManager.getAppDetails().st[screenHolder.getStylesheet()].getLefth() + 10;

        } else {
            layoutbottom = activityManager.getAppDetails().st[(screenHolder.getStylesheet()) - 1].getLefth() + 10;
        }
        int doubleBottom = layoutbottom * 2;
        scrollLayout.setPadding(activityManager.getLayoutleft(), layoutbottom, activityManager.getLayoutright(), layoutbottom);
        RelativeLayout bodyLayout = new RelativeLayout(mainactivity.getApplicationContext());
        bodyLayout.setOnTouchListener(new ActivityManager.LayoutTouch());
        RelativeLayout bodyWinLayout = new RelativeLayout(mainactivity.getApplicationContext());
        try {
            int styleIdx = screenHolder.getStylesheet() == 0 ? 0 : screenHolder.getStylesheet() - 1;
            StyleSheet styleSheet = activityManager.getAppDetails().st[styleIdx];
            String[] fullGraph = tokenize(activityManager.getAppDetails().st[styleIdx].getGraphics(), "~");

            int displayType = styleSheet.getDisplayType();
            Bitmap[] bitMap = new Bitmap[fullGraph.length];
            int index;
            for (index = 0; index < fullGraph.length; index++) {
                if (fullGraph[index] != null) {
                    String[] styleGraph = tokenize((fullGraph[index] + "|"), "|");
                    if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                        if (styleGraph[0] != null && styleGraph[0].indexOf("@@") != -1) {
                            styleGraph[0] = appendDymValInStaticFiled(styleGraph[0], activityManager);
                        }
                    }
                    if (index == 0) {
                        if (activityManager.replaceIconName(styleGraph[0]).startsWith("a")) {
                            if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                                String file_name;
                                String folder_name = "local";
                                if (styleGraph[0] != null && styleGraph[0].indexOf("@") != -1) {
                                    file_name = styleGraph[0].substring(0, styleGraph[0].indexOf("@"));
                                    folder_name = styleGraph[0].substring(styleGraph[0].indexOf("@") + 1, styleGraph[0].indexOf("."));

                                } else {
                                    file_name = styleGraph[0];
                                }
                                if (file_name.indexOf("a") != -1) {
                                    file_name = file_name.substring(file_name.indexOf("a") + 1);
                                }
                                String dirandFileName = (folder_name + "/" + file_name);
                                ImageHolder bgNewHolder = new ImageHolder();

                                boolean isDBemable = fileManager.getFileAvail(file_name, folder_name);
                                if (isDBemable) {
                                    bgNewHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPurgeable = true;
                                    bitMap[index] = getBitMap(bis, options);
                                    bis.close();
                                    BitmapDrawable bmd = null;
                                    try {
                                        bmd = new BitmapDrawable(bitMap[index]);
                                    } catch (Exception e) {
                                    }
                                    fullLayout.setBackgroundDrawable(bmd);
                                } else {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPurgeable = true;
                                    Bitmap temp = BitmapFactory.decodeResource(mainactivity.getResources(), getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity), options);

                                    BitmapDrawable bmd = null;
                                    try {

                                        bmd = new BitmapDrawable(temp);

                                    } catch (Exception e) {
                                    }
                                    fullLayout.setBackgroundDrawable(bmd);
                                }

                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                Bitmap temp = BitmapFactory.decodeResource(mainactivity.getResources(), getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity), options);

                                BitmapDrawable bmd = null;
                                try {
                                    bmd = new BitmapDrawable(temp);
                                } catch (Exception e) {
                                }
                                fullLayout.setBackgroundDrawable(bmd);
                            }
                        } else {
                            ImageHolder bgNewHolder = activityManager.formImageHolder(styleGraph[0], null);
                            ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            bitMap[index] = getBitMap(bis, options);
                            bis.close();
                            BitmapDrawable bmd = null;
                            try {
                                bmd = new BitmapDrawable(bitMap[index]);
                            } catch (Exception e) {
                            }
                            fullLayout.setBackgroundDrawable(bmd);

                        }
                    } else {
                        ImageView titleImg = new ImageView(mainactivity.getApplicationContext());
                        if (displayType == 10) {
                            titleImg.setPadding(getPercentageData(styleGraph[1], getDEVICE_WIDTH(), activityManager.mainactivity), getPercentageData(styleGraph[2], getDEVICE_HEIGHT(), mainactivity) - 8, 0, 0);
                        } else {
                            titleImg.setPadding(getPercentageData(styleGraph[1], getDEVICE_WIDTH(), activityManager.mainactivity), getPercentageData(styleGraph[2], getDEVICE_HEIGHT(), mainactivity) - 8, getIntVal(styleGraph[3]), getIntVal(styleGraph[4]));
                        }
                        if (activityManager.replaceIconName(styleGraph[0]).startsWith("a")) {
                            if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                                String file_name;
                                String folder_name = "local";
                                if (styleGraph[0] != null && styleGraph[0].indexOf("@") != -1) {
                                    file_name = styleGraph[0].substring(0, styleGraph[0].indexOf("@"));
                                    folder_name = styleGraph[0].substring(styleGraph[0].indexOf("@") + 1, styleGraph[0].indexOf("."));

                                } else {
                                    file_name = styleGraph[0];
                                }
                                if (file_name.indexOf("a") != -1) {
                                    file_name = file_name.substring(file_name.indexOf("a") + 1);
                                }
                                String dirandFileName = (folder_name + "/" + file_name);
                                ImageHolder bgNewHolder = new ImageHolder();

                                boolean isDBemable = fileManager.getFileAvail(file_name, folder_name);
                                if (isDBemable) {
                                    bgNewHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPurgeable = true;
                                    bitMap[index] = getBitMap(bis, options);
                                    bis.close();
                                    BitmapDrawable bmd = null;
                                    try {
                                        bmd = new BitmapDrawable(bitMap[index]);
                                    } catch (Exception e) {
                                    }
                                    titleImg.setImageDrawable(bmd);
                                } else {
                                    if (displayType == 10) {
                                        titleImg.setBackgroundResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                    } else {
                                        titleImg.setImageResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                    }
                                }

                            } else {
                                if (displayType == 10) {
                                    titleImg.setBackgroundResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                } else {
                                    titleImg.setImageResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                }
                            }
                            if (displayType == 10) {
                                fullLayout.addView(titleImg, getPercentageData(styleGraph[3], getDEVICE_WIDTH(), mainactivity), getPercentageData(styleGraph[4], getDEVICE_HEIGHT(), mainactivity));
                            } else {
                                fullLayout.addView(titleImg);
                            }
                        } else {
                            ImageHolder bgNewHolder = activityManager.formImageHolder(styleGraph[0], null);
                            ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            bitMap[index] = getBitMap(bis, options);
                            bis.close();
                            BitmapDrawable bd = new BitmapDrawable(bitMap[index]);
                            titleImg.setBackgroundDrawable(bd);
                            fullLayout.addView(titleImg);
                        }
                    }
                }
            }

            for (index = 0; index < length; index++) {
                WidgetHolder widgetHolder = screenHolder.widgetHolder[index];
                if (widgetHolder.getType().equalsIgnoreCase("IMAGE")) {
                    GIFView.hand = null;
                    if (widgetHolder.getIcon().indexOf("gif") != -1) {
                        activityManager.setIsRecord(1);
                        GIFView gif = new GIFView(mainactivity.getApplicationContext(), activityManager, activityManager, activityManager);
                        gif.setObject(activityManager);
                        fullLayout.addView(gif);
                    } else {
                        // Here the splash-or-animation case is tested first; its frame-animation
                        // and image-animator branches match getViewGroupForPage, and this builder
                        // has no centred image for menu type 10.
                        if (activityManager.isSplashScr() || activityManager.isAnimation()) {
                            if (widgetHolder.getWp().getMenuType() == 1) {
                                String colparam = activityManager.getDataDicitionary().getVariable(widgetHolder.getCols() + "");
                                String[] tmpArray;
                                if (colparam == null || colparam.equalsIgnoreCase("null") || colparam == null || colparam.trim().length() <= 0 || colparam.indexOf("|") == -1) {
                                    tmpArray = tokenize("0|0" + "|" + "0" + "|" + "0" + "|", "|");
                                } else {
                                    tmpArray = tokenize(colparam, "|");
                                }

                                SoundRecorder.setColArrayFlag(tmpArray);
                                activityManager.setFrAnim(null);
                                activityManager.setFrAnim(new FrameAnimation());

                                String animFlag = "0";
                                if (widgetHolder.getAnimprop() != null) {
                                    String[] screenAnimation = tokenize(widgetHolder.getAnimprop(), "|");
                                    if (screenAnimation.length >= 5) {
                                        animFlag = screenAnimation[4];
                                    }
                                }
                                if (screenHolder == null || !animFlag.equalsIgnoreCase("0")) {
                                    fullLayout.addView(activityManager.getFrAnim().getAnimationView(mainactivity, activityManager, widgetHolder, true));
                                } else {
                                    fullLayout.addView(activityManager.getFrAnim().getAnimationView(mainactivity, activityManager, widgetHolder, false));
                                }
                            } else {
                                if (screenHolder != null && screenHolder.getScreenid() == -1) {
                                    activityManager.setIsRecord(0);
                                } else {
                                    activityManager.setIsRecord(1);
                                }
                                ImageAnimator imageAnim = new ImageAnimator(activityManager, mainactivity);
                                imageAnim.displaySplash(activityManager);
                                imageAnim.flash.sendEmptyMessage(imageAnim.flashProgress);
                                activityManager.setItemIndex(index);
                                if (!activityManager.isSplashScr()) {
                                    ImagePanner imagePanner = new ImagePanner(activityManager);
                                    fullLayout.addView(imagePanner.createImage(index, screenHolder.getImageData()));
                                }

                            }
                        } else {
                            ImagePanner imagePanner = new ImagePanner(activityManager);
                            String testUrl = widgetHolder.getGcdurl();
                            if (widgetHolder.getGcdurl() != null && widgetHolder.getGcdurl().indexOf("@@") != -1) {
                                testUrl = appendDymValInStaticFiled(testUrl, activityManager);
                            }
                            if (widgetHolder.getAction_id() == 4 || widgetHolder.getGcdurl() == null || widgetHolder.getGcdurl().equalsIgnoreCase("0") || widgetHolder.getGcdurl().equalsIgnoreCase("") || testUrl == null || testUrl.equalsIgnoreCase("0") || testUrl.equalsIgnoreCase("")) {
                                if (!widgetHolder.getHide().equalsIgnoreCase("1")) {
                                    fullLayout.addView(imagePanner.createImage(widgetHolder, screenHolder.getImageData()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                                }
                            } else {
                                if (!widgetHolder.getHide().equalsIgnoreCase("1")) {
                                    fullLayout.addView(imagePanner.getDirectImage(widgetHolder));
                                }
                            }
                        }


                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("BUTTON")) {

                    if (widgetHolder.getHide().equals("0")) {
                        RelativeLayout rLayout;
                        if (screenHolder.widgetHolder[index].getWp().getMenuQuickSelect() == 1) {
                            ButtonWidget bWig = new ButtonWidget(activityManager);
                            String rSoftkey = screenHolder.widgetHolder[index].getName();
                            rLayout = bWig.createNotificationButton(rSoftkey, index, screenHolder.getImageData());
                            if (screenHolder.widgetHolder[index].getWp().getMenusort() == 5) {
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                fullLayout.addView(rLayout, lp);
                            } else {
                                fullLayout.addView(rLayout);
                            }
                        } else {
                            if (widgetHolder.getWp().getMenuType() == 2) {
                                ButtonWidget bWig = new ButtonWidget(activityManager);
                                String rSoftkey = widgetHolder.getName();

                                rLayout = bWig.createIconTextButton(rSoftkey, widgetHolder, screenHolder);
                                if (widgetHolder.getWp().getMenusort() == 5) {
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    fullLayout.addView(rLayout, lp);
                                } else {
                                    fullLayout.addView(rLayout);
                                }
                            } else {

                                ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
                                rLayout = bWig.createImageButton(widgetHolder, screenHolder.getImageData());
                                rLayout.setId(1);
                                fullLayout.addView(rLayout);
                            }
                        }
                    }


                } else if (widgetHolder.getType().equalsIgnoreCase("SCROLLWINTEXT")) {
                    TextAreaWidget taw = new TextAreaWidget(activityManager);
                    final ScrollView scrollWinView = new ScrollView(mainactivity.getApplicationContext());
                    scrollWinLayout = new LinearLayout(mainactivity.getApplicationContext());
                    bodyWinLayout = new RelativeLayout(mainactivity.getApplicationContext());
                    if (activityManager.getOrientation() == 1) {
                        scrollWinLayout.setPadding(widgetHolder.getWp().getX(), widgetHolder.getWp().getY(), widgetHolder.getWp().getWidth(), widgetHolder.getWp().getHeight());   // this will hold the txtarea
                    } else {

                        scrollWinLayout.setPadding(widgetHolder.getLwp().getX(), widgetHolder.getLwp().getY(), widgetHolder.getLwp().getWidth(), widgetHolder.getLwp().getHeight());
                    }

                    TextView textView = (TextView) taw.showText(widgetHolder, screenHolder);
                    bodyWinLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));// this will hold the txt area

                    if (scrollWinView != null) {
                        if (widgetHolder.getWp().getScrollShader() == 1) {

                            scrollWinView.setScrollbarFadingEnabled(false);
                        }
                        scrollWinView.addView(bodyWinLayout); // add the text area to scroll window

                        scrollWinLayout.addView(scrollWinView); // add the scroll window to layout
                        fullLayout.addView(scrollWinLayout);
                    }

                    if (activityManager.getScrollText() != null && !activityManager.getScrollText().equalsIgnoreCase("")) {
                        final TextView txtHolder = TextAreaWidget.getTxView();
                        String s = txtHolder.getText().toString();
                        final int offset = s.indexOf(activityManager.getScrollText());
                        MovementMethod textMove = txtHolder.getMovementMethod();
                        if ((textMove == null) || !(textMove instanceof LinkMovementMethod)) {
                            txtHolder.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // scroll to the line holding the search text once the layout is ready
                        scrollWinView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtHolder != null) {
                                    int line = txtHolder.getLayout().getLineForOffset(offset);
                                    line = line + activityManager.getScrollAdjustment();
                                    int scollY = line * txtHolder.getLineHeight();
                                    if (scrollWinView != null)
                                        scrollWinView.scrollTo(0, scollY);
                                }
                            }
                        });
                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("STATICTEXTDYNAMIC")) {
                    ScrollTextView scrollTextView = new ScrollTextView(mainactivity.getApplicationContext(), activityManager);
                    fullLayout.addView(scrollTextView.getView(widgetHolder, screenHolder));
                    if (widgetHolder.getWp().getVideoButtonOption() == 2) {
                        activityManager.setScrollTextView(scrollTextView);
                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("GRIDMENU")) {

                    widgetHolder.getWp().setInputMode(2);
                    final GridMenuWidget gridWgt = new GridMenuWidget(mainactivity, activityManager, screenHolder);
                    fullLayout.addView(gridWgt.getView(widgetHolder, index));
                    gridWgt.setPageId(screenHolder.getScreenid());
                    // Every grid menu built here goes into the caller's list, not only the last
                    // one.
                    gridMenuList.add(gridWgt);
                } else if (widgetHolder.getType().equals("MENU")) {
                    activityManager.setMenuScreen(idx);
                    if (widgetHolder.getWp().getMenuType() == 14) {
                        MenuWidget mWgt = new MenuWidget(activityManager);
                        mWgt.buildMenu(widgetHolder);
                    } else if (widgetHolder.getWp().getMenuType() == 18) {
                        activityManager.setSliding(true);
                        if (activityManager.isSliding()) {
                            if (activityManager.getSmw() == null) {
                                activityManager.setSmw(new SlidingMenuWidget(activityManager));
                                activityManager.getSmw().getSlidingViewForPageAdapter(widgetHolder, fullLayout);
                            }
                            if (SlidingMenuWidget.slidingDrawer != null) {
                                if (SlidingMenuWidget.slidingDrawer.isOpened())
                                {
                                    SlidingMenuWidget.slidingDrawer.animateClose();
                                }

                            }

                        }
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TICKERWITHIMAGETEXT")) {
                    if (screenHolder.widgetHolder[index].getWp().getDisplayPointer() == 2) {
                        TickerWidget tickerWidget = new TickerWidget(mainactivity, activityManager, screenHolder);
                        fullLayout.addView(tickerWidget.getView(screenHolder.widgetHolder[index]));
                        activityManager.setTickeReference(new WeakReference<TickerWidget>(tickerWidget));
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TEXTBOX")) {
                    TextInputWidget tiw = new TextInputWidget(mainactivity.getApplicationContext(), activityManager);
                    fullLayout.addView(tiw.displayTextBox(screenHolder.widgetHolder[index], false));
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("UPDATEINFO")) {
                    activityManager.updateDataDic(screenHolder.widgetHolder[index]);
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("MEDIAPLAYER")) {
                    ViewGroup mediaLrLayout = activityManager.buildMediaPlayer(screenHolder.widgetHolder[index]);
                    if (!screenHolder.widgetHolder[index].getHide().equalsIgnoreCase("1")) {
                        fullLayout.addView(mediaLrLayout);
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TABMENU")) {

                    int noOfitems = screenHolder.widgetHolder[index].getNoofitems();
                    WidgetHolder pageAdapterWidgetHolder = screenHolder.widgetHolder[index];
                    activityManager.screenHolderList = new ArrayList<ScreenHolder>();
                    ArrayList<View> viewGroups = new ArrayList<View>();
                    ArrayList<String> TabIconList = new ArrayList<String>();
                    // Each tab page is built by getViewGroupForPage, so grid menus inside tab
                    // pages reach the list through its result.
                    for (int j = 0; j < noOfitems; j++) {
                        int scrId = pageAdapterWidgetHolder.menuHolder[j].getSubsid();
                        String icon = pageAdapterWidgetHolder.menuHolder[j].getIcon();
                        TabIconList.add(icon);
                        Hashtable tmpbuildScreenData = activityManager.getPageScreenData(scrId, activityManager.pageAdapterScreenId);
                        ScreenHolder tmpScreenHolder = (ScreenHolder) tmpbuildScreenData.get("SCR");
                        activityManager.screenHolderList.add(tmpScreenHolder);
                        ViewGroupObject viewGroupObject = getViewGroupForPage(j, tmpbuildScreenData, tmpScreenHolder, scrId);
                        viewGroups.add(viewGroupObject.viewGroup);
                        if (viewGroupObject.gridMenuWidget != null) {
                            gridMenuList.add(viewGroupObject.gridMenuWidget);
                        }
                    }
                    TabMenuWidget tabWidget = new TabMenuWidget(mainactivity, activityManager, screenHolder.widgetHolder[index], viewGroups, gridMenuList, TabIconList);
                    tabReference = new WeakReference<TabMenuWidget>(tabWidget);
                    fullLayout.addView(tabWidget.getTabView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullLayout;
    }

	/**
	 * Inserts content into one item of a page and raises that item's count. The last <Page
	 * id="..."> in the file is used, and within it the first item with this id.
	 */
	public static void partialUpdate(String fileName, int pageId,
			int itemId, int noOfUpdateItems, boolean isUpdateOnTop,
			String updateContent, ActivityManager activityManager) {
		try {
			FileManager fileManager = new FileManager(activityManager);

			String clrdataString = fileManager.getFileStringData(fileName);

			String pageTag = new StringBuilder().append("<Page id=\"")
					.append(pageId).append("\">").toString();
			String itemTag = new StringBuilder().append("<item id=\"")
					.append(itemId).append("\"").toString();

			int pageIdx = clrdataString.lastIndexOf(pageTag);
			if (pageIdx != -1) {

				int endPageIdx = clrdataString.indexOf("</Page>", pageIdx)
						+ "</Page>".length();
				String pageString = clrdataString.substring(pageIdx,
						endPageIdx);

				int itemIdx = pageString.indexOf(itemTag);

				// The count changed is the first noofitems attribute after the item tag:
				// noofitems="5" with 3 added becomes "8", and a negative number lowers it.
				int noOfItemsIdx = pageString.indexOf("noofitems=\"", itemIdx)
						+ "noofitems=\"".length();
				int noOfItemsEndIdx = pageString.indexOf("\"", noOfItemsIdx);
				String noOfItemsString = pageString.substring(noOfItemsIdx,
						noOfItemsEndIdx).trim();
				int noOfItems = getIntVal(noOfItemsString) + noOfUpdateItems;

				// insert noOfItems
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(pageString.substring(0, noOfItemsIdx));
				stringBuilder.append(noOfItems);
				stringBuilder.append(pageString.substring(noOfItemsEndIdx,
						pageString.length()));
				pageString = stringBuilder.toString();

				// On top, the content goes right after the item's opening tag; otherwise it goes
				// just before that item's "</item>".
				if (isUpdateOnTop) {

					int itemcloseIndex = pageString.indexOf(">", itemIdx)
							+ ">".length();

					// insert at top
					stringBuilder = new StringBuilder();
					stringBuilder.append(pageString.substring(0, itemcloseIndex));
					stringBuilder.append(updateContent);
					stringBuilder.append(pageString.substring(itemcloseIndex,
							pageString.length()));
				} else {

					int itemcloseIndex = pageString.indexOf("</item>", itemIdx);

					// insert at bottom
					stringBuilder = new StringBuilder();
					stringBuilder.append(pageString.substring(0, itemcloseIndex));
					stringBuilder.append(updateContent);
					stringBuilder.append(pageString.substring(itemcloseIndex,
							pageString.length()));
					
				}
				pageString = stringBuilder.toString();

				int pageendIdx = clrdataString.indexOf("</Page>", pageIdx)
						+ "</Page>".length();

				stringBuilder = new StringBuilder();
				stringBuilder.append(clrdataString.subSequence(0, pageIdx));
				stringBuilder.append(pageString);
				stringBuilder.append(clrdataString.substring(pageendIdx,
						clrdataString.length()));
				
				// The whole file is rebuilt around the changed page and saved; any failure is
				// printed and leaves the file as it was.
				fileManager.saveFileServerData(fileName,
						stringBuilder.toString(), false);
			}
		} catch (Exception e) {
			System.err.println("Exception in partial Update");
			e.printStackTrace();
		}
	}

	/**
	 * Always null; the arguments are not read.
	 */
	public static Intent createIntent(Context context , String url , boolean badge_flag){
		return null;
	}

	public static HashMap<String, String> ContentEventInfo() {
		return null;
	}

	/**
	 * Copies the bundled layouts.xml asset into the getSharePrefDir() directory only when no copy
	 * exists there, so a copy changed later is never overwritten. Copy errors are ignored and both
	 * streams are closed in the finally block.
	 */
	public static void PushLayout(ActivityManager activityManager , Activity activity){
		File file = new File(activityManager.getSharePrefDir()+"/layouts.xml");
		if(!file.exists())
		{
			file.getParentFile();
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				inputStream = activity.getAssets().open("layouts.xml");
				outputStream = new FileOutputStream(file);
				byte[] buffer  = new byte[1024*10];
				int length;
				while((length = inputStream.read(buffer)) > 0)
				{
					outputStream.write(buffer, 0, length);
					Logger.d("Utility", "data writed");
				}

				outputStream.flush();
				outputStream.close();

			} catch (IOException e) {
			} finally {
				closeStream(inputStream);
				closeStream(outputStream);
			}

		}
	}

	/**
	 * Draws through the view's drawing cache and writes a PNG to a fixed file at the root of
	 * external storage, replacing any earlier one; a null cache writes nothing.
	 */
	public static void takeScreenshot(View view)
	{
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();

		if(bitmap != null)
		{
			File imagePath = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");

			FileOutputStream fos;

			try {
				fos = new FileOutputStream(imagePath);

				bitmap.compress(Bitmap.CompressFormat.PNG , 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				Log.e("GREC", e.getMessage() , e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("GREC", e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * Display Custom Progress dialog
	 *
	 * */
	public static void showProgress(final Context context , final AsyncTask task)
	{

		// Only one progress dialog exists at a time; a call while it is showing does nothing.
		if(context != null)
		{
			boolean status = isProgressBarVisible();
			if(!status)
			{
				progressDlg = new ProgressDialog(context);
				progressDlg.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress));
				String message = context.getResources().getString(R.string.emkit_msg_progress);
				progressDlg.setMessage(message);
				progressDlg.setIndeterminate(false);
				progressDlg.setCancelable(true);
				progressDlg.setCanceledOnTouchOutside(false);
				progressDlg.show();
				// Cancelling, as with the back key, stops a running task and finishes the context
				// cast to Activity, so the context has to be an Activity then.
				progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(task != null)
							if(task.getStatus() == AsyncTask.Status.RUNNING)
							{
								task.cancel(true);
								Logger.d("Utility", task.getClass().getSimpleName().toString() + " cancelled");
								((Activity)context).finish();
							}

					}
				});
				// Any dismissal, hideProgress included, also cancels the task if its status is
				// still RUNNING.
				progressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if(task != null)
							if(task.getStatus() == AsyncTask.Status.RUNNING)
								task.cancel(true);

					}
				});
			}
		}
	}

	/**
	 * Dismiss errors, such as a window whose activity is gone, are ignored.
	 */
	public static void hideProgress() {
		try
		{
			if(progressDlg != null && progressDlg.isShowing())
			{
				progressDlg.dismiss();
			}
		}
		catch(Exception e)
		{}
	}

	/**
	 * Both branches do the same, so the context argument does not change the result.
	 */
	public static void hideProgress(Context context) {
		if(context == null)
		{
			if(progressDlg != null && progressDlg.isShowing())
			{
				progressDlg.dismiss();
			}
		}
		else
		{
			if(progressDlg != null && progressDlg.isShowing())
			{
				progressDlg.dismiss();
			}
		}
	}

	/**
	 * False when no dialog has been created yet.
	 */
	public static boolean isProgressBarVisible()
	{
		return progressDlg != null ? progressDlg.isShowing() : false;
	}

	/**
	 * Uses this instance's own dialog with the registration message; the user cannot cancel it, so
	 * it stays until hideProgressForNotCancellable.
	 */
	protected void showProgressNotCancellable(Context context)
	{
		boolean status = isProgressDialogVisible();
		if(!status)
		{
			String message = context.getResources().getString(R.string.msg_progress_gcm);
			progressDlgNotification = new ProgressDialog(context);
			progressDlgNotification.setMessage(message);
			progressDlgNotification.setIndeterminate(true);
			progressDlgNotification.setCancelable(false);

			progressDlgNotification.show();
		}
	}

	/**
	 * Does nothing when the dialog was never created.
	 */
	protected void hideProgressForNotCancellable()
	{
		if(progressDlgNotification != null)
			progressDlgNotification.dismiss();
	}

	private boolean isProgressDialogVisible()
	{
		return progressDlgNotification != null ? progressDlgNotification.isShowing() : false;
	}

	/**
	 * Removes U+FFFD, the replacement character left where text was decoded from invalid bytes.
	 */
	public static String removeSplCh(String input) {
		return input.replaceAll("\uFFFD", "");
	}

	/**
	 * Stored under "eMkitAPIKey" in "emkit_info", where BeaconListAsync reads it to build the
	 * beacon URL.
	 */
	public static void registereMkitAPIKey(Context context , String eMkitAPIKey)
	{
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("eMkitAPIKey", eMkitAPIKey);
		edit.commit();
	}

	/**
	 * Both times are brought to whole seconds before subtracting. Up to one minute gives "Moments
	 * ago", then minutes, hours and days with the singular form at 1, and a week or more gives the
	 * post date as yyyy-MM-dd. Example: 150 seconds gives "2 Mins ago". A future time also gives
	 * "Moments ago", and unparseable text gives "".
	 */
	public static String getTimeDifference(String postTime){
		String result = "";
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date postDate = sdf.parse(postTime);
			String postDayText = sdf.format(postDate);

			Date now = new Date();
			String nowTime = sdf.format(now);
			Date nowDate = sdf.parse(nowTime);

			long difference = nowDate.getTime() - postDate.getTime();

			long minsDiff = difference / (60 * 1000);
			long hoursDiff = difference / (60 * 60 * 1000);
			long daysDiff = difference / (24 * 60 * 60 * 1000);

			if(difference <= (1000 * 60)){
				result = "Moments ago";
			}else if(difference < (60 * 60 * 1000)){
				if(minsDiff != 1){
					result = minsDiff+" Mins ago";
				}else{
					result = minsDiff+" Min ago";
				}
			}else if(difference < (24 * 60 * 60 * 1000)){
				if(hoursDiff != 1){
					result = hoursDiff+" Hours ago";
				}else{
					result = hoursDiff+" Hour ago";
				}
			}else if(difference < (7*(24 * 60 * 60 * 1000))){
				if(daysDiff != 1){
					result = daysDiff+" Days ago";
				}else{
					result = daysDiff+" Day ago";
				}
			}else{
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
				Date date = dateformat.parse(postDayText);
				result = dateformat.format(date);
			}
		}catch(ParseException ex){
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * A failure to start, such as no app handling the URL, is logged and printed rather than
	 * thrown.
	 */
	public static void sendWebBrowserIntent(Context context , String webUrl)
	{
		try
		{
			Intent webBrowserIntent = new Intent(Intent.ACTION_VIEW);
			webBrowserIntent.setData(Uri.parse(webUrl));
			context.startActivity(webBrowserIntent);
		}
		catch(Exception e)
		{
			Logger.e("Utility", "Web Browser URL - "+webUrl);
			e.printStackTrace();
		}
	}

	/**
	 * The pattern comes from a string resource, and formatting uses UTC instead of the device
	 * zone.
	 */
	public static String getUTCDateAndTime(Context context)
	{
		String format = context.getResources().getString(R.string.date_format_yyyyMMdd);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	/**
	 * Cards are kept in a JSON file of the form {"card_pages":[...]}. A card whose cardId is
	 * already stored is not added again, and a card without cardId or any JSON error saves
	 * nothing.
	 */
	public static void saveCard(Context context , JSONObject jsonObject)
	{

		String path = getcardListPath(context);
		Logger.d("Utility", "path::Devin  "+path);
		File file = new File(path);

		try
		{
			String crdId = jsonObject.getString("cardId");
			if(file.exists())
			{
				boolean isStored = false;
				String str = readJSON(path);
				JSONObject jsonObjResponse = (JSONObject) new JSONTokener(str).nextValue();
				JSONArray jsonArraycard = jsonObjResponse.getJSONArray("card_pages");
				for(int i=0; i < jsonArraycard.length(); i++)
				{
					JSONObject json = (JSONObject)jsonArraycard.get(i);
					String cardId = json.getString("cardId");
					if(crdId.equals(cardId))	
					{
						isStored = true;
						break;
					}
				}
				if(isStored)
				{
					return;
				}
				jsonArraycard.put(jsonObject);
				writeJSON(path, jsonObjResponse);
			}
			else
			{
				JSONObject globalJO = new JSONObject();
				JSONArray jsonArraycard = new JSONArray();
				jsonArraycard.put(jsonObject);
				globalJO.put("card_pages", jsonArraycard);
				writeJSON(path, globalJO);
			}
		}
		catch(JSONException je)
		{
			je.printStackTrace();
		}

	}

	/**
	 * Path of "tempFile.txt" in the app's private data directory; null when the package info
	 * cannot be found.
	 */
	public static String gettempFilePath(Context context)
	{
		PackageManager m = context.getPackageManager();
		String s = context.getPackageName();

		String fileName = context.getResources().getString(R.string.my_cards_file_name);

		String path = null;
		try {
			PackageInfo p = m.getPackageInfo(s, 0);
			path = p.applicationInfo.dataDir + "/tempFile" + ".txt";
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("Utility", "Error Package name not found: "+ e);
		}
		return path;
	}

	/**
	 * Path of the card list file, named by a string resource, in the app's private data directory;
	 * null when the package info cannot be found.
	 */
	public static String getcardListPath(Context context)
	{
		PackageManager m = context.getPackageManager();
		String s = context.getPackageName();

		String fileName = context.getResources().getString(R.string.my_cards_file_name);

		String path = null;
		try {
			PackageInfo p = m.getPackageInfo(s, 0);
			path = p.applicationInfo.dataDir + "/" + fileName +".txt";
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("Utility", "Error Package name not found: "+ e);
		}
		return path;
	}


	/**
	 * Each line is followed by "\n"; a missing or unreadable file gives "" or the part read so
	 * far.
	 */
	public static String readJSON(String path) {
	    File file = new File(path);

	    BufferedReader br = null;

	    StringBuilder json = new StringBuilder();
	    String line;
	    try {
	      /*
	       * Read json source
	       */
	      br = new BufferedReader(new FileReader(file));
	      while ((line = br.readLine()) != null) {
	        json.append(line);
	        json.append('\n');
	      }

	    } catch (IOException e) {
	    } finally {
	      try {
	        br.close();
	      } catch (Exception e) {
	      }
	    }
	    return json.toString();
	  }

	/**
	 *
	 * Write the json object to the given file
	 *
	 * */
	private static void writeJSON(String path, JSONObject jObject) {

		// Overwrites the file with the object's compact JSON text; write failures are ignored.
		Writer output = null;
	    File file = new File(path);

	    try {

	      output = new BufferedWriter(new FileWriter(file));
	      output.write(jObject.toString());
	      
	    } catch (Exception e) {
	      
	    } finally {
	      try {
	        output.close();
	      } catch (Exception e) {
	        
	      }
	    }

	  }

	/**
	 * Clears each background's callback so drawables stop pointing at their views, then walks the
	 * children depth first. AdapterView subclasses keep their children because their
	 * removeAllViews throws UnsupportedOperationException.
	 */
	public static void unbindDrawables(View view)
	{
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			int i = 0;
			while (i< ((ViewGroup) view).getChildCount()) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
				i++;
			}
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 *
	 * Method to initialize the eMkit SDK
	 * @param context
	 * @param emkitinstance
	 * @param senderid
	 */
	public void initializeEmkit(Context context , EmkitInitialization emkitinstance ,  String senderid)
	{
		// The sender id goes both to the preferences and to SENDER_ID. The init task is then
		// started with an empty registration id, and its result reaches utilityInstance through
		// onIniteMkitSuccess or onIniteMkitError.
		SharedPreferences sp = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sender_id", senderid);
		editor.commit();

		String externalReId = sp.getString("external_ref_id", "");

		Logger.d("Utility" , "from utility::");

		//### Google Analytics ###//
		try{
			// Analytics setup errors are printed and do not stop the init call.
			GATrackerEmkit.init(context.getApplicationContext());
		}catch (Exception e){
			e.printStackTrace();
		}
	   
	    String BuildBrand = Build.BRAND;
	    String BuildDevice = Build.DEVICE;
	    String BuildModel = Build.MODEL;
	    SENDER_ID = senderid;

		Logger.d("Utility", "GCM no sender id");

		makeInitCall(context, "");
	}

	/**
	 * Variant that sends the stored GCM registration id to the init task.
	 */
	private static void makeInitCall(Context context) {

		IniteMkitAsyncTask taskIniteMkit = new IniteMkitAsyncTask(context,utilityInstance);

		taskIniteMkit.execute(GCMRegistrar.getRegistrationId(context));
		Logger.d("Utility", "initeMkit API call AsyncTask has been started2:"+GCMRegistrar.getRegistrationId(context));

	}

	/**
	 * The task reports to utilityInstance, whatever object called this.
	 */
	private static void makeInitCall(Context context,String regid) {
		IniteMkitAsyncTask taskIniteMkit = new IniteMkitAsyncTask(context,utilityInstance);
		taskIniteMkit.execute(regid);
		Logger.d("Utility", "initeMkit API call AsyncTask has been started : "+regid);

	}


	
	public static void unRegisterGCM(Context context)
	{
		if(isRegistered)
		{
			context.unregisterReceiver(receiver);
		    Logger.d("Utility", "BroadcastReceiver Un-Registered");
		}
	}


	public static void saveLocationSettings(Context context , boolean status)
	{
		StoreDetails.saveLocationTrackingStatus(context, status);
	}

	public static boolean getLocationSettings(Context context)
	{
		return StoreDetails.getLocationTrackingStatus(context);
	}

	/**
	 * Loads the cards on a background thread and updates the list on the UI thread. The first
	 * non-empty result creates the shared adapter and shows the list; later results only replace
	 * its data, so a list view passed in a later call is not given the adapter. Null or empty
	 * results leave the views as they are.
	 */
	public static void updateMyCards(final Context context , final ListView listView , final TextView myCardsNoTxtView)
	{
		class updateModelAsyncTask extends AsyncTask<Void, Void, ArrayList<CardDetails>> {

			@Override
			protected ArrayList<CardDetails> doInBackground(Void... params) {
				context.getDir("outdex",0);
				ArrayList<CardDetails> marrayList = null;
            	try {
            		JSONParser jp = new JSONParser();
            		 marrayList = jp.getCardDetailsList(context);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
            	return marrayList;
			}

			@Override
			protected void onPostExecute(final ArrayList<CardDetails> marrayList) {

				super.onPostExecute(marrayList);
				if(marrayList != null && marrayList.size() > 0)
				{
					if(mbaseAdapter == null)
					{
						listView.setVisibility(View.VISIBLE);
						myCardsNoTxtView.setVisibility(View.GONE);
						mbaseAdapter = new MYCardsAdapter(marrayList,context);
						listView.setAdapter(mbaseAdapter);
						listView.setOnItemClickListener(mbaseAdapter);

					}
					else
					{
						mbaseAdapter.setArrayList(marrayList);
						mbaseAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		new updateModelAsyncTask().execute();
	}

	/**
	 * Stores the context read by the beacon listener and the place event code, and replaces the
	 * place event queue with an empty one, dropping anything queued. Nothing starts unless
	 * "gimbalAPIKey" holds a value other than "0".
	 */
	public static void initializeGimbal(Context appContext , Application emkitApplication) {

		context = appContext;

		EmkitInitialization.al = new LinkedList<String>();
		SharedPreferences sp = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String gimbalAPIKey = sp.getString("gimbalAPIKey", "0");

		if (gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0"))
		{
			Gimbal.setApiKey(emkitApplication, gimbalAPIKey);

			// Place events go to utilityInstance, and the SDK's instance id is stored as
			// "gimbal_user_id".
			placeManager = PlaceManager.getInstance();
			placeManager.addListener(utilityInstance);
			placeManager.startMonitoring();
			Logger.i("Gimbal" , "Gimbal.getApplicationInstanceIdentifier()::"+Gimbal.getApplicationInstanceIdentifier());
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("gimbal_user_id", Gimbal.getApplicationInstanceIdentifier());
			edit.commit();


			String gimbal_flag = sp.getString("gimbal_flag", null);

			// Beacon sightings are heard only when "gimbal_flag" is "ON".
			if (gimbal_flag != null && gimbal_flag.equals("ON")) {

				// create instance
				beaconManager = new BeaconManager();
				beaconManager.addListener(beaconListener);
				beaconManager.startListening();

			}
		}
	}
   
    
    /**
     * Called when the user enters a Gimbal place: registers a "CAME" and an "AT" event.
     */
    @Override
    public void onVisitStart(Visit visit) {
		// The same event object is queued twice with its type changed in between; when the queue
		// is drained at once (status "1"), CAME is handled before the type becomes AT.
		Place place = visit.getPlace();
		Logger.i("Utility", "on Entry "+place.getName());
		place.getAttributes();
		GimbalPlaceEvent gevent = new GimbalPlaceEvent();
		
		gevent.setName(place.getName());
		gevent.setType("CAME");
		registerGimbalPlaceEvent(gevent);
		gevent.setType("AT");
		registerGimbalPlaceEvent(gevent);
	}
    
    /**
     * Leaving a place queues a single LEFT event.
     */
    @Override
	public void onVisitEnd(Visit visit) {
		Place place = visit.getPlace();
		Logger.i("Utility", "on Exit "+place.getName());
		place.getAttributes();
		GimbalPlaceEvent gevent = new GimbalPlaceEvent();
		gevent.setName(place.getName());
		gevent.setType("LEFT");
		registerGimbalPlaceEvent(gevent);
	}
    
    /**
     * Size of the shared place event queue, logged on every call.
     */
    public int getEventSize() {
		Logger.i("Utility",""+ EmkitInitialization.al.size());
		return EmkitInitialization.al.size();
	}

	/**
	 * Falls back to EmkitInstance's context when initializeGimbal has not run.
	 */
	public void registerGimbalPlaceEvent(GimbalPlaceEvent event) {

		if (context == null)
			context = EmkitInstance.getContext();

		// Removes from the end until fewer than 50 remain, so at most 50 are kept after the add
		// and the most recently queued events are the ones dropped.
		while (getEventSize() >= 50)
			EmkitInitialization.al.removeLast();

		EmkitInitialization.al.add(event);
		notify = EmkitInstance.getInstance(context);
		SharedPreferences pref = context.getSharedPreferences("emkit_info",
				Context.MODE_PRIVATE);
		final String no_siteid = pref.getString("alert_no", "0");
		// "optin_oked" defaults to "-1", meaning not yet asked. A missing custom_optin, or "ON",
		// counts as accepted, so the opt-in screen opens only when custom_optin holds some other
		// value and no answer is stored.
		String status = pref.getString("optin_oked", "-1");
		String custom_optin = pref.getString("custom_optin", null);
		if (custom_optin == null || custom_optin.equals("ON")) {
			status = "1";
		}
		if (status != null && status.equals("-1")) {
			Intent optin_intent = new Intent(context, OptInActivity.class);
			optin_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(optin_intent);
		}
		if (status != null && status.equals("1")) {
			// Events are handled newest first: each is written to "placename" and "eventtype" and
			// then contentEvent runs; a failing event is still removed, so the loop ends.
			while (EmkitInitialization.al.isEmpty() == false) {
				try {
					GimbalPlaceEvent gEvent = (GimbalPlaceEvent) EmkitInitialization.al
							.getLast();
					Logger.i("Utility", "gimbal place:: " + gEvent.getName());
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("placename", gEvent.getName());
					editor.putString("eventtype", gEvent.getType());
					editor.commit();
					GimbalSightings gs = new GimbalSightings();
					gs.setContext(context);
					gs.contentEvent();
					EmkitInitialization.al.removeLast();
				} catch (Exception e) {
					Logger.i("Utility", "exception while iterating");
					e.printStackTrace();
					EmkitInitialization.al.removeLast();
				}
			}
		}
	}

    
    /**
     * Builds a notification that opens NotificationActivity with the URL as the "emkit_url" extra.
     */
    private void setupNotification(String title,String message,String emkit_url) {

    	Intent rate_intent = new Intent(context.getApplicationContext(),NotificationActivity.class);      		   
    	rate_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	Bundle bundle_intent = new Bundle();
    	bundle_intent.putString("emkit_url", emkit_url);
    	rate_intent.putExtras(bundle_intent);
    	
    	PendingIntent.getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), rate_intent, 0);
    				
		// The current time cast to int is both request code and notification id, so each
		// notification gets its own PendingIntent and does not replace an earlier one.
		int notificationType = (int) System.currentTimeMillis();
		rate_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notificationType,rate_intent, 0);
        
        int app_icon = 0;
        try{
        	context.getPackageManager();
			Drawable ico =  context.getApplicationInfo().loadIcon(context.getPackageManager());
			((BitmapDrawable) ico).getBitmap();
			// The app's icon resource id; it stays 0 when the lookup fails.
			app_icon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
        } catch (Exception e) {e.printStackTrace();}
       
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
        		 .setContentTitle(title)
           		 .setContentText(message)
           		 .setAutoCancel(true)
           		 .setSmallIcon(app_icon)
           		 .setContentIntent(pendingIntent)
           		 .setWhen(System.currentTimeMillis())
           		 .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
           		 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
           		 .setVibrate(new long[] { 1000})
           		 ;
        
        NotificationManager notificationManager =(NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationType, mBuilder.build());
    }
    
    /**
     * Stops places, beacons and Sonic and stores "gimbal_stop" as "1", so checkGimbalMonitoring
     * will not start place monitoring again; the location task is sent "0".
     */
    public void stopGimbalMonitoring(Context context){
    	
    	PlaceManager.getInstance().stopMonitoring();
    	if (beaconManager != null)
    		beaconManager.stopListening();
		stopSonicMonitoring();

		SharedPreferences pref = context .getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gimbal_stop", "1");
        editor.commit();

		LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("0");
    }
    /**
     * Only beacon listening stops; Sonic is stopped and then started again through
     * startSonicMonitoring.
     */
    public void stopBeaconListening(Context context){
    	
    	if (beaconManager != null)
    		beaconManager.stopListening();
		Sonic.get().stop();
		startSonicMonitoring(context);
	}
    /**
     * Reverses stopGimbalMonitoring: listeners and Sonic start again, "gimbal_stop" becomes "0",
     * queued place events are sent by optInAccepted and the location task is sent "1".
     */
    public void startGimbalMonitoring(Context context){
    	
    	PlaceManager.getInstance().addListener(utilityInstance);
		PlaceManager.getInstance().startMonitoring();
		if (beaconManager != null) {
			beaconManager.addListener(beaconListener);
			beaconManager.startListening();
		}
		startSonicMonitoring(context);
		
		SharedPreferences pref = context .getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gimbal_stop", "0");
        editor.commit();
        
        optInAccepted(context);
        LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("1");
    }
    
    
	/**
	 * Sonic starts only when "parent_location_status" is "1", its default, and "sonicAPIKey" holds
	 * a value other than "0". Audio is forced off at start; enableSonicAudioRecording turns it on.
	 */
	public void startSonicMonitoring(Context context) {
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String location = pref.getString("parent_location_status", "1");
		
		if(location!=null && location.equals("1")){
			String sonicAPIKey = pref.getString("sonicAPIKey", "0");		
			if(sonicAPIKey != null && sonicAPIKey.length() > 0 && !sonicAPIKey.equals("0")){
				Logger.i("Utility","Starting Sonic");
				Sonic.get().initialize(context, this, sonicAPIKey);
				Sonic.get().start();
				Sonic.get().setForceAudioOff(true);
			}
		}
	}
	
	// This method is used for Stopping sonic search
	public void stopSonicMonitoring() {
		Logger.i("Utility","Stopping Sonic");
		Sonic.get().shutdown();
	}

	/**
	 * Reads the static context, so initializeGimbal must have run. Storing "sonic_stop" as "0"
	 * lets checkGimbalMonitoring start Sonic again with audio on.
	 */
	public void enableSonicAudioRecording() {
		Logger.i("Utility","from enableSonicAudioRecording::");
		Sonic.get().setForceAudioOff(false);
		SharedPreferences sharedPref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putString("sonic_stop", "0");
    	editor.commit(); 
	}

	/**
	 * Stores "sonic_stop" as "1", so checkGimbalMonitoring leaves Sonic off.
	 */
	public void disableSonicAudioRecording() {
		Logger.i("Utility","from disableSonicAudioRecording::");
		Sonic.get().setForceAudioOff(true);
		SharedPreferences sharedPref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putString("sonic_stop", "1");
    	editor.commit();
	}
    
    
    public void setNotificationStatus(Context context,String value){
    	NotificationAsyncTask task = new NotificationAsyncTask(context);
    	task.execute(value);
    }
    
    
    /**
     * The API key is applied first when one is stored. A new instance id is then made, monitoring
     * and both listeners stop, and the stored alert number and opt-in answer become "0" before the
     * callback reports success.
     */
    public void clearGimbalCache(Context context,GimbalInternalNotifier notify)
    {
        /* Clears gimbal cache
         */
        SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	String gimbalAPIKey = pref.getString("gimbalAPIKey", "0");		
    	
		if(gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0")){
			Gimbal.setApiKey((Application)context.getApplicationContext(), gimbalAPIKey);
		}
        
        Gimbal.resetApplicationInstanceIdentifier();
    	PlaceManager.getInstance().stopMonitoring();
    	PlaceManager.getInstance().removeListener(utilityInstance);
    	CommunicationManager.getInstance().removeListener(communicationListener);
        
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("alert_no", "0");
        editor.putString("optin_oked", "0");
        editor.commit();

        notify.onClearingInternalSuccess();
    }
    
    
    public void initializeProximity(Context context)
    {
    }
    
    /**
     * Instance entry point that runs the static initializeGimbal.
     */
    public void gimbalInitialize(Context context,Application application)
    {
        Logger.d("Utility","gimbalInitialize");
        initializeGimbal(context, application);
    }
    
    /**
     * From API 14 on, inserts one calendar event per start and end pair, parsed as UTC "yyyy-MM-dd
     * HH:mm:ss"; endtime needs at least as many entries as starttime. A pair that does not parse
     * keeps the previous times, 0 for the first, and a toast follows each insert.
     */
    public static void addEvent(Activity activity,String eventTitle,String eventlocation,String[] starttime,String[] endtime)
    {
    	long startMillis = 0;
    	long endMillis = 0; 
    	TimeZone timeZone = TimeZone.getDefault();
    
    	int apiVersion = Build.VERSION.SDK_INT;
        if(apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
        	if(starttime != null && endtime != null){
        		for(int i = 0; i < starttime.length; i++){
    	    		ContentResolver cr = activity.getContentResolver();
    	    		ContentValues values = new ContentValues();
    	    		String dtstart = "yyyy-MM-dd HH:mm:ss";
    	    		SimpleDateFormat sdf = new SimpleDateFormat(dtstart);
    	    		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    	    		String inputString = starttime[i];
    	    		String endString = endtime[i];
    	    		
    	    		try {
    	    		     Date date = sdf.parse(inputString);
    	    		     startMillis = date.getTime();
    	    		     date = sdf.parse(endString);
    	    		     endMillis = date.getTime();
    	    		} catch (Exception exp) {}

    	    		
    	    		values.put(CalendarContract.Events.DTSTART, startMillis);
    	    		values.put(CalendarContract.Events.DTEND, endMillis);
    	    		values.put(CalendarContract.Events.TITLE, eventTitle);
    	    		values.put(CalendarContract.Events.EVENT_LOCATION, eventlocation);
    	    		values.put(CalendarContract.Events.DESCRIPTION, eventTitle+"Event");
    	    		// Every insert uses the id the first insert has always used.
    	    		values.put(CalendarContract.Events.CALENDAR_ID, CALENDARID_COUNT + 1);
    	    		values.put(CalendarContract.Events.HAS_ALARM, 1);
    	    	    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
    	    	    values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);

    	    	    Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    	    		Uri uri = cr.insert(EVENTS_URI, values);
    	    		Toast.makeText(activity, "Event added to calendar!", Toast.LENGTH_SHORT).show();
        		}
        	}
        }
    }
     
    /**
     * The flag is static, so the setting is shared by every Utility object.
     */
    public void enableNewCard(boolean flag)
	{
    	Utility.ENABLE_NEW_CARD = flag;
	}
    
    public boolean getEnableNewCardStatus()
    {
    	return ENABLE_NEW_CARD;
    }
    
    public boolean getFullScreenStatus(){
    	return ENABLE_FULL_SCREEN;
    }
    
    public void enableFullscreen(boolean flag)
	{
    	Utility.ENABLE_FULL_SCREEN = flag;
	}
    
    /**
     * Only writes a log line.
     */
    public static void logOmnitureState()
    {
    	Logger.i("Omniture","logOmnitureState");
    }
    
    public static void logOmnitureEvent()
    {
    	Logger.i("Omniture","logOmnitureEvent");
    }


	public void onLocationAppSuccess() {
	}

	public void onLocationAppError() {
	}

	/**
	 * isTablet is a boolean resource, so its value comes from whichever resource qualifiers match
	 * the device.
	 */
	public static boolean checkIsTablet(Activity activity){
		boolean xlarge = false;
		if(activity.getResources().getBoolean(R.bool.isTablet)){
			Logger.d("Utility","yes this is tablet");
    		xlarge = true;
		}
		return xlarge;
	}
	
	public static boolean checkIsTablet(Context context){
		boolean xlarge = false;
		if(context.getResources().getBoolean(R.bool.isTablet)){
			Logger.d("Utility","yes this is tablet");
    		xlarge = true;
		}
		return xlarge;
	}
	
	/**
	 * Plain string storage in "emkit_info"; getPreferences returns null for an unknown key.
	 */
	public void SavePreferences(Context con,String key, String value){
		SharedPreferences eventservices = con.getSharedPreferences("emkit_info",	Context.MODE_PRIVATE);
   		SharedPreferences.Editor editor = eventservices.edit();
   		editor.putString(key, value);
   		editor.commit();
	}
	
	public String getPreferences(Context con,String key){
		SharedPreferences eventservices = con.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		return eventservices.getString(key, null);
	}
	
	/**
	 * Marks opt-in as accepted and sends the queued place events newest first, each written to
	 * "placename" and "eventtype" before contentEvent runs.
	 */
	public void optInAccepted(Context context){
        
        SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("optin_oked", "1");
    	editor.commit();
        
        while(!EmkitInitialization.al.isEmpty()){
		    try{
                GimbalPlaceEvent gEvent = (GimbalPlaceEvent) EmkitInitialization.al.getLast();
                Logger.i("Utility","gimbal place:: "+gEvent.getName());
                SharedPreferences.Editor editor11 = pref.edit();
                editor11.putString("placename", gEvent.getName());
                editor11.putString("eventtype", gEvent.getType());
                editor11.commit();
                GimbalSightings gs = new GimbalSightings();
                gs.setContext(context);
                gs.contentEvent();

                EmkitInitialization.al.removeLast();
            } catch(Exception e){
                Logger.i("Utility", "exception while iterating");
                e.printStackTrace();
            }
        }
    }
	/**
	 * Stores the refusal, sets "gimbal_stop" to "1" and stops place monitoring; beacon listening
	 * and Sonic are not changed here.
	 */
	public void optInCancelled(Context context){
		SharedPreferences pref = context.getSharedPreferences("emkit_info",Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("optin_cld", "1");
    	editor.putString("optin_oked", "0");
    	editor.putString("gimbal_stop", "1");
    	editor.commit();
    	PlaceManager.getInstance().stopMonitoring();
    	
    	LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("0");
	}

	/**
	 * Re-attaches the place listener when a key is stored. Monitoring starts when opt-in is "1" or
	 * "-1" (not yet asked) and "gimbal_stop" is "0", and stops for any other opt-in value. Sonic
	 * starts with audio on only when "sonic_stop" is "0".
	 */
	public void checkGimbalMonitoring(Context con){
		SharedPreferences pref = con.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String status = pref.getString("optin_oked", "-1");
		Logger.i("Utility", status);
		String optinstop = pref.getString("gimbal_stop", "0");
		String gimbalAPIKey = pref.getString("gimbalAPIKey", "0");		
    	
		if(gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0")){
			Gimbal.setApiKey((Application)con.getApplicationContext(), gimbalAPIKey);
			PlaceManager.getInstance().addListener(utilityInstance);
			if(status != null && (status.equals("1")||status.equals("-1"))){
				if(optinstop !=null && optinstop.equals("0")){
					PlaceManager.getInstance().startMonitoring();
				}
			}
			else{
				PlaceManager.getInstance().stopMonitoring();
			}
		}

		String sonicStatus = pref.getString("sonic_stop", "1");
		if(sonicStatus != null && sonicStatus.equals("0")){
			startSonicMonitoring(con);
			Sonic.get().setForceAudioOff(false);
		}
	}

	/**
	 * Only "gimbal_stop" decides the result: "1" when it is "0" or missing and "0" otherwise; the
	 * opt-in value is only logged.
	 */
	public String getLocationStatus(Context context){
		SharedPreferences pref = context.getSharedPreferences("emkit_info",	Context.MODE_PRIVATE);
		
		String cancelled_status = pref.getString("optin_oked", "-1");
		String stopped_status = pref.getString("gimbal_stop", "0");
		Logger.i("Utility cancelled_status ", cancelled_status);
		Logger.i("Utility stopped_status ", stopped_status);
		if(stopped_status.equals("0"))
			return "1";
		else
			return "0";
	}
	
	/**
	 * Always "1".
	 */
	public String getNotificationStatus(Context context){
		return "1";
	}
    
    
    /**
     * The external card URL is used when set, otherwise the card data URL. The card id and user id
     * are appended with no separator in front, so the stored URL has to end in one; errors are
     * ignored.
     */
    public void displayEmCard(Context con,String cardid,EmkitInitialization emkit)
    {
        try  { 
        	StoreDetails sd = new StoreDetails();
        	final IniteMkitDetails ied = sd.getIniteMkitDetails(con);
        	String emp2UserId = ied.getEmp2UserId();
        	
        	String Cardurl = ied.getExtCardDataURL();
        	
        	if(Cardurl != null && Cardurl.length() > 0)
    		{
        		Cardurl = Cardurl+"card_id=" +  cardid + "&"
 					   +"eMpUserId=" + emp2UserId ;
    		}
        	else{
        		Cardurl = ied.getCardDataURL();
        		Cardurl = Cardurl +"card_id=" +  cardid + "&"
				   +"eMpUserId=" + emp2UserId ;
        	}

        	CardAsyncTask asynctask = new CardAsyncTask();
        	asynctask.setValues(con,emkit);
        	asynctask.executeTask(Cardurl);
        } catch(Exception e) {}        
    }
    
    /**
     * mContext is set before the task runs because both its background work and its completion
     * read it.
     */
    public void updateBeaconReceivers(){
    	mContext = EmkitInstance.getContext();
    	BeaconListAsync asyn = new BeaconListAsync();
    	asyn.execute();
    }
    
    /**
     * Each beacon key in "sight_beacons" whose "last_sighted" time in "beacon_info" is more than
     * 300000 ms old, or missing, gets a departure call and is removed from "sight_beacons".
     * Example: a beacon last seen six minutes ago gives 360000 and departs.
     */
    public void clearBeacon(Context context){
    	
		SharedPreferences sighted_pref1 = context.getSharedPreferences("sight_beacons", Context.MODE_PRIVATE);
		Map<String, ?> allEntries = sighted_pref1.getAll();
		HashSet<String> beacons = new HashSet<String>();
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			String beacon_name = entry.getKey();
			SharedPreferences sighted_pref = context.getSharedPreferences("beacon_info", Context.MODE_PRIVATE);
    		Long lastsightedtime=Long.parseLong(sighted_pref.getString(beacon_name+"last_sighted", "0"));
    		Logger.i("Utility", "lastsightedtime::"+lastsightedtime);
    		Long currenttime=System.currentTimeMillis();
    		Long difference=currenttime-lastsightedtime;
    		// beacons not sighted for more than five minutes count as departed
    		if(difference>300000){
    			BeaconHandler beacon = new BeaconHandler();
				beacon.setValues(context, "","","","","","","","","","");
    			beacon.callDeparture(beacon_name); 
    			
    			SharedPreferences pref = context.getSharedPreferences("sight_beacons", Context.MODE_PRIVATE);
    			SharedPreferences.Editor edit = pref.edit();
    			edit.remove(beacon_name);
    			edit.commit();
    		}
		}
    }

	/**
	 * Only a true result starts beacon services, and only when "beacon_services_flag" is "ON";
	 * Sonic also needs "sonic_flag" set to "ON".
	 */
	@Override
	public void onIniteMkitSuccess(Boolean result) {
		Logger.i("Utility","emkit init "+result);
        if(result)
        {
        	SharedPreferences pref = EmkitInstance.getContext().getSharedPreferences("emkit_info", Context.MODE_PRIVATE); 
        	String beacon_services_flag=pref.getString("beacon_services_flag", null);
			if (beacon_services_flag!=null && beacon_services_flag.equals("ON")){
        		initializeGimbal(EmkitInstance.getContext(), (Application) EmkitInstance.getContext().getApplicationContext());
        		String sonic_flag = pref.getString("sonic_flag", null);
        		if(sonic_flag != null && sonic_flag.equals("ON")){
        			startSonicMonitoring(EmkitInstance.getContext());
        		}
        	}
		}
	}

	@Override
	public void onIniteMkitError() {
		Logger.i("Utility","emkit init error");
	}


    /**
     * Stores the same per-beacon record as beaconListener for a Sonic code, with a fixed battery
     * level of 80 and temperature of 1000, and passes it to GimbalSightings.
     */
    public void buildBeaconDataforSonic(String beacon_name, String event_type, int beacon_rssi) {

        Context context = EmkitInstance.getContext();
        SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);

        // Location tracking switched off by the user
        if (!pref.getString("locationsettings", "1").equals("0")) {

            Logger.i("47-proximity sighted", beacon_name);
            final BeaconInitDetails parent = new BeaconInitDetails();

            parent.setBattery_level("80");
            parent.setBeacon_name(beacon_name);
            parent.setBeacon_rssi(beacon_rssi + "");
            parent.setBeacon_state("");
            parent.setBeacon_temp("1000");
            parent.setFirst_sighted("");
            parent.setLast_sighted(System.currentTimeMillis() + "");
            parent.setLast_sighted_sent_to_server("");
            parent.setPrevious_rssi("");
            parent.setId(beacon_name);

            SharedPreferences beacon_pref = EmkitInstance.getContext().getSharedPreferences("beacon_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = beacon_pref.edit();

            editor.putString(beacon_name + "battery_level", "80");
            editor.putString(beacon_name + "beacon_name", beacon_name);
            editor.putString(beacon_name + "beacon_rssi", beacon_rssi + "");
            editor.putString(beacon_name + "beacon_sate", " ");
            editor.putString(beacon_name + "beacon_temp", "1000");
            editor.putString(beacon_name + "last_sighted", System.currentTimeMillis() + "");

            String sFirstSighte = beacon_pref.getString(beacon_name + "first_sighted", null);
            if (sFirstSighte == null) {
                editor.putString(beacon_name + "first_sighted", System.currentTimeMillis() + "");
            }

            String sServer_sighted = beacon_pref.getString(beacon_name + "last_sighted_sent_to_server", null);
            if (sServer_sighted == null) {
                editor.putString(beacon_name + "last_sighted_sent_to_server", "0");
                parent.setLast_sighted_sent_to_server("0");
            }

            editor.putString(beacon_name + "previous_rssi", " ");
            editor.putString(beacon_name + "beacon_id", beacon_name);
            editor.commit();


            GimbalSightings gs = new GimbalSightings();
            gs.setContext(EmkitInstance.getContext());
            gs.checkIfBeaconPresent(beacon_name, beacon_rssi, parent);
        }
    }

    /**
     * This overload ignores the code and returns false.
     */
    @Override
    public Boolean didHearCode(Sonic sonic, String codeGuid, long timeInterval) {
        return false;
    }

    /**
     * Codes with a custom payload are only logged. Other codes are stored as beacons: Bluetooth
     * codes as "B" plus the code with their RSSI, others as "A" plus the code. The result is
     * always false.
     */
    @Override
    public Boolean didHearCode(Sonic sonic, SonicCodeHeard sonicCodeHeard) {
        if ((sonicCodeHeard instanceof SonicAudioCodeHeard) && ((SonicAudioCodeHeard)sonicCodeHeard).getCustomPayload() != -1){
            Logger.i("Utility", "Received Custom Payload with code " + sonicCodeHeard.getBeaconCode() + " and custom payload " + ((SonicAudioCodeHeard) sonicCodeHeard).getCustomPayload());
        }
        else{
            Logger.i("Utility", String.format("Did hear code %s", sonicCodeHeard.getSignalType()));
            if (sonicCodeHeard.getSignalType().equalsIgnoreCase("BLUETOOTH")){
                buildBeaconDataforSonic("B"+ sonicCodeHeard.getBeaconCode(),"AT", sonicCodeHeard.getRssi());
            }
            else{
                // Audio codes carry no signal strength; a fixed value is used
                buildBeaconDataforSonic("A"+ sonicCodeHeard.getBeaconCode(),"AT", -50);
            }
        }
        return false;
    }

    @Override
    public void geoFenceEntered(SonicLocation sonicLocation) {

    }

    @Override
    public void geoFenceExited(SonicLocation sonicLocation) {

    }

    @Override
    public void geoFencesUpdated(List<SonicLocation> list) {

    }

    @Override
    public void cacheOfflineContent(Sonic sonic, List<SonicContent> list) {

    }

    @Override
    public void deletedContentWithIdentifier(Integer integer) {

    }

    @Override
    public void didStatusChange(SonicSdkStatus sonicSdkStatus) {

    }

    @Override
    public void didCompleteRegistration(boolean b) {

    }

    @Override
    public void didReceiveActivations(Sonic sonic, List<SonicActivation> list) {
        Logger.i("Utility", "Did didReceiveActivations " + sonic);
    }

    /**
     * Returns null, so no tags are supplied for any code.
     */
    @Override
    public Map<String, String> getTagsForCode(SonicCodeHeard sonicCodeHeard) {
        return null;
    }

    /**
     * Fetches the beacon receiver list from "beaconsURL" followed by the API key; nothing is
     * fetched when no URL is stored. Completion stores the current time as "resume_interval_time"
     * even when the fetch failed.
     */
    class BeaconListAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String sFinalResypnse) {
            Logger.i("Utility", "going to save resume time ::" + System.currentTimeMillis());
            SharedPreferences pref = mContext.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("resume_interval_time", System.currentTimeMillis() + "");
            editor.commit();
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                JSONParser jp = new JSONParser();
                JSONParser.getContext(mContext);
                SharedPreferences pref = null;
                pref = mContext.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);

                String apiKey = pref.getString("eMkitAPIKey", null);
                String url = pref.getString("beaconsURL", null);

                String serviceUrl = url+""+apiKey;

                if(url!=null)
                {
                    jp.getBeaconReceivers(serviceUrl);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }
    }}
