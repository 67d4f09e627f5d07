package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.main.GATrackerEmkit;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.asynctask.IniteMkitAsyncTask;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.MYCardsAdapter;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.json.JSONParser;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.PlaceManager;
import com.google.android.gcm.GCMRegistrar;
import com.sonicnotify.sdk.core.SonicClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listens for Gimbal place events and receives init results. Most state is static and shared by
 * every caller.
 */
final public class Utility extends PlaceEventListener implements UtilityExternal , LocationNotifier , IniteMkitNotifier , SonicClient
{

	public static BeaconManager beaconManager;

	public static PlaceManager placeManager;

	public static String SENDER_ID = "";

	private static MYCardsAdapter mbaseAdapter;

	private static boolean isRegistered;

	public static ProgressDialog progressDlg;

	private ProgressDialog progressDlgNotification;

	private static Context context;

	// Shared instance used as place listener and init notifier
	public  static Utility utilityInstance = new Utility();

	/**
	 * Rewrites one page block of the stored file in place: it bumps the page's noofitems count and
	 * splices updateContent into the item whose id matches itemId. lastIndexOf means that when
	 * several pages share the id, only the last one is changed.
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

				int noOfItemsIdx = pageString.indexOf("noofitems=\"", itemIdx)
						+ "noofitems=\"".length();
				int noOfItemsEndIdx = pageString.indexOf("\"", noOfItemsIdx);
				String noOfItemsString = pageString.substring(noOfItemsIdx,
						noOfItemsEndIdx).trim();
				// The stored count is adjusted by noOfUpdateItems, not replaced. For example,
				// noofitems="5" with noOfUpdateItems 3 becomes noofitems="8".
				int noOfItems = getIntVal(noOfItemsString) + noOfUpdateItems;

				// insert noOfItems
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(pageString.substring(0, noOfItemsIdx));
				stringBuilder.append(noOfItems);
				stringBuilder.append(pageString.substring(noOfItemsEndIdx,
						pageString.length()));
				pageString = stringBuilder.toString();

				if (isUpdateOnTop) {

					// On top, the content goes right after the '>' that closes the opening item
					// tag, so it lands ahead of the existing children.
					int itemcloseIndex = pageString.indexOf(">", itemIdx)
							+ ">".length();

					// insert at top
					stringBuilder = new StringBuilder();
					stringBuilder.append(pageString.substring(0, itemcloseIndex));
					stringBuilder.append(updateContent);
					stringBuilder.append(pageString.substring(itemcloseIndex,
							pageString.length()));
				} else {

					// At the bottom, the content goes just before "</item>", after the existing
					// children.
					int itemcloseIndex = pageString.indexOf("</item>", itemIdx);

					// insert at bottom
					stringBuilder = new StringBuilder();
					stringBuilder.append(pageString.substring(0, itemcloseIndex));
					stringBuilder.append(updateContent);
					stringBuilder.append(pageString.substring(itemcloseIndex,
							pageString.length()));
					
				}
				pageString = stringBuilder.toString();

				// These offsets are taken in the untouched clrdataString, because all edits so far
				// were made on the pageString copy.
				int pageendIdx = clrdataString.indexOf("</Page>", pageIdx)
						+ "</Page>".length();

				stringBuilder = new StringBuilder();
				stringBuilder.append(clrdataString.subSequence(0, pageIdx));
				stringBuilder.append(pageString);
				stringBuilder.append(clrdataString.substring(pageendIdx,
						clrdataString.length()));
				
				// The file is written only after the whole new text is built, so an exception on
				// any earlier step leaves the stored file as it was.
				fileManager.saveFileServerData(fileName,
						stringBuilder.toString(), false);
			}
		} catch (Exception e) {
			System.err.println("Exception in partial Update");
			e.printStackTrace();
		}
	}

	public static Intent createIntent(Context context , String url , boolean badge_flag){
		return null;
	}

	public static HashMap<String, String> ContentEventInfo() {
		return null;
	}

	/**
	 * Copies the bundled layouts.xml asset only when no copy exists yet, so an existing file is
	 * never overwritten.
	 */
	public static void PushLayout(ActivityManager activityManager , Activity activity){
		File file = new File(activityManager.getSharePrefDir()+"/layouts.xml");
		if(!file.exists())
		{
			file.getParentFile();
			try {
				InputStream inputStream = activity.getAssets().open("layouts.xml");
				OutputStream outputStream = new FileOutputStream(file);
				byte[] buffer  = new byte[1024*10];
				int length;
				// read returns -1 at end of stream, which ends the copy.
				while((length = inputStream.read(buffer)) > 0)
				{
					outputStream.write(buffer, 0, length);
					Logger.d("Utility", "data writed");
				}

				outputStream.flush();
				outputStream.close();

			} catch (IOException e) {
			}

		}
	}

