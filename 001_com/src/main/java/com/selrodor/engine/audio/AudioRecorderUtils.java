package com.selrodor.engine.audio;

import android.media.MediaRecorder;

/**
 * Picks the capture source: the microphone, or the default source as the fallback.
 */
final class AudioRecorderUtils {

  private AudioRecorderUtils() {
  }

  static int getAudioRecorderSource(boolean fallback) {
    return fallback ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.MIC;
  }

}
