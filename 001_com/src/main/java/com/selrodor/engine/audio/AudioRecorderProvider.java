/*
 * getSampleRate reads the device's output rate property and falls back to 48000 when it is empty
 * or not a number. newAudioRecord records at that rate. It gives up and returns null when the
 * platform rejects the format or the record fails to initialize.
 */
package com.selrodor.engine.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.text.TextUtils;
import android.util.Log;

/**
 * Builds a mono PCM16 AudioRecord at the device's output sample rate.
 */
final class AudioRecorderProvider {

  private static final String LOG_TAG = AudioRecorderProvider.class.getSimpleName();
  private static final int DEFAULT_SAMPLE_RATE = 48000;

  private AudioRecorderProvider() {
  }

  static int getSampleRate(AudioManager audioManager) {
    String rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
    if (!TextUtils.isEmpty(rate)) {
      try {
        return Integer.parseInt(rate);
      } catch (NumberFormatException ex) {
        Log.w(LOG_TAG, "Bad output sample rate: " + rate);
      }
    }
    // Reached when the property is missing or fails to parse.
    return DEFAULT_SAMPLE_RATE;
  }

  /**
   * Returns null when the record cannot be initialized.
   */
  @SuppressLint("MissingPermission")
  static AudioRecord newAudioRecord(AudioManager audioManager, int audioSource) {
    int sampleRate = getSampleRate(audioManager);
    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    // getMinBufferSize reports errors as negative codes when the rate or format is unsupported.
    if (minBufferSize <= 0) {
      return null;
    }
    AudioRecord record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4);
    if (record.getState() != AudioRecord.STATE_INITIALIZED) {
      // The failed record is released so its native resources are not held.
      record.release();
      return null;
    }
    return record;
  }

}
