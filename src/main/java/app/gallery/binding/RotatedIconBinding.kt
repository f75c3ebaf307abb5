/*
 * Binds a chat entry into a text row and tilts its icon according to a stored flag. The icon turns
 * 45 degrees when MmkvStore reports any flag, and -45 degrees otherwise.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.chat.api.MmkvStore
import app.model.AdUtils
import app.model.ChatBean
import app.model.StringDecoder
import app.ui.binding.TextItemBinding2

class RotatedIconBinding : ItemBinding() {
    override val layoutId: Int
        get() = AdUtils.getDrawableId(this.context, StringDecoder.decode("", ""))

    override fun bind(binding: ViewDataBinding, model: Any?, position: Int) {
        bindItem(binding as TextItemBinding2, model as ChatBean, position)
    }

    fun bindItem(binding: TextItemBinding2, item: ChatBean, index: Int) {
        binding.item = item
        binding.executePendingBindings()
        // The flag is read on every bind, so a change shows up only in rows that are bound again.
        val hasFlag = MmkvStore.hasAnyFlag()
        binding.icon.rotation = if (hasFlag) {
            45f
        } else {
           -45f
        }
    }

}
