package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.detail.PhotoViewerUtils
import app.ui.binding.PhotoItemBaseBinding

class PreviewActivity : AppCompatActivity() {

    // Binding for photo viewer page
    private lateinit var binding: PhotoItemBaseBinding

    // Launcher for runtime permission
    private val resultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Call handler
            handleResult(this, it)
        }

    companion object {
        private fun handleResult(activity: PreviewActivity, isGranted: Boolean) {
            // When permission accepted
            if (isGranted) {
                // Read cached image
                val bitmap = PhotoViewerUtils.cachedBitmap!!
                // Save image into device gallery
                PhotoViewerUtils.saveImageToGallery(activity, bitmap)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Init with previous state
        super.onCreate(savedInstanceState)

        // Inflate view
        binding = PhotoItemBaseBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Set up the photo viewer
        PhotoViewerUtils.bindPhotoViewer(this, binding, resultLauncher)
    }

    override fun onResume() {
        super.onResume()

        // Show the native ad in the frame container
        PhotoViewerUtils.showNativeAd(this, binding)
    }

}
