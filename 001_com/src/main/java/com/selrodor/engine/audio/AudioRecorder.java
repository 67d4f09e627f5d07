/*
 * Captures microphone audio on one background thread and hands it to a listener as float samples.
 * startRecording sets a shared atomic flag and submits RecordingTask to a single-thread executor;
 * the task opens an AudioRecord, reads 128 samples at a time, scales them and calls the listener
 * until the flag drops or the record goes away. stopRecording clears the flag and releases the
 * AudioRecord from the caller's thread, which ends the loop. start and stop are synchronized so
 * the caller and the task never swap the AudioRecord at the same time, and a long run of zero
 * samples makes the task reopen it on a fallback source.
 */
package com.selrodor.engine.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

class AudioRecorder implements Recorder {

  private static final String LOG_TAG = AudioRecorder.class.getSimpleName();
  /**
   * Samples requested per read, and the size of both sample buffers.
   */
  private static final int MAX_BUFF_LEN = 128;
  /**
   * Zero samples in a row, counted across reads, that trigger a restart on the fallback source;
   * 100000 zeros span at least 782 reads of 128.
   */
  private static final int MAX_ZEROS_COUNT = 100000;

  private final ExecutorService thread;
  private final AudioManager audioManager;
  private final AudioDataReceivedListener listener;
  private final RecordingTask recordingTask;
  private final AtomicBoolean isRecording;

  private Future<?> runningTask;
  /**
   * Static and reused for every read: the listener gets the same array each time, valid only in
   * the first samplesCount slots, and overwritten by the next read.
   */
  private static float[] audioBufferFloat = new float[MAX_BUFF_LEN];
  private AudioRecord audioRecord;

  private AudioRecorder(AudioManager audioManager,
                        AudioDataReceivedListener listener) {
    this.thread = Executors.newSingleThreadExecutor(new RecordingThreadFactory());
    this.recordingTask = new RecordingTask();
    this.isRecording = new AtomicBoolean(false);
    this.audioManager = audioManager;
    this.listener = listener;
  }

  static AudioRecorder newInstance(@NonNull Context context, @NonNull AudioDataReceivedListener listener) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      return new AudioRecorder(audioManager, listener);
    }
    return null;
  }

  @Override
  public boolean isRecording() {
    return isRecording.get();
  }

  @Override
  public void startRecording() {
    if (isRecording.get()) {
      return;
    }
    // A task left from an earlier stop may still be finishing; it is interrupted so the newly
    // queued task is not held up behind it on the single thread.
    if (runningTask != null && !runningTask.isDone()) {
      runningTask.cancel(true);
    }
    Log.v(LOG_TAG, "starting recording thread");
    isRecording.set(true);
    runningTask = thread.submit(recordingTask);
  }

  @Override
  public void stopRecording() {
    if (!isRecording.get()) {
      return;
    }
    Log.v(LOG_TAG, "stopping recording thread");
    // The flag is cleared before the record is released so the loop, which checks both, stops on
    // its next pass instead of reading again.
    isRecording.set(false);
    stop();
    if (runningTask != null) {
      runningTask.cancel(false);
    }
  }

  @Override
  public void release() {
    // Shuts the executor down after stopping, so this instance cannot record again; a later submit
    // would be rejected.
    stopRecording();
    thread.shutdown();
  }

  /**
   * Any previous record is released first, which is how the fallback path swaps sources; a failure
   * throws and ends RecordingTask through its catch.
   */
  private synchronized void start(boolean fallback) throws IllegalStateException {
    stop();
    Log.v(LOG_TAG, "audio record: start");
    int audioSource = AudioRecorderUtils.getAudioRecorderSource(fallback);
    audioRecord = AudioRecorderProvider.newAudioRecord(audioManager, audioSource);
    if (audioRecord == null) {
      throw new IllegalStateException("Fail to create audio record");
    }
    audioRecord.startRecording();
    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      throw new IllegalStateException("Audio recorder fail to start recording: " + audioRecord.getRecordingState());
    }
    Log.v(LOG_TAG, "audio recording started");
  }

  private synchronized void stop() {
    if (audioRecord == null) {
      return;
    }
    Log.v(LOG_TAG, "audio record: stop");
    // AudioRecord.stop throws on an uninitialised record, so only release is called in that case.
    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      audioRecord.stop();
    }
    audioRecord.release();
    audioRecord = null;
  }

  private class RecordingTask implements Runnable {

    @Override
    public void run() {
      Log.v(LOG_TAG, "recorder task: run");
      try {
        start(false);
        short[] audioBuffer = new short[MAX_BUFF_LEN];
        int consecZeros = 0;
        int maxConsecZeros = 0;
        while (isRecording.get() && audioRecord != null
                && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
          final int samplesGot = audioRecord.read(audioBuffer, 0, audioBuffer.length);
          // A negative read is an error code; the task ends and finally releases the record.
          if (samplesGot < 0) {
            Log.w(LOG_TAG, "Fail to read audio stream: " + samplesGot);
            return;
          }
          if (samplesGot > audioBuffer.length) {
            Log.v(LOG_TAG, "samplesGot > audioBuffer.length");
            continue;
          }
          for (int i = 0; i < samplesGot; i++) {
            if (audioBuffer[i] == 0) {
              ++consecZeros;
            } else {
              if (consecZeros > maxConsecZeros) {
                maxConsecZeros = consecZeros;
                Log.v(LOG_TAG, "max consec zeros: " + maxConsecZeros);
              }
              consecZeros = 0;
            }
            // Dividing by 32768 maps -32768..32767 to -1.0 up to just under 1.0.
            audioBufferFloat[i] = ((float) audioBuffer[i]) / 32768.0f;
          }
          // Checked after the whole buffer, so the listener never gets the buffer that crossed the
          // limit; both counters reset for the new source.
          if (consecZeros >= MAX_ZEROS_COUNT) {
            Log.w(LOG_TAG, "consecZeros >= MAX_ZEROS_COUNT -- fallback to default audio source");
            start(true);
            consecZeros = 0;
            maxConsecZeros = 0;
            continue;
          }
          listener.onAudioDataReceived(audioBufferFloat, samplesGot, audioRecord.getSampleRate());
        }
      } catch (Exception ex) {
        Log.e(LOG_TAG, "Audio stream failed", ex);
      } finally {
        Log.v(LOG_TAG, "recorder task: finally");
        // Runs on every exit, including errors and a cleared flag, so the task never leaves the
        // record open.
        stop();
      }
    }

  }

  private static class RecordingThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(@NonNull Runnable r) {
      return new Thread(r) {
        @Override
        public void run() {
          // Set inside run so the priority applies to the executor's own thread.
          Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
          super.run();
        }
      };
    }
  }

}
