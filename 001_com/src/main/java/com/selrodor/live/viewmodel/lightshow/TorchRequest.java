/*
 * A torch effect, type 1: on or off, plus a duration in milliseconds that may be null.
 */
package com.selrodor.live.viewmodel.lightshow;

public class TorchRequest extends LightShowRequest {

    public final boolean enabled;
    public final Long duration;

    public TorchRequest(boolean enabled, Long duration) {
        super(1);
        this.enabled = enabled;
        this.duration = duration;
    }
}
