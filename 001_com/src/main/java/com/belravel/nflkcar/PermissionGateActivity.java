package com.belravel.nflkcar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The gate of the AR face-paint experience: it asks for the camera, which the experience needs.
 * Once the camera is granted it starts the engine's activity that the YC_UNITY link named in the
 * ".v2.playerprefs" preferences (unity_dispatcher_package) and closes; a refused camera closes it.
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
        String engineActivity = getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .getString("unity_dispatcher_package", null);
        if (engineActivity != null) {
            startActivity(new Intent().setClassName(this, engineActivity));
        }
        finish();
    }
}
