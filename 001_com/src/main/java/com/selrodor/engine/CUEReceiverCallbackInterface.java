package com.selrodor.engine;

/**
 * Receives the text of each trigger the engine detects.
 */
public interface CUEReceiverCallbackInterface {

  void run(String text);

}
