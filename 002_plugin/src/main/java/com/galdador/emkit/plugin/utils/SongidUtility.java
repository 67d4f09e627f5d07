/*
 * Converts stored "hearit" XML into SQLite insert queries, one per item, and writes them to the
 * database. The constructor keeps the ActivityManager, and modifyHearitData uses it to read the
 * file. modifyHearitData fills parallel arrays from the main <hearit> section and from numbered
 * sections <hearit1> to <hearit4>. It then joins each item's values into a "|"-separated row
 * inside an updatequery. All queries go to FileParser.sqlitetableUpdation, and then hearit.xml is
 * deleted. The arrays, the record buffer and the item count are instance fields, so they carry
 * over between calls.
 */
package com.galdador.emkit.plugin.utils;

import android.app.Activity;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.parser.FileParser;
import com.galdador.emkit.plugin.parser.Parser;

import java.util.Calendar;

public class SongidUtility {



	
	/**
	 * Passed unchanged to Utility.GetCurrentCSTTimeStamp each time a row's timestamp is computed.
	 */
	private static final int TIMESTAMP_INCREMENT = 4;
	private ActivityManager activityManager = null;
	String timestamp = "", status = "";
	String xmldata = null, oldRecVal = "";
	StringBuffer record = null;  
	 int[] action_idArr, status_idArr, subsidArr;
	 /**
	  * Parallel per-item arrays: index k of every array describes the same menu item and becomes
	  * row k.
	  */
	 String[] idArr = null,nmArr = null,secondNmArr = null,thirdNmArr = null,fourthNmArr = null,
			 fifthNmArr = null, otherinfoArr = null,urlArr = null,popidrefArr = null,erridrefArr = null,
			 propertiesArr = null, gcdurlArr = null, silenturlArr = null,iconArr = null;
	
	/**
	 * Set only when the file contains a main <hearit> section; it bounds the row-building loop.
	 */
	int totalNoOfItems = 0 ;
	/**
	 * Static, so every instance shares it, and each new instance overwrites it with its manager's
	 * activity.
	 */
	private static Activity mainactivity=null;
	
	 public SongidUtility(ActivityManager am)
	 {
		 this.activityManager = am;
		 mainactivity = activityManager.getActivity();
		 
	 }
	
	
	    /**
	     * Appending time stamp value to the song id Url
	     * @param Url 
	     * @param timestamp 
	     * @return Url with timestamp value
	     */

		public String AppendedTimeStampToUrl(String Url,String timestamp) {
			// A URL that already holds "timestamp" is returned unchanged, so calling this twice
			// does not stack a second parameter.
			if(Url != null && !Url.equalsIgnoreCase("null") && Url.indexOf("timestamp")==-1){
			StringBuffer url=new StringBuffer();
			url.append(Url);
			// The last character is replaced by the trailing "&" added next, e.g. "a?x=1&" becomes
			// "a?x=1&timestamp=T&".
			url.deleteCharAt(url.length()-1);// drop the last character
			url.append("&timestamp="+timestamp+"&");
			Url=url.toString();
			}
			return Url;
		}
		
		public String checkForNullValue(String value){
			// Any case of "null" counts, so "NULL" also becomes "0".
			if(value==null || value.equalsIgnoreCase("null"))
				return "0";
			else
				return value;
		}
		
