/*
 * A play effect, type 8: a url, a volume that is 1f when the flash gives none, and a start
 * position in milliseconds that is 0 when none.
 */
package com.selrodor.live.viewmodel.lightshow;

public class PlayRequest extends LightShowRequest {

    public final String url;
    public final float volume;
    public final long position;

    public PlayRequest(String url, float volume, long position) {
        super(8);
        this.url = url;
        this.volume = volume;
        this.position = position;
    }
}
