/*
 * Draws two concentric stroked arcs that start at the top of the view and sweep clockwise by
 * outerArcAngle and innerArcAngle degrees. Every constructor runs init, which builds the paints
 * and rectangles that the setters and onDraw rely on; then each setter except setStrokeWidth
 * invalidates so that onDraw repaints.
 */
package com.belravel.common.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class NBAShootingStatsArcView : View {
    /**
     * Stroke width in pixels, shared by both paints and reused in onDraw as the inset of the outer
     * oval.
     */
    private var strokeWidth: Int = 0
    private var fullColor: Int = 0xFFFFFF
    private var emptyColor: Int = 0

    private lateinit var outerArcPaint: Paint
    private lateinit var innerArcPaint: Paint

    private lateinit var outerRectF: RectF
    private lateinit var innerRectF: RectF

    var outerArcAngle: Float = 0f
    var innerArcAngle: Float = 0f

    private var fillCircle: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        strokeWidth = UiUtils.pixelsFromDips(3, context)

        outerArcPaint = Paint().apply { color = fullColor }
        outerArcPaint.isAntiAlias = true
        outerArcPaint.style = Paint.Style.STROKE
        outerArcPaint.strokeWidth = strokeWidth.toFloat()

        innerArcPaint = Paint().apply { color = emptyColor }
        innerArcPaint.isAntiAlias = true
        innerArcPaint.style = Paint.Style.STROKE
        innerArcPaint.strokeWidth = strokeWidth.toFloat()

        innerRectF = RectF()
        outerRectF = RectF()
    }

    /**
     * Does not invalidate, so the new width shows only on the next redraw.
     */
    fun setStrokeWidth(stroke: Int) {
        strokeWidth = stroke
        outerArcPaint.strokeWidth = strokeWidth.toFloat()
        innerArcPaint.strokeWidth = strokeWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val padding = strokeWidth

        // Both axes use width, so the oval is a circle sized to the width; with width 200 and
        // padding 6 it spans 6 to 194 on each axis.
        outerRectF.set(padding.toFloat(), padding.toFloat(),
                (width - padding).toFloat(), (width - padding).toFloat())

        // Angle 270 is twelve o'clock and sweeps run clockwise, so a sweep of 90 ends at three
        // o'clock.
        canvas.drawArc(outerRectF, 270f, outerArcAngle, fillCircle, outerArcPaint)

        // The inner oval sits a further 12 dp inside the outer one on every side.
        innerRectF.set(padding.toFloat() + UiUtils.dpToPixels(12),
                padding.toFloat() + UiUtils.dpToPixels(12),
                (width - padding).toFloat() - UiUtils.dpToPixels(12),
                (width - padding).toFloat() - UiUtils.dpToPixels(12))

        canvas.drawArc(innerRectF, 270f, innerArcAngle, fillCircle, innerArcPaint)
    }

    /**
     * Both values are sweep angles in degrees, not fractions; the arc animation calls this on
     * every frame.
     */
    fun setPercentage(innerAngle: Float, outerAngle: Float) {

        innerArcAngle = innerAngle

        outerArcAngle = outerAngle

        invalidate()
    }

    /**
     * Resetting fillCircle keeps drawArc from closing the arc through the centre.
     */
    fun setOuterArcColor(outer: Int) {
        fillCircle = false
        fullColor = outer
        outerArcPaint.color = fullColor
        invalidate()
    }

    fun setInnerArcColor(inner: Int) {
        fillCircle = false
        emptyColor = inner
        innerArcPaint.color = emptyColor
        invalidate()
    }
}
