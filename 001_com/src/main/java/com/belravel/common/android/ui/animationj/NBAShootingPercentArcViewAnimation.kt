package com.belravel.common.android.ui.animationj

import android.view.animation.Animation
import android.view.animation.Transformation
import com.belravel.common.android.ui.NBAShootingStatsArcView

/**
 * Animates both sweeps of an arc view by calling setPercentage on every frame.
 */
class NBAShootingPercentArcViewAnimation(val arcView: NBAShootingStatsArcView, val oldInnerArcAngle: Float, val newInnerAngle: Float, val oldOuterArcAngle: Float, val newOuterAngle: Float) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The sweep runs from the old angle up to the new one. With old 90 and new
        // 270, it ends at 270.
        val nextInnerArcAngle = oldInnerArcAngle + (newInnerAngle - oldInnerArcAngle) * interpolatedTime
        val nextOuterArcAngle = oldOuterArcAngle + (newOuterAngle - oldOuterArcAngle) * interpolatedTime
        arcView.setPercentage(nextInnerArcAngle, nextOuterArcAngle)
    }
}
