/*
 * Shows a chooser of installed launcher apps whose package or activity name contains "twi",
 * "face", "mail", "insta" or "mms", then sends the caller's message, subject and image to the app
 * the user picks. The caller fills subject, message, fileLink and imageLink (directly or through
 * ShareMessage) before the chooser opens. If an image link is set, the pick index is stored in
 * position, the image is downloaded first, and downloadAppImage resumes the share with the
 * downloaded Uri. getPackageNameList must run before invokeApplication because it fills the shared
 * resInfos list that invokeApplication searches. Shares other than the "insta" path report the
 * chosen app to the hosting context and log an analytics event.
 */
package com.galdador.emkit.plugin.external;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.galdador.emkit.main.InternalLogEventNotifier;
import com.galdador.emkit.main.OmnitureLog;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.ShareButtonExternal;
import com.galdador.emkit.main.ShareCallBack;
import com.galdador.emkit.plugin.utils.DownloadCallBack;
import com.galdador.emkit.plugin.utils.DownloadImageAsyncTask;
import com.galdador.emkit.plugin.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for sharing information about different types of
 * objects in the App. Generic implementation which is caller's responsibility
 * to put appropriate information like subject, message, fileLink and imageLink
 * before calling onShareClick method of it.
 */
public class ShareButton  extends Button implements  View.OnClickListener,DownloadCallBack,ShareButtonExternal{
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Content fields start as empty strings rather than null, so the length checks and File
	 * construction below work before any setter runs.
	 */
	private String subject = "";
	private String message = "";
	private String fileLink = "";
	private String imageLink = "";
	/**
	 * Uri of the image to attach. Once downloadAppImage sets it, it stays for later shares until
	 * setUri is called again.
	 */
	private Uri uri = null;
	/**
	 * Used for package queries, dialogs and starting activities. It is also cast to ShareCallBack
	 * and Activity, so it must be the hosting activity.
	 */
	private Context mContext;
	/**
	 * Chooser index saved across the asynchronous download, so downloadAppImage can find the same
	 * entry again.
	 */
	private int position = 0;

	/**
	 * Launcher activities from the last getPackageNameList call, searched later by
	 * invokeApplication.
	 */
	List<ResolveInfo> resInfos ;
	public ShareButton (Context context) {
		super(context);
		mContext = context;
		// The button is its own click listener, so a tap runs onClick without any setup by the
		// caller.
		this.setOnClickListener(this);
	}

	public ShareButton (Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setOnClickListener(this);
	}

