package com.valbebex.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SquareTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
