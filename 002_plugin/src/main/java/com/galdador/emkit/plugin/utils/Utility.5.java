package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.parser.FileParser;
import com.galdador.emkit.plugin.parser.Parser;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;

/**
 * The static helpers read the shared mainactivity and activityManager fields, so these must be
 * assigned before the location checks or the hearit rewrites are called.
 */
public final class Utility extends PlaceEventListener implements UtilityExternal, LocationNotifier, IniteMkitNotifier,SonicClient {
	
	 public static Activity mainactivity = null;
	 public static ActivityManager activityManager;

	
	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, i.e. not in airplane mode.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}


	public static boolean isGPSProviderEnabled() {
		LocationManager mlocManager = (LocationManager) mainactivity
				.getSystemService(Context.LOCATION_SERVICE);

		return mlocManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

	}

	public static boolean isNetworkProviderEnabled() {
		LocationManager mlocManager = (LocationManager) mainactivity
				.getSystemService(Context.LOCATION_SERVICE);

		return mlocManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	public static boolean isNullOrEmpty(String str) {

		// A string of only whitespace counts as empty.
		return str == null || str != null && str.trim().length() == 0 ? true
				: false;
	}

	public static Boolean isNetworkConnection(Activity act) {
		
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only mobile and Wi-Fi connections are counted.
		boolean isConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
				|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

		return isConnected;
	}

	// Rewrites the hearit file as a title menu followed by the hearit1..hearit4 column menus.
	public static void modifyHearitData(String strFilParam) {
		boolean britlestatus = true;
		String xmldata = null,inputData = null;
		Parser xmlParser = new Parser();
		FileManager filObj = new FileManager(activityManager);
		String strFile = strFilParam;
		strFile = strFile.toLowerCase();
		String[] nmvalArray = null,dateArray = null,artistArray =null;
		if (britlestatus)
			xmldata = filObj.getFileStringData(strFile);
		// A file already containing "hearit1" is left as is, so a repeat call after a successful
		// save changes nothing.
		if (xmldata != null && xmldata.indexOf("hearit1")==-1) {
			if (xmldata !=null) {
				final String     tagHt  = "<hearit>";
				final String    tagHt2  = "</hearit>";
				inputData = tagHt+xmldata+tagHt2;	
				// The first noofItems attribute sizes every array; zero yields empty menus.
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
						// The date must be taken from the first space-separated token before the
						// next line overwrites nm. A name with no inner space leaves its date null
						// for ConvertDateData.
						if (nmArr[i] !=null && nmArr[i].length()>0 && nmArr[i].trim().indexOf(" ")!=-1)
						dateArray[i]=tokenize(nmArr[i]," ")[0];
						// Every title item gets the same dictionary variables 200, 201 and 202,
						// matching the cols list in its url.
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
				// Narrows to the rebuilt title menu so the column menus reuse its item count.
				int updateStartIndex = inputData.indexOf("<hearit");
				int updateEndIndex = inputData.indexOf("</hearit>");
				inputData = inputData.substring(updateStartIndex,updateEndIndex);
				updateStartIndex = inputData.indexOf("<menu");
				updateEndIndex = inputData.indexOf("</menu>");
				inputData = inputData.substring(updateStartIndex, updateEndIndex);
				int noofHearitItems = getIntVal(Parser.parseData(inputData,"noofItems=\"","\"", 0));	
				String arrowicon ="4004";
			String mitemData="";
				// Appends the four column menus after the title. Item id is 1-based and did
				// 0-based, matching the title items.
				for (int j = 1; j <= 4; j++) {
					if(xmldata.indexOf("<hearit"+j+">")==-1){
						String tempData="<hearit"+j+">";
						tempData += "<menu noofItems=\""
								+ noofHearitItems
								+ "\">";
						for (int i = 1; i <= noofHearitItems; i++) {
							// hearit1 holds the "by:" values, hearit2 the "on:" values, hearit3
							// the converted dates, and hearit4 the arrowicon value.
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
				// Reached only if nothing above threw; any failure is swallowed and the file keeps
				// its old content.
				filObj.saveFileStringData(strFile, xmldata);
			} catch (Exception exp) {		
			}
		}
	}
	
	// Builds the hearit data as above, then turns it into insert queries for the hearit table
	// and drops the hearit file once the table is updated.
	public static void modifyHearitToDBData(String strFilParam) {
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
		// Same guard as modifyHearitData: files already carrying hearit1 are not converted again.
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
				// Reads each hearitN column menu back out of the combined text to collect its item
				// names for the row columns.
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
					// Emits one separate insert updatequery per item, appended after the hearit
					// markup already in record.
					for (int k = 0; k < totalNoOfItems; k++) {
						 String currentTime = GetCurrentTimeStamp();
						 // keep timestamps of consecutive rows distinct
						 if(tempTime!=null && tempTime.equalsIgnoreCase(currentTime)){
							 try
		                      {
								 // An interrupt ends the wait early, and the row may then repeat
								 // the previous timestamp.
								 Thread.sleep(1000);
		                      }
		                      catch (InterruptedException e) {
							}
						 }
							 // Re-read after any wait, so this value is the one written into
							 // otherinfo and the timestamp column.
							 tempTime = GetCurrentTimeStamp();
							 record.append("<updatequery filename=\"emp2platform\">");
							 record.append("<query type=\"insert\" tname=\"hearit\" maxfav=\""+totalNoOfItems+"\"><colname>" +
								"id, nm, did, otherinfo," +
										"properties, gcdurl, silenturl," +
										"action_id,subsid,popidref,status_id," +
										"erridref,icon,status,artist,album,date,timestamp" +
										"</colname><data noofitems=\"1\">");
							 // Values must follow the colname order: icon takes the hearit4 name,
							 // status takes statusFlg, artist/album/date take
							 // hearit1/hearit2/hearit3, and silenturl takes urlArr.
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
						fileParse.sqlitetableUpdation(record.toString());
						// Deleted only when the table update returns without an exception. The
						// name is fixed regardless of strFilParam.
						filObj.deleteclrDataFile("hearit.xml");
					}
				} catch (Exception exp) {		
				}							
			} catch (Exception exp) {		
			}
		}
	}
	
	
	/**
	 * Splits bitpos into bits, least significant first, in a 7-slot array; 6 gives
	 * {0,1,1,0,0,0,0}.
	 */
	public static int[] parseBitValues(int bitpos) {
		int temp=bitpos,index=0;
		int[] bitpropval = new int[] {0,0,0,0,0,0,0};
		try{
			// A value needing more than 7 bits indexes past the array; the exception is caught and
			// the bits filled so far are returned. Zero, one or a negative value lands unchanged
			// in slot 0.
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

}
