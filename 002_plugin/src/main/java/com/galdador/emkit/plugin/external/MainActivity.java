/*
 * Hosts the plugin's single Android activity and passes almost every lifecycle, input and result
 * callback to a static ActivityManager, which builds screens, holds navigation and media state and
 * runs server calls. onCreate creates that manager, restores the saved back-screen stack, chooses
 * the intent to start from and calls startApplication; onSaveInstanceState writes the stack back
 * out. onActivityResult dispatches on request codes to image picking, picture capture, code
 * scanning and an upload through Submit. onKeyDown unwinds media, dialogs and navigation on Back.
 * A static instance reference lets other classes reach this activity, and onDestroy ends by
 * killing the process.
 */
package com.galdador.emkit.plugin.external;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.auth.Authorizer;
import com.galdador.emkit.plugin.auth.GlsAuthorizer;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.handler.HttpHandler;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.parser.Parser;
import com.galdador.emkit.plugin.receiver.MessageReceiver;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;
import com.galdador.emkit.plugin.widget.ActionItem;
import com.galdador.emkit.plugin.widget.ButtonWidget;
import com.galdador.emkit.plugin.widget.FrameAnimation;
import com.galdador.emkit.plugin.widget.GridMenuWidget;
import com.galdador.emkit.plugin.widget.ImageCropWidget;
import com.galdador.emkit.plugin.widget.ImageViewFlipper;
import com.galdador.emkit.plugin.widget.MenuWidget;
import com.galdador.emkit.plugin.widget.ProgressDialogWidget;
import com.galdador.emkit.plugin.widget.QuickAction;
import com.galdador.emkit.plugin.widget.SimpleImageViewFlipper;
import com.galdador.emkit.plugin.widget.SlidingMenuWidget;
import com.galdador.emkit.plugin.widget.TextInputWidget;
import com.galdador.emkit.plugin.youtube.Submit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {

	/**
	 * Set in onCreate through setActivityinstance and stays null until then; TeleListener,
	 * onCreateDialog and the scan-result handling reach the activity through it.
	 */
	private static MainActivity activityinstance = null;

	/**
	 * Created in onCreate from actMgr; it saves captured images, removes temporary preview media
	 * on pause and deletes temporary files on destroy.
	 */
	private FileManager fileManager = null;

	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Static so getActMgr and TeleListener can reach it; each run of onCreate replaces it with a
	 * new manager, for example when the activity is recreated after a rotation.
	 */
	private static ActivityManager	actMgr = null;

	public static MainActivity getActivityinstance() {
		return activityinstance;
	}

	public void setActivityinstance(MainActivity activityinstance) {
		MainActivity.activityinstance = activityinstance;
	}

	@SuppressWarnings({ "unchecked", "rawtypes", "deprecation", "static-access" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before anything else because every later step, including the restore of the
		// saved map, writes into this manager.
		actMgr = new ActivityManager(this);

		try{
			if (savedInstanceState != null){
				// load the previously stored session information during orientation changes.
				actMgr.setSavedht((HashMap) savedInstanceState.getSerializable("Values"));
				// Runs only on a restore, so bitmaps held over from the previous instance are
				// released before any screen is rebuilt; any failure in this block is swallowed
				// and start-up carries on.
				actMgr.clearBitmaps();
			}else{
				// A fresh start stores no saved map, which makes the back-stack restore further
				// down skip.
				actMgr.setSavedht(null);
			}
		}catch(Exception e){}
		
		try {
			Intent i = getIntent();
			// A widget-configure launch is replaced by a new intent that carries only the link
			// from the string resources, so start-up follows that link and not the launch intent's
			// own extras.
			if(i.getAction().equals(NewSongidWidget.ACTION_WIDGET_CONFIGURE)){
				// For App Widget configuration support
				Intent widgetreceivedIntent = new Intent();
				widgetreceivedIntent.putExtra("link", getString(R.string.emkit_link));
				actMgr.setSavedIntent(widgetreceivedIntent);
			}else{
				if(getIntent() != null){
					// To set the receiving Intent
					actMgr.setSavedIntent(getIntent());
				}
			}
			// Checked after the branch above, so a notification launch overrides whatever was
			// saved with an intent whose link comes from the notifylink extra.
			if(MessageReceiver.ACTION_NOTIFICATION_CONFIGURE.equals(i.getAction())){
				// handling the notification message
				Intent receivedIntent = new Intent();
				Intent intent = getIntent();
				if (intent != null) {
					Bundle extras = intent.getExtras();
					receivedIntent.putExtra("link",
							extras.getString("notifylink"));
					actMgr.setSavedIntent(receivedIntent);
				}
			}
			// Display metrics and the current orientation are kept on the manager;
			// onConfigurationChanged later compares the new orientation against this stored value.
			actMgr.setDisplayMet(this.getResources().getDisplayMetrics());
			// The Configuration orientation is stored so it can be compared with
			// newConfig.orientation later.
			actMgr.setOrientation(this.getResources().getConfiguration()
					.orientation);
			actMgr.orientation  =  actMgr.getOrientation();
			actMgr.setOrientation(actMgr.orientation);
			ActivityManager.print("orientation in side MainActivity--------->>>>     " + actMgr.getOrientation());
			// requestWindowFeature must be called before any content is added to the window, so
			// both requests come before startApplication runs.
			this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			actMgr.mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			setActivityinstance(this);
			// A capture file left on external storage by an earlier run is removed at start-up;
			// onDestroy removes the same path on exit.
			String fName = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ actMgr.getCapFileName();
			File capFile = new File(fName);
			if(capFile.exists()){
				capFile.delete();
			}
			fileManager = new FileManager(actMgr);
			// getLine1Number can return null or an empty string when the SIM does not expose a
			// number; the value is stored as returned.
			actMgr.setPhNumber(actMgr.mTelephonyMgr.getLine1Number());
			// Registers TeleListener for call-state changes, so an incoming call can interrupt a
			// recording in progress.
			actMgr.mTelephonyMgr.listen(new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);

			PackageManager pkm = this.getPackageManager();
			ApplicationInfo appinfo = pkm.getApplicationInfo(this.getPackageName(), 0);
			// The app's private data directory becomes the base for downloaded assets:
			// quick-action icons are read from below it, and onDestroy clears its images folder.
			actMgr.setSharePrefDir(new File(appinfo.dataDir));

			// Uses the Display size getters; onConfigurationChanged refreshes both values after a
			// rotation so later layout code sees the new width and height.
			Utility.setDEVICE_HEIGHT(getWindowManager().getDefaultDisplay().getHeight());
			Utility.setDEVICE_WIDTH(getWindowManager().getDefaultDisplay().getWidth());

			actMgr.inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if(actMgr.getSavedht() != null){
				// for on no item stack will return as array list
				List<Integer> values =  (List<Integer>) actMgr.getSavedht().get("stack");
				if(values.size() > 0){
					// set the old screen navigation stack.
					Stack<Integer> tmpStack = new Stack<Integer>();
					ArrayList<Integer> targetCollection = new ArrayList<Integer>( values );
					// The saved list holds the stack bottom first, so pushing entries in list
					// order rebuilds the same stack; for example a saved [3, 7, 12] pushes 3, 7
					// and 12, leaving 12 on top.
					for (Integer x : targetCollection) {
						tmpStack.push(x);
					}
					// The navigation holder's stack is replaced before startApplication, so the
					// first screen built after a recreation sees the earlier back history.
					actMgr.getBackNavHolder().backScreenStack = tmpStack;
				}
			}
			// Runs last, once intent, metrics, orientation and the restored stack are in place.
			// Any exception in onCreate is only printed, leaving the activity running with
			// whatever had been set before the failure.
			actMgr.startApplication();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState (Bundle outState){
		// saving the session attributes before recreate the activity
		Hashtable<Object,Object> ht = new Hashtable<Object,Object>();
		// Copying the Stack into a list stores it bottom to top, the order onCreate pushes it back
		// in. Only the back stack is saved; every other piece of manager state is rebuilt.
		List<Integer> values = new ArrayList<Integer>( actMgr.getBackNavHolder().backScreenStack );
		ht.put("stack",values);
		// The key "Values" is the one onCreate reads on restore.
		outState.putSerializable("Values", ht);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The normal dispatch always runs first so child views get the event; the return value
		// then reports only whether the ImageViewFlipper gesture detector consumed it, and false
		// when no detector exists, whatever the views did.
		boolean handledHere = false;
		super.dispatchTouchEvent(ev);
		if (ImageViewFlipper.gestureDetector != null) {
			handledHere = ImageViewFlipper.gestureDetector.onTouchEvent(ev);
		}
		return handledHere;
	}
	
	@Override
	public void onLowMemory(){
		super.onLowMemory();
		// Cached bitmaps are the memory this activity drops when the system reports low memory.
		actMgr.clearBitmaps();
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen and keyguard state decide whether a rotation is acted on: a portrait or landscape
		// change while the screen is off or locked, with a requested orientation set, is ignored.
		PowerManager pm  = (PowerManager) getSystemService(POWER_SERVICE);
		KeyguardManager keyguardManager= (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

		// When a flipper view is showing, a rotation only leaves it through handleBackEvt(1) and
		// clears the flag, without rebuilding the current screen.
		if(actMgr.isFlipper()){
			//------------------flipper horizontal check with carousel proper small to full size-----------
			actMgr.handleBackEvt(1);
			actMgr.setFlipper(false);
		}else if((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) && 
				(!pm.isScreenOn() || keyguardManager.inKeyguardRestrictedInputMode()) 
				&&  this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
			//------------------Handled the rotation event when keyguard is onScreen-----------
		}else{
			// orientFlag 1 forces the rebuild below. It is cleared when the screen is on and
			// unlocked, then set again if the activity requests portrait or no orientation; for
			// example an unlocked screen with an unspecified request ends with orientFlag 1.
			// onPause also sets it to 1.
			if(pm.isScreenOn() && (!keyguardManager.inKeyguardRestrictedInputMode())){
				actMgr.orientFlag = 0;
			}
			if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				actMgr.orientFlag = 1;
			}
			if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
				actMgr.orientFlag  = 1;
			}
			// With default mode "1", a change that lands on the orientation already stored does
			// nothing at all.
			if(actMgr.getAppDetails().getDefmode() != null && actMgr.getAppDetails().getDefmode().equals("1")
					&& newConfig.orientation == actMgr.getOrientation()){
				//do nothing
			}else{
				// A running transition clears orientFlag, so only default mode "1" can still
				// trigger the rebuild.
				if(actMgr.getIsTransition()){
					actMgr.orientFlag = 0 ;
				}
				// && binds tighter than ||, so this reads as (default mode is "1") or (orientFlag
				// is 1); the flag is reset inside so the next change starts clean.
				if(actMgr.getAppDetails().getDefmode() != null && actMgr.getAppDetails().getDefmode().equals("1") || actMgr.orientFlag == 1){
					if(actMgr.orientFlag == 1){
						actMgr.orientFlag = 0;
					}
					// The full layout is emptied and the camera preview detached before the screen
					// is rebuilt for the new size, and an open quick action is dismissed and
					// forgotten.
					actMgr.getFullLayout().removeAllViews();
					actMgr.getFullLayout().invalidate();
					if(actMgr.getPreview() != null){
						actMgr.getPreview().setCamera(null);
					}
					if(actMgr.getActiveQA()  != null){
						actMgr.getActiveQA().dismiss();
						actMgr.setActiveQA(null);
					}

					// Text box contents are copied into the count table before these EditText
					// views are discarded, so the typed values are kept on the manager.
					storeCols();
					// Both branches end on the main screen holder; the only difference is that a
					// showing customize dialog is dismissed first.
					if(actMgr.getCustomizeDialog() != null && !actMgr.getCustomizeDialog().isShowing()){
						actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}else{
						if(actMgr.getCustomizeDialog() != null){
							actMgr.getCustomizeDialog().dismiss();
						}
						actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}
					actMgr.getOrientation();
					actMgr.setOrientation(newConfig.orientation);
					Utility.setDEVICE_HEIGHT(getWindowManager().getDefaultDisplay().getHeight());
					Utility.setDEVICE_WIDTH(getWindowManager().getDefaultDisplay().getWidth());
					// 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE, so
					// the change flag is set for either of those orientations.
					if(actMgr.getOrientation() == 2 || actMgr.getOrientation() == 1){
						actMgr.setChangeOrirntFlg(true);
					}
					if(actMgr.getTiw() != null){
						// Hides the keyboard through the second text box's window token; this
						// relies on TextInputWidget.textbox holding at least two entries whenever
						// a text input widget exists.
						actMgr.inputMgr.hideSoftInputFromWindow(TextInputWidget.textbox[1].getWindowToken(), 0);
					}
					if(actMgr.getScreenHolder() == null){
						actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}
					// An animated screen (animscr 1) is rebuilt at once; any other is rebuilt
					// through the handler, which queues the work for a later turn of the main
					// thread's message loop.
					if(actMgr.getScreenHolder().getAnimscr() == 1){
						actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			}
		}
	}
	/* store the text box values into the hashtable */
	@SuppressWarnings("unchecked")
	private void storeCols(){
		// Each entry is keyed by the EditText's view id as text, with its trimmed content as the
		// value; for example a box with id 12 holding " abc " is stored as "12" mapped to "abc". A
		// later box with the same id overwrites the earlier entry.
		if(actMgr.getTextBoxHt() != null && actMgr.getTextBoxHt().size() > 0){
			for(final Enumeration<Integer> e = actMgr.getTextBoxHt().keys() ; e.hasMoreElements();){
				final int key = e.nextElement();
				actMgr.getTextBoxCountHt().put("" + ((EditText)actMgr.getTextBoxHt().get(key)).getId(),
						((EditText)actMgr.getTextBoxHt().get(key)).getText().toString().trim()); 
				actMgr.setTextBoxCountHt(actMgr.getTextBoxCountHt());
			}
		}
	}	
	/*UI updation handler class*/
	public Handler handler = new Handler (){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			try{
				// Every message rebuilds the current screen whatever its what value; on API level
				// 14 (ICE_CREAM_SANDWICH) and above, read from the SDK string through
				// Utility.getIntVal, the build runs a second time.
				actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
				final String versionSDK = Build.VERSION.SDK;
				if (Utility.getIntVal(versionSDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/* onActivity Result */
	@SuppressWarnings({ "static-access", "deprecation" })
	@Override
    protected void onActivityResult(final int requestCode, 
                             final int resultCode, 
                             final Intent data) { 
		// A local copy of the static manager, used by every branch below.
		ActivityManager actMgr = this.actMgr;
		// Request code 21: on success, the location extra is uploaded through Submit once an auth
		// token has been fetched for the first Google account on the device; with no such account
		// the result is only logged.
		if (requestCode == 21) {
			if (resultCode == RESULT_OK) {
				final String location = data.getStringExtra("location");
				Logger.d(TAG, "location "+location);
				AccountManager accountManager = AccountManager.get(this);
				Account[] accts = accountManager.getAccountsByType("com.google");
				if (accts.length == 0) {
					Logger.d(TAG, "no google account present in device");
					return;
				}
				// Only the first account is used when several exist.
				final String accountName = accts[0].name;
				Logger.d(TAG, "accountName ->"+accountName);
				GlsAuthorizer.GlsAuthorizerFactory factory = new GlsAuthorizer.GlsAuthorizerFactory();
				final Authorizer authorizer = factory.getAuthorizer(this, "youtube");
				
				final Submit submit = new Submit(authorizer,this);
				
				// fetchAuthToken reports back through the listener; only onSuccess starts the
				// upload, while cancel and error only log.
				authorizer.fetchAuthToken(accountName, this,
						new Authorizer.AuthorizationListener<String>() {
							public void onCanceled() {
								Logger.d(TAG, "on cancelled");
							}
							public void onError(Exception e) {
								e.printStackTrace();
							}
							public void onSuccess(final String authToken) {
								submit.upload(authToken,location);
							}
						});
			}
		} else if (requestCode == 20) {
				// Request code 20: the stored crop path is cleared first, so any exit that does
				// not set a new path leaves it null. A picked image is accepted only when the
				// current widget has action id 8 and media type 3; its content Uri is resolved to
				// a file path through the DATA column and the widget's sub-screen is built.
				// Anything else, including a cancel, goes back one step.
				ImageCropWidget.setFilePath(null);
				if (resultCode != RESULT_CANCELED && actMgr.getWidgetHolder()!=null && actMgr.getWidgetHolder().getAction_id()==8 && actMgr.getWidgetHolder().getWp().getMediaType() == 3) {
						Uri selectedimage = data.getData(); 
						String[] filepathcolumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedimage, filepathcolumn, null, null, null);
						cursor.moveToFirst();
						int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
						String path = cursor.getString(columnindex);
						cursor.close(); 
					ImageCropWidget.setFilePath(path);
					actMgr.buildScreen(actMgr.getWidgetHolder().getSubsid(),null,null);
				}else{
					actMgr.handleBackEvt(1);
				}
		} else if (requestCode == 123) {
			// Request code 123: buttons are reset first. When the result carries no code, a
			// parseResult already set elsewhere is still handled below, and the shared field is
			// cleared at the end in every case.
			actMgr.resetbutton();
			// The scanner app hands the code back in its result (SCAN_RESULT).
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
				ActivityManager.parseResult = ResultParser.parseResult(
						new Result(data.getStringExtra("SCAN_RESULT"), null, null, BarcodeFormat.QR_CODE));
			}
			ParsedResult result = ActivityManager.parseResult;
			if (result != null) {
				Logger.d(TAG, "type -> "+String.valueOf(result.getType()));
				String str = result.getDisplayResult();
				// Carriage returns are stripped so the markers and the URL below match without
				// them.
				str = str.replace("\r", "");
				// An open hub slider menu is closed before acting on the code.
				if (actMgr.hubSliderWidget != null && actMgr.hubSliderWidget.isMenuOut()) {
					actMgr.hubSliderWidget.hubAction();
				}
				// Only URI results are acted on. A URI containing type=qrcode carries an in-app
				// action and is cut to the text after that marker; any other URI is opened through
				// a browsable view intent.
				if (result.getType().toString().equals("URI")) {
					if (str.indexOf("type=qrcode") != -1) {
						// For example "x?type=qrcode&action_id=43&subsid=5" leaves
						// "&action_id=43&subsid=5", from which action_id and subsid are read with
						// Parser.parseData and the & separator.
						str = str.substring(str.indexOf("type=qrcode") + "type=qrcode".length());
						int actid = Utility.getIntVal(Parser.parseData(str, "action_id=", "&", 0));
						switch (actid) {
							case 41:{
								// Action 41: the URL is the text between the first and last # of
								// the whole remainder, taken once a token starting with # is
								// found; for example "&action_id=41&#page?a=1#" gives "page?a=1".
								// Slicing the whole remainder keeps a URL containing & intact, and
								// with no # token the URL stays empty.
								String[] strArr = Utility.tokenize(str, "&");
								String url = "";
								for(String att:strArr){
									if(att.indexOf("action_id")!=-1){
										Logger.d(TAG, "action_id "+att);
									}else if(att.indexOf("subsid")!=-1){
										Logger.d(TAG, "subsid "+att);
									}else if(att.startsWith("#")){
										url = str.substring(str.indexOf("#")+1,str.lastIndexOf("#"));
										Logger.d(TAG, "url "+url);
										break;
									}
								}
								actMgr.setUrlStr(url);
								// Both dialog styles call showDialog(1), whose onCreateDialog
								// builds the kind matching getProgressDialogType; showDialog
								// creates it only on the first call for an id and reuses it
								// afterwards. The request is then sent with executeHTTPRequest(0).
								if (actMgr.getAppDetails().getProgressDialogType() == 1) {
									getActivityinstance().showDialog(1);
									actMgr.getProgressDialog().show(getActivityinstance(), actMgr, "", "",true, true, actMgr.getWidgetHolder());
								} else {
									getActivityinstance().showDialog(1);
									actMgr.getDefaultProgressDialog().show();
								}
								actMgr.executeHTTPRequest(0);
								break;
							}case 43:{
								// Action 43 builds the screen whose id is the subsid value; any
								// other action id does nothing.
								int subid = Utility.getIntVal(Parser.parseData(str, "subsid=", "&", 0));
								actMgr.buildScreen(subid,null,null);
								break;
							}default:{

							}
						}
					} else {
						// setComponent(null) leaves the choice of app to the system; startActivity
						// throws ActivityNotFoundException when nothing handles the URI.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(str));
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setComponent(null);
						startActivity(i);
					}
				} 
			}
			// Cleared so a later scan result does not reuse this one.
			ActivityManager.parseResult = null;
		}else if (requestCode == 4){
			// Request code 4: on success, a widget with action id 8 and media type 2 goes to its
			// sub-screen. Otherwise the returned bitmap is JPEG-encoded, saved under the capture
			// file name and sent to the server.
			WidgetHolder wgt = actMgr.getWidgetHolder();
			if (resultCode == RESULT_OK){
				if (wgt != null && wgt.getAction_id() == 8 && wgt.getWp().getMediaType() == 2) {
					// On models whose name starts with SCH, the crop path is taken from the newest
					// mini thumbnail (highest _ID): its IMAGE_ID builds a media Uri that
					// Utility.getRealPathFromURI turns into a file path.
					if(Build.MODEL.startsWith("SCH")){
						ImageCropWidget.setFilePath(null);
						// key Columns
						String[] projection = { MediaStore.Images.Thumbnails._ID,
								MediaStore.Images.Thumbnails.IMAGE_ID,
								MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.DATA };
						// where clause
						String selection = MediaStore.Images.Thumbnails.KIND + "="+ MediaStore.Images.Thumbnails.MINI_KIND;
						String sort = MediaStore.Images.Thumbnails._ID + " DESC";
						// running the query
						Cursor myCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,projection, selection, null, sort);
						long imageId;
						long thumbnailImageId;
						// Access column
						try {
							myCursor.moveToFirst();
							imageId = myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
							thumbnailImageId = myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));
							myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));

						} finally {
							myCursor.close();
						}
						String[] projectionlarge = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA };
						String sortlarge = MediaStore.Images.Media._ID + " DESC";
						myCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projectionlarge, null, null, sortlarge);
						try {
							myCursor.moveToFirst();
							myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

						} finally {
							myCursor.close();
						}
						// Create the return Uri
						Uri uriLargeImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, String.valueOf(thumbnailImageId));
						String path = Utility.getRealPathFromURI(uriLargeImage,this);
						ImageCropWidget.setFilePath(path);
					}
					actMgr.buildScreen(wgt.getSubsid(),null,null);
				}else{
					// The bitmap is recycled only after its bytes are written and the send
					// started, because recycle frees its pixels.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// 90 is the JPEG quality, in range of 1 to 100
					bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
					byte[] bitmapdata = bos.toByteArray();
					fileManager.saveCapturedData(actMgr.getCapFileName(),bitmapdata);
					actMgr.sendToServer();
					bm.recycle();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancel for the action 8, media type 2 widget stays on the current screen; any
				// other cancel goes back one step.
				if (wgt != null && wgt.getAction_id() == 8 && wgt.getWp().getMediaType() == 2) {
				} else {
					actMgr.handleBackEvt(1);
				}
			}
		}else if (requestCode == 8) {
			// Request code 8 goes back one step, and code 9 below only resets the buttons.
			actMgr.handleBackEvt(1);
		}else if (requestCode == 9) {
			actMgr.resetbutton();
		}else if (requestCode == 6) {
			// Request codes 6, 7 and 10 share one cleanup: highlighted menu rows turn transparent,
			// buttons are reset, a server call marked pending by serverCallFlag is run, and the
			// dialogs are hidden. Code 6 also calls finishActivityFromChild.
			if (MenuWidget.tempstatView != null) {
				MenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			if (GridMenuWidget.tempstatView != null) {
				GridMenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			actMgr.resetbutton();
			if (actMgr.serverCallFlag) {
				// showDialog(2) makes onCreateDialog store the one-way dialog on the manager, so
				// getOneWayDialog is non-null on the next line, where it is hidden at once.
				getActivityinstance().showDialog(2);
				actMgr.getOneWayDialog().hide();
				if (actMgr.getUrlStr() != null) {
					actMgr.executeHTTPRequest(0);
				}
				// Clearing the flag makes the pending call run only once.
				actMgr.serverCallFlag = false;
			}
			hideProgressDialog();
			finishActivityFromChild(this, 6);
		
		} else if (requestCode == 7) {
			if (MenuWidget.tempstatView != null) {
				MenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			if (GridMenuWidget.tempstatView != null) {
				GridMenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			actMgr.resetbutton();
			if (actMgr.serverCallFlag) {
				getActivityinstance().showDialog(2);
				actMgr.getOneWayDialog().hide();
				if (actMgr.getUrlStr() != null) {
					actMgr.executeHTTPRequest(0);
				}
				actMgr.serverCallFlag = false;
			}
			hideProgressDialog();
		
		} else if (requestCode == 10) {
			if (MenuWidget.tempstatView != null) {
				MenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			if (GridMenuWidget.tempstatView != null) {
				GridMenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
			}
			actMgr.resetbutton();
			if (actMgr.serverCallFlag) {
				getActivityinstance().showDialog(2);
				actMgr.getOneWayDialog().hide();
				if (actMgr.getUrlStr() != null) {
					actMgr.executeHTTPRequest(0);
				}
				actMgr.serverCallFlag = false;
			}
			hideProgressDialog();
			actMgr.serverCallFlag = false;
		} else {
				// Any other request code still runs a pending server call and hides the dialogs.
				if (actMgr.serverCallFlag) {
					getActivityinstance().showDialog(2);
					actMgr.getOneWayDialog().hide();
					if (actMgr.getUrlStr() != null) {
						actMgr.executeHTTPRequest(0);
					}
					actMgr.serverCallFlag = false;
				}
				hideProgressDialog();
		}
	}

	/**
	 * Hide dailogs associated with the activity
	 */
	private void hideProgressDialog() {
		// Dialogs are hidden, not dismissed, so the objects stay on the manager and can be shown
		// again.
		if (actMgr.getOneWayDialog() != null) {
			actMgr.getOneWayDialog().hide();
		}
		if (actMgr.getTwoWayDialog() != null) {
			actMgr.getTwoWayDialog().hide();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// GPS use started by the manager is released whenever the activity leaves the screen.
		actMgr.releaseGpsCall();
		
		//clear the user id
		String userId = "";
		
		// userId is the empty string, so each stop posts an empty user_id with this device's
		// ANDROID_ID to the registration URL. The post runs on a background thread because network
		// access on the main thread throws on newer Android versions; errors are ignored and the
		// connection manager is shut down either way.
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... userIds) {
				HttpClient client = new DefaultHttpClient();
			
				// Post request to update device id and user key
				try {
					HttpPost post = new HttpPost(getString(R.string.emkit_c2dm_registration_url));
					post.setEntity(new UrlEncodedFormEntity(
							Arrays.<NameValuePair>asList(new BasicNameValuePair("user_id", userIds[0]), new BasicNameValuePair("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)))));
					client.execute(post);
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				} finally {
					client.getConnectionManager().shutdown();
				}
				return null;
			}

		}.execute(userId);
		
	}

	/* Release resources and kill the process on exit */
	@SuppressWarnings("static-access")
	@Override
	public void onDestroy() {
		// Releases static references and timers, deletes temporary and cached files and saves user
		// info, then kills the process, so no static state is carried into the next launch.
		super.onDestroy();
		actMgr.imageAnim = null;
		actMgr.clearBitmaps();
		// The static frame animation is stopped and its finish callback removed before the field
		// is cleared, so no callback fires into the destroyed activity.
		if (FrameAnimation.animation != null) {
			FrameAnimation.animation.stop();
			FrameAnimation.animation.setOnFinishCallback(null);
			FrameAnimation.animation = null;
		}
	
		// Live updates stop the same way as in onPause: the MenuWidget timer is cancelled, pending
		// handler callbacks are removed and a running live task is cancelled with interruption.
		actMgr.liveFlag = true;
		if (MenuWidget.liveTimer != null)
			MenuWidget.liveTimer.cancel();

		/*To kill the  handler*/
		if(actMgr.getMWgt()!=null && actMgr.getMWgt().clearHandler != null){
			actMgr.getMWgt().clearHandler.removeCallbacks(MenuWidget.liveThread);
		}

		if(MenuWidget.liveTask != null && MenuWidget.liveTask.getStatus() == AsyncTask.Status.RUNNING){
			Logger.d(TAG, "liveTask Cancelled...");
			MenuWidget.liveTask.cancel(true);
		}
		actMgr.imageAnim = null;
		// FileManager deletes clrdata.xml, every file whose name begins with clrdata_, and
		// sample.jpg.
		fileManager.deleteclrDataFile("clrdata.xml");
		fileManager.deleteAllclrDataFile("clrdata_");
		fileManager.deleteclrDataFile("sample.jpg");
		actMgr.clearFontHash();
		// Asks the runtime for a garbage collection once the caches and references above have been
		// dropped.
		Runtime.getRuntime().gc();
		if (actMgr.stopSlientFlg) {
			actMgr.stopSlientFlg=false;
		}

		// Cache entries and cache files are cleared inside a try, so a null listFiles result, as
		// for a missing directory, only ends this step and the rest of onDestroy still runs.
		try {
			actMgr.getCache().clear();
			File[] filelist = actMgr.getCacheDir().listFiles();
			for (final File file : filelist) {
				file.delete();
			}
		} catch (Exception e) {
		}

		hideProgressDialog();
		String fName = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ actMgr.getCapFileName();
		File capFile = new File(fName);
		if(capFile.exists()){
			capFile.delete();
		}
		// When the app details set clear-data to 1, every file in the images folder of the private
		// data directory is deleted; errors are ignored.
		if(actMgr.getAppDetails().getClearData()==1){
			try {
				String path="images";
				path = actMgr.getSharePrefDir() + "/"+ path;
				final File filelist = new File(path);
				for (final File file : filelist.listFiles()) {
					file.delete();

				}
			} catch (Exception e) {
			}
		}
		actMgr.setSoundRecordFlg(0);
		actMgr.getDataDicitionary().stUinfo();
		// killProcess comes last because nothing after it runs; every cleanup and the stUinfo call
		// must happen before it.
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the two widget-configure actions are handled: the intent is stored and the start
		// screen shown again, while any other action is ignored.
		if(intent.getAction().equals(NewSongidWidget.ACTION_WIDGET_CONFIGURE)){
			// For App Widget configuration support
			actMgr.setSavedIntent(intent);
			actMgr.goToStartScreen();
		}else if(intent.getAction().equals(NewSongidWidget.ACTION_WIDGET_CONFIGURE_CAMERA)){
			// For App Widget configuration support
			actMgr.setSavedIntent(intent);
			actMgr.goToStartScreen();
		}
    }
	
	@SuppressWarnings("static-access")
	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops live updates, media playback, dialogs, quick actions and any ongoing
		// recording, and sets orientFlag to 1 so the next configuration change rebuilds the
		// screen.
		actMgr.liveFlag = true;
		if (MenuWidget.liveTimer != null) {
			MenuWidget.liveTimer.cancel();
		}
	
		/*To kill the  handler*/
		if(actMgr.getMWgt()!=null && actMgr.getMWgt().clearHandler != null){
			actMgr.getMWgt().clearHandler.removeCallbacks(MenuWidget.liveThread);
		}
		if(MenuWidget.liveTask != null && MenuWidget.liveTask.getStatus() == AsyncTask.Status.RUNNING){
			Logger.d(TAG, "liveTask Cancelled...");
			MenuWidget.liveTask.cancel(true);
		}
		actMgr.getDataDicitionary().stUinfo();
		actMgr.orientFlag = 1;
		// A running download is interrupted unless the manager is in its analysing state.
		if(!actMgr.onAnalysing && actMgr.downloadFile != null && actMgr.downloadFile.getStatus() == AsyncTask.Status.RUNNING){
			actMgr.downloadFile.interrupt();
		}
		// Transition audio is stopped and released, while the streaming player is only paused,
		// with its play control shown again and its temporary preview data deleted.
		if (actMgr.mp != null && actMgr.isTransition()) {
			actMgr.mp.stop();
			actMgr.mp.release();
			actMgr.mp = null;
		}
		if (actMgr.streamMp != null) {
			actMgr.streamMp.pause();
			actMgr.mediaPlayLayout.setVisibility(View.VISIBLE);
			actMgr.mediaPauseLayout.setVisibility(21);
			actMgr.setStreamLooping(false);
			fileManager.deleteTempPreviewMediaData();
		} if (actMgr.audioStreamMp != null) {
			actMgr.audioStreamMp.stop();
			actMgr.resetbutton();
			actMgr.setPreviewPaused(false);
		}
		hideProgressDialog();
		if (ButtonWidget.getQa() != null && (ButtonWidget.getQa()).isShowing())
			(ButtonWidget.getQa()).dismiss();

		try {
			if (actMgr.getmSoundManager() != null && !actMgr.getmSoundManager().isStopped()) {
				actMgr.getmSoundManager().stopSound();
				actMgr.getmSoundManager().setStopped(true);
			}
		} catch (Exception e) {
		}
	
		// An open sliding drawer is toggled, which closes it before the activity goes to the
		// background.
		if(actMgr.isSliding() && actMgr.getSmw()!=null && SlidingMenuWidget.slidingDrawer.isOpened()){
			SlidingMenuWidget.slidingDrawer.animateToggle();
		}
		// Recording cleanup runs only when switchFlag is 0. Both branches stop and release the
		// recorder, drop the frame animation, cancel its timers and go back with handleBackEvt(0);
		// the first, taken when the launch intent has extras, also swallows IllegalStateException
		// from stop and leaves the record flag set, while the second resets the flag to 0.
		if (actMgr.getSwitchFlag()==0 && getActivityinstance().getIntent().getExtras() != null) {
			if (actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1) {
				ActivityManager.print("i m resetting the audio recording...........................");
				try {
					if (SoundRecorder.mRecorder != null) {
						SoundRecorder.mRecorder.stop();
						SoundRecorder.mRecorder.reset();
						SoundRecorder.mRecorder.release();
						SoundRecorder.mRecorder = null;
					}
				} catch (IllegalStateException ise) {
				}
				if (actMgr.getFrAnim() != null) {
					actMgr.setFrAnim(null);
				}
				if (SoundRecorder.t != null) {
					SoundRecorder.t.cancel();
				}
				if (SoundRecorder.countTimer != null) {
					SoundRecorder.countTimer.cancel();
					SoundRecorder.countTimerStopFlag = false;
				}
				actMgr.handleBackEvt(0);
			}
			
		}else if (actMgr.getSwitchFlag()==0 && (actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1)) {
			ActivityManager.print("i m resetting the audio recording...........................");
			if (SoundRecorder.mRecorder != null) {
				SoundRecorder.mRecorder.stop();
				SoundRecorder.mRecorder.reset();
				SoundRecorder.mRecorder.release();
				SoundRecorder.mRecorder = null;
			}
			if (actMgr.getFrAnim() != null) {
				actMgr.setFrAnim(null);
			}
			if (SoundRecorder.t != null) {
				SoundRecorder.t.cancel();
			}
			if (SoundRecorder.countTimer != null) {
				SoundRecorder.countTimer.cancel();
				SoundRecorder.countTimerStopFlag = false;
			}
			actMgr.handleBackEvt(0);
			actMgr.setSoundRecordFlg(0);
		}
		// switchFlag goes back to 0, so the next pause runs the recording cleanup unless something
		// sets the flag again.
		actMgr.setSwitchFlag(0);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && actMgr.getKeyscreenHolder()!=null) {
			// The first entry whose key type matches opens its quick action and consumes the key.
			for (int len = 0; len <actMgr.getKeyscreenHolder().keyHolder.length; len++) {
				// keyType holds the key code as text, for example "82" for KEYCODE_MENU, so it is
				// compared with keyCode + "" ignoring case.
				if (actMgr.getKeyscreenHolder().keyHolder[len].getKeyType().equalsIgnoreCase(keyCode + "")) {
					handleQuickAction(keyCode, len);
					return true;
				}
			}
		}
		// Back first closes the hub slider or an open sliding drawer and consumes the key; only
		// when neither is open does the rest of the handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && actMgr.hubSliderWidget != null && actMgr.hubSliderWidget.isMenuOut()) {
			actMgr.hubSliderWidget.hubAction();
			actMgr.resetbutton();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK&& actMgr.isSliding() && SlidingMenuWidget.slidingDrawer != null&& SlidingMenuWidget.slidingDrawer.isOpened()) {
			SlidingMenuWidget.slidingDrawer.animateClose();
			return true;
		} else {
			if (actMgr.getScreenHolder().getAnimscr() == 1) {
				FrameAnimation.stopAnimFlag = false;
			}
		
			// On density 1 displays only, a wallpaper file marked by deleteTag is deleted from
			// external storage on any key press, not only Back.
			if (actMgr.getDisplayMet().density == 1) {

				if (actMgr.deleteTag) {
					String selectedFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ actMgr.getWallpaperPath() + Utility.appendDymValInStaticFiled(actMgr.getWallpaperFileName(), actMgr);
					File selfile = new File(selectedFilePath);
					selfile.delete();
					actMgr.deleteTag = false;
				}
			}

			// Back during a recording (flag 1 or 2) finishes the flash animation at 100 and
			// force-stops the recorder, then carries on with the normal Back handling below.
			if ((actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1) && keyCode == KeyEvent.KEYCODE_BACK) {
				if (actMgr.imageAnim != null) {
					actMgr.imageAnim.flashProgress = 100;
					actMgr.imageAnim.flash.removeMessages(0);
				}
				ActivityManager.print("im resetting the audio recording...........................");
				actMgr.getSRec().forceStopRecording();
			}
			// The clrscr value, resolved through Utility.appendClrscr, decides what Back does.
			// Value 10 rebuilds the current screen during a transition; otherwise the activity
			// finishes and the key still goes on to super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK && Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(), actMgr)) == 10) {
				if (actMgr.isTransition()) {
					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
					return true;
				} else {
					activityinstance.finish();
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (SoundRecorder.countTimer != null){
					SoundRecorder.countTimer.cancel();
					actMgr.scr=null;
					SoundRecorder.countTimerStopFlag = false;
				}
				if(!actMgr.onAnalysing && actMgr.downloadFile != null && actMgr.downloadFile.getStatus() == AsyncTask.Status.RUNNING){
					actMgr.downloadFile.interrupt();
				}
				// With one screen on the back stack, a raw clrscr of null or "1" finishes the
				// activity, and "10" rebuilds during a transition or finishes otherwise.
				if (actMgr.getBackNavHolder().backScreenStack.size() == 1
						&& (actMgr.getScreenHolder().getClrscr() == null || actMgr.getScreenHolder().getClrscr().equals("1"))) {
					activityinstance.finish();
					return true;
				} else if (actMgr.getBackNavHolder().backScreenStack.size() == 1&& actMgr.getScreenHolder().getClrscr().equals("10")) {
					if (actMgr.isTransition()) {
						actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
						return true;
					} else {
						activityinstance.finish();
						return true;
					}
				} else if (actMgr.mp != null && actMgr.isTransition()) {
					actMgr.mp.stop();
					actMgr.mp.release();
					actMgr.mp = null;
					actMgr.setTransition(false);
					if (actMgr.getScreenHolder().getScreenid() < 0) {
						actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
					}
					return true;
				}
				// Every media player, the flash animation and any pending HTTP handler are
				// released before navigating, so nothing keeps running for the screen being left.
				if (actMgr.streamingMediaPlayer != null) {
					actMgr.streamingMediaPlayer.stopStreaming();
				}
				if (actMgr.streamMp != null) {
					actMgr.streamMp.stop();
					actMgr.streamMp.release();
					actMgr.streamMp = null;
				}
				if (actMgr.audioStreamMp != null) {
					actMgr.audioStreamMp.stop();
					actMgr.audioStreamMp.release();
					actMgr.audioStreamMp = null;
					actMgr.setPreviewPaused(false);
				}
				if (actMgr.imageAnim != null) {
					actMgr.imageAnim.flashProgress = 100;
					actMgr.imageAnim.flash.removeMessages(0);
				}

				if (actMgr.getHttpHandler()!= null) {
					actMgr.getHttpHandler().clear();
					actMgr.setHttpHandler(null);
				}

				// An open custom progress dialog is dismissed and the two-way dialog reference
				// dropped.
				if (actMgr.getProgressDialog() != null
						&& actMgr.getProgressDialog().isShowing()) {
					ActivityManager.print("i am cancelling server call data............................");
					actMgr.getProgressDialog().dismiss();
					HttpHandler handler = new HttpHandler();					 
					handler.strBuffer = null;
					
					if (actMgr.getTwoWayDialog() != null) {
						actMgr.setTwoWayDialog(null);
					}
				}
				// A sound still playing is stopped and the key consumed, so the first Back only
				// stops the sound; on a later press the stopped manager is released and navigation
				// proceeds.
				if (actMgr.getmSoundManager() != null && !actMgr.getmSoundManager().isStopped()) {
					if (actMgr.getmSoundManager() != null) {
						try {
							actMgr.getmSoundManager().stopSound();
						} catch (Exception e) {
						}
						actMgr.getmSoundManager().setStopped(true);
					}
					return true;
				}
				
				if (actMgr.getmSoundManager() != null && actMgr.getmSoundManager().isStopped()) {
					actMgr.getmSoundManager().release();
				}
				if (actMgr.getPreviewVideo() != null) {
					actMgr.getPreviewVideo().pause();
					actMgr.setPreviewVideo(null);
				}
				if (actMgr.getVideoTimer() != null) {
					(actMgr.getVideoTimer()).cancel();
				}
				if (MenuWidget.carouselVideoView != null) {
					MenuWidget.carouselVideoView.pause();
					MenuWidget.carouselVideoView = null;
				}
				// A transition rebuilds the current screen; clrscr 1 goes back one step and
				// redraws; above 10 the value itself goes to handleBackEvt, so clrscr 12 calls
				// handleBackEvt(12); an active camera preview goes back with -52; any other value
				// is passed as is.
				if (actMgr.isTransition()) {
					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
					return true;
				} else if (Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(), actMgr)) == 1) {
					actMgr.handleBackEvt(1);
					actMgr.getFullLayout().invalidate();
				} else if (Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(), actMgr)) > 10) {
					ActivityManager.print("");
					actMgr.handleBackEvt(Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(), actMgr)));
				} else if (actMgr.getPreview() != null) {
					actMgr.setPreview(null);
					actMgr.handleBackEvt(-52);
				} else {
					actMgr.handleBackEvt(Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(), actMgr)));
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
				return true;
			}
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * when menu key called quick action item is created and the defalt dailog is made consistent 
	 * @param keyCode menu key identification 
	 * @param len position of the key from array
	 * @throws Resources.NotFoundException 
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void handleQuickAction(int keyCode, int len) throws Resources.NotFoundException {
		// Builds one ActionItem for each menuHolder entry of the popup widget named by popidref
		// and shows them in a new QuickAction placed and styled from that widget's properties; a
		// menu quick action already showing is dismissed first.
		if (actMgr.getKeyscreenHolder().keyHolder[len].getKeyType().equalsIgnoreCase(keyCode + "")) {
			if (actMgr.menuQa != null && actMgr.menuQa.isShowing()) {
				actMgr.menuQa.dismiss();
			}
			final int popid = actMgr.getKeyscreenHolder().keyHolder[len].getPopidref();
			String PopupDisplay[] = new String[actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length];
			String PopupiconArr[] = new String[actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length];
			ActionItem[] items = new ActionItem[actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length];
			for (int j = 0; j < PopupDisplay.length; j++) {
				PopupDisplay[j] = actMgr.getScreenHolder().widgetHolder[popid].menuHolder[j].getName();
				PopupiconArr[j] = actMgr.getScreenHolder().widgetHolder[popid].menuHolder[j].getIcon();
				items[j] = new ActionItem();
				items[j].setTitle(PopupDisplay[j]);
					String dirPath= "";
					String dirName = "";
					String fileName= "";
					if(PopupiconArr[j] != null && PopupiconArr[j].contains("@")){
						if(PopupiconArr[j].endsWith(".res")){
							dirName =  PopupiconArr[j].substring(PopupiconArr[j].indexOf("@") + 1, PopupiconArr[j].indexOf(".res"));				
						}else{
							dirName =  PopupiconArr[j].substring(PopupiconArr[j].indexOf("@") + 1,PopupiconArr[j].length());	
						}
						fileName = PopupiconArr[j].substring(0, PopupiconArr[j].indexOf("@"));
					}else{
						dirName =  "local";
					}
					// A downloaded file below the private data directory is used first; otherwise
					// the icon name is mapped by replaceIconName to a bundled resource, and a
					// resource id of 0 leaves the item without an icon.
					if(ActivityManager.fileManager.getFileAvail(fileName, dirName)){
						dirPath = actMgr.getSharePrefDir() + "/"+ dirName +"/" + fileName ;
						Bitmap bMap = BitmapFactory.decodeFile(dirPath);
						BitmapDrawable dd = new BitmapDrawable(bMap);
						items[j].setIcon(dd);
					}else{
						String icon = ActivityManager.replaceIconName(PopupiconArr[j]);						
						int imageid = Utility.getresourceId(icon, this);
						if (imageid !=0) {
							items[j].setIcon(getResources().getDrawable(imageid));
						}
					}
				// Each item captures its own index and the popup index; a click dismisses and
				// clears menuQa and passes that menu entry to handleActionIdEvt.
				final int itemIndex = j;
				final int popupPos = popid;
				items[j].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(actMgr.menuQa!=null){
							actMgr.menuQa.dismiss();
							actMgr.menuQa = null;
						}
						actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[popupPos].menuHolder[itemIndex], itemIndex,false);
					}
				});
			}
			// The quick action is kept both as menuQa and as the active quick action, so
			// onConfigurationChanged can dismiss it on rotation.
			actMgr.menuQa = new QuickAction(actMgr, actMgr.menuView, popid, 30, 0);
			for (int i = 0; i < items.length; i++) {
				actMgr.menuQa.addActionItem(items[i]);
			}
			int x = actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
			int y = actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
			int w = actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW();
			int h = actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH();
			actMgr.menuQa.setPadding(x, y, w, h);
			int algn = actMgr.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
			actMgr.menuQa.setAlignment(algn);
			actMgr.menuQa.setAnimStyle(actMgr.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());
			actMgr.menuQa.show();
			actMgr.setActiveQA(actMgr.menuQa);
		}
	}
	
	/**
	 * Ontouch is used for the gesture detector event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The two flipper gesture detectors are tried in order; the simple flipper sees the event
		// only when the first detector is absent or declined it.
		if (ImageViewFlipper.gestureDetector != null && ImageViewFlipper.gestureDetector.onTouchEvent(ev) == true) {
			return true;
		}else if (SimpleImageViewFlipper.gestureDetector != null && SimpleImageViewFlipper.gestureDetector.onTouchEvent(ev) == true) {
			return true;
		} else{
			return false;
		}
	}
	
	
	/**
	 * on create dialog method is called for critical dialog creation  
	 */
	@SuppressWarnings("static-access")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called through showDialog; ids 1 to 4 build dialogs and store them on actMgr, where the
		// rest of the code reaches them, and any other id returns null. Ids 3 and 4 hide and drop
		// an earlier dialog of the same kind before creating a new one.
		Dialog dialog = null;
		if (id == 1) {
			// Id 1 follows getProgressDialogType: type 1 uses ProgressDialogWidget and drops the
			// two-way dialog; other types use a cancelable ProgressDialog whose cancel resets
			// buttons, stops the HttpHandler error timer, clears highlighted rows and drops the
			// two-way dialog.
			if (actMgr.getAppDetails().getProgressDialogType() == 1) {
				actMgr.setProgressDialog(new ProgressDialogWidget(activityinstance));
				if (actMgr.getTwoWayDialog() != null) {
					actMgr.setTwoWayDialog(null);
				}
				dialog = actMgr.getProgressDialog();
			} else {
				actMgr.setDefaultProgressDialog(new ProgressDialog(activityinstance));
				actMgr.getDefaultProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						actMgr.resetbutton();
						if (HttpHandler.errorTimer != null) {
							HttpHandler.errorTimer.cancel();
							HttpHandler.errorTimer = null;
						}
						if (GridMenuWidget.tempstatView != null) {
							GridMenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
						}
						if (MenuWidget.tempstatView != null) {
							MenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
						}
						if (actMgr.getTwoWayDialog() != null) {
							actMgr.setTwoWayDialog(null);
						}
					}
				});
				actMgr.getDefaultProgressDialog().setMessage("Loading...");
				actMgr.getDefaultProgressDialog().setIndeterminate(true);
				actMgr.getDefaultProgressDialog().setCancelable(true);
				dialog = actMgr.getDefaultProgressDialog();
			}
		} else if (id == 2) {
			actMgr.setOneWayDialog(new ProgressDialog(activityinstance));
			actMgr.getOneWayDialog().setMessage("Loading...");
			actMgr.getOneWayDialog().setIndeterminate(true);
			actMgr.getOneWayDialog().setCancelable(true);
			dialog = actMgr.getOneWayDialog();
		} else if (id == 3) {
			if (actMgr.getTwoWayDialog() != null) {
				actMgr.getTwoWayDialog().hide();
				actMgr.setTwoWayDialog(null);
			}
			actMgr.setTwoWayDialog(new ProgressDialog(activityinstance));
			actMgr.getTwoWayDialog().setMessage("Loading...");
			actMgr.getTwoWayDialog().setIndeterminate(true);
			actMgr.getTwoWayDialog().setCancelable(true);
			dialog = actMgr.getTwoWayDialog();
		} else if (id == 4) {
			if (actMgr.getTwoWaySqliteDialog() != null) {
				actMgr.getTwoWaySqliteDialog().hide();
				actMgr.setTwoWaySqliteDialog(null);
			}
			actMgr.setTwoWaySqliteDialog(new ProgressDialog(activityinstance));
			actMgr.getTwoWaySqliteDialog().setMessage("Loading...");
			actMgr.getTwoWaySqliteDialog().setIndeterminate(true);
			actMgr.getTwoWaySqliteDialog().setCancelable(true);
			dialog = actMgr.getTwoWaySqliteDialog();
		}
		return dialog;
	}
	
	/**
	 * For Floaing menu call with in the application block
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// When a pager with more than one page is showing and its current page is not menuScreen,
		// returning false shows no menu.
		if(actMgr.pageAdapterReference!=null &&actMgr.pageAdapterReference.get().getNoOfItem()>1&& actMgr.menuScreen != actMgr.pageAdapterReference.get().getCurrentItem()){
			return false;
		}
		actMgr.getDataDicitionary().stUinfo();
		// Variable "90" holds the sound switch; null, "null" and "" count as 0, so "1" gives 1,
		// while a non-numeric value throws from parseInt.
		String switchid = actMgr.getDataDicitionary().getVariable("90");
		if(switchid == null || switchid.equals("null") || (switchid.equals(""))){
			switchid = "0";
		}
		
		actMgr.setSoundSwitch(Integer.parseInt(switchid));
		menu.clear();
		// Each item's id is its index j, which onOptionsItemSelected uses to index menuHolder.
		if (actMgr.getFloatMenuToDisplay() != null) {
			for (int j = 0; j < actMgr.getFloatMenuToDisplay().length; j++) {
				menu.add(0, j, 0, actMgr.getFloatMenuToDisplay()[j]).setIcon(Utility.getresourceId(actMgr.getFloatMenuIconArr()[j], this));
			}
		}
		// In sliding mode the widget is created once and the drawer is toggled on every menu key
		// press.
		if(actMgr.isSliding()){
			actMgr.findSoundSettings();
			if (actMgr.getSmw() == null) {
				actMgr.setSmw(new SlidingMenuWidget(actMgr));
				(actMgr.getSmw()).getSlidingView();
			}
			SlidingMenuWidget.slidingDrawer.animateToggle();
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flotMenuItemFlg = false;

		// The keyboard is hidden through the second text box's window token when that box exists.
		if(TextInputWidget.textbox!=null && TextInputWidget.textbox.length > 1 && TextInputWidget.textbox[1] != null){
			actMgr.getInputMgr().hideSoftInputFromWindow(TextInputWidget.textbox[1].getWindowToken(), 0);
		}

		// The item id indexes menuHolder: of the current widget when a pager reference and a
		// widget exist, otherwise of the floating menu widget at getFloatItem. The method always
		// returns false.
		if(actMgr.pageAdapterReference!=null && actMgr.getWidgetHolder() !=null){
			actMgr.handleActionIdEvt(actMgr.getWidgetHolder().menuHolder[item.getItemId()], item.getItemId(),false);
		}else{
			actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[actMgr.getFloatItem()].menuHolder[item.getItemId()], item.getItemId(),false);
		}
		return flotMenuItemFlg;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

	/// for list view in the pop up.	
	if(actMgr.getWidgetHolder()!= null && actMgr.getView() !=null){
		// For a list view popup, items come from the popup widget's menuHolder with ids equal to
		// their index; otherwise four sound-board choices are added, all with the view's id and
		// told apart only by order and title.
		if(actMgr.getView() instanceof ListView && actMgr.getWidgetHolder()!= null){
			final int popid = Integer.parseInt(actMgr.getWidgetHolder().getPopidref());
			int length = actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length;
			for (int idx = 0; idx < length; idx++) {
				menu.add(0, idx, idx, actMgr.getScreenHolder().widgetHolder[popid].menuHolder[idx].getName());
			}
		
		}
	}else {
		menu.setHeaderTitle("SoundBoard Menu");
		menu.add(0, v.getId(), 0, "Save As Ringtone");
		menu.add(0, v.getId(), 1, "Save As Notification");
		menu.add(0, v.getId(), 2, "Set As Default Ringtone");
		menu.add(0, v.getId(), 3, "Set As Default Notification");
	}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean flag = true;
		
		// for list view in the pop up events.
		if(actMgr.getWidgetHolder()!= null && actMgr.getView() !=null){
			// The item id indexes the popup widget's menuHolder, matching the ids that
			// onCreateContextMenu gave.
			if(actMgr.getView() instanceof ListView && actMgr.getWidgetHolder()!= null){
				final int popid = Integer.parseInt(actMgr.getWidgetHolder().getPopidref());
				actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[popid].menuHolder[item.getItemId()], item.getItemId(),false);
				flag = true;
			} else {
				flag = false;
			}
		}else if (MenuWidget.menuflag == 1) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Please Activate to save and download the ringtones");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(
								android.content.DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
			flag = false;
		} else if (ActivityManager.isSdPresent()) {
			saveSoundBoard(item);
		} else {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("SDCARD is not inserted, please insert SDCARD to continue Download");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(
								android.content.DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}
		return flag;
	}
	
	@SuppressWarnings("static-access")
	private void saveSoundBoard(MenuItem item) {
		// soundType 0 to 3 follows the four context menu titles: save as ringtone, save as
		// notification, set default ringtone, set default notification. A title matching none
		// leaves the previous soundType in place.
		if (item.getTitle() == "Save As Ringtone") {
			actMgr.soundType = 0;
		} else if (item.getTitle() == "Save As Notification") {
			actMgr.soundType = 1;
		} else if (item.getTitle() == "Set As Default Ringtone") {
			actMgr.soundType = 2;
		} else if (item.getTitle() == "Set As Default Notification") {
			actMgr.soundType = 3;
		}
		// When saveas fails, nothing is shown and soundType keeps the new value.
		if (!saveas((String) actMgr.getSoundBoard().get(actMgr.getMenuSelIdx()))) {
			return;
		}
		if (actMgr.soundType == 0) {
			Toast.makeText(MainActivity.this, "Saved As Ringtone",Toast.LENGTH_LONG).show();
		} else if (actMgr.soundType == 1) {
			Toast.makeText(MainActivity.this, "Saved As Notification",Toast.LENGTH_LONG).show();
		} else if (actMgr.soundType == 2) {
			Toast.makeText(MainActivity.this, "Set As Default Ringtone",Toast.LENGTH_LONG).show();
		} else if (actMgr.soundType == 3) {
			Toast.makeText(MainActivity.this, "Set As Default Notification",Toast.LENGTH_LONG).show();
		}
	}	
	@SuppressWarnings("static-access")
	private boolean saveas(String resPath) {
		String absolutePath = "";
		int size = 0;
		String filename = "";
		InputStream fIn = null;
		try {
			// Only the name after the last / of resPath is used, opened from the app's private
			// files; with no private files at all, or when opening fails, the method returns
			// false.
			filename = resPath.substring(resPath.lastIndexOf("/") + 1);
			final String[] files1 = getBaseContext().fileList();
			if (files1.length > 0)
				fIn = getBaseContext().openFileInput(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fIn == null) {
			return false;
		}
		byte[] buffer = null;
		try {
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Types 0 and 2 write to the ringtones folder, types 1 and 3 to the notifications folder,
		// and the folder is created when missing.
		if (actMgr.soundType == 0 || actMgr.soundType == 2) {
			absolutePath = "/sdcard/media/audio/ringtones/";
		} else if (actMgr.soundType == 1|| actMgr.soundType == 3) {
			absolutePath = "/sdcard/media/audio/notifications/";
		}
		if (!new File(absolutePath).exists()) {
			new File(absolutePath).mkdirs();
		}
		// The output name is the media name of the selected entry in the menu widget at
		// MenuWidget.menuk.
		String fileName = actMgr.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[actMgr.getMenuSelIdx()].getWp().getMediaName()+"";
		FileOutputStream save = null;
		try {
			save = new FileOutputStream(absolutePath+ fileName);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			if (save != null) {
				try {
					save.close();
				} catch (IOException ignored) {
				}
			}
			return false;
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ absolutePath + fileName)));
		File savedFile = new File(absolutePath, fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA,savedFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.AudioColumns.ARTIST,"cssounds ");
		if (actMgr.soundType == 0 || actMgr.soundType == 2) {
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		} else if (actMgr.soundType == 1|| actMgr.soundType == 3) {
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
		}
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
		String queryString = MediaStore.MediaColumns.TITLE + "=?";
		// Any MediaStore row with the same title is deleted before the insert, so repeated saves
		// leave one entry per title; types 2 and 3 also make the new Uri the system default
		// ringtone or notification.
		getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath()),queryString, new String[] { values.getAsString(MediaStore.MediaColumns.TITLE) });
		Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath()),values);
		if (actMgr.soundType == 2) {
			RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this,RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (actMgr.soundType == 3) {
			RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this,RingtoneManager.TYPE_NOTIFICATION, newUri);
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + absolutePath + fileName)));
		return true;
	}

	/**
	 *  TeleListener is PhoneStateListener class which will handle the phone 
	 *  events in question time. 
	 */
	class TeleListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);

			// Only a ringing call is handled. A recording in progress (flag 1 or 2) is
			// force-stopped with recCheck set to 1; then, unless the flag is 3, recCheck 1 builds
			// the sub-screen of the first menu entry of the widget named by the first widget's
			// erridref, counted from 1, so "3" means widgetHolder[2]. Otherwise a non-zero
			// isRecord goes back by clrscr.
			switch (state) {

			case TelephonyManager.CALL_STATE_RINGING:
				@SuppressWarnings("static-access")
				ActivityManager actMgr = activityinstance.actMgr;
				ActivityManager.print("I am while call i coming");
				if (actMgr.getSoundRecordFlg() == 1||actMgr.getSoundRecordFlg() == 2) {
					actMgr.setRecCheck(1);
					actMgr.getSRec().forceStopRecording();
				}
				if (actMgr.getSoundRecordFlg() != 3) {
					if (actMgr.getRecCheck() == 1) {
						String errItem = actMgr.getScreenHolder().widgetHolder[0].getErridref();
						actMgr.buildScreen(actMgr.getScreenHolder().widgetHolder[Integer.parseInt(errItem) - 1].menuHolder[0].getSubsid(),null,null);
						actMgr.setRecCheck(0);
						break;
					}
					if (actMgr.getIsRecord() !=0) {
						String clrscr = Utility.appendClrscr(
								actMgr.getScreenHolder().getClrscr(), actMgr);
						actMgr.handleBackEvt(Integer.parseInt(clrscr));
					}
				}
				break;
			}
		}
	}
	

	/**
	 * Returns the manager created by the latest onCreate; it is null before the first onCreate
	 * runs.
	 */
	public static ActivityManager getActMgr() {
		return actMgr;
	}
}
