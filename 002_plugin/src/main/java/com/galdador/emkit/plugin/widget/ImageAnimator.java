/*
 * Plays a splash animation frame by frame through a Handler that posts a delayed message to itself
 * after each frame. Each message shows frame flashProgress from the splash list in a new layer,
 * replaces the layer shown before it, and works out the next delay from the runtime and the frame
 * count. The same messages can start a sound recording when the current widget's URL contains
 * REQ=SEND. They can also loop the frames while recording or an HTTP request is active. When the
 * frames run out, the handler builds the widget's sub-screen. State is held in this object's
 * counters, in activityManager and in the static activityObj, which displaySplash must set before
 * messages arrive.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;

public class ImageAnimator 
{
	ImageView imView=null;
	public int x_pos=0;
	public int y_pos=0;
	public int width=0;
	public int height=0;
	public int bgClr=0;
	public int offset=0;
	/**
	 * Index of the next frame; a message that finds it at or past the frame count ends the
	 * animation.
	 */
	public int flashProgress=0;
	/**
	 * Number of frames shown; when no runtime is set it limits when the wrap-around check runs.
	 */
	public int doAnimate=0;
	/**
	 * Total delay, in milliseconds, of the frames scheduled so far, compared against the runtime.
	 */
	public long animatesec = 0;
	WidgetHolder timerWigHold=null;
	
	/**
	 * Number of frames shown while repeating; it decides whether flashProgress wraps back to 0.
	 */
	private int animCount = 0;
	private SoundRecorder sRec=null;
	private Activity mainActivity = null;
	private ActivityManager activityManager = null;
	
	
	public ImageAnimator(ActivityManager activityManager, Activity mainActivity)
	{
		this.mainActivity = mainActivity;
		this.activityManager = activityManager;
		
	}
	
	public void displaySplash(ActivityManager actMgr)
	{
	    activityObj = actMgr;             
	    
	}
	public static ActivityManager activityObj;
	public Handler flash = new Handler(){
		RelativeLayout imageLayer =null;
		RelativeLayout shownLayer =null;
		ImageView image; 
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			try
			{	
				ActivityManager.print("msg==============      >>>>>>>>>>>>>>>            "+msg);
				
			
				ActivityManager.print("tester run time::::: "+activityManager.getRuntime());
				
				ImageHolder imgHold=null;
				// hLen is the frame count; every index check and the per-frame delay depend on it.
				int hLen=activityManager.getSplashHt().size();	
				
				System.gc();				
				
				// A fresh array of hLen slots is set for each message and cleared again after the
				// labelled block ends normally.
				activityManager .setAnimImage(new Bitmap[hLen]); 
				// Leaving this block ends the current animation step
				animation:
				{
				if(flashProgress<hLen)
				{
					activityManager.setUnsupportedRecFormat(false);	
					imgHold=(ImageHolder)activityManager.getSplashHt().get(flashProgress);
					ActivityManager.print("MainActivity.actMgr.splashHt.get(flashProgress)==================   "+activityManager.getSplashHt().get(flashProgress));							
					// The current item's widget is held only while this message decides whether to
					// start recording, then cleared.
					timerWigHold=activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()];																
					// A flag of 0 allows a recording to start; TimerAction sets it to 1.
					if(activityManager.getSoundRecordFlg()==0) // 1 means recorder is still in progress
					{								
						if(timerWigHold!=null && timerWigHold.getUrl()!=null) 
						{
							if(timerWigHold.getUrl().indexOf("REQ=SEND")>=0)
							{																							
								if(Utility.checkRecordFormat(activityManager))
								{
									TimerAction();																						                
								}
								else 
								{
									if(activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()].getErridref()!=null)
									{
										activityManager.setUnsupportedRecFormat(true);
										// When the recording format is not supported, the widget's
										// error id is shown and the flag is set, which stops the
										// sub-screen from being built at the end.
										int itemErrorId = Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()].getErridref());
										activityObj.showErrorDialog(itemErrorId,0);
										
									}
								}														
							}
						}
					}
					timerWigHold=null;
					imageLayer = new RelativeLayout(mainActivity.getApplicationContext());
					image=new  ImageView(mainActivity.getApplicationContext());
					// With flag 2 the message sets the flag to 3 and dispatches the widget's
					// action event; no frame is shown and no further message is posted.
					if(activityManager.getSoundRecordFlg()==2)
					{
						activityManager.setSoundRecordFlg(3);					        		 
						activityObj.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()], activityManager.getItemIndex(), false);
					}
					else
					{						
						if(activityManager.getSplashHt().get(flashProgress)!=null)
						{					    		                                
							if(imgHold.imgArr!=null)
							{
								ByteArrayInputStream bytes = new ByteArrayInputStream(imgHold.imgArr);
								BitmapDrawable bmd = new BitmapDrawable(bytes);
								image.setImageDrawable(bmd);
							}
							else{		
								ActivityManager.print("imgHold.imgName==============    "+imgHold.imgName);
								image.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(imgHold.imgName),activityManager.getActivity()));
							}
							
							// The default is 300 ms per frame; with a runtime of 3000 and 6 frames
							// each frame lasts 3000 / 6 = 500 ms.
							long aninTime=300;
							long imgtmr=activityManager.getAnimTime();
							
							if(activityManager.getRuntime()>0)
							{													
								aninTime=activityManager.getRuntime()/hLen;
							}
							
							// Once every frame has repeated while the progress dialog is showing,
							// the current screen is rebuilt and the chain stops before posting
							// another message.
							if(activityManager.getProgressDialog()!=null && activityManager.getProgressDialog().isShowing() && animCount==hLen)
							{
								imgHold.repeatAnim = false;
								activityObj.buildScreen(activityManager.getScreenHolder().getScreenid(),null,null);
								break animation;
							}
							if(activityManager.getSoundRecordFlg()==0)
							{				
								imgHold.repeatAnim = false;				 
							}
							// While recording, or while the HTTP status is 1, a repeating
							// animation sets flashProgress to -1 at the last frame, so the
							// increment below makes it 0; with 4 frames, index 3 becomes -1 and
							// then 0.
							if(activityManager.getSoundRecordFlg()==1 || activityManager.getHttpStatus()==1)
							{	
								if(activityManager.getHttpStatus()!=1)
								{
									activityManager.setUrlStr(activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()].getUrl());
								}													
								if(imgHold.repeatAnim)
								{														
									if(flashProgress==hLen-1)
									{												
										flashProgress=-1;	
									}
									animCount++;
								}
							}
							image.invalidate();											
							flashProgress++;
							doAnimate++;
							animatesec=animatesec+aninTime;
							System.gc();
							// The frame is placed and shown only if the next message was queued;
							// removing shownLayer keeps one frame layer in the full layout.
							if(sendEmptyMessageDelayed(0,aninTime))
							{
								setWidgetProperties(activityManager.getItemIndex());
								// width and height hold the results of getOppValue and are passed
								// as the right and bottom padding.
								image.setPadding(x_pos, y_pos,width,height);
								imageLayer.addView(image);
								if(shownLayer!=null)
								{
									activityManager.getFullLayout().removeView(shownLayer);
								}
								activityManager.getFullLayout().addView(imageLayer,new LinearLayout.LayoutParams(Utility.getDEVICE_WIDTH(), Utility.getDEVICE_HEIGHT()));
								shownLayer=imageLayer;
								image=null;
								imageLayer=null;	
								
							} 	
							
							
							if(activityManager.getRuntime()>0)
							{	
								ActivityManager.print("animatesec========)))))))))))    "+animatesec);
								ActivityManager.print("the time given in xml "+activityManager.getRuntime());
								
								// When the total reaches the runtime, the counter resets and the
								// wrap-around check below is skipped; the next message is already
								// queued.
								if(animatesec>=activityManager.getRuntime())
								{					
									animatesec=0;
									break animation;
								}
							}
							
							
							if(doAnimate>5 && activityManager.getRuntime()<=0)
							{
								break animation;
							}											
						}
					}
					
					// After the last frame, only a fully repeated cycle goes back to frame 0;
					// otherwise the next message takes the ending branch.
					if(flashProgress>=hLen)
					{
						if(animCount==hLen)
							flashProgress=0;
						
					}													
					
					
					if(doAnimate>6 && activityManager.getRuntime()<=0)
					{
					}
				}
				else
				{
					// All frames are done: the count is reset, and if the format was supported and
					// nothing is recording, the widget's sub-screen is built when its id is not 0.
					activityManager.setHtCount(0);
					if(!activityManager.isUnsupportedRecFormat())
					{
						if(activityManager.getSoundRecordFlg()==0 && activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()].getSubsid()!=0)
						{	
							activityObj.buildScreen(activityManager.getScreenHolder().widgetHolder[activityManager.getItemIndex()].getSubsid(),null,null);
						}
					}
				
				}
				}
				activityManager.setAnimImage(null);
			}
				
			catch (Exception e) 
			{
				// An exception thrown before the next message is posted ends the chain, because
				// nothing schedules another message.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Starts a recording only when the held widget's URL contains REQ=SEND and the flag is 0; old
	 * recording files are deleted first, and the flag then becomes 1.
	 */
	public void TimerAction(){
        if(timerWigHold!=null && timerWigHold.getUrl()!=null) 
        	{
        		if(timerWigHold.getUrl().indexOf("REQ=SEND")>=0 && activityObj.getSoundRecordFlg()==0)
        		{ 	
        			FileManager fm = new FileManager(activityManager);
        			fm.deleteRecFiles();
        			sRec=new SoundRecorder(activityManager);
        		    sRec.RecordSound();
        		    activityManager.setSRec(sRec);
        		    activityObj.setSoundRecordFlg(1);
        		}					    					   
        	}
        }
	/**
	 * Orientation 1 reads the widget's getWp position; any other value reads getLwp.
	 */
	public void setWidgetProperties(int itemIndex)
	{
		if(activityManager.getOrientation() ==1 )
		{
			  x_pos=activityManager.getScreenHolder().widgetHolder[itemIndex].getWp().getX();
			  y_pos=activityManager.getScreenHolder().widgetHolder[itemIndex].getWp().getY();
			  width=Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[itemIndex].getWp().getWidth(),Utility.getDEVICE_WIDTH());
			  height=Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[itemIndex].getWp().getHeight(),Utility.getDEVICE_HEIGHT());
			  getBgClr(itemIndex);
		}
		else
		{
			  x_pos=activityManager.getScreenHolder().widgetHolder[itemIndex].getLwp().getX();
			  y_pos=activityManager.getScreenHolder().widgetHolder[itemIndex].getLwp().getY();
			  width=Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[itemIndex].getLwp().getWidth(),Utility.getDEVICE_WIDTH());
			  height=Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[itemIndex].getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
			  getBgClr(itemIndex);
		}
	}
	public void getBgClr(int itemIndex)
	{
		if(activityManager.getScreenHolder().widgetHolder[itemIndex].getWp().getUseBg()==1)
			bgClr=0;
		else
			bgClr=0;
	}
	
}
