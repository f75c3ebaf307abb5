/*
 * A bottom-anchored, dimmed dialog that lists eight report reasons and lets the user toggle any
 * number of them. Each tap flips the row's isSelect flag, updates selectItem with that row's
 * 1-based number, and recomputes the submit button's selected state. Submit with nothing selected
 * only shows a toast. Otherwise it sends an event carrying the selected numbers, shows a toast,
 * invokes listener and dismisses. Close invokes listener and dismisses, and setOnDismissListener
 * chains listener after any dismiss callback.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.api.ToastUtils
import app.gallery.binding.PairBinder
import app.model.ReportBean
import app.model.AdUtils.getStringId
import app.model.AdUtils.preloadAd
import app.model.AdUtils.reportEvent
import app.model.AdUtils.setClickListenerWithThrottle
import app.ui.binding.ListItemBinding

class ReportDialog(context: Context, val listener: () -> Unit) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Assigned in onCreate, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : ListItemBinding

    /**
     * Holds the 1-based numbers of selected rows in tap order, e.g. tapping rows 2 then 0 gives
     * [3, 1].
     */
    private val selectItem = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListItemBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)
        // Sizes the window to full width and content height, pins it to the bottom and dims what
        // is behind it by 60 percent.
        window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            val layoutParams: WindowManager.LayoutParams = window.attributes
            layoutParams.dimAmount = 0.6f
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // 设置沉浸式效果
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the bottom by the system bar inset so the content clears the navigation bar,
            // and returns the insets unconsumed.
            view.setPadding(0, 0, 0, systemInsets.bottom)
            insets
        }
        "".preloadAd()


        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        val adapter = PairBinder()
        adapter.animationEnable = false
        adapter.setHasStableIds(true)

        // Row order fixes the numbers that are reported: the first row is 1, the eighth is 8.
        val mData = mutableListOf<ReportBean>()
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))
        mData.add(ReportBean(context.getString(context.getStringId(""))))

        adapter.submitList(mData)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.items[position] as ReportBean
            item.isSelect = !item.isSelect
            // Redraws only the tapped row so its new selection state shows.
            adapter.notifyItemChanged(position)

            if (item.isSelect) {
                // Adds position + 1 so reported numbers start at 1, while removeIf drops every
                // matching entry on deselect.
                selectItem.add(position + 1)
            } else {
                selectItem.removeIf { it == position + 1 }
            }

            // The button's selected state is the submit gate. It is true while at least one row is
            // selected.
            binding.submitButton.isSelected = adapter.items.any { (it as ReportBean).isSelect }
        }


        // 设置RecyclerView
        binding.recyclerView.adapter = adapter

        binding.closeButton.setClickListenerWithThrottle {
            listener.invoke()
            dismiss()
        }

        binding.submitButton.setClickListenerWithThrottle {
            // With no selection the dialog stays open after the toast.
            if (!binding.submitButton.isSelected) {
                ToastUtils.showWithStyle(context, context.getString(context.getStringId("")))
            } else {
                // Joins with no separator, and with eight rows each number is one digit, so [3, 1]
                // is sent as "31".
                reportEvent("", mapOf("" to selectItem.joinToString(separator = "")))
                ToastUtils.showWithStyle(context, context.getString(context.getStringId("")))
                listener.invoke()
                dismiss()
            }
        }
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Wraps the given callback so that every dismiss also invokes the constructor's listener,
        // even when null is passed.
        super.setOnDismissListener { dialog ->
            listener?.onDismiss(dialog)
            // this.listener names the constructor property, which the parameter of the same name
            // shadows here.
            this.listener.invoke()
        }
    }

}
