package com.galdador.emkit.plugin.utils;

import android.util.Log;

/**
 * Wraps android.util.Log so that all logging depends on one flag.
 */
public class Logger {

  private static final String TAG = "Framework eMview";
  /**
   * LOG is a false compile-time constant, so every method below does nothing. Callers still pay
   * for building the message strings.
   */
  private static final boolean LOG = false;

  /**
   * Send a INFO log message
   * 
   * @param tag
   * @param msg
   */
  public static void i(String tag, String msg) {
    if (Logger.LOG) {
      Log.i(tag, msg);
    }
  }

  /**
   * Send an ERROR log message
   * 
   * @param tag
   * @param msg
   */
  public static void e(String tag, String msg) {
    if (Logger.LOG) {
      Log.e(tag, msg);
    }
  }

  /**
   * Send a DEBUG log message
   * 
   * @param tag
   * @param msg
   */
  public static void d(String tag, String msg) {
    if (Logger.LOG) {
      Log.d(tag, msg);
    }
  }

  /**
   * Send an VERBOSE log message
   * 
   * @param tag
   * @param msg
   */
  public static void v(String tag, String msg) {
    if (Logger.LOG) {
      Log.v(tag, msg);
    }
  }

  /**
   * Send a WARN log message
   * 
   * @param tag
   * @param msg
   */
  public static void w(String tag, String msg) {
    if (Logger.LOG) {
      Log.w(tag, msg);
    }
  }
}
