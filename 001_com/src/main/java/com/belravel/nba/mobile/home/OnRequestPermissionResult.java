package com.belravel.nba.mobile.home;

import android.app.Activity;

/** Something that the home screen hands its permission results on to. */
public interface OnRequestPermissionResult {
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
