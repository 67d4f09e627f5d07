/*
 * Plays a full-screen transition as a frame animation, drawing drawable resources "a0" through
 * "a21" one per onDraw and calling invalidate to request the next frame. Going forward, the frame
 * after a21 flips it into reverse and either builds the target screen or, when
 * ActivityManager.transHolder is set, shows an error dialog instead. Going back, it reveals the
 * full layout near the start of the reverse run. When it passes a0, it asks ActivityManager to
 * remove the transition view. Sound starts at the first forward step and again when the layout is
 * revealed, if the sound switch is 1.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Hashtable;

public class BackGroundView extends View {

	/**
	 * Static, so the last decoded frame is shared by every instance.
	 */
	public static Bitmap bm = null;
	private int i = 0;
	private Paint paint = null;
	private boolean revflag = false;
	private Activity mainactivity = null;
	private int scrId = 0;
	private Hashtable ht = null;
	private String filename = null;
	/**
	 * The highest frame number, so there are 22 frames: a0 to a21.
	 */
	private final int totalImage = 21;
	private final int incrementalValue = 1;
	private ActivityManager activityManager;	

	public BackGroundView(Context context, ActivityManager actManager) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.activityManager = actManager;
		mainactivity = (Activity) context;
		int slidingImageId = Utility.getresourceId("a0", mainactivity);
		BackGroundView.bm = BitmapFactory.decodeResource(this.getResources(),
				slidingImageId);
		paint = new Paint();

	}

	public BackGroundView(Context context, ActivityManager actManager,
			boolean revflag, int scrId, Hashtable ht, String filename) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.activityManager = actManager;
		mainactivity = (Activity) context;

		int slidingImageId = Utility.getresourceId("a0", mainactivity);
		bm = BitmapFactory.decodeResource(this.getResources(), slidingImageId);

		this.revflag = revflag;
		this.scrId = scrId;
		this.ht = ht;
		this.filename = filename;

		// A reversed start begins at the last frame and counts down.
		if (revflag)
			i = totalImage;
		else
			i = 0;
	}

	public void setScreenID(int scrId) {

		this.scrId = scrId;
	}

	public void setHt(Hashtable ht) {

		this.ht = ht;
	}

	public void setFileName(String fname) {

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Each frame decodes its bitmap afresh and steps i by one. invalidate keeps frames coming
		// only while i is within 0 to 21.
		if (i <= totalImage && i >= 0) {
			int slidingImageId = Utility
					.getresourceId("a" + i, this.mainactivity);
			bm = BitmapFactory
					.decodeResource(this.getResources(), slidingImageId);
			if (revflag == false)
				i = i + incrementalValue;
			else
				i = i - incrementalValue;
			canvas.drawBitmap(bm, 0, 0, paint);
			invalidate();
		}
		

		// Going back from 0 leaves i at -1, which ends the reverse run and removes the transition
		// view.
		if (revflag && (i > totalImage || i == -1)) {
			revflag = false;
			activityManager.removeTransitionView();
			i = 0;
		}

		// After a21 is drawn forward, i is 22. It is set back to 21 in reverse, so the next draw
		// repeats a21 on the way back.
		if (i == (totalImage + 1)) {
			revflag = true;
			i = totalImage;
			if (ActivityManager.transHolder == null)
				activityManager.buildScreen(scrId, ht, filename, true,
						activityManager.getFullLayout());
			else
			{
				showServerErrorDialog(ActivityManager.transHolder.widgetHolder[0]);
				ActivityManager.transHolder=null;
			}
		}

		// Reached on the first reverse step, right after a21 is redrawn, when i becomes 20.
		if (i == (totalImage - 1) && revflag) {
			activityManager.getFullLayout().setVisibility(View.VISIBLE);

			if(activityManager.getSoundSwitch() == 1) { 
				if(activityManager.mp != null)	   
					activityManager.mp.start();
			}
			
		}

		// Reached right after a0 is drawn going forward, when i becomes 1.
		if (revflag == false && i == 1) {
			if(activityManager.getSoundSwitch() == 1) { 
				if(activityManager.mp != null)	   
					activityManager.mp.start();
			}			
				
		}

	}
	
	 /**
	  * Shows the widget holder's name as the message. Pressing Ok stops and releases the media
	  * player only while a transition is active.
	  */
	 public void showServerErrorDialog(final WidgetHolder wh){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(mainactivity);
			alert.setMessage(wh.getName());
			alert.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {	
							
							if (activityManager.mp != null) {

								if (activityManager.isTransition()) {
									
									activityManager.mp.stop();
									activityManager.mp.release();
									activityManager.mp = null;
									
								}
						   }
						}
					});

			alert.show();
	    }	

}