	/**
	 * Each call overwrites the same file on external storage. getDrawingCache can return null, for
	 * example for a view that is not laid out, and then nothing is written.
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

				bitmap.compress(Bitmap.CompressFormat.JPEG , 100, fos);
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
				// Touches outside the dialog are ignored, so only the back key cancels it.
				// Cancelling stops a running task and finishes the activity, which requires
				// context to be an Activity.
				progressDlg.setCanceledOnTouchOutside(false);
				progressDlg.show();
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
				// Any dismissal cancels the task while it is still RUNNING, including dismissals
				// made through hideProgress.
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

	public static void hideProgress() {
		// Any exception from dismiss is ignored.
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

	public static boolean isProgressBarVisible()
	{
		return progressDlg != null ? progressDlg.isShowing() : false;
	}

	/**
	 * This dialog cannot be cancelled by the user. Only hideProgressForNotCancellable closes it.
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
	 * Strips the Unicode replacement character U+FFFD.
	 */
	public static String removeSplCh(String input) {
		return input.replaceAll("\uFFFD", "");
	}

	public static void registereMkitAPIKey(Context context , String eMkitAPIKey)
	{
		// "emkit_info" is the same preferences file that also holds the sender id and the Gimbal
		// values. commit writes synchronously.
		SharedPreferences pref = context.getSharedPreferences("emkit_info", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("eMkitAPIKey", eMkitAPIKey);
		edit.commit();
	}

	/**
	 * Returns a relative label for a "yyyy-MM-dd HH:mm:ss" time, or "" if postTime does not parse.
	 * Anything older than 7 days is shown as its date in "yyyy-MM-dd".
	 */
	public static String getTimeDifference(String postTime){
		String result = "";
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date postDate = sdf.parse(postTime);
			String postDayText = sdf.format(postDate);

			Date now = new Date();
			String nowTime = sdf.format(now);
			// Formatting and reparsing "now" drops its milliseconds, so both dates are compared at
			// whole-second precision.
			Date nowDate = sdf.parse(nowTime);

			long difference = nowDate.getTime() - postDate.getTime();

			// Each unit uses integer division, which truncates. For example, 3 h 59 min gives
			// hoursDiff 3, which reads "3 Hours ago".
			long minsDiff = difference / (60 * 1000);
			long hoursDiff = difference / (60 * 60 * 1000);
			long daysDiff = difference / (24 * 60 * 60 * 1000);

			// A gap of exactly 60 s still counts as "Moments ago". A post time in the future gives
			// a negative difference, which also lands here.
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

	public static String getUTCDateAndTime(Context context)
	{
		String format = context.getResources().getString(R.string.date_format_yyyyMMdd);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The time is formatted in UTC, whatever the device time zone.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String requestTime = sdf.format(new Date());

		return requestTime;
	}

	/**
	 * Appends the card to the "card_pages" array unless a card with the same cardId is already
	 * stored. A missing "cardId" throws before anything is written. The whole file is rewritten on
	 * each save.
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
				// The first save creates the file as {"card_pages":[card]}.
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
	 * Returns null when the package info cannot be read, and callers then build a File from that
	 * value.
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
	 * Lines are joined with '\n'. A missing or unreadable file yields "" or the part read so far,
	 * and no exception is raised.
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
	 * Recursively detaches background drawables from the view tree. AdapterView is skipped for
	 * removeAllViews because AdapterView does not support that call.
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
		SharedPreferences sp = context.getSharedPreferences("emkit_info", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sender_id", senderid);
		editor.commit();

		String externalReId = sp.getString("external_ref_id", "");

		Logger.d("Utility" , "from utility::");

		//### Google Analytics ###//
		try{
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

	private static void makeInitCall(Context context) {

		// utilityInstance is passed as the notifier, so this shared instance receives the init
		// callbacks.
		IniteMkitAsyncTask taskIniteMkit = new IniteMkitAsyncTask(context,utilityInstance);

		taskIniteMkit.execute(GCMRegistrar.getRegistrationId(context));
		Logger.d("Utility", "initeMkit API call AsyncTask has been started2:"+GCMRegistrar.getRegistrationId(context));

	}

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
	 * The adapter is static and created only once. Later calls just swap its list. A null or empty
	 * result leaves the list view and the empty-text view unchanged.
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
	 * Every call resets EmkitInitialization.al to a new empty list. Gimbal starts only when a key
	 * other than the default "0" has been stored.
	 */
	public static void initializeGimbal(Context appContext , Application emkitApplication) {

		context = appContext;

		EmkitInitialization.al = new LinkedList<String>();
		SharedPreferences sp = context.getSharedPreferences("emkit_info", 0);
		String gimbalAPIKey = sp.getString("gimbalAPIKey", "0");

		if (gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0"))
		{
			Gimbal.setApiKey(emkitApplication, gimbalAPIKey);

			// The shared utilityInstance is registered as the place listener before monitoring
			// starts.
			placeManager = PlaceManager.getInstance();
			placeManager.addListener(utilityInstance);
			placeManager.startMonitoring();
			Logger.i("Gimbal" , "Gimbal.getApplicationInstanceIdentifier()::"+Gimbal.getApplicationInstanceIdentifier());
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("gimbal_user_id", Gimbal.getApplicationInstanceIdentifier());
			edit.commit();


			String gimbal_flag = sp.getString("gimbal_flag", null);

			// Beacon listening depends on the separate "gimbal_flag" preference, and only the
			// exact value "ON" enables it.
			if (gimbal_flag != null && gimbal_flag.equals("ON")) {

				// create instance
				beaconManager = new BeaconManager();
				beaconManager.addListener(beaconListener);
				beaconManager.startListening();
				beaconManager.stopListening();

			}
		}
	}



}
