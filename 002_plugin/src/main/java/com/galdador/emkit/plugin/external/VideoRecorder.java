/*
 * Records a timed clip from the default camera and microphone into a 3GPP file on external storage
 * and returns its path to the caller. onCreate configures a MediaRecorder and shows a Preview
 * surface. Once that surface exists, the recorder gets its output file and preview display and is
 * prepared. A click starts recording once, and a Timer fires after the requested time, posting a
 * delayed stop message to a Handler on the UI thread. That handler stops the recorder and finishes
 * with the location as result, while losing the surface releases the recorder and cancels the
 * timer.
 */
package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.galdador.emkit.plugin.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This Class records Video. Recording starts when the screen is clicked and
 * stops after the given time; the output location is returned as result.
 * 
 *
 */

public class VideoRecorder extends Activity implements OnClickListener {

    boolean flag=false;
    boolean startedRecording=false;
    boolean stoppedRecording=false;
    /**
     * Recording length in ms, replaced by the "millisecond" intent extra; the default 10000 stops
     * about 10.5 s after the click once the 500 ms handler delay is added.
     */
    private int millisecond = 10000;
    private MediaRecorder recorder;
    private String location=android.os.Environment.getExternalStorageDirectory().getPath()+"/recordvideooutput.3gpp";
    
    private final String TAG = getClass().getSimpleName();   
    
     /**
      * Message code that RecordHandler maps to stopRecording; any other code is ignored.
      */
     private static final int STOP_RECORDING = 2;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        millisecond = getIntent().getIntExtra("millisecond", 10000);

        recorder = new MediaRecorder();
        
        // MediaRecorder needs the sources set before the output format, and the format before the
        // encoders; the output file and preview wait until the surface exists.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);      
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        mPreview = new Preview(this);
         Toast.makeText(getApplicationContext(), "Click on screen to start recording", Toast.LENGTH_SHORT).show();
        mPreview.setOnClickListener(this);
        setContentView(mPreview);
    }
    private void startRecording(){
            recorder.start();  
            startedRecording=true;
            Logger.d(TAG, "start recording");
             // The handler is created here on the UI thread, so the stop message is handled there
             // even though the TimerTask runs on the timer's own thread.
             final RecordHandler handler = new RecordHandler();
             TimerTask t = new TimerTask(){
                 public void run() {
                     handler.sendEmptyMessageDelayed(STOP_RECORDING, 500);
                      // Cancelling inside the task makes the fixed-rate timer fire just once.
                      timer.cancel();
                     timer = null;
                 }
             };
            timer =new Timer();
             timer.scheduleAtFixedRate(t, millisecond,millisecond);              

    }

    private Timer timer;
    private void stopRecording(){
        Logger.d(TAG, "stop recording");
        if(recorder == null){
            return;
        }
        // The early return covers a recorder already released by surfaceDestroyed; otherwise it is
        // stopped, released and dropped before the result is set.
        recorder.stop();
        recorder.release();
        recorder = null;
        stoppedRecording=true;
        // The launching intent is reused as the result data, carrying the file path under
        // "location".
        Intent data = getIntent();
        data.putExtra("location", this.location);
        setResult(RESULT_OK,data);
        finish();
    }

    private Preview mPreview;
    public void onClick(View v){
        // Only the first click starts recording; while the recorder is null, as after a failed
        // prepare, clicks do nothing.
        if(!startedRecording && recorder != null){
            startRecording();
        }
    }

    class RecordHandler extends Handler
    {

        public void handleMessage(Message msg)
        {
           Logger.d(TAG , "handle message" + msg.what);
            switch(msg.what)
            {
                case STOP_RECORDING:

                    stopRecording();
                    break;
                default:
                    break;
            }
        }
        /**
         * Replaces any pending message 0 with one sent after the delay; handleMessage takes no
         * action on code 0.
         */
        public void sleep(long delayMills)
        {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }
    }

    class Preview extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceHolder mHolder;

        public Preview(Context context) {
            super(context);

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }
        public Surface getSurface(){
            return mHolder.getSurface();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, tell the recorder where to write and draw.
            if(recorder == null){
                // A recorder released by surfaceDestroyed is rebuilt with the same settings, and
                // startedRecording is cleared so a click can start again.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                startedRecording = false;
            }
            recorder.setOutputFile(location);
            recorder.setPreviewDisplay(mHolder.getSurface());
            try{
                recorder.prepare();
            }
            catch(Exception e){
                // After a failed prepare the recorder is dropped, so clicks stay ignored until the
                // surface is created again.
                Logger.d(TAG, "prepare failed: " + e.getMessage());
                recorder.release();
                recorder = null;
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface will be destroyed when we return, so release the recorder and cancel the timer.
            if(recorder != null){
                recorder.release();
                recorder = null;
            }
            if(timer != null)
            {
                timer.cancel();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Focus and camera keys are consumed so they do nothing; Back finishes without setting
            // a result, so the caller gets RESULT_CANCELED.
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();

                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
