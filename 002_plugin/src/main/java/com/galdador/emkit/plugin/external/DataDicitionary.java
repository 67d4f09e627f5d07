/*
 * Holds the app's named values in several hashtables, keyed by variable id: session strings, byte
 * resources, widget holders, icons, extra info, favorites and permanent values. Only the permanent
 * table outlives the process, because stUinfo writes it through StoreDetails and
 * loadPermanentVariable reads it back into both the session and permanent tables. isInitialized
 * reads the same stored text without an instance. clearOnLoad removes the ids in a bracketed list,
 * or wipes the session and permanent values together with the stored copy.
 */
package com.galdador.emkit.plugin.external;

import android.content.Context;

import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.parser.FileParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.StoreDetails;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Enumeration;
import java.util.Hashtable;

public class DataDicitionary {
	private static final String TAG = "DataDicitionary";
	/**
	 * Session strings; getVariable returns "" rather than null for a missing id.
	 */
	public java.util.Hashtable<String,String> ht = null;
	public java.util.Hashtable<String,byte[]> resHt = null;
	public java.util.Hashtable<String,WidgetHolder> widgetHolderHt = null;
	public java.util.Hashtable<String,String> iconHt = null;
	/**
	 * Left null until the first addOtherInfo call, so the getters and clearOnLoad check for null
	 * before use.
	 */
	public java.util.Hashtable<String,String> otherHt = null;
	public java.util.Hashtable<String, String> pht = null;
	
	/**
	 * Keys are stored without anything from the first dot on, so "home.xml" and "home" share one
	 * entry.
	 */
	public java.util.Hashtable<String,String> favHt = null;

private ActivityManager activityManager = null;
private Context context = null;

public DataDicitionary(ActivityManager activityManager){
this.activityManager=activityManager;
	// The application context, not the activity, is kept for StoreDetails, so the stored user info
	// is reached the same way whichever activity is current.
	context=activityManager.getActivity().getApplicationContext();
	ht = new java.util.Hashtable<String,String>();
	resHt = new java.util.Hashtable<String,byte[]>();
	widgetHolderHt = new java.util.Hashtable<String,WidgetHolder>();
	iconHt = new java.util.Hashtable<String,String>();
	pht = new java.util.Hashtable<String,String>();
	favHt = new Hashtable<String, String>();
}
public ActivityManager getActivityManager(){
	return activityManager;
}
public void setActivityManager(ActivityManager activityManager){
	this.activityManager=activityManager;
}

public void addSessionVariable(String var_id, String value){
	ht.put(var_id,value);
}

	public void addObject(String var_id, WidgetHolder widgetHolder)	{
		widgetHolderHt.put(var_id,widgetHolder);
	}
	
	public void addIcon(String var_id, String iconName) {
		iconHt.put(var_id,iconName);
	}
	
	public void addOtherInfo(String var_id, String other) {
		if(otherHt==null) 
		{
			otherHt = new java.util.Hashtable<String,String>();
		}
		otherHt.put(var_id,other);
	}
	
	public void addByteVariable(String var_id, byte[] value)	{
		resHt.put(var_id,value);
	}
	
	public void removeByteVariable(String var_id){
		
		if(resHt!=null && resHt.containsKey(var_id)){
			resHt.remove(var_id);
		}
		
	}
	
	public void addFavoriteHT(String var_id, String value) {
		String name=var_id;
		// Cuts at the first dot: "a.b.xml" is stored under "a".
		if(var_id.indexOf(".")!=-1){
			name=var_id.substring(0,var_id.indexOf("."));
		}
		favHt.put(name,value);
	}
	
	public void addPermanentHT(String var_id, String value) {
		pht.put(var_id, value);
	}
	
public String getVariable(String var_id){
		return ((this.ht != null && this.ht.containsKey(var_id)) ? this.ht.get(var_id) : "");
}

public byte[] getByteVariable(String var_id)
	{
		return ((this.resHt != null && this.resHt.containsKey(var_id)) ? this.resHt.get(var_id) : null);
	}
	
public WidgetHolder getObject(String var_id)
{
	return ((this.widgetHolderHt != null && this.widgetHolderHt.containsKey(var_id)) ? this.widgetHolderHt.get(var_id) : null);
}

public String getIcon(String var_id) {
		return ((this.iconHt != null && this.iconHt.containsKey(var_id)) ? this.iconHt.get(var_id) : null);
	}
	
	public String getOtherInfo(String var_id)
	{
		return ((this.otherHt != null && this.otherHt.containsKey(var_id)) ? this.otherHt.get(var_id) : null);
	}
	

		public String getfavHT(String var_id){
			return ((this.favHt != null && this.favHt.containsKey(var_id)) ? this.favHt.get(var_id) : "");
		}
		
		public boolean isFavAvailable(String var_id){
			String name=var_id;
			// Cuts only names ending in ".xml", at the first dot: "home.xml" becomes "home", but
			// "home.txt" is looked up as it stands.
			if(var_id.endsWith(".xml")){
				name = var_id.substring(0,var_id.indexOf("."));
			}
			return ((this.favHt != null && this.favHt.containsKey(name)) ? true : false);
		}
	
