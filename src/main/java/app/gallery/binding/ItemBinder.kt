package app.gallery.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder

/** A list adapter that shows each item through the binding of the layout [getLayoutId] names. */
abstract class ItemBinder : BaseQuickAdapter<Any, DataBindingHolder<ViewDataBinding>>() {
    abstract fun getLayoutId(): Int

    abstract fun bindItem(binding: ViewDataBinding, item: Any, position: Int)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), getLayoutId(), parent, false, null))

    override fun onBindViewHolder(holder: DataBindingHolder<ViewDataBinding>, position: Int, item: Any?) =
        bindItem(holder.binding, item!!, position)

    fun submitItems(list: List<Any>) = submitList(list)

    fun setAnimationsEnabled(enabled: Boolean) {
        animationEnable = enabled
    }

    /** Animates the items on their first appearance only, unless the diff is enabled. */
    fun setDiffEnabled(enabled: Boolean) {
        isAnimationFirstOnly = !enabled
    }

    /** Shows the empty view while the list has no item. */
    fun setEmptyViewEnabled(enabled: Boolean) {
        isEmptyViewEnable = enabled
    }

    /** Shows the state (loading) view. */
    var loading: Boolean
        get() = isStateViewEnable
        set(value) {
            isStateViewEnable = value
        }
}
