/*
 * Binds a ReportBean into a row as its page item through data binding, with the layout id taken
 * from AdUtils using a decoded string.
 */
package app.gallery.binding

import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.ReportBean
import app.model.StringDecoder
import app.ui.binding.ItemBinding

class PairBinder : ItemBinder() {

    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // Any item that is not a ReportBean throws ClassCastException here.
        bindPair(binding as ItemBinding, item as ReportBean, position)
    }

    fun bindPair(binding: ItemBinding, item: ReportBean, position: Int) {
        binding.setPageItem(item)
        binding.executePendingBindings()
    }
}
