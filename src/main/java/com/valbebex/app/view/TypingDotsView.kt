package com.valbebex.app.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.model.StringDecoder
import app.model.AdUtils.getResourceId

class TypingDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var dotCount = 3
    private var dotSize = 6.dp
    private var dotMargin = 5.dp

    private val animators = mutableListOf<ObjectAnimator>()

    private var dotDrawable: Drawable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        dotDrawable = ContextCompat.getDrawable(context,
            context.getResourceId(StringDecoder.decode("", "")))

        buildDots()
    }

    private val Int.dp: Int
        get() = (this * resources.displayMetrics.density).toInt()

    private fun buildDots() {
        removeAllViews()
        animators.forEach { it.cancel() }
        animators.clear()

        for (i in 0 until dotCount) {
            val dot = ImageView(context).apply {
                setImageDrawable(dotDrawable)
                layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                    setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
                }
                alpha = 0f
            }
            addView(dot)

            val animator = ObjectAnimator.ofFloat(dot, View.ALPHA, 0f, 1f, 0f).apply {
                duration = 900
                startDelay = i * 200L
                repeatCount = ObjectAnimator.INFINITE
            }
            animators.add(animator)
        }
        startAnimations()
    }

    fun startAnimations() {
        animators.forEach { it.start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow()
    }

    fun setDotDrawable(drawable: Drawable) {
        dotDrawable = drawable
        buildDots()
    }
}
