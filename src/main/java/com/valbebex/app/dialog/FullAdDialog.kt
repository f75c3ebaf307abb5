/*
 * Shows a full-window, non-cancellable ad dialog whose ad source, countdown view and text size are
 * chosen by the type value 1, 2 or 3. onCreate inflates the binding, styles the window, asks the
 * chosen BaseRequest to show into binding.container, then starts a coroutine that updates the
 * remaining seconds once per second on the main thread. The close view dismisses only after that
 * countdown has set canClose, and a failure reported to the first ad callback dismisses the dialog
 * at once. updateCountdownText is the single place that formats the countdown text for each type.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.model.ConfigStore
import app.model.StringDecoder
import app.model.AdUtils.getDrawableId
import app.model.AdUtils.setClickListenerWithThrottle
import ads.adapter.base.BaseRequest
import ads.adapter.base.GaidInfo
import ads.adapter.base.SourceB
import ads.adapter.base.SourceD
import app.ui.binding.ItemHeaderBinding
import callback.AdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FullAdDialog(
    context: Context,
    val type: Int
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Assigned in onCreate; because it is lateinit, reading it earlier throws.
     */
    private lateinit var binding: ItemHeaderBinding

    /**
     * Set to true, on the main thread, only when the countdown reaches zero; the throttled click
     * listener checks it before dismissing.
     */
    var canClose =
        false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ItemHeaderBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )
        setContentView(
            binding.root
        )
        // With touch-outside and back cancelling both turned off, the dialog closes only through
        // the countdown-gated click or an ad load failure.
        setCanceledOnTouchOutside(
            false
        )
        setCancelable(
            false
        )

        val window =
            window
        window?.apply {
            // Dialog rộng match_parent, cao wrap_content
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )

            // Cho phép tùy chỉnh dim (độ mờ nền)
            val params =
                attributes
            // A value of 0.6 darkens what lies behind the dialog; it takes effect only together
            // with FLAG_DIM_BEHIND added below.
            params.dimAmount =
                0.6f   // 0.0 = trong suốt hoàn toàn, 1.0 = đen thui
            attributes =
                params

            // Bật flag dim behind -> làm nền xung quanh bớt sáng
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }


        binding.setIndex(
            type
        )

        // Stays null for any type other than 1, 2 or 3, in which case no ad is shown and there is
        // no countdown view.
        var adLoader: BaseRequest? =
            null
        var timeTextView: AppCompatTextView?

        when (type) {
            // Each branch pairs one ad source with one text view of the binding; that view shows
            // the countdown and also acts as the close button.
            1 -> {
                adLoader =
                    GaidInfo.getInstance()
                timeTextView =
                    binding.titleText
                binding.titleText.textSize =
                    ConfigStore.getMinWidth().toFloat()
            }

            2 -> {
                adLoader =
                    SourceD.getInstance()
                timeTextView =
                    binding.subtitleText
                binding.subtitleText.textSize =
                    ConfigStore.getImageSize().toFloat()

            }

            3 -> {
                adLoader =
                    SourceB.getInstance()
                timeTextView =
                    binding.squareText
                binding.squareText.textSize =
                    ConfigStore.getThumbSize().toFloat()

            }

            else -> timeTextView =
                null
        }

        // The second argument is the resource id found for the name native_ad followed by the
        // type, for example native_ad2 when type is 2.
        if (adLoader != null) adLoader.show(
            binding.container,
            getDrawableId(
                context,
                "native_ad$type"
            ),
            object : AdLoadCallback<Any?> {
                override fun onSuccess(
                    adUnitId: Any?
                ) {
                    // Both results are cast to String?, so a non-null value of another type would
                    // throw ClassCastException here.
                    onLoaded(
                        adUnitId as String?
                    )
                }

                override fun onFailure(
                    errMsg: Any?
                ) {
                    onError(
                        errMsg as String?
                    )
                }

                fun onLoaded(
                    adUnitId: String?
                ) {
                }

                fun onError(
                    errMsg: String?
                ) {
                    // A load failure closes the dialog straight away, without waiting for the
                    // countdown.
                    dismiss()
                }
            },
            object : AdLoadCallback<Any?> {
                // This second callback does nothing on either success or failure.
                override fun onSuccess(
                    adUnitId: Any?
                ) {
                    onLoaded(
                        adUnitId as String?
                    )
                }

                override fun onFailure(
                    errMsg: Any?
                ) {
                    onError(
                        errMsg as String?
                    )
                }

                fun onLoaded(
                    adUnitId: String?
                ) {
                }

                fun onError(
                    errMsg: String?
                ) {
                }
            }
        )

        timeTextView?.apply {
            // Clicks pass through the throttle helper, and they do nothing until canClose is true.
            setClickListenerWithThrottle {
                if (canClose) dismiss()
            }
        }


        // Types 1 and 2 count down from ConfigStore.getMaxCount(); every other type uses
        // ConfigStore.getPriority().
        var timeRemain =
            if (type == 1 || type == 2) ConfigStore.getMaxCount() else ConfigStore.getPriority()

        // Đếm ngược từng giây, hết giờ thì cho phép đóng dialog
        CoroutineScope(
            Dispatchers.IO
        ).launch {
            if (!isActive) return@launch
            // The first value appears before any delay, so with a start of 5 and type 1 the view
            // reads Skip in 5 right away.
            withContext(
                Dispatchers.Main
            ) {
                updateCountdownText(
                    timeTextView,
                    this@FullAdDialog,
                    timeRemain,
                    false
                )
            }
            delay(
                1000
            )
            // Continuing with 5: after each second the count drops to 4, 3, 2 and 1 and is shown.
            // When it hits 0, canClose turns true, the finished text replaces the number and the
            // job cancels itself, about five seconds after start.
            while (true) {
                timeRemain--
                if (timeRemain == 0) {
                    withContext(
                        Dispatchers.Main
                    ) {
                        canClose =
                            true
                        updateCountdownText(
                            timeTextView,
                            this@FullAdDialog,
                            timeRemain,
                            true
                        )
                    }
                    // cancel() does not end the loop by itself; the isActive check below returns,
                    // so the finished text is not overwritten by a plain countdown update.
                    cancel()
                }
                if (!isActive) return@launch
                withContext(
                    Dispatchers.Main
                ) {
                    updateCountdownText(
                        timeTextView,
                        this@FullAdDialog,
                        timeRemain,
                        false
                    )
                }
                delay(
                    1000
                )
            }
        }


    }

    companion object {
        /**
         * Lives in the companion and receives the dialog as an argument, so it reads type from
         * that argument.
         */
        private fun updateCountdownText(
            timeTextView: AppCompatTextView?,
            dialog: FullAdDialog, timeRemain: Int, isFinish: Boolean
        ) {
            // When the view is null, as it is for unknown types, the update does nothing.
            timeTextView?.run {
                text = when (dialog.type) {
                    1 -> {
                        if (isFinish) {
                            // When finished, each type shows the result of StringDecoder.decode in
                            // place of the number.
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        } else {
                            "Skip in $timeRemain"
                        }
                    }
                    // Type 2 shows the bare number, while type 1 puts Skip in before it.
                    2 -> {
                        if (isFinish) {
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        } else {
                            "$timeRemain"
                        }
                    }
                    else -> {
                        if (isFinish) {
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        } else {
                            timeRemain.toString()
                        }
                    }
                }
            }
        }
    }
}
