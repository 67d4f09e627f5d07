package com.selrodor.engine;

import android.content.Context;

/**
 * Per-install data of the engine; init keeps the application context.
 */
class UserData {

  private static Context sContext;

  static void init(Context context) {
    if (sContext == null) {
      sContext = context.getApplicationContext();
    }
  }

}
