package com.valbebex.app.dialog

import ads.adapter.base.SourceC
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import app.model.StoryBean
import app.model.StringDecoder
import app.model.AdUtils.getDrawableId
import app.model.AdUtils.setClickListenerWithThrottle
import app.ui.binding.CardHeaderBinding
import callback.AdLoadCallback

class StoryDialog(context: Context, val storyBean: StoryBean, val listener: (Boolean) -> Unit) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: CardHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardHeaderBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val attr = attributes
            attr.dimAmount = 0.6f
            attributes = attr
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding.apply {
            item = storyBean

            icon.setClickListenerWithThrottle {
                listener.invoke(false)
                dismiss()
            }

            header.setClickListenerWithThrottle {
                listener.invoke(true)
                dismiss()
            }

            container.removeAllViews()
            SourceC.getInstance().show(container, context.getDrawableId(StringDecoder.decode("", "")), ResultCallback(), ReplyCallback())
        }
    }

    // Both callbacks ignore their results.
    class ResultCallback : AdLoadCallback<String> {

        override fun onSuccess(s: String) {

        }

        override fun onFailure(s: String) {

        }

    }

    class ReplyCallback : AdLoadCallback<String> {

        override fun onSuccess(s: String) {
        }

        override fun onFailure(s: String) {
        }
    }
}
