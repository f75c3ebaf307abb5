package com.valbebex.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.SelectionScreen
import app.model.AdUtils
import app.ui.binding.ListToggleBinding

class LanguageActivity : AppCompatActivity() {

    // Binding for language page
    private lateinit var binding: ListToggleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Init with previous state
        super.onCreate(savedInstanceState)

        // Inflate view
        binding = ListToggleBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        AdUtils.applyEdgeToEdge(this, binding.root)

        // Set up the page
        SelectionScreen.setupScreen(this, binding)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Catch press back
        if (keyCode == 4) {
            // When key pressed
            if (event!!.action == 0) {
                if (!SelectionScreen.getFromIntent()) {
                    // Close this page
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        // Show the native ad each time it resumes
        SelectionScreen.showNativeAd(this, binding)
    }

}
