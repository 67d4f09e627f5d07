/*
 * A score effect, type 45; from() fills lightShowId with the flash's tone value.
 */
package com.selrodor.live.viewmodel.lightshow;

public class ScoreRequest extends LightShowRequest {

    public final int lightShowId;

    public ScoreRequest(int lightShowId) {
        super(45);
        this.lightShowId = lightShowId;
    }
}
