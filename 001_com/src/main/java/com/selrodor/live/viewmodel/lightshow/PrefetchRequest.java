/*
 * A prefetch effect, type 10, carrying the flash's id.
 */
package com.selrodor.live.viewmodel.lightshow;

public class PrefetchRequest extends LightShowRequest {

    public final String id;

    public PrefetchRequest(String id) {
        super(10);
        this.id = id;
    }
}
