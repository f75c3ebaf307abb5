/*
 * Shows a drawable whose resource id is the list item itself, a Number, and shows the marquee view
 * only in the first row.
 */
package app.gallery.binding

import android.view.View
import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.StringDecoder
import app.ui.binding.BaseMarqueeBinding

/**
 * 图片资源绑定器
 * 处理图片资源的绑定逻辑
 */
class ImageResourceBinder : ItemBinder() {

    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // toInt narrows the number, so a Long or a fractional value is cut to an Int before it is
        // used as the resource id.
        bindImage(binding as BaseMarqueeBinding, (item as Number).toInt(), position)
    }

    fun bindImage(binding: BaseMarqueeBinding, imageResId: Int, position: Int) {
        // 设置图片资源
        binding.badge.setImageResource(imageResId)

        // 仅第一项显示 marquee
        binding.marquee.visibility = if (position == 0) View.VISIBLE else View.GONE
    }
}
