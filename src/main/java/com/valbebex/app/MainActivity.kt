package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.detail.HomePageHelper
import app.ui.binding.MainPagerBinding

// Main entry that sets up the home UI
class MainActivity : AppCompatActivity() {

    // Holder for the inflated main pager layout
    private lateinit var binding: MainPagerBinding

    // Launcher that handles runtime permission callback
    private val resultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            handleResult(isGranted)
        }

    companion object {
        // Permission result is not used
        private fun handleResult(isGranted: Boolean) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Build the view binding
        binding = MainPagerBinding.inflate(LayoutInflater.from(this))
        // Show the inflated layout on screen
        setContentView(binding.root)
        // Initialize app state
        HomePageHelper.initAppState(this)
        // Prepare the home page
        HomePageHelper.setupHomePage(this, binding, resultLauncher)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen resumes
        HomePageHelper.showSignDialog(this, binding)
    }
}
