package com.belravel.common.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.share.widget.ShareDialog;

/**
 * Base of the app's screens: colours the status bar, keeps the screen on NavigationManager's
 * stack and offers the Facebook share dialog.
 */
public class YinzActivity extends AppCompatActivity {

    /** Colour resource of the status bar; 0 keeps the theme's. */
    public static int STATUS_BAR_COLOR = 0;

    public ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationManager.push(this);
        shareDialog = new ShareDialog(this);
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
    }

    @Override
    protected void onDestroy() {
        NavigationManager.remove(this);
        super.onDestroy();
    }
}