	public ShareButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.setOnClickListener(this);
	}

	@Override
    public void onClick(View v){
		Log.i(TAG, "onClick()");
		// Each list entry is a package name, and the dialog index the user picks indexes this same
		// list.
		final List<String> packages = getPackageNameList();
		Log.i(TAG, "Size: " + packages.size());

		ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
				android.R.layout.select_dialog_item,
				android.R.id.text1,
				packages
				);
		 new AlertDialog.Builder(mContext)
         .setTitle("Selector")
         .setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
                 /* User clicked so do some stuff */
				if(getImageLink()!=null && getImageLink().length()>0 ){
					position = item;
					DownloadImageAsyncTask download = new DownloadImageAsyncTask(mContext, ShareButton.this,getImageLink());
					download.execute();
				}else{	
					invokeApplication(packages.get(item));
				}
             }
         }).show();
		 }
	
	/**
	 * Same chooser flow as onClick, but for callers that start it from code, as ShareMessage does.
	 */
	public void onShareClick() {
		Log.i(TAG, "onShareClick()");
		
		
		final List<String> packages = getPackageNameList();
		Log.i(TAG, "Size: " + packages.size());
	
		ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
				android.R.layout.select_dialog_item,
				android.R.id.text1,
				packages
				);
		  new AlertDialog.Builder(mContext)
         .setTitle("Selector")
         .setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
                /* User clicked so do some stuff */
				if(getImageLink()!=null && getImageLink().length()>0 ){
					position = item;
					DownloadImageAsyncTask download = new DownloadImageAsyncTask(mContext, ShareButton.this,getImageLink());
					download.execute();
				}else{	
					invokeApplication(packages.get(item));
				}
            }
        }).show();
	}

	@SuppressLint("DefaultLocale")
	private List<String> getPackageNameList(){
		Log.i(TAG, "getPackageNameList()");
        List<String> packages = new ArrayList<String>();
        
		// Matches every activity that appears in the launcher, not only activities that accept
		// ACTION_SEND.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		final PackageManager packageManager = mContext.getPackageManager();
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Overwrites the shared list that invokeApplication searches afterwards.
		resInfos = packageManager.queryIntentActivities(mainIntent, 0);
		
		for (ResolveInfo resolveInfo : resInfos) {
			// Both names are lowercased before the substring test, so "Twitter" and "twitter" both
			// pass. A package with several matching launcher activities is added once for each
			// activity, so it can appear more than once in the chooser.
			if(resolveInfo.activityInfo.packageName.toLowerCase().contains("twi") || resolveInfo.activityInfo.name.toLowerCase().contains("twi")
					|| resolveInfo.activityInfo.packageName.toLowerCase().contains("face") || resolveInfo.activityInfo.name.toLowerCase().contains("face")
					|| resolveInfo.activityInfo.packageName.toLowerCase().contains("mail") || resolveInfo.activityInfo.name.toLowerCase().contains("mail")
					|| resolveInfo.activityInfo.packageName.toLowerCase().contains("insta") || resolveInfo.activityInfo.name.toLowerCase().contains("insta")
 				    || resolveInfo.activityInfo.packageName.toLowerCase().contains("mms") || resolveInfo.activityInfo.name.toLowerCase().contains("mms"))
				packages.add(resolveInfo.activityInfo.packageName);
		}

		return packages;
	}

	/**
	 * This method takes a name of the application, finds a matching name in the 
	 * list of packages that can handle this particular type of content and invokes
	 * that application 
	 * 
	 * @param app
	 */
	@SuppressLint("DefaultLocale")
	void invokeApplication(String app) {
		Log.i(TAG, "invokeApplication()");
 		ResolveInfo resInfo = null;
		// The loop does not stop at a match, so the last matching entry in resInfos wins. Only the
		// lowercase names are compared, so an app string with upper-case letters matches nothing.
		for (ResolveInfo resolveInfo : resInfos) {
			if(resolveInfo.activityInfo.packageName.toLowerCase().contains(app) || resolveInfo.activityInfo.name.toLowerCase().contains(app)){
				resInfo = resolveInfo;				
				}
		}
		 try {
		if (resInfo != null) {
			Intent intent = new Intent();

			Log.d(TAG, "PackageName: " + resInfo.activityInfo.packageName + " NAME: " + resInfo.activityInfo.name);
			final PackageManager packageManager = mContext.getPackageManager();
			
		if(app.contains("twi")) {
		// Says "twi" in package name or activity name, so it is twitter!
			Log.d(TAG, "Twitter: " + resInfo.activityInfo.packageName);
		    intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_TEXT, getMessage());
			// The file link is attached first as a fallback. It is replaced by the stored Uri or
			// by the screenshot when either one is available.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileLink())));

		    // With no stored Uri, the screenshot file at the root of external storage is inserted
		    // into the media store and its content Uri is attached. If that insert fails, the
		    // exception is printed and the file-link stream stays.
		    if (getUri() == null) {	
		    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
		    	
		    	if (fileScreenShot.exists()){
		    		
		    		try{
		    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
		    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
		    		} catch (Exception e) {e.printStackTrace();}
		    	}
		    }else{
	    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
		    }
		    // Limits the send to the chosen package, so the system does not show its own chooser.
		    intent.setPackage(resInfo.activityInfo.packageName);
		    
    	}else if(app.contains("mail")) {
				Log.d(TAG, "Mail: " + resInfo.activityInfo.packageName);
			    intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_TEXT, getMessage());
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileLink())));

			    if (getUri() == null) {	
			    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
			    	
			    	if (fileScreenShot.exists()){
			    		
			    		try{
			    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
			    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
			    		} catch (Exception e) {e.printStackTrace();}
			    	}
			    }else{
		    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
			    }
			    intent.setPackage(resInfo.activityInfo.packageName);
	    	}
		
    	else if(app.contains("face")) {
				Log.d(TAG, "Facebook: " + resInfo.activityInfo.packageName);
			    intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_TEXT, getMessage());
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileLink())));

			    if (getUri() == null) {	
			    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
			    	
			    	if (fileScreenShot.exists()){
			    		
			    		try{
			    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
			    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
			    		} catch (Exception e) {e.printStackTrace();}
			    	}
			    }else{
		    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
			    }
			    intent.setPackage(resInfo.activityInfo.packageName);
	    	}
		
    		 else if(app.contains("mms")) {
 			    intent.setAction(Intent.ACTION_SEND);
 				intent.setType("image/jpeg");

						intent.putExtra(Intent.EXTRA_TEXT, getMessage());
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileLink())));

			    if (getUri() == null)	{
			    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
			    	if (fileScreenShot.exists()){			    		
			    		try{
			    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
			    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
			    		} catch (Exception e) {e.printStackTrace();}
			    	}
			    }else{
		    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
			    }
			    intent.setPackage(resInfo.activityInfo.packageName);
	    	}
    		else if (app.contains("android.email")){
    			Log.d(TAG, "EMAil: " + resInfo.activityInfo.packageName);
    			// Replaces the intent built so far with the package's launch intent, so no message
    			// or image is passed to it.
    			intent = packageManager.getLaunchIntentForPackage(app);
    		}
    		else if (app.contains("android.gm")){
    			Log.d(TAG, "Other: " + resInfo.activityInfo.packageName);
    				intent.setType("image/jpeg");
					
					// The message is treated as HTML and converted to styled text for the body.
					// This branch is the only one that sends the subject.
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getMessage()));
					intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFileLink())));
				    if (getUri() == null) {	
				    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
				    	if (fileScreenShot.exists()){				    		
				    		try{
				    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
				    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
				    		} catch (Exception e) {e.printStackTrace();}
				    	}
				    }else{
				    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
				    }
					Uri selectedUri = Uri.parse("");
					intent.setData(selectedUri);
					// Targets one compose activity by explicit class name instead of the resolved
					// activity. EXTRA_EMAIL carries one empty address.
					intent.setClassName("com.google.android.gm",
							"com.google.android.gm.ComposeActivityGmail");
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "" });
            	}
			
			else if (app.contains("insta")){
			// Says "insta" in package name or activity name, so it is instagram!
			Log.d(TAG, "Instagram: " + resInfo.activityInfo.packageName);
			// Use the 'Send' action.
		    intent.setAction(Intent.ACTION_SEND);
		    intent.setType("image/*");
		    
		    if (getUri() == null) {		    	
		    	File fileScreenShot = new File(Environment.getExternalStorageDirectory() + "/Screenshot.png");
		    	if (fileScreenShot.exists()){		    		
		    		try{
		    		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileScreenShot.getAbsolutePath(), "", "");
		    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
		    		} catch (Exception e) {e.printStackTrace();}
		    	}
		    }else{
		    	intent.putExtra(Intent.EXTRA_STREAM, getUri());
		    }
		    // Reads the field directly; getMessage returns the same value.
		    intent.putExtra(Intent.EXTRA_TEXT, this.message);
		    
		    intent.setPackage("com.instagram.android");
		    
		    // Start the Instagram share activity.
		    ((Activity) mContext).startActivityForResult(intent,0);
		    // The return skips the ShareCallBack notification and the analytics logging that the
		    // other branches run.
		    return;
			}
			   // If mContext does not implement ShareCallBack, the cast below throws after the
			   // activity has already started, and the outer catch only logs the error.
			   mContext.startActivity(intent);
			   ShareCallBack callback = (ShareCallBack) mContext;
			   callback.sharedAppName(app);
			   
			   //Omniture Code
 		    	InternalLogEventNotifier mNotifier = (InternalLogEventNotifier) mContext.getApplicationContext();
 		    	OmnitureLog mOmnitureLog = new OmnitureLog();
 		    	mOmnitureLog.setSiteName(mContext.getString(R.string.nfl_site_name));
	    		mOmnitureLog.setSiteSection(mContext.getString(R.string.nfl_site_section));
	    		mOmnitureLog.setSiteSubsection(ActivityManager.eventTitle);
	    		mOmnitureLog.setPageType(mContext.getString(R.string.nfl_site_name));
	    		// Example: with eventTitle "Game 1" the page name becomes "[league
	    		// mobile:finals:Game 1:event card]".
	    		mOmnitureLog.setPageName("[league mobile:finals:"+ActivityManager.eventTitle+":event card]");
	    		
	    		mOmnitureLog.setLinkModule(mContext.getString(R.string.nfl_link_module_share));
 		    	mOmnitureLog.setLinkType(app);
	    		mOmnitureLog.setLinkName(ActivityManager.eventTitle); 	
	    		
	    		mOmnitureLog.setEventsCheckIn("");
	    		mOmnitureLog.setEventshare("true");

 		    	// Login is reported as "fanpass" when a value is stored under "fish_key", and as
 		    	// "na" otherwise.
 		    	String login = "na";
 		    	SharedPreferences result = mContext.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
 				if(result.getString("fish_key", null)!=null)
 		    	login = "fanpass";
 				mOmnitureLog.setFanpassLogin(login);
 				
 				// The user id defaults to an empty string when "external_ref_id" has no stored
 				// value.
 				String userId = "";
 				if(result.getString("external_ref_id", "")!=null)
 		    	userId = result.getString("external_ref_id", "");
 				mOmnitureLog.setSynchUserid(userId);

 				
 				mNotifier.logOmnitureEvent(mOmnitureLog);   
			   //Omniture Code Ends
			   
		}
		} catch (Exception e) {
			Log.e(TAG, "ERROR ");
			e.printStackTrace();
		}
	}

	/**
	 * Sends a fixed plain-text message, aimed at the given activity's component when resInfo is
	 * not null.
	 */
	private void share(ResolveInfo resInfo) {
		Log.d(TAG, "Share(): NAme: " + resInfo.activityInfo.packageName + " NAME: " + resInfo.activityInfo.name);
	    Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
	    if (resInfo != null) {
	    	sendIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
		}
	    
	    sendIntent.setType("text/plain");
	    mContext.startActivity(sendIntent);
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getFileLink() {
		return fileLink;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setFileLink(String fileLink) {
		this.fileLink = fileLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	
	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public void downloadAppImage(String imagePath) {
		try{
		setUri(Uri.parse(imagePath));
		}catch (Exception e) {
			Logger.i(TAG, "url is null");
			try{
			Toast.makeText(mContext, "Could not attach image.", Toast.LENGTH_SHORT).show();
			}catch (Exception ex) {}
		}
		// Queries the package list again instead of reusing the chooser's list. The saved position
		// points to the right app only if the installed launcher apps have not changed since the
		// dialog was shown.
		final List<String> packages = getPackageNameList();

	invokeApplication(packages.get(position));
	}
	
	/**
	 * Share Image
	 * @param con
	 * @param subject
	 * @param message
	 * @param fileLink
	 * @param imageLink
	 */
	public void ShareMessage(Context con, String subject, String message,String fileLink, String imageLink){
		// All four fields are set before the chooser opens, because the dialog and download
		// callbacks read them later.
		setSubject(subject);
		setMessage(message);
		setFileLink(fileLink);
		setImageLink(imageLink);
		onShareClick();
	}
	
}
