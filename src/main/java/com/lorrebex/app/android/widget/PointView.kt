/*
 * Draws a small filled dot whose color comes from the FdjPoint styled attributes, defaulting to a
 * fixed blue. All constructors reach the primary one, whose init block reads the color and then
 * sets up the Paint that onDraw reuses.
 */
package com.lorrebex.app.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import com.lorrebex.fudaojunlib.R

class PointView constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private var mColor = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    fun dp2px(context: Context, dp: Int): Float {
        // Density over 160 gives the scale: at 480 dpi, 2 dp becomes 2*3+0.5 = 6.5 px.
        val scale = context.resources.displayMetrics.densityDpi / 160.toFloat()
        return dp * scale + 0.5f
    }


    init {
        var typedArray: TypedArray? = null
        try {
            typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.FdjPoint, 0, defStyleAttr)
            mColor = typedArray!!.getColor(0, Color.parseColor("#42a2ff"))
        } finally {
            // Runs even if reading fails, and the null-safe call covers a failed
            // obtainStyledAttributes.
            typedArray?.recycle()
        }
        initPaint()
    }

    private fun initPaint() {
        mPaint.color = mColor
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = dp2px(context, 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Center and radius are both 2 dp, so the dot touches the top and left edges and spans 4
        // dp.
        canvas.drawCircle(dp2px(context, 2), dp2px(context, 2), dp2px(context, 2), mPaint)
    }
}
