/*
 * Binds a FindBean into a section row through data binding and applies it at once, with the layout
 * id taken from AdUtils using a decoded string.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.FindBean
import app.model.StringDecoder
import app.ui.binding.SectionBinding

class GroupBinder : ItemBinder() {

    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // Any item that is not a FindBean throws ClassCastException here.
        bindGroup(binding as SectionBinding, item as FindBean, position)
    }

    fun bindGroup(binding: SectionBinding, item: FindBean, position: Int) {
        binding.setSection(item)
        binding.executePendingBindings()
    }
}
