/*
 * An image effect, type 7: the image url and a fade-in animation, which from() builds only when
 * the flash has a duration.
 */
package com.selrodor.live.viewmodel.lightshow;

import android.view.animation.Animation;

public class ImageRequest extends LightShowRequest {

    public final String url;
    public final Animation animation;

    public ImageRequest(String url, Animation animation) {
        super(7);
        this.url = url;
        this.animation = animation;
    }
}
