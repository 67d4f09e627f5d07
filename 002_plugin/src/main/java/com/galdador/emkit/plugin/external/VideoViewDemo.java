/*
 * Plays one video full screen inside a sliding frame and, when it ends, opens the next screen,
 * replays it or closes. onCreate reads playback options from the intent extras and builds a
 * VideoView sized by them. It turns the "iconid" extra into a path: a file under a folder on
 * external storage if one exists, otherwise a drawable resource URI in this package. playVideo
 * starts that path, first copying a network URL to a temp file through getDataSource. Pausing
 * finishes the activity and, unless ActivityManager.buildFlag is 1, drives the shared
 * back-navigation stack.
 */
package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This Class Is For
 * To play video in video player
 * 
 */
public class VideoViewDemo extends Activity
{
    /**
     * A VideoView is a wrapper class for a MediaPlayer. It takes care of some of the more mundane
     * tasks of creating and preparing the MediaPlayer object for you. In return for the
     * simplifications, you lose some control and flexibility. 
     *
     * Use a VideoView when you simply want to play the video from some media (a local file or from
     * the network) without needing to do any customization of the playback as the user watches the
     * movie. Use a MediaPlayer if you want to perform more advanced media tasks. 
     */
    
    String videopath = "";
    private VideoView mVideoView;
    /**
     * These defaults hold only when the intent carries no extras; with extras, repeat, iconId and
     * nostretch are each replaced by their extra.
     */
    String repeat = "1";
    String iconId = "analyzing";
    /**
     * Folder under external storage where the video file is looked for; it is replaced by the text
     * between "@" and ".res" in the icon id.
     */
    String iconpath ="3gp"; 

    /**
     * Path last handed to the VideoView, so playVideo can restart instead of reloading the same
     * path.
     */
    private String current;
    
    String nostretch = "0";
    int width = 0;
    int height = 0;
    
    /**
     * Padding applied to the frame only when nostretch is not "0", where the VideoView keeps its
     * own measured size.
     */
    int leftPadding = 25;
    int topPadding = 0;
    int rightPadding = 15;
    int bottomPadding = 0;
  
    private static final String TAG = "VideoViewDemo";
    
    private ActivityManager activityManager;
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        activityManager = new ActivityManager(VideoViewDemo.this);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intentObj = getIntent();
        Bundle extras = intentObj.getExtras();
        
        if(extras != null)
    	{
        	repeat = extras.getString("repeat");
        	iconId = extras.getString("iconid");
        	nostretch = extras.getString("nostretch");
        	// Width and height extras must be numeric strings, since a missing or non-numeric
        	// value throws NumberFormatException; a value of 0 is replaced by the device size
        	// below.
        	width = Integer.parseInt(extras.getString("width"));
    		height = Integer.parseInt(extras.getString("height"));
    		
    	}
        else
        	repeat = "1";
        
        if(ActivityManager.videoViewDemoFlag)
        {
        	ActivityManager.videoViewDemoFlag = false;
        	finish();
        }
        
        setContentView(R.layout.emkit_videolayout);
        RelativeLayout frame = (RelativeLayout)findViewById(R.id.layout);

		Animation animation = AnimationUtils.loadAnimation(VideoViewDemo.this, R.anim.slide_right);
		frame.setAnimation(animation);
        
    	if(width == 0)
    		width = Utility.getDEVICE_WIDTH();
    	if(height == 0)
    		height = Utility.getDEVICE_HEIGHT();
    	
    	
    	if(nostretch == null || nostretch.trim().equals(""))
    			nostretch = "0";
    	
