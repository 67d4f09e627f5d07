// Stand-in for the game engine's dispatcher activity of the AR face-paint experience (the engine is
// not rebuilt): it shows the scene id and face-paint URL that the app wrote into the engine's
// ".v2.playerprefs" preferences before opening it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class UnityDispatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        TextView text = new TextView(this);
        text.setText("Game engine stand-in\nScene " + prefs.getInt("scene_id", 0)
                + "\nFace paint: " + prefs.getString("facepaint_url", ""));
        setContentView(text);
    }
}
