package com.selrodor.live.fragments;

/**
 * A screen that may consume the back press before the activity handles it.
 */
public interface BackPressHandler {

    /**
     * @return whether the back press was consumed
     */
    boolean onBackPressed();

}
