package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.emkit.main.R;

import java.io.IOException;

/**
 * This Class is For to display video
 * And for playing or pausing it
 * 
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback
{

	AudioManager audioManager;
	MediaPlayer mediaPlayer;
	boolean pausing = false;
	Button buttonPlayVideo, buttonPauseVideo;
	SurfaceHolder surfaceHolder;
	String stringPath = "/sdcard/sampleVideo.3gp";
	
	SeekBar seekBar;
	ProgressBar pgbar;
	LinearLayout pgLayout;
	SurfaceView surfaceView;
	TextView totalDuration; 
	Thread seekThread;
	
	private int songduration = 0;
	private String min = "00";
    private String sec = "00";
    private String httpLink = "";
    private final Handler handler = new Handler();
    
    
    private String mediaPath = "";
    private int videoIndex = 0;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// For to display activity without title bar		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emkit_videoplayerlayout);
		
		//To get video clicked link
		videoIndex = ActivityManager.videoIndex;
		// The media URL comes from the widget at the static ActivityManager.videoIndex, which must
		// be set before this activity starts.
		mediaPath = ActivityManager.videoScreenHolder.widgetHolder[videoIndex].getWp().getMediaUrl();
		httpLink = ActivityManager.getpPath(mediaPath);
		
		totalDuration = (TextView) findViewById(R.id.totalDuration);
		//For getting audio of device
		 audioManager=(AudioManager) getSystemService(Activity.AUDIO_SERVICE); 
		 
		 seekBar = (SeekBar) findViewById(R.id.volbar);
		 pgbar = (ProgressBar) findViewById(R.id.progressbar);
		//For Button Initialization(Playing or pausing for Video)
		buttonPlayVideo = (Button) findViewById(R.id.playvideoplayer);

		buttonPauseVideo = (Button) findViewById(R.id.pausevideoplayer);
		seekBar.setMax(100);
		// The 0..100 range holds only until initViews rescales the bar to the duration in
		// milliseconds.
		seekBar.setProgress(2);
		//Progress indicator shown while the video is prepared
		pgLayout = (LinearLayout) findViewById(R.id.progressbarLayout);
		
		getWindow().setFormat(PixelFormat.UNKNOWN);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		//Holder setting for hardware type
		surfaceHolder.setSizeFromLayout();
		// Push buffers let MediaPlayer draw video frames straight into this surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		//To  set up Media Player
		mediaPlayer = new MediaPlayer();
		
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			  public void onPrepared(MediaPlayer mp) {
				  // The progress layout stays visible until prepare() completes.
				  pgLayout.setVisibility(View.INVISIBLE);
	          }
	        });
		//Button for playing video
		buttonPlayVideo.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v) 
			{
				pausing = false;
				// A second tap while playing does nothing; startplayer sets the data source again.
				if (!mediaPlayer.isPlaying())
				{ 
					startplayer();
				}
			}
		});
		
		//Button for pausing or resuming video
		buttonPauseVideo.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v)
			{
				// The same button toggles between pause and resume.
				if (pausing)
				{
					pausing = false;
					mediaPlayer.start();
					startPlayProgressUpdater();
				}
				else
				{
					pausing = true;
					mediaPlayer.pause();
				}
			}
		});
	}

	private void initViews()
	{    
		//set Max size
		seekBar.setMax(mediaPlayer.getDuration());
		seekBar.setOnTouchListener(new OnTouchListener()
        {
			public boolean onTouch(View v, MotionEvent event)
			{
				seekChange(v); 
				// Returning false leaves the touch to the SeekBar's own handling.
				return false;
			}
        });  
    }
	
	/**
	* Handler to update UI timer, progress bar etc,.
	* */
	public void startPlayProgressUpdater()
	{
		// Reschedules itself every 1000 ms while playing and stops rescheduling once playback ends
		// or is paused.
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		
		if (mediaPlayer.isPlaying()) 
		{
			Runnable notification = new Runnable() 
			{
				public void run() 
				{
					startPlayProgressUpdater();
				}
			};
			handler.postDelayed(notification,1000);
		}
		else
		{
			mediaPlayer.pause();
		}
	}
	
    
		/**
		*  Function to change seek position of MediaPlayer
		*/
	private void seekChange(View v)
	{
		// Touches on the bar seek only while the player is playing.
		if(mediaPlayer.isPlaying())
		{
			SeekBar sb = (SeekBar)v;
			mediaPlayer.seekTo(sb.getProgress());
		}
	}
	
	public void setTotalDuration()
	{
		// Milliseconds to seconds: 125000 ms gives 125 s, shown as "02:05"; durations under 60 s
		// keep minutes at "00".
		songduration = mediaPlayer.getDuration()/1000;
        int ttime = 0;
        int rtime = 0;
        min = "00";
        
	     if(songduration >= 60)
	     {
	    	 //casting to get total minute and seconds
	    	 ttime = songduration/60;
	    		 rtime = songduration%60;	  
	     }
	     else
	     {
	    	 rtime = songduration;		    	 
	     }

	     //setting total minute and seconds to string varibale
	     if(ttime > 0)
	     {
	    	 if(ttime < 10)
	    	 {
	    		 min = "0" + ttime;
	    	 }
	    	 else
	    	 {
	    		 min = "" + ttime;
	    	 }
			 sec = "" + rtime;
	     }
	     else
	     {
	    	 sec = ""+ rtime;	  
	     }

	     if(rtime < 10)
	     {
	    	 sec = "0" + rtime;
	     }
		 totalDuration.setText(""+min+":"+sec);
	}
	
	public void startplayer()
	{
		pausing = false;
		// A link that cannot be opened shows an error and leaves the player unstarted. A second
		// call finds the source already set (IllegalStateException) and resumes the player.
		try 
		{
			mediaPlayer.setDataSource(httpLink);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
			showLoadError();
			return;
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
			showLoadError();
			return;
		}
		setTotalDuration();
		initViews();
		mediaPlayer.start();
		
		startPlayProgressUpdater();
	}

	private void showLoadError()
	{
		// The player goes back to idle, so a tap on Play tries the link again.
		mediaPlayer.reset();
		pgLayout.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "Unable to play the video", Toast.LENGTH_LONG).show();
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) 
	{

	}
	public void surfaceCreated(SurfaceHolder surfaceholder) 
	{
		// Playback starts only once the surface exists, since the display is bound to it.
		startplayer();	
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		
	}
    
   
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Only a playing player is stopped here.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) 
		{
			mediaPlayer.stop();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
	
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
	}

}
