/*
 * A tone effect, type 3, carrying the flash's tone number.
 */
package com.selrodor.live.viewmodel.lightshow;

public class ToneRequest extends LightShowRequest {

    public final int tone;

    public ToneRequest(int tone) {
        super(3);
        this.tone = tone;
    }
}
