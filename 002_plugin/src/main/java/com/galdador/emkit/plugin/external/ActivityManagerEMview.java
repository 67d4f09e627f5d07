/*
 * Carries out an activity's lifecycle, key, touch, menu, dialog and activity-result callbacks
 * against a shared ActivityManager, which holds the screen, widget, dialog, media and navigation
 * state that these handlers read and change. Most entry points take the ActivityManager and the
 * hosting Activity, change that state, and then either rebuild a screen through buildScreen or
 * step back through handleBackEvt. Static fields on MenuWidget, GridMenuWidget, SoundRecorder,
 * SlidingMenuWidget and ActivityManager are shared by several handlers, so a handler that clears
 * one affects the others. Dialogs are created by id in onDialogCreate and reached later through
 * ActivityManager getters, so showDialog has to run before those getters are used. Soundboard
 * context-menu items are copied from private app storage into shared audio folders and registered
 * with MediaStore.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.auth.Authorizer;
import com.galdador.emkit.plugin.auth.GlsAuthorizer;
import com.galdador.emkit.plugin.handler.HttpHandler;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.parser.Parser;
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
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps no state of its own; everything lives on the ActivityManager passed in. getDCIMData,
 * populateMenu and resizeImage are instance methods, and the rest are static.
 */
public class ActivityManagerEMview {
	/**
	 * Registers the view only when the widget's popup reference parses to a non-zero integer. The
	 * widget holder is stored first so that onMenuCreateContext and onSelectedContextItem can
	 * later resolve the popup menu from it. A null or empty popidref skips registration, while a
	 * non-numeric one throws NumberFormatException.
	 */
	public static void RegisterForContextMenu(ActivityManager actMgr,View view, WidgetHolder widgetHolder,Activity activity) {
		if(widgetHolder.getPopidref()!=null && widgetHolder.getPopidref().length()>0){
			int popid=Integer.parseInt(widgetHolder.getPopidref());
			if(popid!=0){
				actMgr.setWidgetHolder(widgetHolder);
				RegisterForContextMenu(actMgr,view,activity);
			}
		}
	}

	/**
	 * Stores the view so the context-menu callbacks can check whether it is a ListView, then
	 * registers it with the activity. This overload leaves whatever widget holder was stored
	 * before in place.
	 */
	public static void RegisterForContextMenu(ActivityManager actMgr,View view,Activity activity){
		actMgr.setView(view);
		activity.registerForContextMenu(view);
	}
   /**
    * The back-screen stack is copied into an ArrayList and put under "stack" in a Hashtable, and
    * the data dictionary's table goes under "userdata". The copy is a snapshot that later stack
    * changes do not alter.
    */
   public static void onSaveInstanceState(ActivityManager actMgr,Bundle outState){
    	Hashtable ht = new Hashtable();
		List<Integer> list=new ArrayList<Integer>(actMgr.getBackNavHolder().backScreenStack);
		ht.put("stack",list);
		outState.putSerializable("Values",ht);
		outState.putSerializable("userdata",actMgr.getDataDicitionary().ht);
    }
 
