/*
 * Binds a LineItem into a selector row. bind casts the generic binding and model, and bindItem
 * passes the item to setSelection and applies the binding immediately.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.LineItem
import app.model.StringDecoder
import app.ui.binding.SelectorBinding

class PlainItemBinding : ItemBinding() {
   override val layoutId: Int
       get() = AdUtils.getDrawableId(this.context, StringDecoder.decode("", ""))

    override fun bind(binding: ViewDataBinding, model: Any?, position: Int) {
        bindItem(binding as SelectorBinding, model as LineItem, position)
    }

    fun bindItem(binding: SelectorBinding, item: LineItem, index: Int) {
        binding.setSelection(item)
        binding.executePendingBindings()
    }

}
