/*
 * Shows a full-width dialog over a 60% dimmed background that offers two randomly chosen roles
 * other than roleId, plus two further choices. Each of the four taps passes one int to listener
 * and then dismisses the dialog: the chosen item's roleId, -1 for the subtitle or 0 for the title.
 * All setup runs in onCreate, which also clears container and hands it to SourceC, whose callbacks
 * ignore both outcomes.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import ads.adapter.base.SourceC
import callback.AdLoadCallback
import app.ui.binding.PairHeaderBinding
import app.model.AdUtils
import app.model.ConfigStore
import app.model.StringDecoder

class GiveUpDialog(
    context: Context,
    val roleId: Int,
    val listener: (Int) -> Unit
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: PairHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PairHeaderBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val params = attributes
            // With FLAG_DIM_BEHIND added below, 0.6f darkens the content behind the dialog by 60%;
            // assigning params back to attributes makes the window apply the change.
            params.dimAmount = 0.6f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        AdUtils.trackEvent(StringDecoder.decode("", ""))
        // Offer two random roles other than the current one, skipping type 2
        val candidates = ConfigStore.updateItemStates().filter { it.roleId != roleId && it.roleType != 2 }
        // The filter must leave at least two candidates, because fewer makes the indexing into
        // selectedItems below throw.
        val selectedItems = candidates.shuffled().take(2)
        binding.setFirstItem(selectedItems[0])
        binding.setSecondItem(selectedItems[1])

        AdUtils.setClickListenerWithThrottle(binding.leftPanel) {
            listener.invoke(selectedItems[0].roleId)
            dismiss()
        }
        AdUtils.setClickListenerWithThrottle(binding.rightPanel) {
            listener.invoke(selectedItems[1].roleId)
            dismiss()
        }
        // The subtitle reports -1 and the title reports 0 to listener in place of a role id.
        AdUtils.setClickListenerWithThrottle(binding.subtitle) {
            listener.invoke(-1)
            dismiss()
        }
        AdUtils.setClickListenerWithThrottle(binding.title) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            listener.invoke(0)
            dismiss()
        }
        val container = binding.container
        // Any existing views are removed before SourceC.show fills the container.
        container.removeAllViews()
        // Both callbacks are empty, so success or failure leaves the dialog unchanged.
        SourceC.getInstance().show(container, AdUtils.getDrawableId(context, StringDecoder.decode("", "")), object : AdLoadCallback<String> {
            override fun onSuccess(success: String) {}
            override fun onFailure(error: String) {}
        },  object : AdLoadCallback<String> {
            override fun onSuccess(success: String) {}
            override fun onFailure(error: String) {}
        })
    }
}