   /**
    * Builds the dialog for an id passed to showDialog and stores it on the ActivityManager for the
    * getters. Id 1 is the main progress dialog: a ProgressDialogWidget when the app's progress
    * type is 1, otherwise a cancelable platform ProgressDialog. Id 2 is the one-way dialog, 3 the
    * two-way dialog and 4 the two-way SQLite dialog. Any other id returns null.
    */
   public static Dialog onDialogCreate(final ActivityManager actMgr,Activity mainactivity,int d){
   	Dialog dialog=null;
	if(d==1){
		if(actMgr.getAppDetails().getProgressDialogType() ==1){
			actMgr.setProgressDialog(new ProgressDialogWidget(mainactivity));
			// Creating a new main progress dialog also drops any reference to a two-way dialog.
			if(actMgr.getTwoWayDialog()!=null){
				actMgr.setTwoWayDialog(null);
			}
			dialog=actMgr.getProgressDialog();
		}else{
			actMgr.setDefaultProgressDialog(new ProgressDialog(mainactivity));
			// Cancelling the default dialog resets button state, stops and clears the HTTP error
			// timer, and clears the background of any highlighted menu or grid cell. This keeps
			// the UI from staying in its pressed state after the user backs out of a load.
			actMgr.getDefaultProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
					public void onCancel(DialogInterface dialog) {
					ActivityManager.resetbutton();
					if(HttpHandler.errorTimer != null){
						HttpHandler.errorTimer.cancel();
						HttpHandler.errorTimer=null;
					}
					if(GridMenuWidget.tempstatView!= null){
						GridMenuWidget.tempstatView.setBackgroundColor(0);
					}
					if(MenuWidget.tempstatView!= null){
						MenuWidget.tempstatView.setBackgroundColor(0);
					}
					if(actMgr.getTwoWayDialog()!=null){
						actMgr.setTwoWayDialog(null);
					}
				}
			});
			actMgr.getDefaultProgressDialog().setMessage("Loading...");	
			actMgr.getDefaultProgressDialog().setIndeterminate(true);
			actMgr.getDefaultProgressDialog().setCancelable(true);
			dialog=actMgr.getDefaultProgressDialog();

		}
	}else if(d==2){
		actMgr.setOneWayDialog(new ProgressDialog(mainactivity));	
		actMgr.getOneWayDialog().setMessage("Loading...");	
		actMgr.getOneWayDialog().setIndeterminate(true);
		actMgr.getOneWayDialog().setCancelable(true);
		dialog=actMgr.getOneWayDialog();
	} else if(d==3){
		// The existing two-way dialog is hidden before it is replaced, so the old one does not
		// stay on screen once its reference is overwritten.
		if(actMgr.getTwoWayDialog()!=null){
			actMgr.getTwoWayDialog().hide();
			actMgr.setTwoWayDialog(null);
		}
		actMgr.setTwoWayDialog(new ProgressDialog(mainactivity));	
		actMgr.getTwoWayDialog().setMessage("Loading...");	
		actMgr.getTwoWayDialog().setIndeterminate(true);
		actMgr.getTwoWayDialog().setCancelable(true);
		dialog=actMgr.getTwoWayDialog();
	}else if(d==4){
		// The same hide-then-replace step as the two-way dialog, applied to the SQLite dialog.
		if(actMgr.getTwoWaySqliteDialog()!=null){
			actMgr.getTwoWaySqliteDialog().hide();
			actMgr.setTwoWaySqliteDialog(null);
		}
		actMgr.setTwoWaySqliteDialog(new ProgressDialog(mainactivity));	
		actMgr.getTwoWaySqliteDialog().setMessage("Loading...");	
		actMgr.getTwoWaySqliteDialog().setIndeterminate(true);
		actMgr.getTwoWaySqliteDialog().setCancelable(true);
		dialog=actMgr.getTwoWaySqliteDialog();
	}
	return dialog;
  }
   	
   /**
    * Hides, without dismissing, the one-way and two-way dialogs. The main progress dialog and the
    * SQLite dialog are left alone here.
    */
   private static void hideProgressDialog(ActivityManager actMgr){
	if (actMgr.getOneWayDialog() != null){
		actMgr.getOneWayDialog().hide();
	}
	if (actMgr.getTwoWayDialog() != null){
		actMgr.getTwoWayDialog().hide();
	}
  }

   /**
    * Handles a key press in a fixed order of priority. The menu key opens the quick-action popup
    * bound to that key. Back closes an open hub slider or sliding drawer; otherwise it stops
    * recording, timers, downloads, transitions, streams and sounds, and then navigates by the
    * screen's clear-screen value. The method returns true on every path, so the key always counts
    * as consumed.
    */
   @SuppressWarnings("deprecation")
   public static boolean onDownKey(ActivityManager actMgr,Activity mainactivity,int keyCode,KeyEvent event){
    	// Every key press resets the flip gesture state whenever flipping is enabled.
    	if (actMgr.isFlipEnabled()){
    		actMgr.resetFlipingVariables();
    	}
    	// The key code is compared as a decimal string with each key entry's type, and the first
    	// matching entry opens its popup and ends the handling.
    	if (keyCode == KeyEvent.KEYCODE_MENU && actMgr.getKeyscreenHolder() != null) {
    		// On the menu key, show the quick actions of the matching key entry
    		for (int j = 0; j < actMgr.getKeyscreenHolder().keyHolder.length; j++) {
    			if (actMgr.getKeyscreenHolder().keyHolder[j].getKeyType().equalsIgnoreCase("" + keyCode)) {
    				handleQuickAction(actMgr,mainactivity,keyCode, j);
    				return true;
    			}
    		}
    	}
    	// An open hub slider takes precedence over every other back behaviour: only the slider is
    	// closed, and no screen navigation happens.
    	if (keyCode == KeyEvent.KEYCODE_BACK
    			&& actMgr.hubSliderWidget != null
    			&& actMgr.hubSliderWidget.isMenuOut()) {
    		actMgr.hubSliderWidget.hubAction();
    		ActivityManager.resetbutton();
    	} else if (keyCode == KeyEvent.KEYCODE_BACK
    			&& actMgr.isSliding()
    			&& SlidingMenuWidget.slidingDrawer != null
    			&& SlidingMenuWidget.slidingDrawer.isOpened()) {
    		SlidingMenuWidget.slidingDrawer.animateClose();
    	} else {
    		if (actMgr.getScreenHolder().getAnimscr() == 1) {
    			FrameAnimation.stopAnimFlag = false;
    		}
    		if (actMgr.getDisplayMet().density == 1 && ActivityManager.deleteTag) {
    			ActivityManager.deleteTag = false;
    		}
    		// If a recording is in progress, stop it.
    		if ((actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1) && keyCode == KeyEvent.KEYCODE_BACK) {
    			if (ActivityManager.imageAnim != null) {
    				ActivityManager.imageAnim.flashProgress = 100;
    				ActivityManager.imageAnim.flash.removeMessages(0);
    			}
    			// Recording is force-stopped before any navigation. The flash animation's progress
    			// is set to 100 and its pending messages are removed so it stops updating.
    			actMgr.getSRec().forceStopRecording();
    		}
    		// The result of Utility.appendClrscr is parsed as an integer. When it equals 10, back
    		// only rebuilds the current screen during a transition and otherwise does nothing.
    		if (keyCode == KeyEvent.KEYCODE_BACK&& Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(),actMgr)) == 10) {
    			// On a clear-screen 10 screen, rebuild the current screen during a transition
    			if (actMgr.isTransition()){
    				actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(), null, null);
    			}
    		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
    			// if timer task is there, needs to be stopped.
    			if (SoundRecorder.countTimer != null) {
    				SoundRecorder.countTimer.cancel();
    				ActivityManager.scr = null;
    				SoundRecorder.countTimerStopFlag = false;
    			}
    			// if download in progress, needs to be stopped.
    			if (!ActivityManager.onAnalysing
    					&& actMgr.downloadFile != null
    					&& actMgr.downloadFile.getStatus() == AsyncTask.Status.RUNNING) {
    				actMgr.downloadFile.interrupt();
    			}
    			// With a single entry left on the back stack and a clear-screen value of null or
    			// "1", back is swallowed, so the first screen is not left from this path.
    			if (actMgr.getBackNavHolder().backScreenStack.size() == 1
    					&& (actMgr.getScreenHolder().getClrscr() == null
    					|| actMgr.getScreenHolder().getClrscr().equals("1"))) {
    				//do nothing, when the backstack is 1
    			} else if (actMgr.getBackNavHolder().backScreenStack.size() == 1
    					&& actMgr.getScreenHolder().getClrscr().equals("10")) {
    				// When the backstack size is 1 and clearscreen=10, rebuild the current screen during a transition.
    				if (actMgr.isTransition()){
    					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(), null, null);
    				}
    			} else if (actMgr.mp != null && actMgr.isTransition()) {
    				// If its a transition, we need to stop it.
    				actMgr.mp.stop();
    				actMgr.mp.release();
    				actMgr.mp = null;
    				actMgr.setTransition(false);
    				// After the transition audio is released, only a negative screen id triggers a
    				// rebuild of the current screen.
    				if(actMgr.getScreenHolder().getScreenid()<0){
    					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(), null, null);
    				}
    			} else {
    				// STOP STREAMING AUDIO IF THERE IS STREAMING AUDIO
    				if (actMgr.streamingMediaPlayer != null) {
    					actMgr.streamingMediaPlayer.stopStreaming();
    				}
    				// Each player is stopped, released and its reference set to null, so the null
    				// checks keep a later back press from touching a released player.
    				if (ActivityManager.streamMp != null) {
    					ActivityManager.streamMp.stop();
    					ActivityManager.streamMp.release();
    					ActivityManager.streamMp = null;
    				}
    				if (actMgr.audioStreamMp != null) {
    					actMgr.audioStreamMp.stop();
    					actMgr.audioStreamMp.release();
    					actMgr.audioStreamMp = null;
    					actMgr.setPreviewPaused(false);
    				}
    				if (ActivityManager.imageAnim != null) {
    					ActivityManager.imageAnim.flashProgress = 100;
    					ActivityManager.imageAnim.flash.removeMessages(0);
    				}
    				if (actMgr.getHttpHandler() != null){
    					actMgr.getHttpHandler().clear();
    					actMgr.setHttpHandler(null);
    				}
    				// If progress dialog is displaying, then dismiss it on backevent
    				if (actMgr.getProgressDialog() != null && actMgr.getProgressDialog().isShowing()) {
    					actMgr.getProgressDialog().dismiss();
    					HttpHandler hh=new HttpHandler();
    					hh.strBuffer = null;
    					if(actMgr.getTwoWayDialog()!=null){
    						actMgr.setTwoWayDialog(null);
    					}
    				}
    				// A playing sound consumes the back press. The first back stops the sound and
    				// marks it stopped; only a later back, which finds it stopped, releases it and
    				// goes on to navigate.
    				if (actMgr.getmSoundManager() != null && !actMgr.getmSoundManager().isStopped()) {
    					if (actMgr.getmSoundManager() != null) {
    						try {
    							actMgr.getmSoundManager().stopSound();
    						} catch (Exception es) {}
    						actMgr.getmSoundManager().setStopped(true);
    					}
    				} else {
    					if (actMgr.getmSoundManager() != null && actMgr.getmSoundManager().isStopped()) {
    						actMgr.getmSoundManager().release();
    					}

    					if (actMgr.getPreviewVideo() != null) {
    						actMgr.getPreviewVideo().pause();
    						actMgr.setPreviewVideo(null);
    					}
    					if (actMgr.getVideoTimer() != null) {
    						actMgr.getVideoTimer().cancel();
    					}
    					if (MenuWidget.carouselVideoView != null) {
    						MenuWidget.carouselVideoView.pause();
    						MenuWidget.carouselVideoView = null;
    					}
    					// Navigation after media cleanup: a transition rebuilds the current
    					// screen, and clear-screen 1 goes back one step and redraws the full
    					// layout. Values above 10 are passed to handleBackEvt as they are; for
    					// example, when appendClrscr yields 12, handleBackEvt(12) is called. Other
    					// values pass -52 while a preview is set, after clearing it, and the value
    					// itself otherwise.
    					if (actMgr.isTransition()){
    						actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(), null, null);
    					}
    					else if (Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(),actMgr))== 1) {
    						actMgr.handleBackEvt(1);
    						actMgr.getFullLayout().invalidate();
    					} else if (Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(),actMgr)) > 10) {
    						actMgr.handleBackEvt(Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(),actMgr)));
    					} else {
    						if(actMgr.getPreview() != null){
    							actMgr.setPreview(null);
    							actMgr.handleBackEvt(-52);
    						}
    						else{

    							actMgr.handleBackEvt(Integer.parseInt(Utility.appendClrscr(actMgr.getScreenHolder().getClrscr(),actMgr)));
    						}
    					}
    				}
    			}
    		}
    	}
    	return true;
    }

   /**
    * Forwards the touch only to ImageViewFlipper's gesture detector, and returns false when there
    * is none.
    */
   public static boolean dispatchEventTouch(MotionEvent ev){
		if (ImageViewFlipper.gestureDetector!=null)
		return ImageViewFlipper.gestureDetector.onTouchEvent(ev);	
		else return false;
	}

	/**
	 * Rebuilds the UI after a configuration change. An active image flipper is closed instead of
	 * being laid out again. Portrait or landscape changes while the screen is off or locked are
	 * ignored, unless the requested orientation is unspecified. orientFlag decides whether the
	 * layout is torn down: it is cleared when the device is awake and unlocked, set to 1 for a
	 * portrait or unspecified request, and cleared again on transition screens.
	 */
	public static void onChangedConfiguration(final ActivityManager actMgr,Activity mainactivity,Configuration newConfig){
		PowerManager pm = (PowerManager) mainactivity
				.getSystemService(Context.POWER_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) mainactivity
				.getSystemService(Context.KEYGUARD_SERVICE);

		// ORIENTATION CHANGING STARTS
		// if user clicked on flipping images, reject orientation
		if (actMgr.isFlipper()){
			// Stepping back with handleBackEvt(1) takes the place of the rebuild, so no layout
			// work follows for this change.
			actMgr.handleBackEvt(1);
			actMgr.setFlipper(false);
		}
		else{
			// reject portrait/landscape changes when device is locked or screen is off
			if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
					|| newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
					&& (!pm.isScreenOn() || keyguardManager
							.inKeyguardRestrictedInputMode())
					&& mainactivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED )
			return;

			if (pm.isScreenOn()
					&& !keyguardManager.inKeyguardRestrictedInputMode()) {
				actMgr.orientFlag = 0;
			}
			if(mainactivity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				actMgr.orientFlag=1;
			}

			if(mainactivity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
				actMgr.orientFlag=1;
			}

			// With default mode "1", a change that leaves the stored orientation the same does
			// nothing. Otherwise the rebuild below runs when default mode is "1" or orientFlag is
			// 1.
			if(actMgr.getAppDetails().getDefmode()!=null && actMgr.getAppDetails().getDefmode().equals("1")&&newConfig.orientation==actMgr.getOrientation()){

			}
			else{
				//if transition screen make the orientation flag off ie allow orientation change while transition
				if(actMgr.getIsTransition()){
					actMgr.orientFlag=0;
				}

				// Rebuild order: clear the views, detach the preview's camera, dismiss any quick
				// action, save the text-box contents, go back to the main screen holder, record
				// the new orientation and view size, and hide the keyboard. Then animated screens
				// are built directly, and all others through MyHandler, so the build runs on a
				// later pass of the message loop.
				if((actMgr.getAppDetails().getDefmode()!=null && actMgr.getAppDetails().getDefmode().equals("1")) || actMgr.orientFlag == 1) {
					if (actMgr.orientFlag == 1){
						actMgr.orientFlag = 0;
					}
					actMgr.getFullLayout().removeAllViews();
					actMgr.getFullLayout().invalidate();

					if (actMgr.getPreview()!=null){
						actMgr.getPreview().setCamera(null);
					}

					//Action Menu is active at that time dismiss the Menu
					if (actMgr.getActiveQA() != null) {
						actMgr.getActiveQA().dismiss();
						actMgr.setActiveQA(null);
					}
					//Stores the values of all text boxes
					storeCols(actMgr);
					// To close Customize dialog when user changes orientation
					if (actMgr.getCustomizeDialog()!=null && !actMgr.getCustomizeDialog().isShowing()){
						// Both branches set the main screen holder; the else branch first
						// dismisses the customize dialog if one exists.
						actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}
					else {
						if(actMgr.getCustomizeDialog()!=null){
							actMgr.getCustomizeDialog().dismiss();
						}
						actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}
						//Take over the new orientation and view size
					actMgr.setOrientation(newConfig.orientation);
						Utility.setDEVICE_HEIGHT(actMgr.getEmView().getHeight());
						Utility.setDEVICE_WIDTH(actMgr.getEmView().getWidth());
					// Values 1 and 2 equal Configuration.ORIENTATION_PORTRAIT and
					// ORIENTATION_LANDSCAPE, so the change flag is set for either concrete
					// orientation.
					if ((actMgr.getOrientation() == 2 || actMgr.getOrientation() == 1)){
						actMgr.setChangeOrirntFlg(true);
					}

					// TextInputWidget.textbox[1] supplies the window token for hiding the
					// keyboard, which requires that array to hold at least two entries whenever a
					// text input widget exists.
					if (actMgr.getTiw() != null){
						ActivityManager.inputMgr.hideSoftInputFromWindow(
								TextInputWidget.textbox[1].getWindowToken(), 0);	
					}

					if (actMgr.getScreenHolder() ==null){
							actMgr.setScreenHolder(actMgr.getMainScreenHolder());
					}
					

				// Animated screens are rebuilt at once, and other screens through a posted message
				// handled by MyHandler.
				if (actMgr.getScreenHolder().getAnimscr() == 1){
					actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(), null, null);
				}
				else{
					final Handler handler = new MyHandler(actMgr);
					handler.sendEmptyMessage(0);
				}

				}
			}
		}
		
		// ORIENTATIONCHANGING ENDS
	  }

	  /**
	   * Copies each registered EditText's trimmed text into the count table, keyed by its view id
	   * as a string, so the entered values are kept after the views are removed and rebuilt. Two
	   * text boxes with the same id leave only the later one's value.
	   */
	  private static void storeCols(ActivityManager actMgr) {
			if (actMgr.getTextBoxHt()!= null && actMgr.getTextBoxHt().size() > 0){
				for (Enumeration<Integer> e = actMgr.getTextBoxHt().keys(); e.hasMoreElements();) {
					Integer key = e.nextElement();
					actMgr.getTextBoxCountHt().put(""+((EditText) actMgr.getTextBoxHt().get(key)).getId(),((EditText) actMgr.getTextBoxHt().get(key))
							.getText().toString().trim());
					actMgr.setTextBoxCountHt(actMgr.getTextBoxCountHt());
				}
			}
	  }
	/*
	 * When a previous activity returns a result 
	 */
	  
	   public static void onResultActivity(final ActivityManager actMgr,Activity mainactivity,int requestCode, int resultCode, Intent data){
    	//In youtube,when user gets logged in at that time data is got from intent
		if (requestCode==21) {
        	// On success, reads the upload location from the intent, takes the first account of
        	// type com.google and fetches an auth token for it. The upload starts only in
        	// onSuccess; cancellation drops it, and an error only prints its stack trace. If there
        	// is no such account, nothing happens.
        	if(resultCode == Activity.RESULT_OK) {
                final String location = data.getStringExtra("location");
                AccountManager accountManager = AccountManager.get(mainactivity);
        		 Account[] accts = accountManager.getAccountsByType("com.google");
        		 if (accts.length == 0) {
        		       return;
        		 }
                String accountName = accts[0].name;
                         
                Authorizer authorizer = new GlsAuthorizer.GlsAuthorizerFactory().getAuthorizer(mainactivity, "youtube");
                final Submit submit = new Submit(authorizer,mainactivity);
                authorizer.fetchAuthToken(accountName, mainactivity, new Authorizer.AuthorizationListener<String>() {

					@Override
					public void onCanceled() {
						
					}

					@Override
					public void onError(Exception e) {
						 e.printStackTrace();
						
					}

					@Override
					public void onSuccess(String result) {
						submit.upload(result, location);
						
					}
				});
    		}
		}else if (requestCode == 20){
    		//Store the path of the picked image and build the target screen
			ImageCropWidget.setFilePath(null);
    		// Only a non-cancelled result for a widget with action 8 and media type 3 resolves the
    		// picked image's MediaStore DATA path, sets it as the crop path and builds the
    		// widget's target screen. Every other case goes back one step. The crop path is
    		// cleared first, so a failed pick leaves no stale path.
    		if(resultCode != Activity.RESULT_CANCELED && actMgr.getWidgetHolder()!= null && actMgr.getWidgetHolder().getAction_id()== 8 && actMgr.getWidgetHolder().getWp().getMediaType()==3){
    			Uri selectedimage =  data.getData();
    			String[] filepathcolumn = { MediaStore.Images.Media.DATA };
    			Cursor cursor = mainactivity.getContentResolver().query(selectedimage,filepathcolumn,
    				null, null,null);
    			cursor.moveToFirst();
    			int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
    			String path = cursor.getString(columnindex);
    			cursor.close();
    			ImageCropWidget.setFilePath(path);
				actMgr.buildScreen(actMgr.getWidgetHolder().getSubsid(),null,null);
    		}else{
				actMgr.handleBackEvt(1);
    		}
    		
    	}
    	// If its from QRScanner screen
    	else if (requestCode == 123) {
    		ActivityManager.resetbutton();
    		// The scan result is read from the static ActivityManager.parseResult and cleared at
    		// the end, so each scan is handled once.
    		ParsedResult parsedResult=ActivityManager.parseResult;

    		if(parsedResult!=null){
    			String contents= parsedResult.getDisplayResult();
    			contents = contents.replace("\r", "");

    			if (actMgr.hubSliderWidget != null && actMgr.hubSliderWidget.isMenuOut()) {
    				actMgr.hubSliderWidget.hubAction();
    			}

    			// URI results without "type=qrcode" open in an external viewer. Otherwise the text
    			// after that marker is read as &-separated parameters, and action_id selects case
    			// 41 or case 43; any other action id does nothing.
    			if(parsedResult.getType().toString().equals("URI")){

    				if (contents.indexOf("type=qrcode") == -1) {
    					Intent i = new Intent(Intent.ACTION_VIEW);
    					i.setData(Uri.parse(contents));
    					mainactivity.startActivity(i);
    				} else {
    					contents=contents.substring(contents.indexOf("type=qrcode")+"type=qrcode".length());
    					switch (Utility.getIntVal(Parser.parseData(contents,
    							"action_id=", "&", 0))) {
    					case 41:// HTTP
    						// Once any token starts with '#' and names neither action_id nor
    						// subsid, the URL is taken between the first and last '#' of the whole
    						// parameter text. For example, "&action_id=41&#abc#" yields "abc".
    						String[] strArr=Utility.tokenize(contents,"&");
    						String url="";
    						for(String att:strArr){
    							if(att.indexOf("action_id")==-1&&att.indexOf("subsid")==-1
    								&&att.startsWith("#")){
    								url=contents.substring(contents.indexOf("#")+1, contents.lastIndexOf("#"));
    								break;
    							}
    						}
    						actMgr.setUrlStr(url);
    						// showDialog(1) runs before the getter so that onDialogCreate has
    						// created and stored the dialog; the request then runs through
    						// executeHTTPRequest(0).
    						if(actMgr.getAppDetails().getProgressDialogType() == 1){
    							mainactivity.showDialog(1);
    							actMgr.getProgressDialog().show(mainactivity, actMgr,"", "", true, true,actMgr.getWidgetHolder());
    						}else{
    							mainactivity.showDialog(1);
    							actMgr.getDefaultProgressDialog().show();
    						}
    						actMgr.executeHTTPRequest(0);
    						break;
    					case 43:// Screen
    						int subsid = Utility.getIntVal(Parser.parseData(
    								contents, "subsid=", "&", 0));
    						actMgr.buildScreen(subsid,null,null);
    						break;
    					}
    				}
    			}
    		}
    		ActivityManager.parseResult=null;
    	}else if (requestCode == 4) { // CAMERA
    		// For a widget with action 8 and media type 2, devices whose model starts with "SCH"
    		// first recover the captured file path from the newest thumbnail's IMAGE_ID and set it
    		// as the crop path; then the widget's target screen is built. For other widgets, the
    		// result's "data" bitmap is compressed to JPEG at quality 90, saved under the capture
    		// file name and sent to the server, and recycled last, after its bytes are copied.
    		if (resultCode == Activity.RESULT_OK) {
    			WidgetHolder wh1 = actMgr.getWidgetHolder();
    			if (wh1 != null && wh1.getAction_id() == 8 && wh1.getWp().getMediaType() == 2){
    				if (Build.MODEL.startsWith("SCH")) {
    					ImageCropWidget.setFilePath(null);
    					String[] proj = {MediaStore.Images.Thumbnails._ID,
    						MediaStore.Images.Thumbnails.IMAGE_ID,
    						MediaStore.Images.Thumbnails.KIND,
    						MediaStore.Images.Thumbnails.DATA};
    					// The selection filters on kind=1, and ordering by _ID descending puts the
    					// newest row first, so moveToFirst reads the latest thumbnail.
    					String selection = "kind=1";
    					String orderBy = MediaStore.Images.Media._ID + " DESC";
    					//To Get the thumbnail image Uri to get the Original folder file
    					Cursor myCursor = mainactivity.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, proj, selection,null, orderBy);
    					long imageId;
    					try {
    						myCursor.moveToFirst();
    						imageId = myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
    					} finally {
    						myCursor.close();
    					}

    					String[] mediaColumns = { MediaStore.Files.FileColumns._ID,
    						MediaStore.Files.FileColumns.DATA };

    					String orderByImage = MediaStore.Files.FileColumns._ID + " DESC";
    					//To Get the Captured Image Uri
    					myCursor = mainactivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    						mediaColumns,
    						null, null, orderByImage);
    					try {
    						myCursor.moveToFirst();
    					} finally {
    						myCursor.close();
    					}
    					// The full image URI is built by appending the thumbnail's IMAGE_ID to the
    					// external images URI, and is then resolved to a file path.
    					Uri uriLargeImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(imageId));
    					ImageCropWidget.setFilePath(Utility.getRealPathFromURI(uriLargeImage,mainactivity));
    				}
    				actMgr.buildScreen(wh1.getSubsid(),null,null);
    			}
    			else {
    				Bitmap bm = (Bitmap) data.getExtras().get("data");
    				ByteArrayOutputStream bos = new ByteArrayOutputStream();
    				bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
    				byte[] bitmapdata = bos.toByteArray();
    				ActivityManager.fileManager.saveCapturedData(actMgr.getCapFileName(),
    					bitmapdata);
    				actMgr.sendToServer();
    				bm.recycle();
    			}
    		} else if (resultCode == Activity.RESULT_CANCELED) {
    			// If capture cancel, we have to call back event to get back to the previous screen.
    			WidgetHolder wh1 = actMgr.getWidgetHolder();
    			// A cancelled capture for a crop widget (action 8, media type 2) stays on the
    			// current screen; any other cancelled capture goes back one step.
    			if (wh1 != null && wh1.getAction_id() == 8 && wh1.getWp().getMediaType() == 2)
    			{

    			}
    			else {
    				actMgr.handleBackEvt(1);
    			}
    		}
    	}
    	else if (requestCode == 8) {
				actMgr.handleBackEvt(1);
    	} else if (requestCode == 9) {
    		ActivityManager.resetbutton();
    		
    	} else if (requestCode == 6) {
    		// Clears the menu and grid highlights and resets buttons. If a server call was
    		// deferred, it then creates the one-way dialog, hides it, and replays the stored URL
    		// request before hiding the dialogs. Only this request code also finishes the child
    		// activity.
    		if (MenuWidget.tempstatView != null) {
    			MenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		if (GridMenuWidget.tempstatView != null) {
    			GridMenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		ActivityManager.resetbutton();
    		if (ActivityManager.serverCallFlag) {
    			// showDialog(2) makes onDialogCreate store the one-way dialog before
    			// getOneWayDialog is used; the dialog is hidden right after, and only the request
    			// goes on.
    			mainactivity.showDialog(2);
    			actMgr.getOneWayDialog().hide();
    			if (actMgr.getUrlStr() != null) {
    				actMgr.executeHTTPRequest(0);
    			}
    			ActivityManager.serverCallFlag = false;
    		}
    		hideProgressDialog(actMgr);
    		mainactivity.finishActivityFromChild(mainactivity,6);
    		
    	} else if (requestCode == 7) {
    		// The same steps as the branch above, without finishing the child activity.
    		if (MenuWidget.tempstatView != null) {
    			MenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		if (GridMenuWidget.tempstatView != null) {
    			GridMenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		ActivityManager.resetbutton();
    		if (ActivityManager.serverCallFlag) {
    			mainactivity.showDialog(2);
    			actMgr.getOneWayDialog().hide();
    			if (actMgr.getUrlStr() != null) {
    				actMgr.executeHTTPRequest(0);
    			}
    			ActivityManager.serverCallFlag = false;
    		}
    		hideProgressDialog(actMgr);
    	} else if (requestCode == 10) {
    		// The same steps again; serverCallFlag is cleared once more at the end, even when no
    		// deferred call ran.
    		if (MenuWidget.tempstatView != null) {
    			MenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		if (GridMenuWidget.tempstatView != null) {
    			GridMenuWidget.tempstatView.setBackgroundColor(0);
    		}
    		ActivityManager.resetbutton();
    		if (ActivityManager.serverCallFlag) {
    			mainactivity.showDialog(2);
    			actMgr.getOneWayDialog().hide();
    			if (actMgr.getUrlStr() != null) {
    				actMgr.executeHTTPRequest(0);
    			}
    			ActivityManager.serverCallFlag = false;
    		}
    		hideProgressDialog(actMgr);
    		ActivityManager.serverCallFlag = false;
    	} else {
    		// Any other request code only replays a deferred server call and hides the dialogs.
    		if (ActivityManager.serverCallFlag) {
    			mainactivity.showDialog(2);
    			actMgr.getOneWayDialog().hide();
    			if (actMgr.getUrlStr() != null) {
    				actMgr.executeHTTPRequest(0);
    			}
    			ActivityManager.serverCallFlag = false;
    		}
    		hideProgressDialog(actMgr);
    	}
    }
      
    /**
     * Releases GPS use, then posts the user id and the device's Settings.Secure.ANDROID_ID as a
     * form to the registration URL from resources, on a background thread. Protocol and IO errors
     * are ignored, and the connection manager is shut down in finally in every case.
     */
    public static void onstop(ActivityManager actMgr,final Activity activity){
        actMgr.releaseGpsCall();
        String email = "";
        final String userId = email;
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(activity.getString(R.string.emkit_c2dm_registration_url));
                    httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(
                            new BasicNameValuePair("user_id", userId),
                            new BasicNameValuePair("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    )));
                    httpClient.execute(httpPost);
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                return null;
            }
        }.execute(userId);
    }

    /**
     * Stops animations and live-update work, deletes the temporary clear-data files, cached files
     * and the captured image on external storage, and wipes the images folder when the app's
     * clear-data setting is 1. It then stores user info and kills the process, so the process ends
     * within this call.
     */
    public static void ondestroy(ActivityManager actMgr){
		ActivityManager.imageAnim = null;
		actMgr.clearBitmaps();
		if (FrameAnimation.animation != null) {
			FrameAnimation.animation.stop();
			FrameAnimation.animation.setOnFinishCallback(null);
			FrameAnimation.animation = null;
		}
		// if timer task is there,needs to be stopped
		ActivityManager.liveFlag = true;
		if (MenuWidget.liveTimer != null) {
			MenuWidget.liveTimer.cancel();
		}
		if(actMgr.getMWgt()!=null&&actMgr.getMWgt().clearHandler != null) {
			actMgr.getMWgt().clearHandler.removeCallbacks(MenuWidget.liveThread);
		}
		if (MenuWidget.liveTask != null
				&& MenuWidget.liveTask.getStatus() == AsyncTask.Status.RUNNING) {
			MenuWidget.liveTask.cancel(true);
		}
		ActivityManager.imageAnim = null;

		ActivityManager.fileManager.deleteclrDataFile("clrdata.xml");
		ActivityManager.fileManager.deleteAllclrDataFile("clrdata_");
		ActivityManager.fileManager.deleteclrDataFile("sample.jpg");
		actMgr.clearFontHash();
		Runtime.getRuntime().gc();
		if (ActivityManager.stopSlientFlg) {
			ActivityManager.stopSlientFlg = false;
		}
		// Errors while clearing the cache, including a null file list, are swallowed so that the
		// cleanup continues.
		try {
			actMgr.getCache().clear();
			File[] pfiles = actMgr.getCacheDir().listFiles();
			for (File fl : pfiles) {
				fl.delete();
			}
		} catch (Exception e) {
		}
		hideProgressDialog(actMgr);
		// The capture file saved under the external storage root is deleted if it exists.
		String lfilePath = (Environment.getExternalStorageDirectory()
				.getAbsolutePath()) + "/" + actMgr.getCapFileName();
		File lfile = new File(lfilePath);
		if (lfile.exists()) {
			lfile.delete();
		}
		// With clear-data 1, every file in the images folder under the shared-preferences
		// directory is deleted. A missing folder makes listFiles return null, which throws inside
		// the try and is ignored.
		if (actMgr.getAppDetails().getClearData() == 1) {
			try {
				String cfileName = "images";
				cfileName = actMgr.getSharePrefDir() + "/" + cfileName;
				File f1 = new File(cfileName);
				File[] tempfiles = f1.listFiles();
				for (File fl : tempfiles) {
					fl.delete();
				}
			} catch (Exception e) {
			}
		}
		actMgr.setSoundRecordFlg(0);
		actMgr.getDataDicitionary().stUinfo();
		android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void onpause(ActivityManager actMgr,Activity activity){
	ActivityManager.liveFlag = true;
	if (MenuWidget.liveTimer != null) {
		MenuWidget.liveTimer.cancel();
	}
	if(actMgr.getMWgt()!=null&&actMgr.getMWgt().clearHandler != null) {
			actMgr.getMWgt().clearHandler.removeCallbacks(MenuWidget.liveThread);
	}
	if (MenuWidget.liveTask != null&& MenuWidget.liveTask.getStatus() == AsyncTask.Status.RUNNING) {
		MenuWidget.liveTask.cancel(true);
	}
	actMgr.getDataDicitionary().stUinfo();
	actMgr.orientFlag=1;
	// If download in progress, download needs to be stopped.
	if (!ActivityManager.onAnalysing&& actMgr.downloadFile != null&& actMgr.downloadFile.getStatus() == AsyncTask.Status.RUNNING) {
		actMgr.downloadFile.interrupt();
	}
	if (actMgr.mp != null && actMgr.isTransition()) {
		actMgr.mp.stop();
		actMgr.mp.release();
		actMgr.mp = null;
	}
	// A streaming player is paused rather than released, the play control is shown, looping is
	// turned off, and the temporary preview file is deleted.
	if (ActivityManager.streamMp != null) {
		ActivityManager.streamMp.pause();
		actMgr.mediaPlayLayout.setVisibility(View.VISIBLE);
		actMgr.mediaPauseLayout.setVisibility(21);
		ActivityManager.setStreamLooping(false);
		ActivityManager.fileManager.deleteTempPreviewMediaData();
	}
	if (actMgr.audioStreamMp != null) {
		actMgr.audioStreamMp.stop();
		ActivityManager.resetbutton();
		actMgr.setPreviewPaused(false);
	}
	// If progress dialog is displaying, then hide it while pausing.
	hideProgressDialog(actMgr);
	if (ButtonWidget.getQa() != null && ButtonWidget.getQa().isShowing()) {
		ButtonWidget.getQa().dismiss();
	}
	try {
		if (actMgr.getmSoundManager() != null
				&& !actMgr.getmSoundManager().isStopped()) {
			actMgr.getmSoundManager().stopSound();
			actMgr.getmSoundManager().setStopped(true);
		}
	} catch (Exception es) {
	}
	// An open sliding drawer is toggled closed on pause, which requires
	// SlidingMenuWidget.slidingDrawer to be set whenever the sliding menu widget exists.
	if (actMgr.isSliding()&&actMgr.getSmw() != null
			&& SlidingMenuWidget.slidingDrawer.isOpened()) {
		SlidingMenuWidget.slidingDrawer.animateToggle();
	}
	//On pause, if soundrecording going on you have to stop recording
	if(actMgr.getSwitchFlag()==0&&activity.getIntent().getExtras()!=null){
		if (actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1) {
			try {
				if (SoundRecorder.mRecorder != null) {
					SoundRecorder.mRecorder.stop();
					SoundRecorder.mRecorder.reset();
					SoundRecorder.mRecorder.release();
					SoundRecorder.mRecorder = null;
				}
			} catch (IllegalStateException e) {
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
		}
		else if(actMgr.getSwitchFlag()==0 ){
			// STOP THE TASK IF ACTIVITY IS PAUSED
			if (actMgr.getSoundRecordFlg() == 2 || actMgr.getSoundRecordFlg() == 1) {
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
		}
		actMgr.setSwitchFlag(0);
	}

/**
 * Offers the touch first to ImageViewFlipper's detector, and to SimpleImageViewFlipper's only if
 * the first detector is absent or does not consume the event.
 */
public static boolean onEventTouch(MotionEvent event){
		return (  ImageViewFlipper.gestureDetector != null && ImageViewFlipper.gestureDetector
				.onTouchEvent(event))
				|| (SimpleImageViewFlipper.gestureDetector != null&& SimpleImageViewFlipper.gestureDetector.onTouchEvent(event));
}

/**
 * Prepares the options menu only when there is no page adapter with more than one item, or when
 * the current page is the menu screen. Otherwise it returns false, and the menu is not shown. When
 * the menu is shown, variable "90" of the data dictionary becomes the sound switch, with null-like
 * values treated as 0. The float items are rebuilt with ids equal to their index, and a sliding
 * menu toggles its drawer, creating the drawer first if needed.
 */
public static boolean onMenuPrepareOptions(final ActivityManager actMgr,Activity activity,Menu menu){

boolean z=true;
if(actMgr.pageAdapterReference!=null&&actMgr.pageAdapterReference.get().getNoOfItem()>1){
	if(actMgr.menuScreen!=actMgr.pageAdapterReference.get().getCurrentItem()){
		z=false;
	}
	
}

if(z){
actMgr.getDataDicitionary().stUinfo();
String switchid = actMgr.getDataDicitionary().getVariable("90");
if (switchid == null || switchid.equals("null")|| switchid.equals("")) {
    switchid = "0";
}
actMgr.setSoundSwitch(Integer.parseInt(switchid));
// Clearing first means the float items replace, rather than add to, the items from earlier calls.
menu.clear();

if (actMgr.getFloatMenuToDisplay()!= null) {
for(int i=0;i<actMgr.getFloatMenuToDisplay().length;i++){
    menu.add(0, i, 0, actMgr.getFloatMenuToDisplay()[i]).setIcon(
		    Utility.getresourceId(actMgr.getFloatMenuIconArr()[i],activity));
}
}
if(actMgr.isSliding()){
	actMgr.findSoundSettings();
	if (actMgr.getSmw()== null) {
		actMgr.setSmw(new SlidingMenuWidget(actMgr));
		actMgr.getSmw().getSlidingView();
	}
	SlidingMenuWidget.slidingDrawer.animateToggle();
}
}
return z;

}

/**
 * Hides the keyboard tied to the second text box, then uses the item id as an index to dispatch
 * the menu entry. With a page adapter and a stored widget holder, the entry comes from that
 * holder's menu; otherwise it comes from the screen's float-menu widget. Always returns false.
 */
public static boolean onSelectedOptionsItem(final ActivityManager actMgr,MenuItem item){
boolean flotMenuItemFlg=false;
if (TextInputWidget.textbox != null && TextInputWidget.textbox.length > 1&& TextInputWidget.textbox[1] != null){
  actMgr.getInputMgr().hideSoftInputFromWindow(TextInputWidget.textbox[1].getWindowToken(), 0);
}
if(actMgr.pageAdapterReference!=null&&actMgr.getWidgetHolder()!=null){
	actMgr.handleActionIdEvt(actMgr.getWidgetHolder().menuHolder[item.getItemId()], item.getItemId(),false);
}else{
	actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[actMgr.getFloatItem()].menuHolder[item.getItemId()], item.getItemId(),false);

}
return flotMenuItemFlg;
}

 /*
  * Handling of two context menu
  * One is context menu of each widget(List,Grid)
  * Second is context menu of screen (soundboard menu)
  */
public static void onMenuCreateContext(ActivityManager actMgr,ContextMenu menu, View v){
	
	// The widget branch needs both the holder and the view stored by RegisterForContextMenu. Only
	// ListView targets get items: one per entry of the popup widget at popid, with item id and
	// order equal to the entry index, so onSelectedContextItem can map them back. Without both
	// stored, the four soundboard items share the view's id and are told apart by title.
	if(actMgr.getWidgetHolder() != null && actMgr.getView() != null){
		// When long pressing on the listView item, based on the popUp actionitems, loads the Context menu
		if(actMgr.getView() instanceof ListView && actMgr.getWidgetHolder() != null) {   
			int popid=Integer.parseInt(actMgr.getWidgetHolder().getPopidref());

			for(int idx=0, length=actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length; idx < length; idx++) {
        		menu.add(0, idx, idx,actMgr.getScreenHolder().widgetHolder[popid].menuHolder[idx].getName());
        	}		      
		}
	}else{
		menu.setHeaderTitle("SoundBoard Menu");
		menu.add(0, v.getId(), 0, "Save As Ringtone");
		menu.add(0, v.getId(), 1, "Save As Notification");
		menu.add(0, v.getId(), 2, "Set As Default Ringtone");
		menu.add(0, v.getId(), 3, "Set As Default Notification");
	}

}

/**
 * Mirrors onMenuCreateContext: a ListView item runs the popup entry at the item's id, and a
 * non-list view returns false. Soundboard items are refused with a dialog when MenuWidget.menuflag
 * is 1, saved when an SD card is present, and otherwise an SD-card alert is shown. The soundboard
 * path returns true in every case except the refusal.
 */
public static boolean onSelectedContextItem(final ActivityManager actMgr,Activity activity,MenuItem item){
boolean z=true;
if(actMgr.getWidgetHolder() != null && actMgr.getView() != null){
	// When long pressing on the listView item, based on the actionitems, loads the Context menu
	 if(actMgr.getView() instanceof ListView && actMgr.getWidgetHolder() != null) {        
		 int popid=Integer.parseInt(actMgr.getWidgetHolder().getPopidref());
		 actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[popid].menuHolder[item.getItemId()], item.getItemId(),false);
	}else{
		z=false;
	}

}else{
	// context menu of soundboard menu
	if(MenuWidget.menuflag == 1){
		// saving is not allowed for this menu
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setMessage("Please Activate to save and download the ringtones");
		alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) { }
		});
		alertbox.show();
		z=false;
	}else if(ActivityManager.isSdPresent()){
		saveSoundBoard(actMgr,activity,item);

	}else{
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setMessage("SDCARD is not inserted, please insert SDCARD to continue Download");
		alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}
}

return z;
}

private static void saveSoundBoard(ActivityManager actMgr,Activity mainactivity,MenuItem item) {

// Maps the chosen title to soundType 0 to 3: save as ringtone, save as notification, default
// ringtone and default notification. Both saveas and the toast below branch on this value.
if (item.getTitle() == "Save As Ringtone") {
	actMgr.soundType = 0;
} else if (item.getTitle() == "Save As Notification") {
	actMgr.soundType = 1;
} else if (item.getTitle() == "Set As Default Ringtone") {
	actMgr.soundType = 2;
} else if (item.getTitle() == "Set As Default Notification") {
	actMgr.soundType = 3;
}
// The source path is the soundboard entry at the selected menu index; when saveas fails, no toast
// is shown.
if (!saveas(actMgr,mainactivity, (String) actMgr.getSoundBoard().get(actMgr.getMenuSelIdx()))) {
return;
}

if (actMgr.soundType == 0) {
Toast.makeText(mainactivity, "Saved As Ringtone", Toast.LENGTH_LONG).show();
} else if (actMgr.soundType == 1) {
Toast.makeText(mainactivity, "Saved As Notification", Toast.LENGTH_LONG).show();
} else if (actMgr.soundType == 2) {
Toast.makeText(mainactivity, "Set As Default Ringtone", Toast.LENGTH_LONG).show();
} else if (actMgr.soundType == 3) {
Toast.makeText(mainactivity, "Set As Default Notification", Toast.LENGTH_LONG).show();
}

}

/**
 * Reads the file named by the last path segment of resPath from app-private storage and writes it
 * into the ringtone or notification folder, under the menu entry's media name. It then replaces
 * any MediaStore audio row with the same title, inserts a row flagged as ringtone or notification,
 * and for types 2 and 3 sets that row as the default. Returns false when the private file cannot
 * be opened, read or written.
 */
private static boolean saveas(ActivityManager actMgr,Activity mainactivity,String resPath) {

String Path = "";
InputStream fIn = null;
byte[] buffer;
String fileName = "";
String resPath1 = "";

try {

resPath1 = resPath;
fileName = resPath1.substring(resPath1.lastIndexOf("/") + 1);
// The loop opens the target file on its first pass and stops, so it runs only when the app has at
// least one private file. With no private files, fIn stays null and the method returns false.
String[] f1 = mainactivity.getBaseContext().fileList();
for (String s : f1) {
    fIn = mainactivity.getBaseContext().openFileInput(fileName);
    break;
}
} catch (Exception e1) {
e1.printStackTrace();
}
if (fIn == null) {
return false;
}

try {
// available() is taken as the file size, and a single read call fills the buffer.
int size = fIn.available();
buffer = new byte[size];
fIn.read(buffer);
fIn.close();
} catch (IOException e) {
e.printStackTrace();
return false;
}

if (actMgr.soundType == 0 || actMgr.soundType == 2) {
Path = "/sdcard/media/audio/ringtones/";
} else if (actMgr.soundType == 1 || actMgr.soundType == 3) {
Path = "/sdcard/media/audio/notifications/";
}

File f = new File(Path);
if (!f.exists())
new File(Path).mkdirs();

// The output name comes from the selected soundboard entry's media name, not from resPath, so the
// saved file can differ in name from the private copy.
fileName = actMgr.getScreenHolder().widgetHolder[MenuWidget.menuk].menuHolder[actMgr.getMenuSelIdx()].getWp().getMediaName();

FileOutputStream save = null;
try {
save = new FileOutputStream(Path + fileName);
save.write(buffer);
save.flush();
save.close();
} catch (FileNotFoundException e) {
e.printStackTrace();
return false;
} catch (IOException e) {
e.printStackTrace();
try {
save.close();
} catch (IOException e2) {
}
return false;
}

mainactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
       Uri.parse("file://" + Path + fileName)));

File k = new File(Path, fileName);

ContentValues values = new ContentValues();

values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
values.put(MediaStore.MediaColumns.TITLE, fileName);
values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
if (actMgr.soundType == 0 || actMgr.soundType == 2) {
values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
}else if (actMgr.soundType == 1 || actMgr.soundType == 3) {
values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
}
values.put(MediaStore.Audio.Media.IS_ALARM, false);

values.put(MediaStore.Audio.Media.IS_MUSIC, false);

String queryString = "TITLE=?";

// Deleting rows with the same TITLE before the insert keeps repeated saves of one sound from
// adding duplicate MediaStore entries.
mainactivity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), queryString,
       new String[] { String.valueOf(values.get(MediaStore.MediaColumns.TITLE)) });

