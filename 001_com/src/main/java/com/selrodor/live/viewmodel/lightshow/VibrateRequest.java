/*
 * A vibrate effect, type 4, with no fields beyond its code.
 */
package com.selrodor.live.viewmodel.lightshow;

public class VibrateRequest extends LightShowRequest {

    public VibrateRequest() {
        super(4);
    }
}
