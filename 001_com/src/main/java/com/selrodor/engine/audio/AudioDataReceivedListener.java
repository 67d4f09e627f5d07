package com.selrodor.engine.audio;

/**
 * Receives chunks of mono samples in [-1, 1) from a Recorder.
 */
public interface AudioDataReceivedListener {

  void onAudioDataReceived(float[] samplesBuffer, int samplesCount, int sampleRate);

}
