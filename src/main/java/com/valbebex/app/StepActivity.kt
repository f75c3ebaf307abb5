package com.valbebex.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.PreloadFlow
import app.model.AdUtils
import app.ui.binding.PagerBinding

@SuppressLint("ClickableViewAccessibility")
class StepActivity : AppCompatActivity() {

    // Binding for this page
    private lateinit var binding: PagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Init with previous state
        super.onCreate(savedInstanceState)

        // Inflate view
        binding = PagerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        AdUtils.applyEdgeToEdge(this, binding.root)

        // Set up the page
        PreloadFlow.setupPreloadPage(this, binding)

        // Load banners
        PreloadFlow.loadBanners(this, binding)
    }

    override fun onPause() {
        super.onPause()
        // Mark banners for reload on resume
        PreloadFlow.preloadDone = true
    }

    override fun onResume() {
        super.onResume()
        // When user comes back to page
        if (PreloadFlow.preloadDone) {
            // Reload banners
            PreloadFlow.loadBanners(this, binding)
            // Clear flag again
            PreloadFlow.preloadDone = false
        }
    }

}
