package com.valbebex.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class TopFadingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    override fun getTopFadingEdgeStrength(): Float = 1f
    override fun getBottomFadingEdgeStrength(): Float = 0f
}
