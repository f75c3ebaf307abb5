/*
 * Shows a full-width translucent dialog that neither an outside tap nor the back key can close, so
 * it stays until code calls dismiss().
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import app.ui.binding.IncludeItemBinding

class LoadingDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private lateinit var binding: IncludeItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IncludeItemBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val params = attributes
            // A dim amount of 0.0f leaves the background undarkened even though FLAG_DIM_BEHIND is
            // added.
            params.dimAmount = 0.0f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
