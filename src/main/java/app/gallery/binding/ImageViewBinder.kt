/*
 * Binds a StoryBean into an image row and then replaces the row's image with one of two resources,
 * chosen by MmkvStore.hasAnyFlag.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.chat.api.MmkvStore
import app.model.AdUtils
import app.model.StoryBean
import app.model.StringDecoder
import app.ui.binding.ImageHolderBinding

class ImageViewBinder : ItemBinder() {


    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        bindImageView(binding as ImageHolderBinding, item as StoryBean, position)
    }

    fun bindImageView(binding: ImageHolderBinding, item: StoryBean, position: Int) {
        binding.setItem(item)
        binding.executePendingBindings()

        // 按条件设置图片
        val iconResId = if (MmkvStore.hasAnyFlag()) {
            AdUtils.getLayoutId(context, StringDecoder.decode("", ""))
        } else {
            AdUtils.getLayoutId(context, StringDecoder.decode("", ""))
        }
        binding.image.setImageResource(iconResId)
    }
}
