package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.AlbumPageHelper
import app.ui.binding.ListPanelBinding

// Binds the layout and hands screen setup to AlbumPageHelper
class DetailActivity : AppCompatActivity() {

    // View binding for the list panel
    private lateinit var binding: ListPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate layout and keep binding
        binding = ListPanelBinding.inflate(LayoutInflater.from(this))
        // Attach root view to the activity
        setContentView(binding.root)
        // Prepare the list screen
        AlbumPageHelper.setupScreen(this, binding)
    }

    override fun onResume() {
        super.onResume()
        // Refresh the list each time the screen resumes
        AlbumPageHelper.refreshList(this, binding)
    }
}
