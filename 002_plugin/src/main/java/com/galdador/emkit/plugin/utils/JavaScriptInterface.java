/*
 * Handles requests from a web page in the native app. doPlatformAction parses a JSON string in an
 * AsyncTask into a WidgetHolder, then passes it to the ActivityManager's handleActionIdEvt on the
 * UI thread. Other methods forward extra info to the ActivityManager, show an alert dialog, or
 * return device details as JSON. The ActivityManager and MainActivity are taken from
 * MainActivity's static getters, so these methods need that activity to exist.
 */
package com.galdador.emkit.plugin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.MainActivity;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JavaScriptInterface
{
	
	private final String TAG = getClass().getSimpleName();
    
    private Context mContext;

    /** Instantiate the interface and set the context */
    public JavaScriptInterface(Context c)
    {
        // Kept only as the parent context for the alert dialog.
        mContext = c;
     
    }

    /** Perform a platform action requested by the web page */
    public void doPlatformAction(String parameters)
    {
        /*
         [parameters] is a JSON string which has the required parameters of the action.
         Parameters may vary based on the type of action which has to be performed.
         The way of handling them will also vary.
         */ 
        new PerformActionAsyncTask().execute(parameters);
    }

    /** Save other info passed from the web page */
    public void otherinfosave(String otherInfo)
    {
        // Null or empty strings are ignored; anything else goes to the ActivityManager unchanged.
        if (otherInfo != null && otherInfo.length() > 0)
        {
            ActivityManager activityManager = MainActivity.getActMgr();
            activityManager.otherInfoSave(otherInfo);
        }
    }

    /** Show a alert from the web page */
    public void alertAction(String alertString)
    {
        final String message = alertString;
        MainActivity mainActivity = MainActivity.getActivityinstance();
        // The dialog is built and shown on the UI thread, so this method may be called from any
        // thread.
        mainActivity.runOnUiThread(new Runnable()
        {
    
            public void run()
            {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
                alertbox.setTitle("Alert");
                alertbox.setMessage(message);
                alertbox.setPositiveButton("ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        dialogInterface.dismiss();
                    }
                });
                alertbox.show();
            }
        });
    }

    /** getDeviceDetails from the web page */
    public String getDeviceDetails()
    {
    	// Serializes the object from getDeviceJsonObject; if a lookup failed, the string holds
    	// only the fields set before the failure.
    	return getDeviceJsonObject().toString();
    }
    
    
    public JSONObject getDeviceJsonObject(){
    	
    	  /*
         getDeviceDetails method will return the details of devices.
         */
    	ActivityManager activityManager = MainActivity.getActMgr();
    	 
         /*
          ActivityManager instance will have access to common services for an activity.
          */
         
         JSONObject detailJsonObject = new JSONObject();
         
         // The puts run in order, so an exception stops at the failing field; the object is still
         // returned, and "client" is set only when all lookups succeed.
         try
         {
             //Included only the required fields.
             detailJsonObject.put("mdn", activityManager.getDataDicitionary()
                     .getVariable("15"));
             detailJsonObject.put("userid", activityManager.getDataDicitionary().getVariable(
                     "2"));
             detailJsonObject.put("in8userid", activityManager.getDataDicitionary().getVariable(
                     "130"));
             detailJsonObject.put("signin_status", activityManager.getDataDicitionary().getVariable(
                     "107"));
             detailJsonObject.put("client", "Android");
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
         
         Logger.d(TAG, "getDeviceDetails JSON " + detailJsonObject.toString());
         return detailJsonObject;
    }
    
    
    /**
     * Called by the page but has no effect on any cache.
     */
    public void clearBrowserCache()
    {
    	// Does nothing.
    }

    private class PerformActionAsyncTask extends AsyncTask<String, Void, WidgetHolder>
    {
        @Override
        protected WidgetHolder doInBackground(String... params)
        {
            // Only the first argument is used; doPlatformAction always passes exactly one string.
            String parameters = params[0];
            Logger.d(TAG, "parameters "+ parameters);
            if (parameters != null && parameters.length() > 0)
            {
                try
                {
                    // The string must be a JSON object; a parse error is caught as a JSONException
                    // below and the task returns null.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(parameters).nextValue();
                    ActivityManager activityManager = MainActivity.getActMgr();
                    WidgetHolder widgetHolder = new WidgetHolder();
                    WidgetProperties widgetProperties = new WidgetProperties(activityManager);
                    widgetHolder.setWp(widgetProperties);
                    String curString;
                       
                        // "template_url" is checked here because it is used both by action 41 and,
                        // when "emp2_url" is absent, by action 12.
                        boolean isTemplateUrlAvailable = jsonObject.has("template_url");
                    if (jsonObject.has("emp2_url"))
                    {
                        String emp2Url = jsonObject.getString("emp2_url");
                        
                        
                        // Action 41 is tested before 43, so a URL containing both markers is
                        // treated as 41. Example: emp2_url "x?action_id=41" with template_url "t"
                        // gives the URL "x?action_id=41&templateURL=t&".
                        if (emp2Url.indexOf("action_id=41") != -1)
                        {
                            widgetHolder.setAction_id(41);
                            if (isTemplateUrlAvailable)
                            {
                                String templateUrl = jsonObject.getString("template_url");
                                curString = emp2Url + "&templateURL=" + templateUrl + "&";
                                widgetHolder.setUrl(curString);
                            }
                            else
                            {
                                widgetHolder.setUrl(emp2Url);
                            }
                        }
                        
                        else if (emp2Url.indexOf("action_id=43") != -1)
                        {
                            curString = "subsid=";
                            
                            // Takes the value after "subsid=" up to the next '&' or the end.
                            // Example: "a?action_id=43&subsid=77&k=1" gives "77", which
                            // Utility.getIntVal converts. Without "subsid=" no action id is set.
                            int startIndex = emp2Url.indexOf(curString);
                            if (startIndex != -1)
                            {
                                int subIdStart = startIndex + curString.length();
                                int endIfIdx = emp2Url.indexOf("&", subIdStart);
                                // subsid may be the last parameter of the url
                                if (endIfIdx == -1)
                                {
                                    endIfIdx = emp2Url.length();
                                }
                                String subsId = emp2Url.substring(subIdStart, endIfIdx);
                                Logger.d(TAG, "subsId " + subsId);
                                widgetHolder.setAction_id(43);
                                widgetHolder.setSubsid(Utility.getIntVal(subsId));
                            }
                        }
                        // When "emp2_url" is present, the holder is returned even if neither
                        // action matched, leaving its action id unset.
                        return widgetHolder;

                    }
                    else if (isTemplateUrlAvailable)
                    {
                        widgetHolder.setAction_id(12);
                        widgetHolder.setUrl(jsonObject.getString("template_url"));
                    }
                    // With neither key present, the holder is returned with nothing set apart from
                    // its WidgetProperties.
                    return widgetHolder;
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final WidgetHolder result)
        {
            // A null result means empty input or a parse failure, and nothing is dispatched.
            if (result != null)
            {
                MainActivity mainActivity = MainActivity.getActivityinstance();
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
                // at once instead of queuing it.
                mainActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        ActivityManager activityManager = MainActivity.getActMgr();
                        activityManager.handleActionIdEvt(result, 0, false);
                    }
                });
            }

        }
    }
}