		/**
		 * Modifying old song id data to new song id data 
		 */
	@SuppressWarnings("deprecation")
	public void modifyHearitData(String fileName) {
		
		Calendar cl = Calendar.getInstance();
		Parser parser = new Parser();
		FileParser xmlParser = new FileParser(activityManager);
		boolean xmlPages = true;
		// A new buffer for each call, so queries from an earlier call are not sent again.
		record = new StringBuffer();
		// Cleared so that a numbered section missing from this file gives null columns through
		// itemAt, not names left from an earlier call.
		secondNmArr = thirdNmArr = fourthNmArr = fifthNmArr = null;
		FileManager fileManager = new FileManager(activityManager);
		// The lowercased name is the one passed to FileManager.
		fileName=fileName.toLowerCase();
		if (xmlPages)
			xmldata = fileManager.getFileStringData(fileName);
		if (xmldata != null)
		 {// File data was read
			if(xmldata != null)
			{
				oldRecVal = xmldata;
				if(oldRecVal.contains("<hearit>"))
				{
					String hearitData = Utility.getSpanProperty(oldRecVal,
							"<hearit>", "</hearit>");
					// The noofItems attribute sets the size of every main array and the row count.
					int noofItems = Utility.getIntVal(Parser
							.parseData(hearitData, "noofItems=\"", "\"", 0));
					totalNoOfItems = noofItems;
					xmldata = Parser.parseData(hearitData, "<menu",
							"</menu>", 0);		
					
					idArr = new String[noofItems];
					nmArr = new String[noofItems];
					otherinfoArr = new String[noofItems];
					urlArr = new String[noofItems];
					popidrefArr = new String[noofItems];
					propertiesArr = new String[noofItems];
					erridrefArr = new String[noofItems];
					action_idArr =new int[noofItems];
					subsidArr =new int[noofItems];
					status_idArr =new int[noofItems];
					iconArr = new String[noofItems];
					gcdurlArr =new String[noofItems];
					silenturlArr =new String[noofItems];
					
					// Fills all main arrays in place from the <menu> content, one index per item.
					activityManager.getFileProperties(idArr, nmArr, otherinfoArr, urlArr, xmldata, noofItems, parser,
							popidrefArr,propertiesArr,erridrefArr,action_idArr, subsidArr, status_idArr,
							gcdurlArr,iconArr,silenturlArr);
							
						
				}
				
				
				// Sections 1 to 4 fill secondNmArr to fifthNmArr, which the rows later write to
				// the artist, album, date and icon columns.
				for(int i = 1; i <= 4; i++)
				{
					if(oldRecVal.contains("<hearit" + i + ">"))
					{
						String hearitData = Utility.getSpanProperty(oldRecVal,
								"<hearit" + i + ">", "</hearit" + i + ">");
						int noofItems = Utility.getIntVal(Parser
								.parseData(hearitData, "noofItems=\"", "\"", 0));

						xmldata = Parser.parseData(hearitData, "<menu",
								"</menu>", 0);		
						
						
		
						// Each pass reallocates and refills the same array, so the last pass
						// decides its contents; with noofItems of 0 the array stays null.
						for (int j = 0; j < noofItems; j++) {
							
							
							if(i==1)
							    {
								 secondNmArr = new String[noofItems];
								activityManager.getFileProperties(idArr, secondNmArr, null, null, xmldata, noofItems, parser,null,null,null,null, null, null,null,null,null);
							    } 
							else if (i==2)
							     {
								 thirdNmArr = new String[noofItems];
								 activityManager.getFileProperties(idArr, thirdNmArr, null, null, xmldata, noofItems, parser,null,null,null,null, null, null,null,null,null);
				
							     }
							else if(i==3)
							     {
								 fourthNmArr = new String[noofItems];
								 activityManager.getFileProperties(idArr, fourthNmArr, null, null, xmldata, noofItems, parser,null,null,null,null, null, null,null,null,null);	
								
							     }
							else if (i==4)
							    {
								 fifthNmArr = new String[noofItems];
								 activityManager.getFileProperties(idArr, fifthNmArr, null, null, xmldata, noofItems, parser,null,null,null,null, null, null,null,null,null);	
							     }
									
						}
						
					}
					
					
				}
				
				
				
				
				
			}
			
			// Each item gets its own updatequery with a single row. Every main section array read here
			// needs at least totalNoOfItems entries; a missing or short numbered section gives null.
			for (int k = 0; k < totalNoOfItems; k++) {
				// Every inserted row gets status "1".
				status = "1";
				// Recomputed for each row from the same Calendar; the same value goes to
				// otherinfo, the URL and the timestamp column.
				timestamp=Utility.GetCurrentCSTTimeStamp(cl,TIMESTAMP_INCREMENT,activityManager);
				record.append("<updatequery filename=\"emp2platform\">");
				
				// maxfav carries the full item count, while noofitems is always 1 because each
				// query holds a single row.
				record
				.append("<query type=\"insert\" tname=\"hearit\" maxfav=\""+totalNoOfItems+"\"><colname>id, nm, did, otherinfo,properties, gcdurl, silenturl,action_id,subsid,popidref,status_id,erridref,icon,status,artist,album,date,timestamp</colname><data noofitems=\"" +1+ "\">");
				
				// Values follow the colname order by position, with k as did. Example: otherinfo
				// "a|b" and timestamp T give "a?b13~T~1~?", because the replacement also turns the
				// appended "|" into "?".
				String rowData = idArr[k] + "|" + nmArr[k]+ "|" + k
				+ "|" + replaceHearitDataValue(otherinfoArr[k]+ "13~"
				+ timestamp + "~1~"+ "|") 
				+ "|" + replaceHearitDataValue(propertiesArr[k]) + "|" 
				+ checkForNullValue(gcdurlArr[k]) + "|" + checkForNullValue(AppendedTimeStampToUrl(urlArr[k], timestamp)) +"|" 
				+ action_idArr[k]  + "|" + subsidArr[k] + "|"+ popidrefArr[k] + "|" 
				+status_idArr[k] + "|"+checkForNullValue(erridrefArr[k]) + "|" +itemAt(fifthNmArr, k) + "|"+ status + 
				"|" + itemAt(secondNmArr, k) + "|" + itemAt(thirdNmArr, k)+ "|" + itemAt(fourthNmArr, k) + "|" + timestamp + "|";
				

				record.append("<row>" + rowData + "</row>");

				record.append("</data></query></updatequery>");
			

			}
			
			if(record!=null){
			
			// All queries go in one call, and then the fixed file hearit.xml is deleted, whatever
			// fileName was.
			xmlParser.sqlitetableUpdation(record.toString());
			fileManager.deleteclrDataFile("hearit.xml");
			}
		}
	}


	/**
	 * Replaces "|" with "?" in the given value, since "|" is the row
	 * field separator.
	 * 
	 * @param otherinfo
	 *            - value to clean
	 * @return - modified value
	 **/

	
	public String replaceHearitDataValue(String otherinfo) {

		// Null is returned as null, so callers concatenating it get the text "null".
		if (otherinfo != null && otherinfo.contains("|")) {
			return otherinfo.replace("|", "?");

		} else
			return otherinfo;
	}

	/**
	 * Gives null when the array was never filled or is shorter than the main section, so the row
	 * still has every column.
	 */
	private static String itemAt(String[] arr, int k) {
		return (arr != null && k < arr.length) ? arr[k] : null;
	}


}
