package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.SplashLoader
import app.model.AdUtils
import app.ui.binding.ItemCardBinding

class LoginActivity : AppCompatActivity() {

    // Binding for this page
    private lateinit var binding: ItemCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Init with previous state
        super.onCreate(savedInstanceState)

        // Inflate view
        binding = ItemCardBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        AdUtils.applyEdgeToEdge(this, binding.root, true)

        // Hand the page over to SplashLoader
        SplashLoader.start(this, binding)
    }

}
