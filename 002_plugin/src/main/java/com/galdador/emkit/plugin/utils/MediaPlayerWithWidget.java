package com.galdador.emkit.plugin.utils;

import android.media.MediaPlayer;

import com.galdador.emkit.plugin.holder.WidgetHolder;

/**
 * Need to override this class to assist media player widgets
 */
public class MediaPlayerWithWidget extends MediaPlayer {

    /**
     * A MediaPlayer that carries the WidgetHolder it plays for. Code given the player can get back
     * to its widget.
     */
    private WidgetHolder widgetHolder;

    public MediaPlayerWithWidget(WidgetHolder widgetHolder) {
        this.widgetHolder = widgetHolder;
    }

    public WidgetHolder getMediaWidget() {
        return widgetHolder;
    }

    /** Stops a stream that is playing; the player can be released after. */
    public void stopStreaming() {
        try {
            if (isPlaying()) {
                stop();
            }
        } catch (IllegalStateException e) {
            // not prepared yet: nothing plays
        }
    }
}
