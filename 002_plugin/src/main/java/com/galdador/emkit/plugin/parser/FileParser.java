/*
 * FileParser loads file content from several sources and applies server update payloads to stored
 * XML, session variables, the back-navigation stack and database tables. getFileData resolves
 * bytes from the data dictionary, from density- and screen-specific raw resources, from generic
 * raw resources, or from FileManager storage. versionUpdation splits server text into
 * updatecontent blocks with getUpdateContent, and each block goes to updateXMLContent. The
 * filename marker of each block picks where its payload lands. sqlitetableUpdation handles
 * updatequery blocks the same way, and updateQuery turns their query elements into inserts,
 * updates or raw SQL through DataSQLHelper. Every instance works through the ActivityManager
 * passed to its constructor and the Activity taken from it.
 */
package com.galdador.emkit.plugin.parser;

import android.app.Activity;
import android.content.ContentValues;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * @Description reads file data and applies server update content to stored
 *              XML files and database tables.
 */
public final class FileParser {

	private final String TAG = this.getClass().getSimpleName();

	private ActivityManager activityManager = null;

	/**
	 * Read once in the constructor and then used for resources, display size and the application
	 * context, so a later change of activity in the manager is not seen here.
	 */
	private Activity mainActivity = null;

	/**
	 * Static, so the value is shared by every FileParser instance rather than kept per parser.
	 */
	public static boolean parced = false;

	/**
	 * constructor
	 * 
	 * @param am
	 *            ActivityManager object
	 */
	public FileParser(ActivityManager am) {
		this.activityManager = am;
		// The ActivityManager must already hold its activity here, because the reference is
		// captured at construction.
		this.mainActivity = am.getActivity();
	}

	/**
	 * 
	 * @Description removes the extension from a file name
	 * @param val
	 *            file name
	 * @return file name without extension, or "" on error
	 */
	public static String getFileNameWithoutExt(String val) {
		// Cuts at the first dot, so "a.b.xml" becomes "a" and a name with no dot comes back
		// unchanged; a null name throws inside the try and yields "".
		String fileName = null;
		try {
			fileName = val;
			if (val.indexOf(".") != -1) {
				fileName = fileName.substring(0, fileName.indexOf("."));
			}
		} catch (Exception ex) {
			fileName = "";
		}
		return fileName;
	}

