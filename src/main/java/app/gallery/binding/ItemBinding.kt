/*
 * Subclasses supply layoutId and bind. Each new view holder inflates layoutId through
 * DataBindingUtil, and each bind forwards the holder's binding, the item and its position to bind.
 * loading switches the base adapter's state view on and off.
 */
package app.gallery.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder

/** A list adapter that shows each item through the binding of the layout [layoutId] names. */
abstract class ItemBinding : BaseQuickAdapter<Any, DataBindingHolder<ViewDataBinding>>() {
    abstract val layoutId: Int

    abstract fun bind(binding: ViewDataBinding, model: Any?, position: Int)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, parent, false, null))

    override fun onBindViewHolder(holder: DataBindingHolder<ViewDataBinding>, position: Int, item: Any?) =
        bind(holder.binding, item, position)

    fun setAnimationsEnabled(enabled: Boolean) {
        animationEnable = enabled
    }

    /** Shows the state (loading) view. */
    var loading: Boolean
        get() = isStateViewEnable
        set(value) {
            isStateViewEnable = value
        }
}
