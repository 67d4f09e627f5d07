/*
 * Singleton front end that ties microphone capture and ultrasonic playback to a native engine.
 * setupWithAPIKey must succeed first: it checks the record-audio permission, initialises the
 * native side and builds the Recorder, whose listener forwards each float buffer to
 * CUEEngineNative.feed. startListening and stopListening turn capture on and off and register or
 * remove the engine as a process lifecycle observer; release undoes both and interrupts the
 * sending thread. Playback runs on its own thread that pulls 256-sample buffers from the native
 * side and writes them to an AudioTrack. setupLock serialises changes to the recorder and the
 * listening flag.
 */
package com.selrodor.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selrodor.engine.audio.AudioDataReceivedListener;
import com.selrodor.engine.audio.Recorder;

@Keep
public class CUEEngine implements LifecycleObserver {

  private static final String LOG_TAG = CUEEngine.class.getSimpleName();

  /**
   * Result codes of setupWithAPIKey; any other nonzero code from the native setup is returned to
   * the caller unchanged.
   */
  public static final int SUCCESS = 0;
  public static final int ERROR_ENGINE_INIT_FAILED = -1;
  public static final int ERROR_PERMISSION_NOT_GRANTED = -2;
  public static final int ERROR_RECORDER_INIT_FAILED = -3;

  private static CUEEngine sInstance = null;
  private final Object setupLock = new Object();
  private Recorder recorder = null;
  private final OnAudioDataReceivedListener audioDataReceivedListener = new OnAudioDataReceivedListener();
  private UserData userData = null;
  /**
   * Set only while a recorder is actually capturing, so setupWithAPIKey knows to restart capture
   * on a replacement recorder.
   */
  private boolean isListening = false;
  private Thread sendingThread = null;

  private CUEReceiverCallbackInterface receiverCallback = null;

  private CUEEngine() {
    Log.i(LOG_TAG, "Build.BRAND:            " + Build.BRAND);
    Log.i(LOG_TAG, "Build.MANUFACTURER:     " + Build.MANUFACTURER);
    Log.i(LOG_TAG, "Build.MODEL:            " + Build.MODEL);
    Log.i(LOG_TAG, "Build.DEVICE:           " + Build.DEVICE);
    Log.i(LOG_TAG, "Build.PRODUCT:          " + Build.PRODUCT);
    Log.i(LOG_TAG, "Build.CPU_ABI:          " + Build.CPU_ABI);
    Log.i(LOG_TAG, "Build.CPU_ABI2:         " + Build.CPU_ABI2);
    Log.i(LOG_TAG, "Build.VERSION.SDK_INT:  " + Build.VERSION.SDK_INT);
    Log.i(LOG_TAG, "Build.VERSION.RELEASE:  " + Build.VERSION.RELEASE);
    Log.i(LOG_TAG, "Build.TYPE:             " + Build.TYPE);
  }

  /**
   * Lazily creates the single engine on the first call; later calls return the same object, and
   * the constructor only logs device build details.
   */
  public static CUEEngine getInstance() {
    if (sInstance == null) {
      sInstance = new CUEEngine();
    }
    return sInstance;
  }

  public void setReceiverCallback(CUEReceiverCallbackInterface receiverCallback) {
    this.receiverCallback = receiverCallback;
  }

  /**
   * True once setupWithAPIKey has built a recorder, until release clears it.
   */
  public boolean isReady() {
    synchronized (setupLock) {
      return recorder != null;
    }
  }

