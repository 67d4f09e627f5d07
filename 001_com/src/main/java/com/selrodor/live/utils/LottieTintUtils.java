package com.selrodor.live.utils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Tints every layer of an animation with one colour.
 */
public final class LottieTintUtils {

    private LottieTintUtils() {
    }

    public static void setColor(LottieAnimationView view, int color) {
        if (view == null) {
            return;
        }
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));
    }
}
