package com.selrodor.engine;

/**
 * Stand-in for the engine's native library (libCUEEngine), which cannot be had. Its setup refuses
 * every API key, as a licence server's stand-in does, so the engine never becomes ready and the
 * other calls are never reached with a decoder behind them.
 */
final class CUEEngineNative {

  private CUEEngineNative() {
  }

  static int setup(String apiKey) {
    return CUEEngine.ERROR_ENGINE_INIT_FAILED;
  }

  static String getConfig() {
    return null;
  }

  static int transmitMessage(String message) {
    return CUEEngine.ERROR_ENGINE_INIT_FAILED;
  }

  static String getEngineDeviceId() {
    return null;
  }

  static int feed(float[] samplesBuffer, int samplesCount, double sampleRate) {
    return CUEEngine.ERROR_ENGINE_INIT_FAILED;
  }

  static short[] getSoundBuf(int size) {
    return new short[size];
  }

}