    	// With "0" the anonymous VideoView ignores its measure specs and always measures to the
    	// width and height fields, for example 480 by 320 whatever the video's aspect.
    	if(nostretch.equals("0"))
    	{
	        mVideoView = new VideoView(this){
				@Override
	    	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(width, height);
	    	    }
	    	};
    	}
    	else
    	{
    		mVideoView = new VideoView(this);
    		frame.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    	}
        
    	frame.addView(mVideoView);
  
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
        {
    	            public void onCompletion(MediaPlayer mp) 
    	            {
        	            // With repeat "0" the next screen opens, and the buildFlag check below
        	            // is skipped.
        	            if(repeat.equals("0"))
        	            {
        	            	activityManager.goToNextScreen();
        	            	finish();
        	            	return;
        	            }
        	            // When looping, playVideo finds the same path as current and only restarts
        	            // the view.
        	            if(ActivityManager.buildFlag == 0)
        	            	playVideo();
        	            else
        	            	finish();
    	            }
    	    });
        
        if(iconId != null && !iconId.equalsIgnoreCase(""))
        {
        	if(iconId.contains("@") && iconId.contains(".res"))
        		iconpath = iconId.substring(iconId.indexOf("@")+1, iconId.indexOf(".res"));

        	if(iconId.contains("@") && iconId.contains(".res"))
        		iconId=iconId.substring(0, iconId.indexOf("@"));
        	else if(iconId.contains("."))
        		iconId=iconId.substring(0, iconId.indexOf(".")); 
        }
            
        
        // getIdentifier returns 0 when no drawable has that name; the id goes into the
        // android.resource URI either way.
        int resID = getResources().getIdentifier(getPackageName()+":drawable/"+activityManager.replaceIconName(iconId),null,null);
        videopath = "android.resource://" + getApplicationContext().getPackageName() + "/" + resID;

        getPackageManager();
         try
         {
              File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" +iconpath+"/"+iconId); 
             // A file at external storage/folder/name takes priority over any packaged resource.
             if(myFile.exists())
            	 videopath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" +iconpath+"/"+iconId;
             else
             {
            	 if(resID == 0)
            	 {
            		 // The second lookup for a missing resource drops everything from the first
            		 // underscore, so "intro_hd" is tried as "intro".
            		 if(iconId != null && iconId.contains("_"))
            			 iconId=iconId.substring(0, iconId.indexOf("_"));
            		 resID = getResources().getIdentifier(getPackageName()+":drawable/"+activityManager.replaceIconName(iconId),null,null);
            	 }
            	 videopath = "android.resource://" + getApplicationContext().getPackageName() + "/" + resID;	 
             }
        
         } catch (Exception e)
         {
           e.printStackTrace();
           videopath = "android.resource://" + getApplicationContext().getPackageName() + "/" + resID;	 
         }
    
        // onCreate already runs on the UI thread, so this calls playVideo at once instead of
        // queueing it.
        runOnUiThread(new Runnable()
        {
        	public void run()
        	{
        		playVideo();
        	}
        });
    }

    @Override 
    protected void onPause()
    {
        super.onPause();
        // The activity finishes on every pause, so leaving the screen never comes back to the
        // video.
        finish();
        
      	if(ActivityManager.buildFlag == 1)
      	{}
      	else
      	{
			// With buildFlag not 1, a sound-record flag of 3 pops the back stack once when it
			// holds two or more entries; then a non-empty stack handles the back event and an
			// empty one finishes the host activity.
			if(activityManager.getSoundRecordFlg() == 3)
			{

					if(activityManager.getBackNavHolder().backScreenStack != null && activityManager.getBackNavHolder().backScreenStack.size() > 0)
					{
						if(activityManager.getBackNavHolder().backScreenStack.size() != 1)
							activityManager.getBackNavHolder().pop(true);
					}
			}
			if(activityManager.getBackNavHolder().backScreenStack.size() >= 1)
			{
				activityManager.handleBackEvt(0);
			}
			else
				activityManager.getActivity().finish();
    	
      	}
     }

    private void playVideo()
    {
        try
        {
    	    final String path = videopath;
    	            
    	            Log.v(TAG, "path: " + path);
    	            
    	            // An empty path only shows a toast, and nothing plays.
    	            if (path == null || path.length() == 0)
    	            {
    	                Toast.makeText(VideoViewDemo.this, "File URL/path is empty",
    	                        Toast.LENGTH_LONG).show();
    	            }
    	            // If the path has not changed, just start the media player
    	            else if (path.equals(current) && mVideoView != null) 
    	            {
    	                mVideoView.start();
    	                mVideoView.requestFocus();
    	            } 
    	            else 
    	            {
    	                current = path;
    	                mVideoView.setVideoPath(getDataSource(path));
    	                mVideoView.start();
    	                mVideoView.requestFocus();
    	           }
        }
        catch (Exception e)
        {
            // Any failure, including a download error from getDataSource, is logged and playback
            // is stopped instead of crashing the activity.
            Log.e(TAG, "error: " + e.getMessage(), e);
            
            if (mVideoView != null)
            {
                mVideoView.stopPlayback();
            }
        }
    }
    
       private String getDataSource(final String path) throws IOException
       {
    	   	String tempPath ="";
    	    // Only network URLs (http or https) are downloaded; local files and resource URIs are
    	    // returned unchanged.
    	    if(URLUtil.isNetworkUrl(path))
    	    {
    	        URL url = new URL(path);
    	        URLConnection cn = url.openConnection();
    	        cn.connect();
    	        InputStream stream = cn.getInputStream();
    	        
    	        if (stream == null)
    	        {
    	            throw new RuntimeException("stream is null");
    	        }
    	        
    	        // The download goes to a temp file marked for deletion at VM exit, and its path is
    	        // returned in place of the URL.
    	        File temp = File.createTempFile("mediaplayertmp", "dat");
    	        temp.deleteOnExit();
    	        tempPath = temp.getAbsolutePath();
    	        FileOutputStream out = new FileOutputStream(temp);
    	        byte buf[] = new byte[128];
    	        do 
    	        {
    	            // Copies 128 bytes at a time until read returns -1 at end of stream.
    	            int numread = stream.read(buf);
    	            
    	            if (numread <= 0)
    	                break;
    	                
    	            out.write(buf, 0, numread);
    	        } while (true);
    	        
    	        try
    	        {
    	            stream.close();
    	        }
    	        catch (IOException ex)
    	        {
    	            Log.e(TAG, "error: " + ex.getMessage(), ex);
    	        }
    	        finally
    	        {
    	            // out is non-null once its constructor has returned, so the file is flushed
    	            // and closed after the input stream is closed.
    	            if(out != null){
    	                out.flush();
    	                out.close();
    	            }
    	        }
    	        return tempPath;
    	    }
    	    
    	    return path;
    	}
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	switch (keyCode)
    	{
    		case(KeyEvent.KEYCODE_BACK):

    			// Back first cancels the shared progress dialog if one exists, then falls through
    			// to default handling, which finishes the activity.
    			if(activityManager.getProgressDialog() != null)
    				activityManager.getProgressDialog().cancel();
    			
    			break;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
