/*
 * Builds horizontal progress bars from widget layout data held by the ActivityManager's screen
 * holder, and can start a one-off sound when constructed. The constructor may set up a
 * SoundManager kept on the ActivityManager and then hands off to PlayHandler, which plays sound 1
 * once the playstarter thread can no longer be started. Both displayProgressBar overloads read
 * position and size for the current orientation, load a font, create a bar and return it wrapped
 * in a layout. Font, size, width, height, the text bar and the segment counts are static, so all
 * instances share them and the latest display call wins; DrawCustomProgressBar and updateFont read
 * that shared state.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarWidget extends ProgressBar{

	public static final int PROGRESS = 0x01;
    /**
     * Shared by all instances; each display call overwrites them with the widget's size for the
     * current orientation, and DrawCustomProgressBar uses width as the bar's maximum.
     */
    public static int width = 0;
    public static int height = 0;
    
    private static Typeface mTextAreaFont;
	private static int FontSize;
	
	/**
	 * The text bar from the latest text-style display call; DrawCustomProgressBar and callers of
	 * getTextPgbar act on it.
	 */
	private static TextProgressBar textPgbar = null;
	/**
	 * Total segments and filled segments for DrawCustomProgressBar; being static, a value read
	 * from the data dictionary stays in force for later bars until overwritten.
	 */
	public static int numberOfId = 3;
    public static int numberOfFiller = 1;
    
    public int x_pos = 0;
    public int y_pos = 0;
    public int r_layout = 0;
    public int b_layout = 0;
	/**
	 * Set only by the plain-bar branch of displayProgressBar(int) or by setPgbar;
	 * incrementProgress needs it.
	 */
	private ProgressBar pgbar=null;
	public int cols=0;
	private ActivityManager  activityManager=null;
    private Activity mainActivity=null;
	/**
	 * Hand-off flag between playstarter, its timer and PlayHandler: 0 waiting, 1 timer fired, 2
	 * ready to play. Volatile so the spinning thread sees the timer thread's write.
	 */
	volatile int playcheck=0;
	/**
	 * Taken from the widget's input max size; a value of 1 makes DrawCustomProgressBar draw a
	 * white outline background.
	 */
	private int lineEnable=0;
	private String progressBarText="";
    
	public int text_x_pos=0;
	public int text_y_pos=0;
    
	public static TextProgressBar getTextPgbar() {
		return textPgbar;
	}

	public static void setTextPgbar(TextProgressBar textPgbar) {
		ProgressBarWidget.textPgbar = textPgbar;
	}

	
	public ProgressBarWidget(ActivityManager	applicationManager,Activity mainActivity) {
		super(mainActivity);
		activityManager = applicationManager;
		this.mainActivity = mainActivity;
		// The SoundManager is created once and kept on the ActivityManager, so later bars reuse it
		// and the two sounds registered under keys 1 and 2.
		if(applicationManager.soundSwitch == 1){
			if(applicationManager.getDownloadSound() == null){
				applicationManager.setDownloadSound(new SoundManager(applicationManager)); 
				applicationManager.getDownloadSound().initSounds(mainActivity.getBaseContext());
				int slidingSound_1 = Utility.getresourceId("a3023",mainActivity);
				int slidingSound_2 = Utility.getresourceId("a3024",mainActivity);
				applicationManager.getDownloadSound().addSlidingSound(1,slidingSound_1);
				applicationManager.getDownloadSound().addSlidingSound(2,slidingSound_2);
				ActivityManager.print("sound setted");
			}
			ActivityManager.print("PLAYING SOUND");
			PlayHandler playh = new PlayHandler();
			// The first message starts playstarter; PlayHandler's second pass is the one that
			// plays the sound.
			playh.sendEmptyMessage(0);
		}
	}


	
	/**
	 * Builds a bar for widgetHolder[m] inside a TableLayout whose left and top padding place it at
	 * the widget's x and y. Sets progessFlg true on entry; only the menu type 1 branch clears it,
	 * so it stays true for the plain bar or when an exception is caught. Exceptions inside the try
	 * are printed and the layout is returned, possibly empty.
	 */
	public TableLayout displayProgressBar(int m) 
	{
		
		activityManager.progessFlg=true;
		TableLayout tblLay= new TableLayout(mainActivity);
		// Setting Fonts
		String fSize = activityManager.getScreenHolder().widgetHolder[m].getWp().getFontType();
		// A font spec is used only if it contains a dot; it is split on "~" into a file name,
		// looked up under "fonts/" in the font hash, and a size, e.g. "a.ttf~14" gives key
		// "fonts/a.ttf" and size 14. This parse sits outside the try, so a spec without "~" or
		// with a non-numeric size throws out of the method.
		if(fSize != null && !fSize.trim().equals("") && fSize.indexOf(".") != -1){
			String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
			String fontTextType = "fonts/"+TextAreaFontSplit[0];
			mTextAreaFont = activityManager.getFontHash().get(fontTextType);
			FontSize = Integer.parseInt(TextAreaFontSplit[1]);
		}
		try{
			
			// Landscape reads the landscape properties and portrait the portrait ones; cols is
			// refreshed only in portrait, so in landscape it keeps its earlier value.
			if(activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
				x_pos = activityManager.getScreenHolder().widgetHolder[m].getLwp().getX();
			    y_pos = activityManager.getScreenHolder().widgetHolder[m].getLwp().getY();
			    width  = activityManager.getScreenHolder().widgetHolder[m].getLwp().getWidth();
			    height = activityManager.getScreenHolder().widgetHolder[m].getLwp().getHeight();
			    r_layout = Utility.getOppValue(x_pos,width,Utility.getDEVICE_WIDTH());
			}else{
				x_pos = activityManager.getScreenHolder().widgetHolder[m].getWp().getX();
			    y_pos = activityManager.getScreenHolder().widgetHolder[m].getWp().getY();
			    width  = activityManager.getScreenHolder().widgetHolder[m].getWp().getWidth();
			    height = activityManager.getScreenHolder().widgetHolder[m].getWp().getHeight();
			    cols   = activityManager.getScreenHolder().widgetHolder[m].getCols();
			    r_layout = Utility.getOppValue(x_pos,width,Utility.getDEVICE_WIDTH());
			}
			tblLay.setPadding(x_pos, y_pos, 10, 10);
			String tempId=null;
			String tempfillerId=null;
			// With a nonzero cols, the data dictionary variables keyed by cols and by its on-image
			// variant supply the filler and segment counts; missing or empty values leave the
			// static counts unchanged.
			if(cols!=0)
			{
				tempfillerId = activityManager.getDataDicitionary().getVariable("" + cols);
				tempId = activityManager.getDataDicitionary().getVariable(Utility.getOnImageIcons("" + cols));
			}
			lineEnable =//background
			activityManager.getScreenHolder().widgetHolder[m].getWp().getInputMaxSize();
			if(tempId!=null && !tempId.equalsIgnoreCase(""))
				numberOfId = Integer.parseInt(tempId);
			if(tempfillerId!=null && !tempfillerId.equalsIgnoreCase(""))
				numberOfFiller = Integer.parseInt(tempfillerId);
			progressBarText=activityManager.getScreenHolder().widgetHolder[m].getName();
			// Menu type 1 builds the styled text bar with the shared font and outline flag; any
			// other type builds a plain bar kept in pgbar.
			if(activityManager.getScreenHolder().widgetHolder[m].getWp().getMenuType()==1)
			{
				textPgbar = new TextProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal,1,lineEnable,mTextAreaFont,FontSize);
				textPgbar.setHorizontalScrollBarEnabled(true);
				textPgbar.setFocusable(true);
			
				textPgbar.setProgress(0);
				textPgbar.setMax(100);
				activityManager.progessFlg=false;
				if (activityManager.getScreenHolder().widgetHolder[m].getIcon() != null)
				{
					Resources r = getResources();
					Drawable[] layers = new Drawable[2];
					String progressIcon=activityManager.getScreenHolder().widgetHolder[m].getIcon();
					// The icon becomes the background and its on-image variant, clipped from the
					// left, becomes the fill, so the fill grows left to right as progress rises.
					layers[0] = r.getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(progressIcon),mainActivity));
					textPgbar.setBackgroundDrawable(layers[0]);
					layers[1] = r.getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(Utility.getOnImageIcons(progressIcon)),mainActivity));
					ClipDrawable progress= new ClipDrawable(layers[1], Gravity.LEFT,  ClipDrawable.HORIZONTAL);
					textPgbar.setProgressDrawable(progress);
				}
				// Replaces the 0 to 100 range just set with a width-based range and applies the
				// label and font.
				DrawCustomProgressBar();
				textPgbar.getLayoutParams();
				tblLay.addView(textPgbar,new  LinearLayout.LayoutParams(width,height));	
			}else
			{
				pgbar = new TextProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
				pgbar.setHorizontalScrollBarEnabled(true);
				pgbar.setFocusable(true);
				pgbar.setProgress(0);
				pgbar.setMax(100);
				pgbar.getLayoutParams();			
				tblLay.addView(pgbar,new  LinearLayout.LayoutParams(width,height));
			}
		}catch(Exception ae)
		{
			ae.printStackTrace();
		}
				
		return tblLay;
	}

	/**
	 * Builds inside a RelativeLayout padded to x and y, with the label placed at the advanced text
	 * offsets. Fonts always come from the portrait properties whatever the orientation. Unlike the
	 * other overload, this one never sets progessFlg true.
	 */
	public ViewGroup displayProgressBar(WidgetHolder widgetHolder) 
	{	
		
		RelativeLayout relativeLayout = new RelativeLayout(mainActivity);
		
		if(activityManager.getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
			x_pos = widgetHolder.getLwp().getX();
		    y_pos = widgetHolder.getLwp().getY();
		    width  = widgetHolder.getLwp().getWidth();
		    height = widgetHolder.getLwp().getHeight();
		    text_x_pos=widgetHolder.getLwp().getAdvTextX();
		    text_y_pos=widgetHolder.getLwp().getAdvTextY();
		}else{
			x_pos = widgetHolder.getWp().getX();
		    y_pos = widgetHolder.getWp().getY();
		    width  = widgetHolder.getWp().getWidth();
		    height = widgetHolder.getWp().getHeight();
		    text_x_pos=widgetHolder.getWp().getAdvTextX();
		    text_y_pos=widgetHolder.getWp().getAdvTextY();
		}
		// Setting fonts
		String fSize = widgetHolder.getWp().getFontType();
		if(fSize != null && !fSize.trim().equals("") && fSize.indexOf(".") != -1){
			String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
			String fontTextType = "fonts/"+TextAreaFontSplit[0];
			mTextAreaFont = activityManager.getFontHash().get(fontTextType);
			FontSize = Integer.parseInt(TextAreaFontSplit[1]);
		}
		relativeLayout.setPadding(x_pos, y_pos, 0, 0);
		// Menu types 1 and 2 get a text bar at 10 of 100 that is handed to the active download so
		// it can update it; other types get a small indeterminate spinner.
		if(widgetHolder.getWp().getMenuType() == 1 || widgetHolder.getWp().getMenuType() ==2){
			
			textPgbar = new TextProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal,1,0,text_x_pos,text_y_pos);
			textPgbar.setHorizontalScrollBarEnabled(true);
			textPgbar.setFocusable(true);
		
			textPgbar.setProgress(10);
			textPgbar.setMax(100);
			textPgbar.setTextColor(Color.WHITE);
			activityManager.progessFlg=false;
			if (widgetHolder.getIcon() != null)
			{
				Resources r = getResources();
				Drawable[] layers = new Drawable[2];
				String progressIcon=widgetHolder.getIcon();
				layers[0] = r.getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(progressIcon),mainActivity));
				textPgbar.setBackgroundDrawable(layers[0]);
				layers[1] = r.getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(Utility.getOnImageIcons(progressIcon)),mainActivity));
				ClipDrawable progress= new ClipDrawable(layers[1], Gravity.LEFT,  ClipDrawable.HORIZONTAL);
				textPgbar.setProgressDrawable(progress);
			}
			textPgbar.getLayoutParams();
			relativeLayout.addView(textPgbar,new  LinearLayout.LayoutParams(width,height));
			if(activityManager.downloadFile != null){
				activityManager.downloadFile.setProgressBar(textPgbar);
			}
		}else
		{
			ProgressBar pbar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleSmallInverse);
			relativeLayout.addView(pbar,new  LinearLayout.LayoutParams(width,height));
		}
		return relativeLayout;
	}
	
	/**
	 * Needs textPgbar to be set, so call it only after a text bar is built. Shows numberOfFiller
	 * of numberOfId equal segments by making the width the maximum: width 300, 3 segments, 1
	 * filler gives progress 100 of 300. Integer division drops the remainder, so width 100 gives
	 * 33 of 100. If numberOfId is below 1 the segment size stays 1 and progress equals
	 * numberOfFiller.
	 */
	public void DrawCustomProgressBar()
	{
		// Corner radius 3 with a 4-pixel inset makes a hollow rounded ring, painted white, rather
		// than a filled box.
		float[] outerR = new float[] { 3, 3, 3, 3, 3, 3, 3, 3 };
		RectF inset = new RectF(4, 4, 4, 4); 
		RoundRectShape rr = new RoundRectShape(outerR, inset, null);
		ShapeDrawable SD=new ShapeDrawable(rr);
		SD.getPaint().setColor(Color.WHITE);
		SD.setPadding(2, 2, 2, 2);
		// Replaces any icon background set before this call.
		if(lineEnable ==1)
			textPgbar.setBackgroundDrawable(SD);
		int progressHanlder=1;
		if(numberOfId>=1)
			progressHanlder=width/numberOfId;
		progressHanlder =progressHanlder*numberOfFiller;
		textPgbar.setMax(width);
		textPgbar.setProgress(progressHanlder);
		// Labels containing "@@" have their dynamic values filled in by Utility before being
		// shown.
		if(progressBarText.contains("@@")){
			progressBarText = Utility.appendDymValInStaticFiled(progressBarText,activityManager);
		}
		textPgbar.setText(progressBarText);
		textPgbar.setTypeface(mTextAreaFont);
		textPgbar.setfontsize(FontSize);
	}
	
	/**
	 * Reapplies the shared font and size to the given bar; a null bar is ignored.
	 */
	public static void updateFont(TextProgressBar textpg){
		if(textpg != null){
			textpg.setTypeface(mTextAreaFont);
			textpg.setfontsize(FontSize);
		}
	}
	
	/**
	 * Works only on pgbar, which the text-style branches never set, so it throws if pgbar is null.
	 */
	public void incrementProgress(int prog) {
	    pgbar.incrementProgressBy(prog);
	}
	

	public ProgressBar getPgbar() {
		return pgbar;
	}



	public void setPgbar(ProgressBar pgbar) {
		this.pgbar = pgbar;
	}

	 /**
	  * Started by PlayHandler. A 1 ms timer sets playcheck to 1 while the thread spins until that
	  * happens or it is interrupted, then it cancels the timer and sets playcheck to 2.
	  */
	 Thread playstarter = new Thread(){
		public void run(){
			Timer tim = new Timer();
			tim.schedule(new TimerTask() {
				@Override
				public void run() {
					 playcheck = 1;
				}
			}, 1);
			while(playcheck == 0){
				if(Thread.currentThread().isInterrupted()){
					break;
				}
			}
			tim.cancel();
			playcheck = 2;
		}
	};
	
	/**
	 * First message: starts playstarter and reposts itself after 1 ms. Second message: start()
	 * throws IllegalThreadStateException because a Thread cannot be started twice, which sets
	 * playcheck to 2, skips the repost and plays sound 1. Errors from playing are swallowed.
	 */
	public class PlayHandler extends Handler{
		int id = 0;
		
		public void setID(int id){
			this.id = id;
		}
		@Override
    	public void handleMessage(Message msg) {
    		try {
    			playstarter.start();
    			this.sendEmptyMessageDelayed(0, 1);
    		}catch (java.lang.IllegalThreadStateException ie) {
    			playcheck = 2;
    		}
    		try {
    			if(playcheck == 2){
    				activityManager.getDownloadSound().playSound(1);
    			}
    		}catch (Exception ie) {
    				
    		}
    	}
	}
	
	protected View.OnFocusChangeListener PrgressBarClick = new View.OnFocusChangeListener() {
		
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	
	
}
