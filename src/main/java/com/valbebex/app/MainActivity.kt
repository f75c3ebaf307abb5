package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.detail.initAppState
import app.detail.setupHomePage
import app.detail.showSignDialog
import app.util.PermissionHelper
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
        initAppState(this)
        // Prepare the home page
        setupHomePage(this, binding, resultLauncher)
        // Notification channel and permission
        PermissionHelper.initPermissions(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen resumes
        showSignDialog(this, binding)
    }
}
