/*
 * A strobe effect, type 2, with every field boxed so that it can be null.
 */
package com.selrodor.live.viewmodel.lightshow;

/**
 * A null field leaves that strobe setting unchanged.
 */
public class StrobeRequest extends LightShowRequest {

    public final Integer color;
    /**
     * FlashController.stop sends a request with only enabled set, to false, to switch the strobe
     * off.
     */
    public final Boolean enabled;
    public final Long delay;
    public final Long duration;

    public StrobeRequest(Integer color, Boolean enabled, Long delay, Long duration) {
        super(2);
        this.color = color;
        this.enabled = enabled;
        this.delay = delay;
        this.duration = duration;
    }
}
