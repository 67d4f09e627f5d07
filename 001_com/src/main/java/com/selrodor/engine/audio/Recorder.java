/*
 * Recording contract the engine depends on; the Factory always builds an AudioRecorder, which is
 * null when the audio service is unavailable.
 */
package com.selrodor.engine.audio;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Recorder {

  boolean isRecording();

  void startRecording();

  void stopRecording();

  void release();

  class Factory {
    public static Recorder newInstance(@NonNull Context context, @NonNull AudioDataReceivedListener listener) {
      return AudioRecorder.newInstance(context, listener);
    }
  }

}