	/**
	 * resolves the resource file name for an image reference
	 * 
	 * @param imageUrl
	 *            src image
	 * @return "j2me.res", "server.res", "local.res" or the name following '@'
	 */
	public static String readImageName(String imageUrl) {
		String iconName = null;
		try {
			if (imageUrl.indexOf("#") != -1) {
				iconName = "j2me.res";
			} else if (imageUrl.indexOf("@") != -1) {
				if (imageUrl.trim().length() == (imageUrl.indexOf("@") + 1)) {
					iconName = "server.res";
				} else {
					iconName = imageUrl.substring(imageUrl.indexOf("@") + 1);
				}
			} else {
				iconName = "local.res";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return iconName;
	}

	private String appendDensity(String mainMenuName) {

		// Only exact densities 1.5, 1 and 0.75 rename the value; any other density, such as 2.0,
		// returns the argument unchanged.
		if (activityManager.getDisplayMet().density == 1.5) {
			mainMenuName = "mainmenu-large";
		} else if (activityManager.getDisplayMet().density == 1) {
			mainMenuName = "mainmenu-normal";
		} else if (activityManager.getDisplayMet().density == 0.75) {
			mainMenuName = "mainmenu-small";
		}
		return mainMenuName;
	}

	/**
	 * Takes text from the first "<AppConfig" up to the first "</configdata" after it and wraps it
	 * in <xml>. If the closing marker is absent, indexOf gives -1 and substring throws, uncaught.
	 */
	public String getAppConfigXMLData(String parseData) {

		String pageData = "";

		String sTag = "<AppConfig";

		int idx = parseData.indexOf(sTag);

		if (idx != -1) {
			pageData = parseData.substring(idx);

			pageData = pageData.substring(0, pageData.indexOf("</configdata"));

			pageData = "<xml>" + pageData + "</xml>";

		} else {
			pageData = "";
		}

		return pageData;

	}

	/**
	 * Removes update blocks to leave the page text. A block at the very start is dropped and the
	 * rest is checked again recursively; otherwise everything from the block onward is cut. For
	 * example, "<page/><updatecontent a>x</updatecontent>" yields "<page/>". Input is trimmed on
	 * each call.
	 */
	public String getCurrentPage(String serverData) {

		int updateStartIndex;

		int updateEndIndex;

		serverData = serverData.trim();

		updateStartIndex = serverData.indexOf("<updatecontent");

		updateEndIndex = serverData.indexOf("</updatecontent>");

		if ((updateStartIndex != -1 && updateEndIndex != -1)) {

			if (updateStartIndex == 0) {
				serverData = serverData.substring(updateEndIndex + "</updatecontent>".length());
				serverData = getCurrentPage(serverData);
			} else {
				serverData = serverData.substring(0, updateStartIndex);
			}
		}

		return serverData;
	}

	/**
	 * Retrieves file data from the data dictionary, the raw resources or the
	 * stored files.
	 * 
	 * @param fileName.
	 * @return file data in bytes[] format
	 */
	public byte[] getFileData(String fileName) throws Exception {
		byte b[] = null;

		DataInputStream dis = null;

		InputStream is = null;

		FileManager fileManager = new FileManager(activityManager);

		boolean xmlPage = false; // Check for XML page

		// Lowercased before any lookup, so all resource names and the FileManager key built below
		// are lowercase.
		fileName = fileName.toLowerCase();

		try {

			// Names containing "_ad" are served only from the data dictionary's byte store; none
			// of the resource or file lookups below run for them.
			if (fileName.indexOf("_ad") != -1) {
				b = activityManager.getDataDicitionary().getByteVariable(fileName);
			} else {

				if (fileName.indexOf(".xml") != -1) {
					xmlPage = true;
				}

				String strFileName = getFileNameWithoutExt(fileName);

				String strData = null;

				if (strData != null) {
					parced = true;
					b = strData.getBytes();
				} else {
					// Looks for a screen-specific resource first. At 320 dpi on a 720x1280 display
					// the name is "mainmenu_xlarge_xhdpi720x1280". If that is missing, the swapped
					// "…1280x720" name is tried so either orientation matches.
					if (strFileName.equals("mainmenu_xlarge")) {

						if (activityManager.getDisplayMet().densityDpi == 320) {

							String density = "xhdpi";

							String scr = mainActivity.getWindowManager().getDefaultDisplay().getWidth() + "x"
									+ mainActivity.getWindowManager().getDefaultDisplay().getHeight();

							try {

								int reqId = Utility.getrawId("mainmenu_xlarge_" + density + scr, mainActivity);

								is = mainActivity.getResources().openRawResource(reqId);

							} catch (Exception ex) {
							}

							// The first attempt leaves is null on failure because its catch is
							// empty, which is what triggers this swapped-size retry.
							if (is == null) {

								scr = mainActivity.getWindowManager().getDefaultDisplay().getHeight() + "x"
										+ mainActivity.getWindowManager().getDefaultDisplay().getWidth();

								try {

									int reqId = Utility.getrawId("mainmenu_xlarge_" + density + scr, mainActivity);

									is = mainActivity.getResources().openRawResource(reqId);

								} catch (Exception ex) {
									is = null;
								}
							}
						}
					}

					// Same two-orientation search as above, for 160 dpi with the "mdpi" suffix.
					if (strFileName.equals("mainmenu_normal")) {

						if (activityManager.getDisplayMet().densityDpi == 160) {

							String density = "mdpi";

							String scr = mainActivity.getWindowManager().getDefaultDisplay().getWidth() + "x"
									+ mainActivity.getWindowManager().getDefaultDisplay().getHeight();

							try {

								int reqId = Utility.getrawId("mainmenu_normal_" + density + scr, mainActivity);

								is = mainActivity.getResources().openRawResource(reqId);

							} catch (Exception ex) {
								is = null;
							}

							if (is == null) {

								scr = mainActivity.getWindowManager().getDefaultDisplay().getHeight() + "x"
										+ mainActivity.getWindowManager().getDefaultDisplay().getWidth();

								try {

									int reqId = Utility.getrawId("mainmenu_normal_" + density + scr, mainActivity);

									is = mainActivity.getResources().openRawResource(reqId);

								} catch (Exception ex) {
									is = null;
								}
							}
						}

					}

					// Same two-orientation search, for 240 dpi with the "hdpi" suffix; failures
					// here print a stack trace before falling through.
					if (strFileName.equals("mainmenu_large")) {

						if (activityManager.getDisplayMet().densityDpi == 240) {

							String density = "hdpi";

							String scr = mainActivity.getWindowManager().getDefaultDisplay().getWidth() + "x"
									+ mainActivity.getWindowManager().getDefaultDisplay().getHeight();

							try {

								int reqId = Utility.getrawId("mainmenu_large_" + density + scr, mainActivity);

								is = mainActivity.getResources().openRawResource(reqId);

							} catch (Exception ex) {
								ex.printStackTrace();
								is = null;
							}

							if (is == null) {

								scr = mainActivity.getWindowManager().getDefaultDisplay().getHeight() + "x"
										+ mainActivity.getWindowManager().getDefaultDisplay().getWidth();

								try {

									int reqId = Utility.getrawId("mainmenu_large_" + density + scr, mainActivity);

									is = mainActivity.getResources().openRawResource(reqId);

								} catch (Exception ex) {
									ex.printStackTrace();
									is = null;
								}
							}
						}
					}

					// The small menu has no density-specific variant and always opens the generic
					// raw resource.
					if (strFileName.equals("mainmenu_small")) {
						is = mainActivity.getResources().openRawResource(R.raw.mainmenu_small);
					}

					// These generic fallbacks run only when no density-specific resource was
					// opened, either because the dpi did not match or because both orientations
					// were missing.
					if (is == null) {
						if (strFileName.equals("mainmenu_normal")) {
							is = mainActivity.getResources().openRawResource(R.raw.mainmenu_normal);
						}
					}

					if (is == null) {

						if (strFileName.equals("mainmenu_large")) {
							is = mainActivity.getResources().openRawResource(R.raw.mainmenu_large);
						}
					}

					if (is == null) {
						if (strFileName.equals("mainmenu_xlarge")) {
							is = mainActivity.getResources().openRawResource(R.raw.mainmenu_xlarge);
						}
					}

					if (is == null) {
						if (strFileName.equals("mainmenu_xxlarge")) {
							is = mainActivity.getResources().openRawResource(R.raw.mainmenu_xxlarge);
						}
					}

					// A non-menu name reaches here with is null. Only ".xml" names go on to a
					// lookup, so other names end with b null.
					if (is == null) {

						if (xmlPage) {

							// getIdentifier returns 0 when no raw resource of that name exists,
							// which sends the lookup to stored files instead.
							int resId = mainActivity.getResources().getIdentifier(strFileName, "raw",
									mainActivity.getPackageName());

							if (resId == 0) {
								String data = fileManager.getFileStringData(fileName);

								if (data != null) {
									b = data.getBytes();
								}

								// Returns early with FileManager data, or null if nothing is
								// stored; the finally block still runs with nothing to close.
								return b;
							} else {
								is = mainActivity.getResources().openRawResource(resId);
							}
						}
					}

					if (is != null) {
						dis = new DataInputStream(is);

						// Sizes the buffer from available(), and readFully then reads exactly that
						// many bytes.
						b = new byte[dis.available()];
						dis.readFully(b);

						// Menu content read from resources is saved under the extension-less name,
						// so FileManager holds a copy of it.
						if (b != null && strFileName.startsWith("mainmenu")) {
							fileManager.saveFileStringData(strFileName, new String(b));
						}
					} else {
						b = null;
					}

				}
			}
		} catch (Exception ex) {
			// Any failure is only printed, so callers see a null result rather than an exception.
			ex.printStackTrace();
		} finally {
			if (is != null)
				is.close();
			if (dis != null)
				dis.close();
		}
		return b;
	}

	/**
	 * @Description retrieves the file name attribute from xml
	 * @param xmlElement
	 *            The xml element
	 * @return file name
	 */
	public String getFileName(String xmlElement) {
		// The whole element is lowercased before extraction, so the returned name, including any
		// '@', '#', '$' or '*' marker, is lowercase.
		String fileName = "";
		fileName = (new Parser()).parseData(xmlElement.toLowerCase(), "filename=\"", "\"", 0);
		return fileName;
	}

	/**
	 * Retrieves file data from the application's raw resources.
	 * 
	 * @param fileName.
	 * @return file data in bytes[] format
	 */
	public byte[] getFileRawData(String fileName) throws Exception {
		byte b[] = null;

		DataInputStream dis = null;
		InputStream is = null;

		fileName = readImageName(fileName);
		fileName = fileName.toLowerCase();

		try {
			// An unknown name gives id 0, which makes openRawResource throw; that is caught and
			// the method returns null.
			int resId = mainActivity.getResources().getIdentifier(getFileNameWithoutExt(fileName), "raw",
					mainActivity.getPackageName());
			is = mainActivity.getResources().openRawResource(resId);

			if (is != null) {
				dis = new DataInputStream(is);

				b = new byte[dis.available()];
				dis.readFully(b);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (is != null)
				is.close();
			if (dis != null)
				dis.close();
		}
		return b;
	}

	/**
	 * @Description Collects the updatecontent blocks of the input.
	 * @param inputData
	 *            server data
	 * @return updation content
	 */
	public Vector getUpdateContent(String inputData) {
		// Each stored element runs from "<updatecontent" up to, but not including,
		// "</updatecontent>". For example, "A<updatecontent x>1</updatecontent>B" stores
		// "<updatecontent x>1", leaves "AB", and then stops.
		Vector dataVec = new Vector();
		int updateStartIndex;
		int updateEndIndex;
		try {
			activityManager.print("getUpdateContent");

			while (inputData.indexOf("<updatecontent") != -1) {
				updateStartIndex = inputData.indexOf("<updatecontent");
				updateEndIndex = inputData.indexOf("</updatecontent>");

				// A missing closing tag makes updateEndIndex -1 and substring throw. The empty
				// catch below then returns only the blocks collected so far.
				dataVec.addElement(inputData.substring(updateStartIndex, updateEndIndex));

				// The whole block, closing tag included, is removed from the input. Without this
				// the loop would find the same opening tag forever.
				if (updateStartIndex == 0) {
					inputData = inputData.substring(updateEndIndex + "</updatecontent>".length());
				} else {
					if (updateEndIndex == inputData.length()) {
						inputData = inputData.substring(0, updateStartIndex);
					} else {
						inputData = inputData.substring(0, updateStartIndex) + inputData.
								substring(updateEndIndex + "</updatecontent>".length());
					}
				}
				inputData = inputData.trim();
			}

		} catch (Exception e) {
		}
		return dataVec;
	}

	/**
	 * @Description Collects the updatequery blocks of the input.
	 * @param inputData
	 *            server data
	 * @return update queries
	 */
	public Vector getUpdateQuery(String inputData) {
		// Works the same way as getUpdateContent, with updatequery tags: elements exclude the
		// closing tag, and extraction stops silently at the first malformed block.
		Vector dataVec = new Vector();
		int updateStartIndex;
		int updateEndIndex;
		try {
			activityManager.print("getUpdateQuery");

			while (inputData.indexOf("<updatequery") != -1) {
				updateStartIndex = inputData.indexOf("<updatequery");
				updateEndIndex = inputData.indexOf("</updatequery>");

				dataVec.addElement(inputData.substring(updateStartIndex, updateEndIndex));

				if (updateStartIndex == 0) {
					inputData = inputData.substring(updateEndIndex + "</updatequery>".length());
				} else {
					if (updateEndIndex == inputData.length()) {
						inputData = inputData.substring(0, updateStartIndex);
					} else {
						inputData = inputData.substring(0, updateStartIndex) + inputData.
								substring(updateEndIndex + "</updatequery>".length());
					}
				}
				inputData = inputData.trim();
			}

		} catch (Exception e) {
		}
		return dataVec;
	}

	/**
	 * @Description retrieves the version number from the xml element.
	 * @return version number
	 */
	public String getVNoName(String xmlElement) {
		String verNo = "";
		// The version is extracted from a lowercased copy, so the attribute name is matched only
		// as lowercase "verno".
		verNo = (new Parser()).parseData(xmlElement.toLowerCase(), "verno=\"", "\"", 0);
		return verNo;
	}

	public String getXMLData(String parseData, int pageId, int mode) throws Exception {

		if (parseData != null) {

			String pageData = "";

			// The tag must match exactly, with one space and no other attributes; pageId 5 looks
			// for <Page id="5">.
			String sTag = "<Page id=\"" + pageId + "\">";

			// lastIndexOf means that when a page id appears more than once, the last occurrence is
			// returned.
			int idx = parseData.lastIndexOf(sTag);

			if (idx != -1) {
				pageData = parseData.substring(idx);

				// If "</Page>" is missing, indexOf gives -1 and adding 7 gives 6, so only the
				// first six characters, "<Page ", are kept. A null input is returned as null.
				pageData = pageData.substring(0, pageData.indexOf("</Page>") + ("</Page>").length());

				pageData = "<xml>" + pageData + "</xml>";

			} else {
				pageData = "";
			}

			parseData = pageData;
		}
		return parseData;
	}

	public void parseKeyCodes() {
		try {
			String strKeyCodeData;

			// If keycode.xml cannot be read, getFileData returns null and new String throws; the
			// outer catch prints it and the table stays as it was.
			strKeyCodeData = new String(getFileData("keycode.xml"));

			strKeyCodeData = (new Parser()).parseData(strKeyCodeData, "<keycode>", "</keycode>", 0);

			strKeyCodeData = Parser.parseData(strKeyCodeData, "<key", "/>", 0);

			strKeyCodeData = strKeyCodeData.trim();

			// Consumes name="value" pairs one at a time. For back="4" menu="82", the first pass
			// takes "back", then cuts past =, the two quotes and "4", leaving ' menu="82"' for the
			// next pass.
			while (strKeyCodeData.length() > 0) {

				strKeyCodeData = strKeyCodeData.trim();
				String keyCode = strKeyCodeData.substring(0, strKeyCodeData.indexOf("="));

				strKeyCodeData = strKeyCodeData.substring(strKeyCodeData.indexOf("="));
				String keyValue = "";

				if (strKeyCodeData.indexOf("=\"") != -1) {
					keyValue = Parser.parseData(strKeyCodeData, "=\"", "\"", 0);
					strKeyCodeData = strKeyCodeData.substring(strKeyCodeData.indexOf("=\"") + keyValue.length() + 1
							+ "=\"".length());
				} else {
					keyValue = strKeyCodeData.substring(0, strKeyCodeData.indexOf("\""));
					strKeyCodeData = strKeyCodeData.substring(strKeyCodeData.indexOf("\"") + 1);
				}

				// The table is keyed by value, so two names sharing a value leave only the later
				// name.
				Utility.keyCodesHt.put(keyValue, keyCode);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int sqlitetableUpdation(String serverData) {
		int updatationFlag = 0;
		// Null or blank data returns 0 without parsing anything.
		if (serverData != null && serverData.trim().length() != 0) {
			activityManager.print("versionUpdation");
			Vector updateContent = getUpdateQuery(serverData);
			if (updateContent != null) {
				int size = updateContent.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						String tmpData = (String) updateContent.elementAt(i);
						activityManager.print("tmpdata==="+tmpData);
						if (tmpData != null && tmpData.trim().length() != 0) {
							// Only blocks whose text contains exactly "<updatequery filename=",
							// with a single space and filename as the first attribute, are
							// applied; other blocks are skipped.
							if (tmpData.indexOf("<updatequery filename=") != -1) {
								updatationFlag += updateQuery(tmpData);
							}
						}
					}
				}
			}
		}
		return updatationFlag;
	}

	private int updateQuery(String pageContent) {
		int updatationFlag = 0;
		pageContent = pageContent.trim();
		// Requires "<query " with a trailing space. Without it, indexOf gives -1 and substring
		// throws, and nothing here catches it.
		String oriData = pageContent.substring(pageContent.indexOf("<query ")).trim();
		getFileName(pageContent);
		while (oriData.indexOf("<query") != -1) {
			int updateStartIndex = oriData.indexOf("<query");
			int updateEndIndex = oriData.indexOf("</query>");
			String queryData = oriData.substring(updateStartIndex, updateEndIndex);
			String type = Parser.parseData(queryData, "type=\"", "\"", 0);
			String tableName = Parser.parseData(queryData, "tname=\"", "\"", 0);
			String noofitems = Parser.parseData(queryData, "noofitems=\"", "\"", 0);
			String maxFav = Parser.parseData(queryData, "maxfav=\"", "\"", 0);
			String itemValue = Parser.parseData(queryData, "<data", "</data>", 0);
			String colData = Parser.parseData(queryData, "<colname>", "</colname>", 0);
			String[] tempColName = null;
			if(colData != null)
				tempColName = Utility.tokenize(colData,",");
			int nitems = 0;
			if (noofitems != null) {
				// A non-numeric noofitems throws NumberFormatException up to the caller. The count
				// decides how many rows are read, so it must match the rows present.
				nitems = Integer.parseInt(noofitems);
			}
			for (int i = 0; i < nitems; i++) {
				String rowValue = Parser.parseData(itemValue, "<row>", "</row>", 0);
				String whereValue = Parser.parseData(itemValue, "<where>", "</where>", 0);
				// type is compared without a null check, so a query lacking type throws.
				if(type.equals("insert")){
					String [] tempTableName = new String[1];
					tempTableName[0] = tableName;
					// tbl_live uses the DataSQLHelper overload without a context, and every other
					// table passes the application context; both run only when maxfav is given.
					if(tempTableName[0].equalsIgnoreCase("tbl_live")){
						if(maxFav != null)
							DataSQLHelper.deleteLiveFavorites(tempTableName, maxFav);
					}else{
						if(maxFav != null)
							DataSQLHelper.deleteLiveFavorites(mainActivity.getApplicationContext(), tempTableName, maxFav);
					}
					// Values are split on '|' and matched to the colname list by position.
					// StringTokenizer skips empty tokens, so "a||b" gives two values and shifts
					// later columns. More values than columns throws an index exception.
					StringTokenizer colValue = new StringTokenizer(rowValue,"|");
					ContentValues values = new ContentValues();
					int count = 0;
					while(colValue.hasMoreTokens()){
						String value = colValue.nextToken().trim();
						if(value.indexOf("?")!=-1){
							// A '?' inside a value is turned back into '|', because a literal '|'
							// would be read as a separator.
							value = value.replaceAll("\\?", "|");
						}
						values.put(tempColName[count], value);
						count++;
					}
					DataSQLHelper.insertQuery(mainActivity.getApplicationContext(), tableName, null, values);
				}else if(type.equals("update")){
					StringTokenizer colValue = new StringTokenizer(rowValue,"|");
					while(colValue.hasMoreTokens()){
						// Each token is sent as a separate update of the first listed column, with
						// the same where text.
						DataSQLHelper.updateQuery(mainActivity.getApplicationContext(), tableName, tempColName[0], colValue.nextToken(), whereValue);
					}
				}else{
					// Any type other than insert or update treats the row text as a complete SQL
					// statement.
					DataSQLHelper.executeQuery(mainActivity.getApplicationContext(), rowValue);
				}
				itemValue = itemValue.substring(itemValue.indexOf("</row>")+6);
			}
			oriData = oriData.substring(oriData.indexOf("</query>")+8);
		}
		return updatationFlag;
	}

	private int updateXMLContent(String pageContent) {
		int updatationFlag = 0;
		pageContent = pageContent.trim();
		// The payload starts after the first '>', which closes the updatecontent opening tag.
		String oriData = pageContent.substring(pageContent.indexOf(">") + 1).trim();
		String fileName = getFileName(pageContent);
		FileManager fileManager = new FileManager(activityManager);
		try {
			// The marker is the first character of the name. '@' is tested before '#', and "##"
			// differs from a single '#': "##" merges into a session variable, while a single '#'
			// stores the payload as-is and returns 0.
			if (fileName.indexOf("@") != -1 || fileName.indexOf("#") != -1) {

				int startPos = 0;
				int endPos = 0;
				String tmpPageId = "";
				String tmpStr = "";
				String oriFileName = "";

				String tmp_xmlData = "";

				if (fileName.indexOf("@") != -1) {
					oriFileName = fileName.substring(1);
					// "@mainmenu.xml" merges into the data getFileData returns for "mainmenu.xml".
					// A missing file starts from "".
					byte[] b = getFileData(oriFileName);
					if (b == null) {
						tmp_xmlData = "";
					} else {
						tmp_xmlData = new String(b);
					}

						tmp_xmlData = tmp_xmlData.trim();
				} else if (fileName.indexOf("##") != -1) {
					oriFileName = fileName.substring(2);
					tmp_xmlData = "";
					tmp_xmlData = activityManager.getDataDicitionary().getVariable(oriFileName);
				} else {
					oriFileName = fileName.substring(1);

					activityManager.getDataDicitionary().addSessionVariable(oriFileName, oriData);
					return updatationFlag;

				}		

				// Each pass replaces at most one AppConfig, one stylesheet and one statusbar, then
				// one Page or one other element. The loop ends when the payload is empty or
				// nothing recognised remains.
				while (true) {
					oriData = oriData.trim();
					if (oriData.indexOf("<AppConfig") != -1) {
						oriData = oriData.trim();
						startPos = oriData.indexOf("<AppConfig");
						endPos = oriData.indexOf("/>")+"/>".length();
						tmpStr = oriData.substring(startPos, endPos);

						if (startPos == 0) {
							oriData = oriData.substring(endPos);
						} else {
							oriData = oriData.substring(0, startPos) + oriData.substring(endPos);
						}


						// Replaces everything up to the first "/>" of the stored data, so stored
						// data is expected to start with <xml><AppConfig …/>. For example,
						// "<xml><AppConfig a=1/><Page…" becomes "<xml><AppConfig a=2/><Page…".
						tmp_xmlData = ("<xml>" + tmpStr + tmp_xmlData.substring(tmp_xmlData.indexOf("/>") + "/>".length()));

						updatationFlag = 1;
					}

					if (oriData.indexOf("<stylesheet") != -1) {
						oriData = oriData.trim();
						startPos = oriData.indexOf("<stylesheet");
						endPos = oriData.indexOf("</stylesheet>") + ("</stylesheet>").length();
						tmpStr = oriData.substring(startPos, endPos);

						if (startPos == 0) {
							oriData = oriData.substring(endPos);
						} else {
							oriData = oriData.substring(0, startPos) + oriData.substring(endPos);
						}

						// The stored data must already contain a stylesheet; if not, indexOf gives
						// -1 and substring throws, the catch prints it, and nothing is saved.
						// Statusbar merging below follows the same rule.
						tmp_xmlData = (tmp_xmlData.substring(0, tmp_xmlData.indexOf("<stylesheet")) + tmpStr + tmp_xmlData
								.substring(tmp_xmlData.indexOf("</stylesheet>") + ("</stylesheet>").length()));

						updatationFlag = 1;
					}

					if (oriData.indexOf("<statusbar") != -1) {
						oriData = oriData.trim();
						startPos = oriData.indexOf("<statusbar");
						endPos = oriData.indexOf("</statusbar>") + ("</statusbar>").length();
						tmpStr = oriData.substring(startPos, endPos);

						if (startPos == 0) {
							oriData = oriData.substring(endPos);
						} else {
							oriData = oriData.substring(0, startPos) + oriData.substring(endPos);
						}

						tmp_xmlData = (tmp_xmlData.substring(0, tmp_xmlData.indexOf("<statusbar")) + tmpStr + tmp_xmlData
								.substring(tmp_xmlData.indexOf("</statusbar>") + ("</statusbar>").length()));

						updatationFlag = 1;
					}

					// A page whose id already exists is replaced in place. Otherwise it is
					// inserted before "</xml>", or appended when there is no "</xml>".
					if (oriData.indexOf("<Page id") != -1) {
						oriData = oriData.trim();
						startPos = oriData.indexOf("<Page id");
						endPos = oriData.indexOf("</Page>") + ("</Page>").length();

						// The id runs up to the first "\">" anywhere in the remaining payload.
						tmpPageId = oriData.substring(startPos + ("<Page id=\"").length(), oriData.indexOf("\">"));

						tmpStr = oriData.substring(startPos, endPos);

						if (startPos == 0) {
							oriData = oriData.substring(endPos);
						} else {
							oriData = oriData.substring(0, startPos) + oriData.substring(endPos);
						}

						if (tmp_xmlData.indexOf("<Page id=\"" + tmpPageId + "\"") != -1) {

							String tmp = tmp_xmlData.substring(tmp_xmlData.indexOf("<Page id=\"" + tmpPageId + "\""));

							tmp_xmlData = (tmp_xmlData.substring(0,
									tmp_xmlData.indexOf("<Page id=\"" + tmpPageId + "\"")) + tmpStr
									+ tmp.substring(tmp.indexOf("</Page>") + ("</Page>").length()));

						} else if (tmp_xmlData.indexOf("</xml>") != -1) {
							tmp_xmlData = (tmp_xmlData.substring(0, tmp_xmlData.indexOf("</xml>")) + tmpStr + "</xml>");
						} else {
							tmp_xmlData = tmp_xmlData + tmpStr;
						}

						if (oriData == null || oriData.trim().length() == 0) {
							break;
						}
						continue;
					}

					oriData = oriData.trim();
					// Any other element is keyed by the text between '<' and the first '>', so it
					// must have no attributes; "<menu>…</menu>" replaces the stored <menu> block.
					if (oriData.indexOf("<") == 0) {

						tmpPageId = oriData.substring(1, oriData.indexOf(">"));
						startPos = oriData.indexOf(("<" + tmpPageId + ">"));
						endPos = oriData.indexOf(("</" + tmpPageId + ">")) + ("</" + tmpPageId + ">").length();

						tmpStr = oriData.substring(startPos, endPos);

						if (startPos == 0) {
							oriData = oriData.substring(endPos);
						} else {
							oriData = oriData.substring(0, startPos) + oriData.substring(endPos);
						}

						if (tmp_xmlData.indexOf(("<" + tmpPageId + ">")) != -1) {

							String tmp = tmp_xmlData.substring(tmp_xmlData.indexOf(("<" + tmpPageId + ">")));

							tmp_xmlData = (tmp_xmlData.substring(0, tmp_xmlData.indexOf(("<" + tmpPageId + ">")))
									+ tmpStr
									+ tmp.substring(tmp.indexOf(("</" + tmpPageId + ">"))
											+ ("</" + tmpPageId + ">").length()));

						} else if (tmp_xmlData.indexOf("</xml>") != -1) {
							tmp_xmlData = (tmp_xmlData.substring(0, tmp_xmlData.indexOf("</xml>")) + tmpStr + "</xml>");
						} else {
							tmp_xmlData = tmp_xmlData + tmpStr;
						}

						if (oriData == null || oriData.trim().length() == 0) {
							break;
						}
						continue;
					}

					break;
				}

				// '@' results are saved to FileManager under the name without extension, and "##"
				// results go back to the data dictionary.
				if (fileName.indexOf("@") != -1) {

					if (oriFileName.equals("mainmenu.xml")) {
						activityManager.setXmlData(tmp_xmlData);
					}

					String tab_name = getFileNameWithoutExt(oriFileName);

					fileManager.saveFileStringData(tab_name, tmp_xmlData);
				} else {
					activityManager.getDataDicitionary().addSessionVariable(oriFileName, tmp_xmlData);
				}

			} else if (fileName.indexOf("$") != -1) {

				// The page id is parsed, text before the first page is dropped, and the page is
				// wrapped in <xml>. DataParser then builds a ScreenHolder under key "SCR", which
				// is pushed onto the back-navigation stack under the page's integer id.
				int startPos = oriData.indexOf("<Page id");
				String pageId = oriData.substring(startPos + ("<Page id=\"").length(), oriData.indexOf("\">"));
				oriData = oriData.substring(startPos);
				oriData = "<xml>" + oriData + "</xml>";
				DataParser dataParser = new DataParser(activityManager);

				Hashtable dataHt = dataParser.parseData(oriData, activityManager.getAppDetails());
				activityManager.getBackNavHolder().push(Utility.getIntVal(pageId),
						(ScreenHolder) dataHt.get("SCR"));
			} else if (fileName.indexOf("*") != -1) {
				fileName = fileName.substring(1);
				String oriFileName = getFileNameWithoutExt(fileName);

			} else {
				String oriFileName = getFileNameWithoutExt(fileName);

				if (oriFileName.equals("mainmenu")) {
					activityManager.setXmlData(oriData);
				}

				String tab_name = getFileNameWithoutExt(oriFileName);

				// Only mainmenu is renamed by screen density; other files keep their own names.
				String tempFile = tab_name.equals("mainmenu") ? appendDensity(tab_name) : tab_name;

				fileManager.saveFileStringData(tempFile, oriData);
				// Besides this whole-file save, the flag becomes 1 only when an AppConfig,
				// stylesheet or statusbar was merged; page and element merges leave it unchanged.
				updatationFlag = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return updatationFlag;
	}

	/**
	 * Returns the sum of the flags from updateXMLContent, so a result of 2 means two blocks
	 * reported a change.
	 */
	public int versionUpdation(String serverData) {
		int updatationFlag = 0;
		if (serverData != null && serverData.trim().length() != 0) {
			activityManager.print("versionUpdation");
			Vector updateContent = getUpdateContent(serverData);
			if (updateContent != null) {
				int size = updateContent.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						String tmpData = (String) updateContent.elementAt(i);
						activityManager.print("tmpdata==="+tmpData);
						if (tmpData != null && tmpData.trim().length() != 0) {
							// Only blocks containing exactly "<updatecontent filename=" are
							// applied; any other spelling of the opening tag is skipped.
							if (tmpData.indexOf("<updatecontent filename=") != -1) {
								updatationFlag += updateXMLContent(tmpData);
							}
						}
					}
				}
			}
		}
		return updatationFlag;
	}

}
