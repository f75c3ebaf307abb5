/*
 * Binds a ChatBean into a selector row as its selection through data binding, with the layout id
 * taken from AdUtils using a decoded string.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.ChatBean
import app.model.StringDecoder
import app.ui.binding.ItemSelectorBinding

class StateBinder : ItemBinder() {

    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // Any item that is not a ChatBean throws ClassCastException here.
        bindState(binding as ItemSelectorBinding, item as ChatBean, position)
    }

    fun bindState(binding: ItemSelectorBinding, item: ChatBean, position: Int) {
        binding.setSelection(item)
        binding.executePendingBindings()
    }
}
