package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.SearchScreen
import app.ui.binding.ContentBinding

// Binds the layout and hands screen setup to SearchScreen
class MessageActivity : AppCompatActivity() {

    // View binding for this page
    private lateinit var binding: ContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate layout and connect binding views
        binding = ContentBinding.inflate(LayoutInflater.from(this))
        // Attach inflated root to activity
        setContentView(binding.root)
        // Prepare the screen
        SearchScreen.setupScreen(this, binding)
    }
}
