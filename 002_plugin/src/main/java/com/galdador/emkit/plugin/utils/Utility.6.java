package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.parser.FileParser;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class Utility extends PlaceEventListener implements
		UtilityExternal, LocationNotifier, IniteMkitNotifier, SonicClient {
	/**
	 * These static fields are shared by every caller and hold the layout result of
	 * setNoActionProperties.
	 */
	public static ActivityManager activityManager;
	public static int _x = 0;
	public static int _y = 0;
	public static int _width = 0;
	public static int _height = 0;
	private static int Rcolor = 0;
	private static int Gcolor = 0;
	private static int Bcolor = 0;
	private static int DEVICE_WIDTH = 0;
	private static int DEVICE_HEIGHT = 0;
	public static Activity mainactivity = null;
	public static ArrayList<Bitmap> tempBitmaps = new ArrayList<Bitmap>();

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
			String mLine = reader.readLine();
			while (mLine != null) {
				sb.append(mLine).append('\n'); // process line
				mLine = reader.readLine();
			}
			// Removes the newline added after the last line, so the text matches the resource
			// without a trailing line break.
			sb.deleteCharAt(sb.length() - 1);
			return sb;
		} catch (IOException e) {
			// A read failure yields an empty text instead of an exception.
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
		StringBuffer result = new StringBuffer();
		int startIndex = 0;
		int searchStringPos = filecontent.indexOf(searchString, startIndex);
		while (searchStringPos != -1) {
			result.append(filecontent.substring(startIndex, searchStringPos)
					+ replacementString);
			// Searching resumes after the match, so replacement text is never scanned again;
			// replaceAll("a.b.c", ".", "-") gives "a-b-c".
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
		// Null and text without "|" are returned unchanged.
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
		if (descritpion.contains(startSymbol)) {
			   int startvalue = descritpion.toString().indexOf(startSymbol);
			   int endValue = descritpion.toString().indexOf(endSymbol);
			   // The span runs from the first start symbol through the first end symbol, both
			   // included, so "a<b>c" becomes "ac".
			   String tempString = descritpion.substring(startvalue, endValue+1); // to get the data as per index values
	            descritpion = descritpion.replace(tempString, "");
	            // Later passes always strip "<...>" spans, whatever symbols the first call used.
	            descritpion = replaceSpanVariables(descritpion, "<", ">");
						}
		return descritpion;
	}

	public static String replaceSpecialCharacter(String strValue) {
		if (strValue == null || strValue.length() < 0) {
			strValue = "";
		} else {
			// "%" must be encoded first; otherwise the "%" in every code added below would be
			// encoded again, for example "&" would end as "%2526".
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
					// read returns -1 at end of stream; zero-length reads just write nothing and
					// continue.
					while ((bytesRead = input
							.read(buffer, 0, buffer.length)) >= 0) {
						output.write(buffer, 0, bytesRead);
					}
				} finally {
					// The output file is closed before the input stream, and any failure of the
					// download or write is ignored.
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
				// The leading digits before the first '<' (at most ten bytes are scanned) give a
				// decimal length; adding the digit count makes the header cover its own prefix, so
				// "120<data..." gives 123 bytes.
				tempNum = (Integer.parseInt(buf.toString()) + buf.length());
			}
			mData = new byte[tempNum];
			for (int i = 0; i < mData.length; i++) {
				mData[i] = byteData[i];
			}
			dataBuilder1 = dataBuilder1.append(new String(mData));
			String mVectorString = dataBuilder1.toString();

			// Only the text from the "<data" tag up to the start of "</data" is passed on as the
			// image list.
			dataBuilder.append(mVectorString.substring(
					mVectorString.indexOf("<data"),
					mVectorString.indexOf("</data")));
			getThreegpImageData(getListOfImages(dataBuilder.toString()),
					mVectorString, byteData, resName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Collection is requested on both success and failure, since this method handles large
			// byte arrays.
			Runtime.getRuntime().gc();
			System.gc();
		}
	}

	// Function to scale images
	public static Bitmap scaleImage(Bitmap image, int width, int height) {
		Bitmap bMap = Bitmap.createScaledBitmap(image, width, height, true);
		// Every scaled bitmap stays referenced in tempBitmaps until the list is cleared.
		tempBitmaps.add(bMap);
		return bMap;
	}

	public static Bitmap scaleImage(Context c, Bitmap src, int newWidth,
			int newHeight) {
		int width = src.getWidth();
		int height = src.getHeight();
		newHeight = (int) dpToPx(c, newHeight);
		// Both ratios use the target height in pixels, and the smaller one is used, so the result
		// fits that size on both sides and keeps its aspect ratio; a 200x100 source with a 50px
		// target scales by 0.25 to 50x25.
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
		Bitmap cropedBitmap = Bitmap.createBitmap(src, 0, 0, width, height,
				matrix, true);
		return cropedBitmap;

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
	 * Writes the same static field as setDEVICE_HEIGHT, so all instances share one device size.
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
		int _intValue = 0;
		// A cols id of 0 means not set, so the matching value is left unchanged.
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

	public static void setNoActionProperties(String value) {
		String trimedText = value;
		int count = 1;
		try {
			// Fields are separated and terminated by "|" and map in order to x, y, width and
			// height, as in "10|20|30|40|"; fields after the fourth are ignored.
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
					// x and width scale against DEVICE_WIDTH, y and height against DEVICE_HEIGHT,
					// so the device size must be set before this call.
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
		// The end token is searched from after the start token, so an earlier copy of the end
		// token is skipped.
		int end = text.toString().indexOf(endToken, start);
		if (start > -1 && end > -1) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			for (CharacterStyle c : cs)
				ssb.setSpan(c, start, end, 0);
			// Delete the tokens before and after the span
			ssb.delete(end, end + endToken.length());
			ssb.delete(start - startToken.length(), start);
			text = ssb;
		}
		return text;
	}

	/**
	 * First character upper case, the rest lower case: "hELLO wORLD" becomes "Hello world", and an
	 * empty string stays empty.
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
			// A trailing token is appended so the last field is kept; "a|b" becomes "a|b|" and
			// yields ["a", "b"], while "xyz||||" keeps its blank fields.
			data += token;
		}
		char[] dataChar = data.toCharArray();
		int tokenCount = 0;
		for (int i = 0; i < dataChar.length; i++) {
			// Only the first character of the token is counted, so the array size matches the
			// number of fields for a one-character token.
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
		// The token is escaped so a single regex character such as "|" splits literally; trailing
		// empty fields are dropped, so "wall|wallpaper|" gives [wall, wallpaper].
		String[] tokenCount = data.split("\\" + token);
		return tokenCount;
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
		// A maxValue of 0 means no limit; otherwise "abcdef" with 3 gives "abc".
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
				// After each rewrite the file is read again, so every copy of the page tag is
				// removed before the loop ends.
				while (idx != -1) {
					String firstdata = fullData.substring(0,
							idx - sTag.length());
					String seconddata = fullData.substring(idx
							+ data.length() - sTag.length(),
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
}