	/**
	 * The file named favName is read at most twice, and its text goes under the fixed keys
	 * "hearit" and "pending", never under favName. Each key has its own try, so a read failure for
	 * the first still lets the second run, and exceptions are dropped silently.
	 */
	public void loadFavorites(String favName){
		try{
			if(!isFavAvailable(favName)){
				FileParser xmlParser=new FileParser(activityManager);
				byte[] fileArr=xmlParser.getFileData(favName);
				// new String(byte[]) decodes with the platform default charset.
				favHt.put("hearit",new String(fileArr));
			}
		}catch(Exception e){
			 
		}
		
		try{
			if(!isFavAvailable(favName)){
				FileParser xmlParser=new FileParser(activityManager);
				byte[] fileArr=xmlParser.getFileData(favName);
				favHt.put("pending",new String(fileArr));
			}
		}catch(Exception e){
			 
		} 
		
	}
		public void removeFavoriteHT(String var_id) {
		      if(favHt != null && favHt.containsKey(var_id)){
		    	  favHt.remove(var_id);
		      }
		}
	
	public void removeVariablesFromDataDictionary(String var_id) {
		ht.remove(var_id);
		
	}
	/**
	 * Entry order follows the Hashtable's enumeration, which is unspecified. An empty pht still
	 * saves an empty string and so replaces any earlier stored info.
	 */
	public void stUinfo() {
		
		if (pht!= null) 
		{
			Enumeration<String> keys = pht.keys();
			StringBuffer src = new StringBuffer();
			// Each entry is stored as value\ufffdkey\ufffd and entries are separated by '$'
			while(keys.hasMoreElements())
			{
				String key = keys.nextElement();
				String value = pht.get(key);
				src = src.append(value + "\ufffd" + key + "\ufffd$");
				
			}
			try{
				StoreDetails.saveUserInfo(context, src.toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void loadPermanentVariable()
	{
		try
		{
			String permenentVecValue = StoreDetails.getUserInfo(context);
			if(permenentVecValue != null) 
			{
				
				// Entries end at "\ufffd$", so a '$' inside a value or key stays in it.
				String[] perStrArr = permenentVecValue.split("\ufffd\\$");
				
				for(int i=0; i<perStrArr.length;i++) 
				{
					// Skips pieces of one character or less. In each piece the value runs up to
					// the last '\ufffd' and the key follows it.
					if(perStrArr[i].length() > 1) 
					{
						int sep = perStrArr[i].lastIndexOf('\ufffd');
						// Each value goes into ht so getVariable can read it, and into pht so the
						// next stUinfo writes it back.
						ht.put(perStrArr[i].substring(sep + 1), perStrArr[i].substring(0, sep));
						pht.put(perStrArr[i].substring(sep + 1), perStrArr[i].substring(0, sep));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it can be called before any instance exists. It reads the stored text directly
	 * and returns true once an entry with key "2" has a non-empty value. If that key is absent or
	 * nothing is stored, it returns false.
	 */
	public static boolean isInitialized(Context context){
		boolean pin=false;
		String permenentVecValue = StoreDetails.getUserInfo(context);
		Logger.d(TAG, "isInitialized - load userinfo : " + (permenentVecValue != null));
		
		if(permenentVecValue != null) 
		{
			String[] perStrArr = permenentVecValue.split("\ufffd\\$");
			for(int i=0; i<perStrArr.length;i++) 
			{
				if(perStrArr[i].length() > 1) 
				{
					int sep = perStrArr[i].lastIndexOf('\ufffd');
					if(perStrArr[i].substring(sep + 1).equals("2")){
						String val=perStrArr[i].substring(0, sep);
						Logger.d(TAG, "dataDicitionary.getVariable(2) :: " + (val != null && !"".equals(val)));
						// pin is false only when the value is empty.
						pin=(val!=null && "".equals(val))?false:true;
						break;
					}
				}
			}
		}
		return pin;
	}
	
	public void clearOnLoad(String var_ids) {
		String tmp;
		String[] tmpStrArr;
		int len;
		// var_ids must have one leading character, such as "(", and contain ")". Because this runs
		// outside the try, a missing ")" throws to the caller. For example, "(name|age)" gives tmp
		// "NAME|AGE".
		tmp = var_ids.substring(1, var_ids.indexOf(")"));
		tmp = tmp.toUpperCase();
		try {
			// "ALL" in any case empties ht and pht and the stored user info, but leaves the
			// widget, icon, other and favorite tables as they are.
			if (tmp.equals("ALL")) {
				ht.clear();
				pht.clear();
				StoreDetails.clearUserInfo(context);
			}
			else {
				// Ids are removed in their upper-cased form, so a key stored in lower case is not
				// matched. Icons, byte resources and favorites are never removed here.
				tmpStrArr = Utility.tokenize((tmp + '|'), "|");
				len = 0;
				if (tmpStrArr != null) {
					len = tmpStrArr.length;
				}
				if (tmpStrArr != null && len != 0) {
					for (int i = 0; i < len; i++) {
						if (ht != null)					ht.remove(tmpStrArr[i]);
						if (pht != null)				pht.remove(tmpStrArr[i]);
						if (widgetHolderHt != null) 	widgetHolderHt.remove(tmpStrArr[i]);
						if (otherHt != null)			otherHt.remove(tmpStrArr[i]);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
}
