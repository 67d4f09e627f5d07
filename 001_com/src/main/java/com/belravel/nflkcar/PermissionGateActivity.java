package com.belravel.nflkcar;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The gate of the AR face-paint experience: it asks for the camera, which the experience needs.
 * The experience itself runs on a game engine that is not part of this build, so once the
 * camera is granted the screen says so.
 */
public class PermissionGateActivity extends Activity {

    static final int CAMERA_REQUEST_CODE = 21;

    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new TextView(this);
        setContentView(message);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showGranted();
        } else {
            message.setText("The AR experience needs the camera.");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST_CODE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showGranted();
        } else {
            finish();
        }
    }

    private void showGranted() {
        message.setText("The AR experience is not part of this build.");
    }
}
