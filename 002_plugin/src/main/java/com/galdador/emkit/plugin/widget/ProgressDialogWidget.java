/*
 * Shows a single shared progress dialog whose content is a looping frame animation drawn on a
 * button. The show overloads fill in defaults and end in the full version, which returns the
 * current dialog if it is showing and otherwise replaces it with a new one. Frames come from the
 * file manager when the first frame exists there, else from packaged drawables. The static helpers
 * hide, dismiss or cancel whichever dialog is current; cancelling runs a listener that resets menu
 * highlights, timers and related dialogs.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.handler.HttpHandler;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;

public class ProgressDialogWidget extends Dialog{

	/**
	 * The one current dialog; static so the static helpers and later show calls reach it.
	 */
	public static ProgressDialogWidget dialog;
	static AnimationDrawable animation = null; 
	public static Bitmap[] progressAnimImage = null;
	private static Activity mainActivity;
	/**
	 * Defaults of 4 frames at 500 ms; a widget's animprop overwrites them, and being static the
	 * new values stay for later calls without animprop.
	 */
	public static int progressFrameCount = 4;
	public static int progressperFrameDuration = 500;
	private static FileManager fileManager = null;
	/**
	 * Defaults: not indeterminate, not cancelable, no listener, no widget.
	 */
	public ProgressDialogWidget show(Context context, ActivityManager activityManager, CharSequence title,
	           CharSequence message) 
	 {
		return show(context,activityManager,title,message, false);
	}
	 
	public  ProgressDialogWidget show(Context context, ActivityManager activityManager, CharSequence title,
	           CharSequence message, boolean indeterminate)
	{
		return show(context,activityManager,title,message, indeterminate, false, null);
	}
	public  ProgressDialogWidget show(Context context, ActivityManager activityManager, CharSequence title,
			   CharSequence message, boolean indeterminate,boolean cancelable, WidgetHolder widgetholder) 
	{
		return show(context,activityManager,title,message, indeterminate, cancelable, null,widgetholder);
	}
	 public  ProgressDialogWidget show(Context context, final ActivityManager activityManager, CharSequence title,
	           CharSequence message, boolean indeterminate,
	           boolean cancelable, final OnCancelListener cancelListener, WidgetHolder widgetholder) 
	 {
		 // A showing dialog is returned untouched, so a new title is ignored; a hidden one is
		 // dismissed and rebuilt.
		 if(dialog == null || !dialog.isShowing()){
			 fileManager =	activityManager.getFileManager();
		 mainActivity = activityManager.getActivity();
		 if(dialog != null){
			 dialog.dismiss();
		 }
	        	 
		  dialog = new ProgressDialogWidget(context);
	        	 
		 dialog.setTitle(title);
	      	// Cancelling resets the pressed button, stops HttpHandler's error timer, clears menu
	      	// highlights, drops the two-way dialog, dismisses managed dialog 1 when a progress
	      	// dialog is recorded, then calls the caller's listener.
	      	dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					
					activityManager.resetbutton();
					if(HttpHandler.errorTimer != null){
						HttpHandler.errorTimer.cancel();
						HttpHandler.errorTimer = null;
					}
				
					if(GridMenuWidget.tempstatView != null){
						GridMenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
					}
					if(MenuWidget.tempstatView != null){
						MenuWidget.tempstatView.setBackgroundColor(Color.TRANSPARENT);
					}
					
					if(activityManager.getTwoWayDialog() != null){
						activityManager.setTwoWayDialog(null);
					}
					if(activityManager.getProgressDialog() != null){
						activityManager.getActivity().dismissDialog(1);
					}
					if(cancelListener != null){
						cancelListener.onCancel(dialog);
					}
				}
			});
			dialog.setCancelable(cancelable);
	        // Preparing animation Icons
			 String iconVar = "0@local.res";
			
			  String[]wp =null;
			  if(widgetholder != null && widgetholder.getAnimprop() != null)
                  wp= Utility.tokenize(widgetholder.getAnimprop(), "|");
			   // animprop is split on "|"; index 1 is the frame count and index 2 a total duration
			   // spread evenly, so "x|5|1000" gives 5 frames of 200 ms. A count of 0 makes the
			   // division throw.
			   if(wp!=null && wp.length>2)
			   {
			   
				   progressFrameCount = Integer.parseInt(wp[1]);
				   progressperFrameDuration = Integer.parseInt(wp[2]) / progressFrameCount;
			   }
			   progressAnimImage = new Bitmap[progressFrameCount];
			   
			   boolean isOneFramePresent = false;
			   animation = new AnimationDrawable();
			  
				// Each pass takes the name before "@" and the folder between "@" and the first "."
				// from iconVar, then advances iconVar with getOnImageIcons for the next frame.
				for (int m = 0; m < progressFrameCount; m++) 
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					if(iconVar.indexOf("@") == -1){
						iconVar += "@local.res";
					}
					String icon_name = iconVar.substring(0, iconVar.indexOf("@"));
					String resName = iconVar.substring(iconVar.indexOf("@")+1, iconVar.indexOf("."));
					String dirandFileName = resName+"/"+icon_name;
					
					// Only the first frame picks the source: if it exists in the file manager,
					// every frame is read from files, otherwise from drawable resources.
					if(m == 0){
						ActivityManager.print("Coming here for the first time");
						if(fileManager.getFileAvail(icon_name, resName)){
							isOneFramePresent = true;
						}
						
					}
					ActivityManager.print("Coming here other times "+isOneFramePresent);
					if(!isOneFramePresent)
						progressAnimImage[m] = BitmapFactory.decodeResource(mainActivity.getResources(),mainActivity.getResources().getIdentifier(mainActivity.getPackageName() + ":drawable/"+ActivityManager.replaceIconName(iconVar), null, null), options);
					else
					try {
						// Getting image from the file manager
						
						if(fileManager.getFileAvail(icon_name, resName))
							{
							// In file mode a missing frame or read error ends the loop, so the
							// animation can hold fewer frames than the count.
							byte[] imgArr = fileManager.getFileByteData(dirandFileName);
							ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
							progressAnimImage[m] = Utility.getBitMap(bis,options);
							bis.close();
							}
						else
							break;
					}catch(Exception ae)
					{
						break;
					}
					animation.addFrame(new BitmapDrawable(progressAnimImage[m]), progressperFrameDuration);
					iconVar = Utility.getOnImageIcons(iconVar);
				}
				
				animation.setOneShot(false);
				Button imageAnim = new Button(context);
				imageAnim.setBackgroundDrawable(animation);
				// Started from a posted Runnable so it runs after the button has been added and
				// shown rather than during construction.
				imageAnim.post(new Starter());
				LinearLayout newlayout = new LinearLayout(mainActivity);
				imageAnim.setGravity(Gravity.CENTER);
				newlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL );
				newlayout.addView(imageAnim, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				dialog.addContentView(newlayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));				
				dialog.show();
	        	 return dialog;
		 }else
			 return dialog;
	    }
	
	 /**
	  * Starts the static animation, which is the one from the most recent rebuild.
	  */
	 static class Starter implements Runnable 
	 {
		public void run() {
			animation.start();
		}
	}
	 public ProgressDialogWidget(Context context) {
        super(context, R.style.NewDialog);
    }
	/**
	 * Hiding keeps the instance; since it is then not showing, the next show dismisses and
	 * rebuilds it.
	 */
	public static void hideDialog()
	{
		if(dialog!=null)
		{
			dialog.hide();
		}
	}
	public static void dismissDialog()
	{
		if(dialog!=null)
		{
			dialog.dismiss();
		}
	}
	/**
	 * Unlike dismissDialog, this fires the cancel listener set in show.
	 */
	public static void cancelDialog()
	{
		if(dialog!=null)
		{
			dialog.cancel();
		}
	}
}
