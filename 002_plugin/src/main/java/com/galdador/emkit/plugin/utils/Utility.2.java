package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public final class Utility extends PlaceEventListener implements
		UtilityExternal,LocationNotifier,IniteMkitNotifier,SonicClient {
	public static ActivityManager activityManager;	
	private static int Rcolor = 0;
	private static int Gcolor = 0;
	private static int Bcolor = 0;
	public static ArrayList<Bitmap> tempBitmaps = new ArrayList<>();
	public static boolean checkNum(String text) {
		// True only when the first character is a digit; an empty string gives false.
		return text.indexOf("1") == 0 || text.indexOf("2") == 0
				|| text.indexOf("3") == 0 || text.indexOf("4") == 0
				|| text.indexOf("5") == 0 || text.indexOf("6") == 0
				|| text.indexOf("7") == 0 || text.indexOf("8") == 0
				|| text.indexOf("9") == 0 || text.indexOf("0") == 0;
	}

	public static boolean checkOtherLanguageChars(String txt) {

		String iChars = "ABCDEFGHIJKLMNOPQRSTUVQWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()+=-[]\\';,./{}|\":<>?~ _";

		for (int i = 0; i < txt.length(); i++) {
			// True as soon as one character lies outside the ASCII letters, digits, listed
			// punctuation and space.
			if (iChars.indexOf(txt.charAt(i)) == -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkRecordFormat(ActivityManager activityManager) {
		boolean recFormatFlg = false;

		String recFormat = activityManager.getAppDetails().getRecord_format();
		String sdkVer = Build.VERSION.SDK;

		// Build.VERSION.SDK holds the API level as text. Levels "1" and "2" reject AMR, which is
		// matched without a leading dot.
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
	 * Every bitmap in the list is recycled, so none of them may still be drawn after this call.
	 */
	public static void clearTempBitmaps() {
		for (Bitmap bitmap : tempBitmaps) {
			bitmap.recycle();
		}
		tempBitmaps.clear();
		Runtime.getRuntime().gc();
	}

	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				// Failures on close are ignored so cleanup never throws.
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	public static String ConverDateFormat(String DateString, String curFormat,
			String postFormat)

	{
		if (DateString != null) {
			SimpleDateFormat curFormater = new SimpleDateFormat(curFormat);
			SimpleDateFormat postFormater = new SimpleDateFormat(postFormat);
			Date dateObj;
			// An unparseable date yields "", while null input is returned as null.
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

	public static String convertCharacters(String pValue) {
		String lReturn = pValue;
		// "%20" is replaced before "^", turning them into a space and a newline.
		lReturn = replaceAll(lReturn, "%20", " ");
		lReturn = replaceAll(lReturn, "^", "\n");
		return lReturn;

	}

	public static String convertDate(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = format.parse(strDate);
			SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MMM-yyyy");
			// Input that does not parse as yyyy-MM-dd is returned unchanged.
			strDate = sdfDestination.format(date);
		} catch (ParseException e) {

		}

		return strDate;
	}

	public static String ConvertDateData(String dateValue) {
		String[] dateVal;
		try {
			if (dateValue != null && !dateValue.equalsIgnoreCase("")) {
				if (dateValue.indexOf("/") != -1) {
					dateVal = tokenize(dateValue, "/");
					// Pads day and month to two digits and drops any further parts, so "3/7/9"
					// becomes "03/07". On any exception the input is returned unchanged.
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

	public static File convertImageUriToFile(Uri imageUri, Activity activity) {
		Cursor cursor = null;
		try {

			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID,
					MediaStore.Images.ImageColumns.ORIENTATION };
			cursor = activity.managedQuery(imageUri, proj, null, null, null);

			int file_ColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int orientation_ColumnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);

			// Returns null when no row matches or any step throws; the cursor is closed in all
			// cases.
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

	public static String convertTime(String secs) {
		long secsIn = Long.parseLong(secs);
		// 3725 seconds give "1:02:05", and 65 give "1:05". Input that is not a number throws
		// NumberFormatException.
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

	
	

	public static void convertToRgb(String reccolor) {
		int val;
		String tempstr = "";
		if (!reccolor.equals(null)) {
			// Six hex digits set the shared colour fields, so "FF8000" gives 255, 128, 0. Any
			// other length sets grey 80, 80, 80, and non-hex digits throw NumberFormatException.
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
	 * Returns -1 when more than Integer.MAX_VALUE bytes were copied, even though the copy itself
	 * finished. Neither stream is closed here.
	 */
	public static int copy(InputStream input, OutputStream output)
			throws IOException {
		long count = copyLarge(input, output);
		if (count > 2147483647L) {
			return -1;
		}
		return (int) count;
	}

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

	public static Bitmap cropImage(Bitmap bitmap, int width, int height) {
		Bitmap bMap = null;
		int width_tmp, height_tmp, id;
		int scale = 1;
		width_tmp = bitmap.getWidth();
		height_tmp = bitmap.getHeight();
		Bitmap fbitmap = null;
		try {
			id = 0;
			// Halves both sides while each half still covers the target, keeping scale a power of
			// two for inSampleSize. For 1000x800 cropped to 200x200, this stops at 250x200 with
			// scale 4.
			while ((width_tmp / 2 >= width) && (height_tmp / 2 >= height)) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
				id++;
			}

			if (id > 0) {
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inDither = true;
				o2.inSampleSize = scale;
				o2.inInputShareable = true;
				o2.inPurgeable = true;
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				// The bitmap is re-encoded as PNG because inSampleSize only applies when decoding
				// encoded data.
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
			int x_pos = (width_tmp - width) / 2;
			int y_pos = (height_tmp - height) / 2;

			width_tmp = fbitmap.getWidth();
			height_tmp = fbitmap.getHeight();

			// A centre crop happens only when the sampled image is larger than the target on both
			// sides. Otherwise the whole image is stretched to width x height.
			if (y_pos > 0 && x_pos > 0) {
				bMap = Bitmap.createBitmap(fbitmap, x_pos, y_pos, width,
						height);

				// Bitmaps added here are recycled by clearTempBitmaps; the stretched result is not
				// added.
				tempBitmaps.add(bMap);
				if (id > 0) {
					tempBitmaps.add(fbitmap);
				}
			} else {
				Matrix matrix = new Matrix();
				float scaleWidth = ((float) width) / width_tmp;
				float scaleHeight = ((float) height) / height_tmp;
				matrix.postScale(scaleWidth, scaleHeight);
				bMap = Bitmap.createBitmap(bitmap, 0, 0, width_tmp,
						height_tmp, matrix, true);
			}

		} catch (Exception e) {
			Log.e("Utility.java", "Cropping of Image" + e);

		}
		return bMap;
	}

	public static Bitmap cropImageData(Bitmap bitmap, int Width, int Height) {
		Bitmap Bmap = null;

		Matrix matrix = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) Width) / width;
		float scaleHeight = ((float) Height) / height;

		// Uses the smaller ratio so the image fits inside the box with its aspect ratio kept.
		// 400x200 into 100x100 uses 0.25 and gives 100x50.
		float actualScale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;

		matrix = new Matrix();

		matrix.postScale(actualScale, actualScale);
		Bmap = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return Bmap;
	}

	public static Bitmap decodeFile(File f, BitmapFactory.Options o) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 500;
		try {

			// Only the bounds are read in this pass. The caller's options object is changed, and
			// the stream is reopened because this pass consumes it.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Picks the power of two that brings the longer side closest to 500 px. A 2000 px
				// side gives log(0.25)/log(0.5) = 2, so scale 4 and 500 px. A 1500 px side also
				// rounds to scale 4 and gives 375 px.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Fresh options are used so inJustDecodeBounds does not carry over into the real
			// decode.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();
		} catch (IOException e) {

		}
		return b;
	}

	public static int dipToPx(Activity context, int dip) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		// Adding 0.5 rounds to the nearest pixel. At density 1.5, 3 dip gives 4.5 + 0.5, so 5 px.
		int px = (int) (dip * displayMetrics.density + 0.5f);
		return px;
	}

	public static int displayAFont(String fontType) {
		int fontSize = 0;
		if (fontType != null && !fontType.trim().equals("")
				&& fontType.indexOf("~") != -1) {
			// Only the part before the first "~" is the size, so "14~bold" gives 14.
			fontSize = getIntVal(fontType.split("~")[0]);
		} else if (fontType != null) {
			fontSize = getIntVal(fontType);
		}
		return fontSize;
	}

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

			// The prefix counts only the bytes after itself, so its own digit count is added. A
			// prefix "120<" gives totSize 123.
			if (tempBuf != null && tempBuf.length() > 0)
				totSize = Integer.parseInt(tempBuf.toString())
						+ tempBuf.length();
			temp = new byte[totSize];

			for (int i = 0; i < totSize; i++) {
				temp[i] = fullContent[i];
			}

			fullData.append(new String(temp));
			fString = fullData.toString();
			// Only the text between "<data" and "</data" is listed as images. The whole content is
			// still passed on so the image bytes after the header can be read.
			data.append(fString.substring(fString.indexOf("<data"),
					fString.indexOf("</data")));

			imageList = getListOfImages(data.toString());

			getImageData(imageList, fString, fullContent,
					resName);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Runtime.getRuntime().gc();
		}
	}

	private static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	public static String enableCarriageReturn(String pvalue) {
		String value = "";
		// Null or empty input gives "" rather than null.
		if (pvalue != null && !pvalue.equalsIgnoreCase("")) {
			value = pvalue.replace("^", "\n");
		}

		return value;
	}

	/**
	 * Encodes bytes as Base64 with the standard alphabet in charTab. Each 3 input bytes become 4
	 * characters, and "\r\n" follows every 15 groups (60 characters). A 2-byte tail gets three
	 * characters plus "=", and a 1-byte tail gets two plus "==". For example, bytes 0x4D 0x61 give
	 * d = 0x4D6100 and "TWE=".
	 */
	public static StringBuffer encode(byte[] data, int start, int len,
			StringBuffer buf) {

		if (buf == null) {
			// Sized at 1.5 times the input as a starting capacity; the buffer still grows if the
			// output is longer.
			buf = new StringBuffer(data.length * 3 / 2);
		}

		int end = len - 3;
		int i = start;
		int n = 0;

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

	final static char[] charTab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String getAnimationOnImageIcons(String icon,
			int buttonFrameCount) {
		String iconId;
		String endIcon = "";
		try {
			if (icon != null) {
				// An underscored name without "_1@" becomes "<id>_on". Otherwise the leading
				// number is shifted by buttonFrameCount and the suffix kept, so "12@" with 3 gives
				// "15@". If the id is not a number, the icon is returned trimmed but not shifted.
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

	public static Bitmap getBitMap(ByteArrayInputStream bis, BitmapFactory.Options options) {

		Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);

		return bitmap;
	}

	public static int getColsValue(int cols) {
		int actId = getIntVal(activityManager.getDataDicitionary()
				.getVariable("" + cols));
		return actId;

	}

	public static String GetCurrentCSTTimeStamp(Calendar c, int val,
			ActivityManager activityManager) {
		// Changes the caller's Calendar by val seconds.
		c.add(Calendar.SECOND, val);
		Date date = c.getTime();
		DateFormat cstFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeZone = "GMT-6";
		if (activityManager.getAppDetails() != null) {
			timeZone = activityManager.getAppDetails().getTimeZone();
		}
		// Falls back to GMT-6 when the zone is missing, empty or the text "null".
		if (timeZone == null || timeZone.equalsIgnoreCase("")
				|| timeZone.equalsIgnoreCase("null")) {
			timeZone = "GMT-6";
		}
		TimeZone cstTime = TimeZone.getTimeZone(timeZone);
		cstFormat.setTimeZone(cstTime);

		return cstFormat.format(date);
	}

}
