/*
 * Changes the music stream volume through AudioManager. raiseVolume and muteAndSave return the
 * level before the change, which the caller keeps and later passes to restoreVolume.
 */
package com.selrodor.live.utils.helpers;

import android.content.Context;
import android.media.AudioManager;

/**
 * Media volume changes that can be undone: each change returns the level to restore later, and
 * -1 means nothing to restore.
 */
public final class VolumeHelper {

    private VolumeHelper() {
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int raiseVolume(Context context) {
        AudioManager audioManager = audio(context);
        int previous = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 changes the level without showing the system volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        return previous;
    }

    public static int muteAndSave(Context context) {
        AudioManager audioManager = audio(context);
        int previous = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        return previous;
    }

    public static int restoreVolume(Context context, int previousVolume) {
        // A negative level, such as the -1 this method returns, is skipped.
        if (previousVolume >= 0) {
            audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
        }
        // Returning -1 lets the caller overwrite its saved level, so a second restore does
        // nothing.
        return -1;
    }
}
