/*
 * Shows a dimmed, translucent dialog bound to type, page size, unlockControl and an allocated id,
 * and loads an ad into its container. Each of three throttled click targets reports through the
 * callbacks, then dismisses the dialog.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import ads.adapter.base.SourceB
import app.model.AdUtils
import app.model.ConfigStore
import app.model.StringDecoder
import app.ui.binding.ProductDetailBaseBinding

class CustomDialog(
    context: Context,
    val type: Int,
    val unlockControl: Int = 1,
    val listener1: ((hasClick: Boolean) -> Unit) = { },
    val listener: ((hasClick: Boolean) -> Unit),
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private lateinit var binding:ProductDetailBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductDetailBaseBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Outside touches are ignored, so the click targets below are the dialog's own ways to
        // close.
        setCanceledOnTouchOutside(false)
        val window = window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val layoutParams = window.attributes
            // Dims the content behind to 60 percent; the dim takes effect only together with
            // FLAG_DIM_BEHIND, which is added below.
            layoutParams.dimAmount = 0.6f
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Only types 3 and 1 log an event; any other type logs nothing.
        when (type) {
            3 -> AdUtils.logEvent(StringDecoder.decode("", ""))
            1 -> AdUtils.logEvent(StringDecoder.decode("", ""))
            else -> {}
        }

        // 设置布局绑定数据
        binding.statusCode = type
        val config = ConfigStore
        binding.productSummary = config.getPageSize()
        binding.productInfo = unlockControl
        val allocateId = config.allocateId()
        binding.subtitleText.text = allocateId .toString()
        binding.subtitleText.setTextColor(context.getColor(AdUtils.getColorId(if (allocateId == 0) context else context, StringDecoder.decode("", ""))))

        // A header tap sends true to listener and false to listener1, the reverse of the title tap
        // below.
        AdUtils.setClickListenerWithThrottle(binding.headerLayout) {
            listener.invoke(true)
            listener1.invoke(false)
            dismiss()
        }
        AdUtils.setClickListenerWithThrottle(binding.titleText) {
            listener.invoke(false)
            listener1.invoke(true)
            dismiss()
        }
        // An icon tap sends false to listener only; listener1 is not called.
        AdUtils.setClickListenerWithThrottle(binding.iconImage) {
            listener.invoke(false)
            dismiss()
        }
        // 确保广告容器是干净的
        binding.frameContainer.removeAllViews()
        // 加载并显示广告
        val adNative = SourceB.getInstance()
        // Both callbacks have empty bodies, so whether the ad loads or fails changes nothing in
        // the dialog.
        adNative.show(
            binding.frameContainer,
            AdUtils.getDrawableId(context, StringDecoder.decode("", "")),
            SuccessCallback(), FailureCallback()
        )
    }
}