  /**
   * Called on process ON_START only while registered, which is between startListening and
   * stopListening or release.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onForeground() {
    Log.d(LOG_TAG, "onForeground");
    refresh();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onBackground() {
    Log.d(LOG_TAG, "onBackground");
  }

  public int setupWithAPIKey(@NonNull Context context, @NonNull String apiKey) {
    // The static UserData setup runs on every call before the permission check, so it happens even
    // when setup later fails.
    UserData.init(context);

    if (userData == null) {
      userData = new UserData();
    }

    // Check permissions
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      Log.e(LOG_TAG, "You don't have permissions to record audio, please handle mic-permissions in your application");
      return ERROR_PERMISSION_NOT_GRANTED;
    }

    // Engine init
    final int engineInitResultCode = setupJNI(apiKey);
    // A nonzero native result returns before the recorder is touched, so any older recorder stays
    // in place.
    if (engineInitResultCode != SUCCESS) {
      return engineInitResultCode;
    }

    // An existing recorder is released before a new one is built, so repeated setup never leaves
    // two capture threads; if capture was on, it resumes on the new recorder.
    synchronized (setupLock) {
      if (recorder != null) {
        recorder.release();
        recorder = null;
      }
      recorder = Recorder.Factory.newInstance(context, audioDataReceivedListener);
      // On failure the engine ends with no recorder and capture marked off, so isReady returns
      // false.
      if (recorder == null) {
        isListening = false;
        return ERROR_RECORDER_INIT_FAILED;
      }
      if (isListening) {
        recorder.startRecording();
      }
    }

    return SUCCESS;
  }

  public void startListening() {
    // With no recorder yet, the call only registers the lifecycle observer and leaves isListening
    // false, so capture needs a prior successful setup.
    synchronized (setupLock) {
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
      // Start recording
      if (recorder != null) {
        recorder.startRecording();
        isListening = true;
      }
    }
  }

  public void stopListening() {
    synchronized (setupLock) {
      ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
      // Stop recording
      if (recorder != null) {
        recorder.stopRecording();
        isListening = false;
      }
    }
  }

  public void release() {
    // Tears down in a fixed order: lifecycle observer, sending thread, then recorder;
    // setupWithAPIKey must run again before listening can resume.
    synchronized (setupLock) {
      ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
      if (sendingThread != null) {
        sendingThread.interrupt();
        sendingThread = null;
      }
      if (recorder != null) {
        recorder.release();
        recorder = null;
        isListening = false;
      }
    }
  }

  public boolean isListening() {
    return isListening;
  }

  ///////////////////
  // JNI interface //
  ///////////////////

  private void receiverCallbackJNI(String text) {
    // No Java caller in this file; text arriving while no callback is set is dropped.
    if (receiverCallback == null) return;
    receiverCallback.run(text);
  }

  public String getConfig() {
    return CUEEngineNative.getConfig();
  }

  private int setupJNI(String APIKey) {
    return CUEEngineNative.setup(APIKey);
  }

  public int transmitMessage(String message) {
    return CUEEngineNative.transmitMessage(message);
  }

  public String getEngineDeviceId() {
    return CUEEngineNative.getEngineDeviceId();
  }

  private int feedJNI(float[] samplesBuffer, int samplesCount, double sampleRate) {
    // Passes samples scaled to about -1..1 and the record rate widened to double; the listener
    // ignores the native return value.
    return CUEEngineNative.feed(samplesBuffer, samplesCount, sampleRate);
  }

  private void refresh() {
  }

  // Returns null when the device output rate is too low for ultrasound
  AudioTrack getAudioTrack() {
    // The rate comes from STREAM_MUSIC. 48000 Hz passes, while 22050 Hz returns null. A 40000 Hz
    // rate can carry tones up to 20000 Hz.
    int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
    if (sampleRate < 40000) {
      Log.e(LOG_TAG, "Seems your device doesn't support ultrasound (playing)");
      return null;
    }

    // Mono 16-bit stream sized to the platform minimum for this rate; the caller owns the track
    // and must stop and release it.
    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    AudioTrack audioTrack = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            minBufferSize,
            AudioTrack.MODE_STREAM);
    return audioTrack;
  }

  public void sendChar(char chrich) {
    // Converts the character to a one-character string and logs it; no engine state changes.
    String aaa = Character.toString(chrich);
    Log.i("PRINT_CHAR", aaa);

  }

  /**
   * Starts the sending thread unless it already runs; release stops it and releases its track. In
   * streaming mode, write blocks until the data is queued, which paces the loop.
   */
  public void runSendingThread() {
    // A second call while the thread lives is ignored; if the previous thread ended, for example
    // because no track could be made, a new one starts.
    if (sendingThread != null && sendingThread.isAlive()) {
      return;
    }
    sendingThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Set from inside the thread so the audio priority applies to the playback thread, not the
        // caller.
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        AudioTrack track = getAudioTrack();
        if (track == null) {
          return;
        }
        track.play();
        while (!Thread.currentThread().isInterrupted()) {
          // Each pass asks the native side for 256 samples; at 48000 Hz that is about 5.3 ms of
          // sound per write.
          short[] buf = getSoundBuf(256, track.getPlaybackRate());
          track.write(buf, 0, 256);
        }
        // Reached only after an interrupt, normally from release, which also clears the thread
        // handle.
        track.stop();
        track.release();
      }
    });
    sendingThread.start();
  }

  private short[] getSoundBuf(int size, int sampleRate) {
    return CUEEngineNative.getSoundBuf(size);
  }


  /**
   * Runs on the recorder's thread for every buffer read, so feedJNI is called off the main thread.
   */
  private class OnAudioDataReceivedListener implements AudioDataReceivedListener {

    @Override
    public void onAudioDataReceived(float[] samplesBuffer, int samplesCount, int sampleRate) {
      feedJNI(samplesBuffer, samplesCount, (double) sampleRate);
    }

  }

}
