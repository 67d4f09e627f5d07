/*
 * A color effect, type 6: an int color and a duration in milliseconds, which from() sets to 0 when
 * the flash has none.
 */
package com.selrodor.live.viewmodel.lightshow;

public class ColorRequest extends LightShowRequest {

    public final int color;
    public final long duration;

    public ColorRequest(int color, long duration) {
        super(6);
        this.color = color;
        this.duration = duration;
    }
}
