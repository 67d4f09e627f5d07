package com.selrodor.live.utils.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.selrodor.live.model.lightshow.LightShow;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The device side of light show effects: audio, image, colour, vibration and links.
 */
public final class LightShowEffects {

    private static final String TAG = "LightShowEffects";
    private static final long VIBRATION_MILLIS = 400;

    private LightShowEffects() {
    }

    /**
     * Starts the track at the given volume (0 to 1) and position in milliseconds. Returns null
     * when the track cannot be prepared.
     */
    public static MediaPlayer playAudio(Context context, String uri, float volume, long position) {
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(uri));
        if (player == null) {
            return null;
        }
        player.setVolume(volume, volume);
        if (position > 0) {
            player.seekTo((int) position);
        }
        player.start();
        return player;
    }

    public static void showImage(SimpleDraweeView view, String url, Animation animation) {
        view.setImageURI(url);
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Shows the colour, and the primary colour again after the duration when one is given.
     */
    public static void showColor(final View view, int color, final int primaryColor, long duration) {
        view.setBackgroundColor(color);
        if (duration > 0) {
            view.postDelayed(() -> view.setBackgroundColor(primaryColor), duration);
        }
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Opens the link in this app when it handles it, else in any app.
     */
    public static void openLink(Context context, Uri uri, LightShow lightShow) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "No app opens " + uri);
        }
    }
}
