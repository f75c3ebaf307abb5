/*
 * Shows a translucent, data-bound card whose content depends on type and rewardAmount, and reports
 * the user's choice through listener. Three throttled click handlers call listener with different
 * flag pairs: title sends (false, false), subtitle sends (false, true), and both close the dialog.
 * Body sends (true, true) but closes the dialog only when type is 3. When type is 1, the subtitle
 * is formatted with ConfigStore.getColumnCount() and underlined. The container is emptied and then
 * passed to SourceG's show call.
 */
package com.valbebex.app.dialog

import ads.adapter.base.SourceG
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import callback.AdLoadCallback
import app.ui.binding.TextCardBinding
import app.model.ConfigStore
import app.model.StringDecoder
import app.model.AdUtils.getDrawableId
import app.model.AdUtils.getStringId
import app.model.AdUtils.setClickListenerWithThrottle as setOnClickListenerWithThrottle

class SignDialog(
    context: Context,
    val type: Int,
    val rewardAmount: Int = 0,
    val listener: (Boolean, Boolean) -> Unit = { _, _ -> }
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: TextCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TextCardBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Outside touches are ignored, but Back still cancels the dialog by default, and that path
        // never calls listener.
        setCanceledOnTouchOutside(false)
        window?.apply {
            // The dialog spans the full width, and its height follows the card.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                // The 0.6 dim takes effect only because FLAG_DIM_BEHIND is added below.
                dimAmount = 0.6f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        binding.index = this.type
        binding.count = this.rewardAmount
        binding.title.setOnClickListenerWithThrottle {
            listener(false, false)
            dismiss()
        }
        // For any type other than 3, the dialog stays open, so repeated taps can call listener
        // more than once.
        binding.body.setOnClickListenerWithThrottle {
            listener(true, true)
            if (type == 3) {
                dismiss()
            }
        }
        binding.subtitle.setOnClickListenerWithThrottle {
            listener(false, true)
            dismiss()
        }
        if (type == 1) {
            binding.subtitle.text = context.getString(
                context.getStringId(StringDecoder.decode("", "")),
                ConfigStore.getColumnCount()
            )
            binding.subtitle.paintFlags = binding.subtitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Clearing the container first leaves it holding only what show adds.
        binding.container.removeAllViews()
        SourceG.getInstance().show(
            binding.container,
            context.getDrawableId(StringDecoder.decode("", "")),
            object : AdLoadCallback<String> {
                override fun onSuccess(result: String) {}

                override fun onFailure(error: String) {}
            },
            object : AdLoadCallback<String> {
                override fun onSuccess(result: String) {}

                override fun onFailure(error: String) {}
            }
        )
    }
}
