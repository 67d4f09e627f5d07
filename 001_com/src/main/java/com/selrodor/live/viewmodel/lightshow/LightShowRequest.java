/*
 * Base of all effect requests, plus the factory from(), which turns a Flash, whose times are Float
 * seconds, into the subclass for its type with times in milliseconds. Each subclass passes its
 * fixed code to the protected constructor.
 */
package com.selrodor.live.viewmodel.lightshow;

import android.graphics.Color;
import android.net.Uri;
import android.view.animation.AlphaAnimation;

import androidx.annotation.Nullable;

import com.selrodor.live.model.lightshow.Flash;

/**
 * One effect for the light show screen. type is the code the screen switches on: 1 torch,
 * 2 strobe, 3 tone, 4 vibrate, 5 link, 6 color, 7 image, 8 play, 10 prefetch, 45 score.
 */
public class LightShowRequest {

    public final int type;

    protected LightShowRequest(int type) {
        this.type = type;
    }

    /**
     * The request a flash stands for, with its times in milliseconds; null for an unknown type.
     */
    @Nullable
    public static LightShowRequest from(Flash flash) {
        // Worked out once for all cases; null when the flash has no duration, so 1.5 s gives 1500.
        Long duration = millis(flash.getDuration());
        switch (flash.getType()) {
            case 1:
                // A null enabled flag turns the torch off.
                return new TorchRequest(Boolean.TRUE.equals(flash.getEnabled()), duration);
            case 2:
                // Color is parsed only when present, so null color, enabled and delay all reach
                // the request as null; an unparsable color string makes Color.parseColor throw.
                return new StrobeRequest(flash.getColor() != null ? Color.parseColor(flash.getColor()) : null,
                        flash.getEnabled(), millis(flash.getDelay()), duration);
            case 3:
                return new ToneRequest(flash.getTone());
            case 4:
                return new VibrateRequest();
            case 5:
                return new LinkRequest(Uri.parse(flash.getUrl()), flash.isInApp());
            case 6:
                // Here the color is parsed without a presence check, and a missing duration
                // becomes 0 ms.
                return new ColorRequest(Color.parseColor(flash.getColor()), duration != null ? duration : 0);
            case 7:
                // The image fades from transparent to opaque over the flash duration; with no
                // duration there is no animation.
                AlphaAnimation fadeIn = null;
                if (duration != null) {
                    fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(duration);
                }
                return new ImageRequest(flash.getUrl(), fadeIn);
            case 8:
                Long position = millis(flash.getPosition());
                // A missing volume defaults to 1f and a missing position to 0 ms; a position of
                // 2.5 s gives 2500.
                return new PlayRequest(flash.getUrl(), flash.getVolume() != null ? flash.getVolume() : 1f,
                        position != null ? position : 0);
            case 10:
                return new PrefetchRequest(flash.getId());
            case 45:
                return new ScoreRequest(flash.getTone());
        }
        // A code with no case, such as 9, gives null, which callers have to skip.
        return null;
    }

    /**
     * The cast truncates toward zero, so 0.0019 s gives 1 ms.
     */
    private static Long millis(Float seconds) {
        return seconds != null ? (long) (seconds * 1000) : null;
    }
}
