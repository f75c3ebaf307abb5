/*
 * Sets up a photo viewer screen from a path passed in the launching Intent. Glide loads that path
 * as a bitmap, which is kept in the shared cachedBitmap field and drives both share and download.
 * Back, close, image and cancel taps all go through AdUtils.showAd before finishing the activity.
 * Share writes a PNG into the cache directory and sends it through a FileProvider content URI.
 * Download writes a JPEG through MediaStore on Android Q and later, or into the public Pictures
 * directory after a permission check on older versions. bindPhotoViewer must run first, because it
 * resets and then fills the bitmap the other handlers read.
 */
package app.detail

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import app.chat.api.ToastUtils
import app.model.AdUtils
import app.model.ConfigValues
import app.model.StringDecoder
import app.ui.binding.PhotoItemBaseBinding

import ads.adapter.base.SourceC
import callback.AdLoadCallback
import com.bumptech.glide.request.transition.Transition
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.request.target.CustomTarget

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object PhotoViewerUtils {

    /**
     * Bitmap of the photo currently shown. It lives in a singleton, so each bindPhotoViewer call
     * replaces it. It stays null until Glide delivers the image, and the share and download
     * handlers return early while it is null.
     */
    var cachedBitmap: Bitmap? = null

    /**
     * Call once per viewer screen. The launcher is only captured by the download handler, which
     * launches it when the pre-Q permission check fails.
     */
    fun bindPhotoViewer(activity: FragmentActivity, binding: PhotoItemBaseBinding, permissionManager: ActivityResultLauncher<String>) {
        AdUtils.setupRootView(activity, binding.root)

        // 重置缓存的bitmap
        cachedBitmap = null

        // Passing the activity as lifecycle owner ties this callback to it, so it is removed when
        // the activity is destroyed. Back is intercepted so an ad is shown before finish.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdUtils.showAd(activity, true) {
                    activity.finish()
                }
            }
        })

        // All three views end the screen the same way, through showAd and then finish. The View
        // argument their handlers receive is not read.
        AdUtils.setOnClick(binding.overlayImage) { onCloseClick(activity, it) }
        AdUtils.setOnClick(binding.contentLayout) { onImageClick(activity, it) }
        AdUtils.setOnClick(binding.photoView) { onCancelClick(activity, it) }

        val bundle = activity.intent.extras
        // When this extra is missing, nothing below is set up: no image load, and no share or
        // download handlers.
        bundle?.getString(StringDecoder.decode("", ""))?.let { path ->
            AdUtils.reportEvent(StringDecoder.decode("", ""), mapOf(StringDecoder.decode("", "") to AdUtils.cleanText(path)))
            // viewMode tracks load state as this file sets it: 0 while loading, 2 once the bitmap
            // is shown, and 1 after a failure.
            binding.viewMode = 0
            // A CustomTarget is used instead of loading straight into the view so the raw bitmap
            // can be kept for sharing and saving. DiskCacheStrategy.ALL keeps both source and
            // decoded data on disk for later loads of the same path.
            Glide.with(activity)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        showBitmap(resource, transition)
                    }

                    // Only shown images get the long-press action, which opens a report dialog
                    // whose callback runs showFallbackAd.
                    fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.viewMode = 2
                        cachedBitmap = resource
                        binding.photoView.setImageBitmap(resource)
                        binding.photoView.setOnLongClickListener {
                            AdUtils.showReportDialog(activity) { showFallbackAd(activity) }
                            true
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // A failed load leaves cachedBitmap null, so the share and download taps below
                    // do nothing.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.viewMode = 1
                    }
                })

            // captionText acts as the download button and dateText as the share button. The path
            // is captured only for event reporting, because both actions work on cachedBitmap.
            AdUtils.setOnClick(binding.captionText) { onDownloadClickWithPermission(path, activity, permissionManager, it) }

            AdUtils.setOnClick(binding.dateText) { onShareClick(path, activity, it) }
        }
    }

    /**
     * Runs AdUtils.runAfterAd with no follow-up action.
     */
    private fun showFallbackAd(activity: FragmentActivity) {
        AdUtils.runAfterAd(activity)
    }

    private fun onCloseClick(activity: FragmentActivity, view: View) {
        AdUtils.showAd(activity, true) { activity.finish() }
    }

    private fun onImageClick(activity: FragmentActivity, view: View) {
        AdUtils.showAd(activity, true) { activity.finish() }
    }

    private fun onCancelClick(activity: FragmentActivity, view: View) {
        AdUtils.showAd(activity, true) { activity.finish() }
    }

    /**
     * The event is reported before the ad, and the share itself only starts in the callback that
     * runAfterAd invokes.
     */
    private fun onShareClick(path: String, activity: FragmentActivity, view: View) {
        if (cachedBitmap == null) return
        AdUtils.reportEvent(StringDecoder.decode("", ""), mapOf(StringDecoder.decode("", "") to AdUtils.cleanText(path)))
        AdUtils.runAfterAd(activity) { saveBitmapToCacheAndShare(activity) }
    }

    /**
     * Same guard and ordering as share: report first, then the ad, then the save attempt inside
     * the callback.
     */
    private fun onDownloadClickWithPermission(path: String, activity: FragmentActivity, permissionManager: ActivityResultLauncher<String>, view: View) {
        if (cachedBitmap == null) return
        AdUtils.reportEvent(StringDecoder.decode("", ""), mapOf(StringDecoder.decode("", "") to AdUtils.cleanText(path)))
        AdUtils.runAfterAd(activity) { requestPermissionAndSave(activity, permissionManager) }
    }

    private fun requestPermissionAndSave(activity: FragmentActivity, permissionManager: ActivityResultLauncher<String>) {
        saveWithPermissionCheck(activity, permissionManager)
    }

    /**
     * From Q onward the MediaStore insert is done directly, with no runtime check. Below Q the
     * write goes to the public Pictures directory, which needs the checked permission. When that
     * permission is not granted, this only launches the request and does not save anything itself.
     */
    private fun saveWithPermissionCheck(activity: FragmentActivity, permissionManager: ActivityResultLauncher<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cachedBitmap!!.let { bitmap ->
                saveImageToGallery(activity, bitmap)
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("", ""))
                == PackageManager.PERMISSION_GRANTED) {
                cachedBitmap!!.let { bitmap ->
                    saveImageToGallery(activity, bitmap)
                }
            } else {
                permissionManager.launch(StringDecoder.decode("", ""))
            }
        }
    }

    private fun saveBitmapToCacheAndShare(activity: FragmentActivity) {
        cachedBitmap!!.let { bitmap ->
            shareBitmapViaIntent(activity, bitmap)
        }
    }

    /**
     * The same cache subfolder and file name are reused, so each share overwrites the previous
     * file. PNG is lossless, so the quality value of 100 is ignored.
     */
    private fun shareBitmapViaIntent(context: Context, bitmap: Bitmap) {
        // 将bitmap保存到缓存目录
        val cachePath = File(context.cacheDir, StringDecoder.decode("", ""))
        cachePath.mkdirs()

        val file = File(cachePath, StringDecoder.decode("", ""))
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }

        // 获取content://类型的URI
        val contentUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )

        val shareIntent = Intent(StringDecoder.decode("", "")).apply {
            type = StringDecoder.decode("", "")
            putExtra(StringDecoder.decode("", ""), contentUri)
            // This flag lets the receiving app read the content URI without any storage permission
            // of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(Intent.createChooser(shareIntent, ""))
    }

    /**
     * The channel from ConfigValues names the subfolder under Pictures, so saves land at
     * Pictures/<channel>/<millis>.jpg. The toast is shown after either branch returns, whatever
     * the result of the write.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        val channelName = ConfigValues.getChannel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageToMediaStore(context, bitmap, channelName!!)
        } else {
            saveImageToPictures(context, bitmap, channelName!!)
        }
        ToastUtils.showWithStyle(context, context.getString(AdUtils.getStringId(context,  StringDecoder.decode("", ""))))
    }

    /**
     * Inserts a row with four values, writes the JPEG into the stream the resolver opens, then
     * updates the same row with a single integer value of 0. If insert returns null, nothing is
     * written or updated and null is returned.
     */
    private fun saveImageToMediaStore(context: Context, bitmap: Bitmap, channelName: String): Uri? {
        val filename = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        var imageUri: Uri? = null

        // 使用ContentResolver保存图片
        context.contentResolver.also { resolver ->
            val contentValues = ContentValues().apply {
                put(StringDecoder.decode("", ""), filename)
                put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                put(StringDecoder.decode("", ""), Environment.DIRECTORY_PICTURES + "/" + channelName)
                put(StringDecoder.decode("", ""), 1)
            }

            imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(StringDecoder.decode("", "")), contentValues)

            imageUri?.also { uri ->
                fos = resolver.openOutputStream(uri)
            }
        }

        // use closes the stream before the follow-up update, so the row is only changed after the
        // JPEG bytes are flushed.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }

        // 通知系统图库更新
        imageUri?.let { uri ->
            val contentValues = ContentValues().apply {
                put(StringDecoder.decode("", ""), 0)
            }
            context.contentResolver.update(uri, contentValues, null, null)
        }

        return imageUri
    }

    private fun saveImageToPictures(context: Context, bitmap: Bitmap, channelName: String): Uri {
        val filename = "${System.currentTimeMillis()}.jpg"
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val channelDir = File(picturesDir, channelName)

        if (!channelDir.exists()) {
            channelDir.mkdirs()
        }

        val file = File(channelDir, filename)

        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        }

        // 通知系统图库更新
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(StringDecoder.decode("", "")), null)

        return Uri.fromFile(file)
    }

    /**
     * Clears the container first so repeated calls do not stack ad views. Both callbacks are
     * empty, so a success or failure leaves the layout as the ad source left it.
     */
    fun showNativeAd(activity: FragmentActivity, binding: PhotoItemBaseBinding) {
        binding.frameContainer.removeAllViews()
        val adLoaderStrategy = SourceC.getInstance()
        adLoaderStrategy.show(
            binding.frameContainer,
            AdUtils.getDrawableId(activity, StringDecoder.decode("", "")),
            object : AdLoadCallback<String?> {
                override fun onSuccess(result: String?) {
                }

                override fun onFailure(error: String?) {
                }
            },
            object : AdLoadCallback<String?> {
                override fun onSuccess(result: String?) {
                }

                override fun onFailure(error: String?) {
                }
            }
        )
    }
}
