package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to hold all the utilities
 * 
 *
 */
public final class Utility extends PlaceEventListener implements UtilityExternal,
		LocationNotifier, IniteMkitNotifier, SonicClient {

	public static Activity mainactivity = null;
	public static ActivityManager activityManager;

	private static int offset = 0;

	
	
	/**
	 * This method is used to set the span to the text
	 * 
	 * @param holder
	 */
	public static void useSpan(TextView holder) {

		// Each case steps i back while its opening tag is still in the text, so a pass repeats
		// until every occurrence of that tag is consumed.
		for (int i = 0; i <= 6; i++) {
			CharSequence text = holder.getText();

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

				// The property value has the form "name~size~type". Type 1 means bold, type 2
				// means italic, and any other type means normal. With fewer than three parts, the
				// font stays "mono" at size 0.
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

				// The whole opening tag, including its attributes, is read back so that the exact
				// tag text can be matched and stripped.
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
				
				// The offset is reset on every pass so that a key found on an earlier pass does
				// not carry into this one.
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

					// Clickable spans only receive taps when the view uses a LinkMovementMethod.
					// The view's method is replaced only when it is missing or of another kind.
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
						// The offset is the position of the key in the text after the tags are
						// stripped, and it is passed to the clickable.
						offset = text.toString().indexOf(tempURL);
					    textClickable.setOffset(offset);
					}
				}
				String tempText2 = String.valueOf(text);
				if (tempText2.contains("<S5")) {
					i--;
				}

				break;

			case 5:

				String colorkey = getSpanProperty(text, "color=\"", "\"");
				String tempColor = "";
				if (colorkey != null) {
					tempColor = " color=\"" + colorkey + "\"";
				}
				String tempString = getSpanProperty(text, "<S2", ">");

				if (colorkey != null) {
					// A color attribute is parsed as a color string. Without one, the span
					// defaults to white.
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

					// Any failure here leaves bMap null, and the file manager and app resources
					// are tried next.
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

					if (boundSize == 0) {
						d.setBounds(0, 0, bMap.getWidth(), bMap.getHeight());
					} else {

						// The width reduces to the device width minus the bitmap height, and the
						// height is boundSize minus (width - height). For a 40x30 bitmap with size
						// 50 on a 480-wide device, the bounds are 450 by 40.
						d.setBounds(
								0,
								0,
								(getDEVICE_WIDTH()
										- ((bMap.getWidth()) - (bMap.getWidth() - bMap
												.getHeight()))), boundSize
										- (bMap.getWidth() - bMap.getHeight()));
					}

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
		Logger.d("Utility"," serviceName" + serviceName);
		boolean serviceRunning = false;
		android.app.ActivityManager manager = (android.app.ActivityManager) mainActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so no match is missed by a cap. The
		// service's class name must match serviceName exactly.
		List<android.app.ActivityManager.RunningServiceInfo> l = manager
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<android.app.ActivityManager.RunningServiceInfo> i = l
				.iterator();
		while (i.hasNext()) {
			android.app.ActivityManager.RunningServiceInfo runningServiceInfo = (android.app.ActivityManager.RunningServiceInfo) i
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

		if (emailText.trim().equals("") || emailText.trim().equals(",")) {

			return false;

		} else {


			// A trailing comma is appended so that the last address is cut off by the same
			// comma-based split as the others.
			if (!emailText.endsWith(",")) {
				emailText = emailText + ",";
			}

			// Lowercasing happens before every check, including the extension match.
			emailText = emailText.toLowerCase();

			String[] allExt = null;

			boolean flag = true;

			while (emailText.length() > 0
					&& !(emailText.trim().equals(","))) {
				String emailText1 = emailText.substring(0, emailText.indexOf(","));

				emailText = emailText.substring(emailText.indexOf(",") + 1);

				
				if (emailText1 != null && (emailText1.length() > 0)) {

					// Spaces around an address are tolerated, but a space inside it fails the
					// whole list.
					if (emailText1.trim().indexOf(" ") > 0) {

						return false;
					}

					// These checks use "> 0", so one of these characters at the start of an
					// address does not fail it.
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

					// Extensions are "~"-separated. When any are given, the address must end with
					// one of them.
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
					}

				} else {

					return false;
				}

			}
			return flag;
		}
	}

	/**
	 * The constructor stores both references statically, and useSpan relies on them for
	 * clickables, files and resources.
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
		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME };
		// The cursor is managed by the activity. Only the first row's DATA column is returned, so
		// at least one row is assumed.
		Cursor cursor = mainActivity.managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		String str=cursor.getString(column_index);

		return str;
	}





}
