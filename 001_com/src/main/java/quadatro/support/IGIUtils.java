/*
 * Static helpers for the SDK: base URLs and version constants, picture file creation and
 * EXIF-based rotation, dp and pixel conversions, screen position checks, date parsing and
 * elapsed-time text, dialogs, email validation, toolbar setup and Bundle-to-map conversion. The
 * helpers keep no state between calls apart from the public APPLINK_EVENT_ID field.
 */
package quadatro.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Allows ignored return values, such as the result of mkdirs in createImageFile.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class IGIUtils
{
	public static final String IGI_STAGING_BASE_URL = "test-service.example/";
	public static final String IGI_PRODUCTION_BASE_URL = "prod-service.example/";
	/** The event an app link asks to open, or empty when none is pending. */
	public static String APPLINK_EVENT_ID = "";
	public static final String QUADATRO_VERSION = "3.1.4+24050901";
	
	public static final String IGI_PRODUCTION_PUSHER_APP_KEY = "<PRODUCTION_PUSHER_APP_KEY>";
	public static final String IGI_STAGING_PUSHER_APP_KEY = "<STAGING_PUSHER_APP_KEY>";
	
	// Picture
	public static File createImageFile() throws IOException
	{
		// Create an image file with a unique name
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Ensures the public Pictures directory exists. The UUID prefix satisfies createTempFile's
		// three-character minimum, and createTempFile adds its own random digits before ".jpg".
		storageDir.mkdirs();
		return File.createTempFile(IGIUtils.getUniqueFileName(), /* prefix */
				".jpg",/* suffix */
				storageDir      /* directory */
		);
	}
	
	public static String getUniqueFileName()
	{
		return UUID.randomUUID().toString();
	}
	
	// Math
	public static int dpToPx(int dp)
	{
		// Uses the system display density and rounds up. With density 2.625, 10 dp gives 26.25,
		// which becomes 27 px, and pxToDp turns 10 px into 3.8, which becomes 4 dp.
		float density= Resources.getSystem().getDisplayMetrics().density;
		return (int) Math.ceil((dp * density));
	}
	
	public static int pxToDp(int px)
	{
		float density= Resources.getSystem().getDisplayMetrics().density;
		return (int) Math.ceil((px / density));
	}
	
	public static float[] getCircleCoordinates(Context context)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float height = displayMetrics.heightPixels;
		float width = displayMetrics.widthPixels;
		
		// Values are raw pixels: the horizontal centre and a point 190 px above the bottom edge.
		// On a 1080x1920 display this gives {540, 1730}.
		return new float[]{width / 2, height - 190};
	}
	
	public static boolean checkHeight(Context context, int height)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float contextHeight = displayMetrics.heightPixels;
		// True when height comes within 100 px of the display height. On a 1920 px display, any
		// height of 1820 or more passes.
		return height >= contextHeight - 100;
	}
	
	// Others
	public static boolean appInstalledOrNot(Context context, String packageName)
	{
		if (context == null)
			return false;
		
		boolean app_installed;
		PackageManager pm = context.getPackageManager();
		
		// getPackageInfo throws NameNotFoundException when the package is absent, and that
		// exception is the "not installed" answer.
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		
		return app_installed;
	}
	
	public static Date dateFromString(String dateString)
	{
		// Input needs milliseconds and a numeric zone offset such as +0000. A parse failure prints
		// a stack trace, and any other throwable, including the one from null input, is swallowed;
		// both return null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		try {
			return dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure yields null
		}
		return null;
	}
	
	public static Date dateFromTimeInterval(long interval)
	{
		// The interval is in seconds since the epoch. It is multiplied as a long, so large values
		// do not overflow int.
		return new Date(interval * 1000);
	}
	
	public static String hoursMinsStringFromDate(Date date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(date);
	}
	
	public static String stringFromDateForEventLive(Date date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");
		return dateFormat.format(date);
	}
	
	public static long timeInMilliSecBetweenDates(Date date1, Date date2)
	{
		long diff = 0;
		// Either date being null gives 0. Otherwise the result is date1 minus date2, which is
		// negative when date1 is earlier.
		if (date1 == null || date2 == null) {
			return diff;
		}
		
		return date1.getTime() - date2.getTime();
	}
	
	public static long timeInSecBetweenDates(Date date1, Date date2)
	{
		long diff = 0;
		if (date1 == null || date2 == null) {
			return diff;
		}
		
		// Conversion truncates toward zero, so 1999 ms becomes 1 second.
		return TimeUnit.MILLISECONDS.toSeconds(timeInMilliSecBetweenDates(date1, date2));
	}
	
	public static String getNotificationTimeStamp(long notificationTime)
	{
		Date date = dateFromTimeInterval(notificationTime);
		// The notification time is taken as seconds. Elapsed time is now minus that moment, so a
		// future time gives a negative interval, which is formatted as "0".
		long diff = timeInMilliSecBetweenDates(new Date(), date);
		
		return hourAndMinutesStringFromInterval(diff) + " ago";
	}
	
	public static String hourAndMinutesStringFromInterval(long interval)
	{
		// Each unit is the remainder after the larger unit. For 3,725,000 ms, hours is 1, mins is
		// 62 - 60 = 2 and secs is 3725 - 3720 = 5, and the result is "1 hr 2 mins".
		long hours = TimeUnit.MILLISECONDS.toHours(interval);
		long mins = TimeUnit.MILLISECONDS.toMinutes(interval)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(interval));
		long secs = TimeUnit.MILLISECONDS.toSeconds(interval)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(interval));
		
		String hourAndMins = "";
		if (hours > 0) {
			// Only more than 24 hours switches to days. 50 hours gives "2 days 2 hrs", while
			// exactly 24 hours takes the else branch and gives "24 hrs 0 min". Singular and plural
			// depend on whether the count is greater than 1, so 0 prints the singular form.
			if (hours > 24) {
				long remainingHours = hours % 24;
				String hoursString = remainingHours + ((remainingHours > 1) ? " hrs" : " hr");
				int days = (int)hours / 24;
				hourAndMins = days + " days " + hoursString;
			} else {
				
				hourAndMins = String.format("%d", hours)
						+ ((hours > 1) ? " hrs" : " hr");
				hourAndMins += String.format(" %d", mins) + ((mins > 1) ? " mins" : " min");
			}
		} else if (mins > 0) {
			hourAndMins = String.format("%d", mins)
					+ ((mins > 1) ? " mins" : " min");
			hourAndMins += String.format(" %d", secs) + ((secs > 1) ? " secs" : " sec");
		} else if (secs > 0) {
			hourAndMins = String.format("%d", secs) + ((secs > 1) ? " secs" : " sec");
		} else {
			hourAndMins = "0";
		}
		
		return hourAndMins;
	}
	
	public static void showPromptForTitleAndMessage(String title, String message, Context context)
	{
		// A null context shows nothing and returns silently. The single positive button uses the
		// platform's "yes" text.
		if (context == null) {
			return;
		}
		
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
	
	public static void showPromptForTitleAndMessage(String title, String message, Context context, DialogInterface.OnClickListener listener)
	{
		if (context == null) {
			return;
		}
		
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, listener)
				.show();
	}
	
	public static Bitmap getCorrectlyRotatedImage(String photoPath)
	{
		// The whole file is decoded at full size before the EXIF orientation is read.
		Bitmap bm = BitmapFactory.decodeFile(photoPath);
		
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			// These are the standard EXIF orientation codes for rotations of 90, 180 and 270
			// degrees. Any other value keeps the identity matrix, and the bitmap is still copied.
			if (orientation == 6) {
				matrix.postRotate(90);
			}
			else if (orientation == 3) {
				matrix.postRotate(180);
			}
			else if (orientation == 8) {
				matrix.postRotate(270);
			}
			// If decoding returned null or the EXIF read fails, the exception is swallowed and the
			// decoded bitmap, which may be null, is returned unrotated.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true); // rotating
		} catch (Exception e) {
			// keep the unrotated bitmap
		}
		
		return bm;
	}
	
	public static ArrayList<String> getPaymentOptions()
	{
		// Each call builds a new list in a fixed order, so callers can change it without affecting
		// the next call.
		ArrayList<String> paymentOptions = new ArrayList<String>();
		paymentOptions.add("Android Pay");
		paymentOptions.add("Billing Info");
		paymentOptions.add("Cancel");
		
		return paymentOptions;
	}
	
	public static ArrayList<String> getConfirmationOptions()
	{
		ArrayList<String> paymentOptions = new ArrayList<String>();
		paymentOptions.add("Yes");
		paymentOptions.add("No");
		
		return paymentOptions;
	}
	
	public static boolean validateEmail(String email)
	{
		String EMAIL_PATTERN = "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,6})$";
		
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void hideKeyboardFrom(Context context, View view) {
		// The keyboard is hidden through the given view's window token, so the view must be
		// attached to a window.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void initToolbar(final Activity activity, Toolbar toolbar,
										   int navigationIconResId, String titleStr,
										   int menuResId, Toolbar.OnMenuItemClickListener menuItemClickListener)
	{
		// Resource ids of 0 or below skip the navigation icon and the menu entirely.
		if (navigationIconResId > 0) {
			toolbar.setNavigationIcon(navigationIconResId);
		}
		//then set the title like so:
		toolbar.setTitle(titleStr);
		toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
		
		if (menuResId > 0) {
			toolbar.inflateMenu(menuResId);
			toolbar.setOnMenuItemClickListener(menuItemClickListener);
			
			Menu menu = toolbar.getMenu();
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = menu.getItem(i);
				Drawable drawable = menuItem.getIcon();
				if (drawable != null) {
					// mutate gives this item its own drawable state, so the white filter does not
					// tint other users of the same icon resource.
					drawable.mutate();
					drawable.setColorFilter(activity.getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
	}
	
	public static Map<String, String> bundleToMap(Bundle data)
	{
		Map<String, String> pusherDataMap = new HashMap<>();
		// Bundle.getString returns null for entries that are not strings, so only string values
		// reach the map. A null bundle throws.
		for (String key : data.keySet()) {
			Object value = data.getString(key);
			if (value != null) {
				pusherDataMap.put(key, (String) value);
			}
		}
		return pusherDataMap;
	}
	
	public static String sdkVersion()
	{
		// Returns the version constant defined above.
		return QUADATRO_VERSION;
	}
}
