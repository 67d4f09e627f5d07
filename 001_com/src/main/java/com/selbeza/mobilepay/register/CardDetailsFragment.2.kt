package com.selbeza.mobilepay.register

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.signIn.MobilePayActivity

/**
 * Only MobilePayActivity and HubActivity have a loader; any other activity is left unchanged.
 */
internal fun AppCompatActivity.hideProgressBar() {
    when {
        this is MobilePayActivity -> this.hideLoader()
        this is HubActivity -> this.hideLoader()
    }
}

/**
 * Activities that are not AppCompatActivity do nothing.
 */
internal fun Activity.hideGlobalProgressBar() {
    if (this is AppCompatActivity) {
        hideProgressBar()
    }
}

internal fun AppCompatActivity.showProgressBar() {
    when {
        this is MobilePayActivity -> this.showLoader()
        this is HubActivity -> this.showLoader()
    }
}

internal fun Activity.showGlobalProgressBar() {
    if (this is AppCompatActivity) {
        showProgressBar()
    }
}
