/*
 * Frame animation that runs a callback once the last frame has been shown for its duration. run
 * counts frames itself, and unscheduling resets the count.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

public class CustomAnimation extends AnimationDrawable{
	  private int mCurFrameHack = -1;
	  private Runnable mCallback = null;
	  public boolean impFlag = true ;
	  public Activity mainActivity= null ;
	   
		public CustomAnimation(boolean myflag , Activity main)
		{
			impFlag = myflag;
			this.mainActivity = main;
		}
	  

	  public Runnable getOnFinishCallback() {
	    return mCallback;
	  }

	  @Override
	  public void run() {
		  
	    super.run();

	    // Starts from -1, so the first run reaches frame 0.
	    mCurFrameHack++;

	    if(mCurFrameHack == getNumberOfFrames() - 1 && mCallback != null) {
	     
	      // Runs the callback after the last frame's own duration has passed.
	      scheduleSelf(mCallback, SystemClock.uptimeMillis() + getDuration(mCurFrameHack));
	    }
	  }

	  public void setOnFinishCallback(Runnable callback) {
	    mCallback = callback;
	  }

	  @Override
	  public void unscheduleSelf(Runnable what) {
	    super.unscheduleSelf(what);

	    // Resetting to -1 lets a restarted animation count from its first frame again.
	    mCurFrameHack = -1;
	  }
	  
	 
	  
	}
