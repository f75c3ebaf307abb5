/*
 * Binds a Lang entry to a page row by assigning it to pageModel. executePendingBindings applies it
 * at once rather than on the next frame, so a recycled row does not show the old value.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.Lang
import app.model.StringDecoder
import app.ui.binding.PageBindingBase

class SimpleItemBinding : ItemBinding() {
    override val layoutId: Int
        get() = AdUtils.getDrawableId(this.context,  StringDecoder.decode("", ""))

    override fun bind(binding: ViewDataBinding, model: Any?, position: Int) {
        bindItem(binding as PageBindingBase, model as Lang, position)
    }

    fun bindItem(binding: PageBindingBase, item: Lang, index: Int) {
        binding.pageModel = item
        binding.executePendingBindings()
    }
}
