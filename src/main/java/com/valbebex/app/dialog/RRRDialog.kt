/*
 * Shows a dimmed, full-width dialog where the user picks a value from 1 to 5 by tapping one of
 * five icons. The user then confirms with the label or closes with the icon. The pick lives in
 * userStart, which the icon handlers write and the confirm handler reads. The listener gets the
 * pick on confirm, or -1 on close, and the dialog then dismisses itself.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import app.chat.api.ToastUtils
import app.model.AdUtils
import app.model.StringDecoder
import app.ui.binding.ItemBadgeBinding
import ads.adapter.base.SourceC

class RRRDialog(context: Context, val listener: (Int) -> Unit) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private var binding: ItemBadgeBinding? = null
    /**
     * Holds the current pick and stays 0 until an icon is tapped; confirming while it is 0 shows a
     * toast instead of calling the listener.
     */
    private var userStart = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemBadgeBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)
        setCanceledOnTouchOutside(false)
        val window = window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
            // The attributes are read, changed and assigned back so the window applies the 0.6
            // dim.
            val lp = window.attributes
            lp.dimAmount = 0.6f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        AdUtils.reportEvent(StringDecoder.decode("", ""))
        // The close path passes -1, so callers can tell a dismissal apart from a real pick of 1 to
        // 5.
        AdUtils.setClickListenerWithThrottle(binding!!.icon) { view ->
            listener(-1)
            dismiss()
        }
        // The list order decides which icons light up; for example, tapping iconTop calls
        // refreshStart(3), which selects iconLeft, iconRight and iconTop.
        val list = ArrayList<AppCompatImageView>()
        list.add(binding!!.iconLeft)
        list.add(binding!!.iconRight)
        list.add(binding!!.iconTop)
        list.add(binding!!.iconBottom)
        list.add(binding!!.iconEnd)
        // Stores the chosen value and selects the first [start] icons
        val refreshStart = { start: Int ->
            binding!!.badgeCount = start
            userStart = start
            list.forEachIndexed { index, imageView ->
                imageView.isSelected = index < start
            }
        }
        // Opens with no icon selected and userStart at 0.
        refreshStart(0)
        AdUtils.setClickListenerWithThrottle(binding!!.iconLeft) { v ->
            refreshStart(1)
        }
        AdUtils.setClickListenerWithThrottle(binding!!.iconRight) { v ->
            refreshStart(2)
        }
        AdUtils.setClickListenerWithThrottle(binding!!.iconTop) { v ->
            refreshStart(3)
        }
        AdUtils.setClickListenerWithThrottle(binding!!.iconBottom) { v ->
            refreshStart(4)
        }
        AdUtils.setClickListenerWithThrottle(binding!!.iconEnd) { v ->
            refreshStart(5)
        }
        AdUtils.setClickListenerWithThrottle(binding!!.label) { v ->
            if (userStart == 0) {
                ToastUtils.showWithStyle(context, context.getString(AdUtils.getStringId(context, StringDecoder.decode("", "")))
                )
            } else {
                AdUtils.reportEvent(StringDecoder.decode("", ""),
                    mapOf(StringDecoder.decode("", "") to userStart.toString()))
                listener(userStart)
                dismiss()
            }
        }
        // Empties the container before it is handed to SourceC.
        binding!!.container.removeAllViews()
        // Passes the container, a layout id and two callbacks whose methods do nothing.
        SourceC.getInstance().show(binding!!.container,AdUtils.getLayoutId(context, StringDecoder.decode("", "")), ValueCallbackTwo(), ValueCallbackOne())
    }
}