Uri newUri = mainactivity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath()), values);

// Only types 2 and 3 set the system default ringtone or notification, using the new row's URI.
if(actMgr.soundType == 2)
RingtoneManager.setActualDefaultRingtoneUri(mainactivity,
       RingtoneManager.TYPE_RINGTONE,
       newUri);
else if(actMgr.soundType == 3)
RingtoneManager.setActualDefaultRingtoneUri(mainactivity, RingtoneManager.TYPE_NOTIFICATION, newUri);

mainactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
       Uri.parse("file://" + Path + fileName)));

return true;
}
/*
 * Shows the quick action menu linked to the pressed key.
 * Each menu item of the popup widget becomes one ActionItem.
 */
    private static void handleQuickAction(final ActivityManager actMgr,final Activity mainactivity,int keyCode, int j) throws Resources.NotFoundException {
	// The key type is checked again, so the method does nothing for an index whose entry does not
	// match keyCode. Any open quick-action popup is dismissed before a new one is built.
	if (actMgr.getKeyscreenHolder().keyHolder[j].getKeyType().equalsIgnoreCase(
			"" + keyCode)) {
		
		if (ActivityManager.menuQa != null && ActivityManager.menuQa.isShowing()){
			ActivityManager.menuQa.dismiss();
		}
		
			final int popid = actMgr.getKeyscreenHolder().keyHolder[j].getPopidref();

			int size=actMgr.getScreenHolder().widgetHolder[popid].menuHolder.length;
		
			String[] PopupDisplay =new String[size];
			final String[] PopupiconArr = new String[size];
			ActionItem[] first=new ActionItem[size];
			
			for(int i=0;i<PopupDisplay.length;i++){
				PopupDisplay[i]=actMgr.getScreenHolder().widgetHolder[popid].menuHolder[i].getName();
				PopupiconArr[i]=actMgr.getScreenHolder().widgetHolder[popid].menuHolder[i].getIcon();
				first[i]=new ActionItem();
				first[i].setTitle(PopupDisplay[i]);
				String dirName="";
				String  fileName="";
				if(PopupiconArr[i]!=null&&PopupiconArr[i].contains("@")){
					if(PopupiconArr[i].endsWith(".res")){
						dirName=PopupiconArr[i].substring(PopupiconArr[i].indexOf("@")+1,PopupiconArr[i].indexOf(".res"));
					}else{
						dirName=PopupiconArr[i].substring(PopupiconArr[i].indexOf("@")+1,PopupiconArr[i].length());
					}
					fileName=PopupiconArr[i].substring(0, PopupiconArr[i].indexOf("@"));
				}else{
					dirName="local";
				}
				// A downloaded file under the shared-preferences directory takes precedence.
				// Otherwise the icon name is mapped to a drawable resource, and an id of 0 leaves
				// the item without an icon.
				if(ActivityManager.fileManager.getFileAvail(fileName, dirName)){
					String dirPath = actMgr.getSharePrefDir() + "/" + dirName+"/"+fileName;
					Bitmap bMap  = BitmapFactory.decodeFile(dirPath);
					BitmapDrawable bd=new BitmapDrawable(bMap);
					first[i].setIcon(bd);
				}else{
					int imageid = Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[i]), mainactivity);
					if(imageid!=0){
						first[i].setIcon(mainactivity.getResources().getDrawable(imageid));
					}
				}
				// in and quickpos are final copies, so each click listener runs the entry it was
				// built for; a click dismisses and clears the shared popup before dispatching.
				final int in=i;
				final int quickpos=popid;
				 first[i].setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						if(ActivityManager.menuQa!=null ){
							ActivityManager.menuQa.dismiss();
							ActivityManager.menuQa=null;
						}
						actMgr.handleActionIdEvt(actMgr.getScreenHolder().widgetHolder[quickpos].menuHolder[in],in,false);
					}
				});
			
				
			}
			
			
			// The popup is anchored to ActivityManager.menuView, padded and aligned from the popup
			// widget's advanced-text values, and then registered as the active quick action so
			// that a configuration change can dismiss it.
			ActivityManager.menuQa = new QuickAction(actMgr,ActivityManager.menuView, popid,30, 0);
			for(int i=0;i<first.length;i++){
				ActivityManager.menuQa.addActionItem(first[i]);
			}
			
			int left=actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
			int top=actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
			int right=actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW();
			int bottom=actMgr.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH();
			ActivityManager.menuQa.setPadding(left, top, right, bottom);
			int align=actMgr.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
			ActivityManager.menuQa.setAlignment(align);
			ActivityManager.menuQa.setAnimStyle(actMgr.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());
			ActivityManager.menuQa.show();
			actMgr.setActiveQA(ActivityManager.menuQa);
			
	}
	
}

