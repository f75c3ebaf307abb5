/*
 * Runs a three-page intro pager and holds the user on it until background preloading has had a
 * head start. When a JSON request returns, a plain thread fills the Glide and video caches from
 * ConfigStore data, and a lifecycle coroutine sets a delay flag after 150 ms. Pressing next on the
 * last page sets a finish flag. Whichever flag is set second calls proceedIfReady, which leaves
 * for MainActivity, sometimes after an ad. setupPreloadPage creates the Ref state that every
 * handler shares, and every page change reloads the banner container.
 */
package app.detail

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valbebex.app.MainActivity
import com.valbebex.app.dialog.LoadingDialog
import callback.AdLoadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.adapter.base.SourceG
import app.chat.api.ChatApi
import app.chat.api.VideoCacheManager
import app.model.AdUtils
import app.model.ConfigStore
import app.model.StringDecoder
import app.ui.binding.PagerBinding
import app.log.AdLog

object PreloadFlow {
    var preloadDone = false
    /**
     * Only warms Glide's cache for later screens, since preload() needs no view; blank fields
     * produce no request at all.
     */
    private fun preloadImage(url: String, activity: FragmentActivity, tag: String) {
        if (url.isBlank()) return
        // The application context keeps these requests from being tied to this activity's
        // lifecycle.
        Glide.with(activity.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                // Both listener methods only log and return false, so Glide goes on with its
                // normal handling of the result.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    AdLog.d(tag, "first preload img url: $url")
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    AdLog.e(tag, "first preload img failed: $url")
                    return false
                }
            })
            .preload()
    }
    /**
     * Formats the template with termsText and underlines its first occurrence: for "Read our %s"
     * and "Terms" the text is "Read our Terms", so start is 9 and end is 14.
     */
    private fun buildUnderlinedText(template: String, termsText: String): SpannableStringBuilder {
        val full = String.format(template, termsText)
        val start = full.indexOf(termsText)
        val end = start + termsText.length
        return SpannableStringBuilder(full).apply {
            setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    fun loadBanners(activity: FragmentActivity, binding: PagerBinding) {
        // Clears the old view first, so calls on every page change don't stack banners.
        binding.adContainer.removeAllViews()
        // Both callbacks are empty, so a banner's success or failure changes nothing here.
        SourceG.getInstance().show(
            binding.adContainer,
            AdUtils.getDrawableId(activity, StringDecoder.decode("", "")),
            object : AdLoadCallback<String?> {
                override fun onSuccess(data: String?) {
                }

                override fun onFailure(err: String?) {
                }
            },
            object : AdLoadCallback<String?> {
                override fun onSuccess(data: String?) {
                }

                override fun onFailure(err: String?) {
                }
            }
        )
    }
    private fun startPreloadWork(activity: FragmentActivity, tag: String,delayElapsed: Ref.BooleanRef,finishClicked: Ref.BooleanRef, dialog: LoadingDialog) {
        // The preload runs off the main thread so that queuing many cache requests doesn't stall
        // the pager.
        Thread{ preloadAll(activity, tag) }.start()
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed,
        // so the flag and the dialog calls stay on the UI thread.
        activity.lifecycleScope.launch {
            delay(150)
            delayElapsed.element = true
            proceedIfReady(delayElapsed, finishClicked, dialog, activity)
        }
    }
    /**
     * Covers three sources in this order: item images, then pending pages (videos by remark plus
     * covers), then every gallery picture of every group.
     */
    private fun preloadAll(activity: FragmentActivity,tag: String) {
        for (item in ConfigStore.updateItemStates()) {
            preloadImage(item.coverTm, activity, tag)
            preloadImage(item.head, activity, tag)
            preloadImage(item.coverTmExt, activity, tag)
        }
        val pendingStories = ConfigStore.buildPendingPages()
        VideoCacheManager.preloadAll(pendingStories.map { it.remark })
        pendingStories.forEach { preloadImage(it.coverTm, activity, tag) }
        for (group in ConfigStore.refreshGroupItems()) {
            for (pic in group.gallery) {
                preloadImage(pic.img, activity, tag)
            }
        }
    }
    // Leaves the page only once the preload delay has passed and the last page was confirmed.
    private fun proceedIfReady(
        delayElapsed: Ref.BooleanRef,
        finishClicked: Ref.BooleanRef,
        dialog: LoadingDialog,
        activity: FragmentActivity
    ) {
        // Example: the user finishes at 100 ms, so nothing happens here and the dialog shows; at
        // 150 ms the coroutine calls again, the dialog closes and the app moves on.
        if (delayElapsed.element && finishClicked.element) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // Without the downloadable setting it navigates at once; otherwise navigation waits in
            // the ad's completion callback.
            if (!ConfigStore.isDownloadable()) {
                navigateToMain(activity)
                return
            }
            AdUtils.showAd(activity) { navigateToMain(activity) }
        }
    }
    private fun openExternalLink(activity: FragmentActivity, view: View) {
        // runCatching swallows failures such as a malformed link or no app able to handle the
        // intent.
        runCatching {
            val urlIntent = Intent(
                StringDecoder.decode("", ""),
                Uri.parse(ConfigStore.getSettingsValue())
            )
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(urlIntent)
        }
    }

    private fun onNextClicked(
        position: Ref.IntRef, finishClicked: Ref.BooleanRef,
        delayElapsed: Ref.BooleanRef, dialog: LoadingDialog,
        binding: PagerBinding,activity: FragmentActivity,view:View,
        ) {
        // Reports one event per page; indexes outside 0 to 2 report nothing.
        when (position.element) {
            0 -> {
                AdUtils.reportEvent(StringDecoder.decode("", ""))
            }
            1 -> {
                AdUtils.reportEvent(StringDecoder.decode("", ""))
            }
            2 -> {
                AdUtils.reportEvent(StringDecoder.decode("", ""))
            }
        }
        // Index 2 is the last of the three pager layouts, so only here does next mean finish.
        if (position.element == 2) {
            finishClicked.element = true
            // If the delay hasn't elapsed, the dialog covers the wait, and the coroutine's later
            // proceedIfReady call dismisses it.
            if (!delayElapsed.element) dialog.show() else proceedIfReady(
                delayElapsed,
                finishClicked,
                dialog,
                activity
            )
        } else {
            // Setting currentItem fires onPageSelected, which updates position for the next click.
            binding.viewPager.currentItem = position.element + 1
            loadBanners(activity, binding)
        }
    }

    private fun goToPreviousPage(
        position: Ref.IntRef,
        activity: FragmentActivity,
        binding: PagerBinding,
        view: View,
    ) {
        // Behaves the same as the system back callback, so both back paths stay consistent.
        if (position.element == 0) activity.finish()
        else {
            binding.viewPager.currentItem = position.element - 1
            loadBanners(activity, binding)
        }
    }

    private fun navigateToMain(activity: FragmentActivity) {
        AdUtils.startActivityOf(activity, MainActivity::class.java)
    }

    fun setupPreloadPage(activity: FragmentActivity, binding: PagerBinding) {
        val tag = StringDecoder.decode("", "")
        val finishClickedState = Ref.BooleanRef()
        val delayElapsedState = Ref.BooleanRef()
        val loadingDialog = LoadingDialog(activity)
        // The preload and its 150 ms delay start only once this request's callback runs, so the
        // delay counts from then, not from page setup.
        ChatApi.requestJson {
            startPreloadWork(activity, tag, delayElapsedState, finishClickedState, loadingDialog)
        }
        // Mirrors the pager's page and changes only in onPageSelected; the back and next handlers
        // read it.
        val pageState = Ref.IntRef()
        binding.tipText.text =
            buildUnderlinedText(activity.getString(AdUtils.getStringId(activity, StringDecoder.decode("",""))), activity.getString(AdUtils.getStringId(activity, StringDecoder.decode("", ""))))
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (pageState.element == 0) {
                        activity.finish()
                    } else {
                        // Steps back one page instead of leaving, and reloads the banner for it.
                        binding.viewPager.currentItem = pageState.element - 1
                        loadBanners(activity, binding)
                    }
                }
            }
        )

        AdUtils.setClickListenerWithThrottle(binding.backButton) {
            goToPreviousPage(pageState, activity, binding, it)
        }
        binding.viewPager.apply {
            // The three layout ids are looked up by resource name, and their count sets the last
            // index that onNextClicked treats as finish.
            adapter = app.gallery.binding.ImageResourceBinder().apply {
                submitList(
                    listOf(
                        AdUtils.getLayoutId(activity, StringDecoder.decode("", "")),
                        AdUtils.getLayoutId(activity, StringDecoder.decode("", "")),
                        AdUtils.getLayoutId(activity, StringDecoder.decode("", ""))
                    )
                )
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps pageState in step with swipes as well as with button-driven page
                    // changes.
                    pageState.element = position
                    binding.setCurrentPage(position)
                }
            })
        }
        // Tapping the underlined tip opens the link stored in ConfigStore's settings value.
        AdUtils.setClickListenerWithThrottle(binding.tipText) {
            openExternalLink(activity, it)
        }

        AdUtils.setClickListenerWithThrottle(binding.nextButton) {
            onNextClicked(
                pageState, finishClickedState,
                delayElapsedState, loadingDialog, binding, activity,it
            )
        }
    }
}