/**
 * Reads the file behind the camera picture URI into a byte array sized to the file's length, then
 * deletes the file in finally, whether or not the read worked. Returns null when the file cannot
 * be resolved; a single read call fills the array.
 */
public byte[] getDCIMData(ActivityManager actMgr,Activity mainactivity){
		FileInputStream out = null;
		byte[] imageData = null;
		File f = null;
		try {
			f = Utility.convertImageUriToFile(actMgr.getCamPicUri(),mainactivity);
			
			// Loading the Image to the byte array
			int sz = (int) f.length();
			imageData = new byte[sz];
			try {
				out = new FileInputStream(f);
				out.read(imageData);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(f != null)
				f.delete();
		}
		return imageData;
	}

	/**
	 * Adds one menu item per float-menu label, with id equal to its index. Where an icon name is
	 * set, the icon is a 32 by 32 copy of that drawable; icon failures are logged, and the item
	 * stays without an icon.
	 */
	public void populateMenu(ActivityManager actMgr,Activity mainactivity,Menu menu) {
		for (int i = 0; i < actMgr.getFloatMenuToDisplay().length; i++) {
			MenuItem item1 = menu.add(0, i, 0,
					actMgr.getFloatMenuToDisplay()[i]);
			if (actMgr.getFloatMenuIconArr() != null
					&& actMgr.getFloatMenuIconArr()[i] != null) {
				try {
					item1.setIcon(resizeImage(mainactivity,
							Utility.getresourceId(actMgr.getFloatMenuIconArr()[i],
									mainactivity), 32, 32));
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	/**
	 * Scales the decoded resource separately in x and y to exactly w by h through a Matrix, so the
	 * aspect ratio is not kept. For example, a 64x48 bitmap resized to 32x32 uses scales 0.5 and
	 * about 0.667. The source is recycled only when createBitmap returned a new bitmap, because it
	 * can return the same instance.
	 */
	public Drawable resizeImage(Context ctx, int resId, int w, int h) {
		Bitmap BitmapOrg = BitmapFactory.decodeResource(ctx.getResources(),
				resId);
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);

		if (resizedBitmap != BitmapOrg) {
			BitmapOrg.recycle();
		}

		return new BitmapDrawable(resizedBitmap);
	}
  /**
   * Runs a deferred screen rebuild on the handler's looper: handleMessage builds the current
   * screen, and on SDK level 14 or higher builds it a second time. Exceptions are printed and do
   * not propagate.
   */
  private static class MyHandler extends Handler {
	 private ActivityManager actMgr;
	private MyHandler(ActivityManager actMgr){
		this.actMgr=actMgr;
	}
	@Override
	public void handleMessage(Message msg) {
		
		try {
			actMgr.buildScreen(actMgr.getScreenHolder()
				.getScreenid(),null,null);
			String versionSDK=Build.VERSION.SDK;
			if(Utility.getIntVal(versionSDK)>=14)
				actMgr.buildScreen(actMgr.getScreenHolder().getScreenid(),null,null);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
}
