/*
 * Runs a splash screen: it fetches and stores the advertising ID in the background, requests
 * settings, and on the settings callback requests language data and registers a check-result
 * handler and a timeout handler. The timeout handler either waits for the service to be ready and
 * preloads images on a worker thread, or goes straight to the splash step. The splash step either
 * plays a repeating slide animation with a percentage caption until the splash time runs out or a
 * splash ad takes over and then navigates, or navigates at once when sync is not done. Mutable
 * state shared by the callbacks travels as Ref holders created in start.
 */
package app.detail

import ads.adapter.base.SplashAdManager
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import callback.AdLoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valbebex.app.LanguageActivity
import com.valbebex.app.MainActivity
import app.model.ConfigStore
import app.model.StringDecoder
import app.model.ConfigStore.isSyncEnabled
import app.model.AdScheduler.schedule as preloadAll
import app.model.AdUtils.reportEvent
import app.model.AdUtils.show
import app.model.AdUtils.startActivityWithExtras
import app.chat.api.ChatApi
import app.chat.api.MmkvStore
import app.chat.api.OverlayManager
import core.RoleStore
import app.ui.binding.ItemCardBinding
import dialog.ReportDialog
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AdLog
import kotlinx.coroutines.Dispatchers
import state.AppState

object SplashLoader {

    fun start(activity: FragmentActivity, binding: ItemCardBinding) {
        val tag = StringDecoder.decode("", "")
        // Starts true and is cleared only by a non-200 check result; while false, neither
        // navigation path runs and no splash ad is shown.
        val isLockLabel = Ref.BooleanRef()

        isLockLabel.element = true
        val job = Ref.ObjectRef<Job>()
        // Makes the report dialog block in onConsentDecision run at most once for this start call,
        // even if the settings callback fires again.
        val isConsentAccepted = Ref.BooleanRef()
        // Start timestamp used to report elapsed seconds when navigating.
        val start = System.currentTimeMillis()
        // Set to true when the splash timer expires, so a later ad callback no longer attaches the
        // overlay.
        val initAdvertising = Ref.BooleanRef()

        binding.iconLeft.show()
        // 广告ID未保存时获取并保存
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Any exception from the ID lookup or the store is swallowed, so the splash continues
            // without an ID.
            runCatching {
                // The lookup only runs while no ID is stored, so it normally happens once.
                if (MmkvStore.advertisingId.isBlank()) {
                    MmkvStore.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).id.toString()
                    AppState.gaid = MmkvStore.advertisingId
                    AdLog.logInfo(tag, "getAdvertisingIdInfo gaid: ${MmkvStore.advertisingId}")
                }
            }
        }

        ChatApi.requestSettings { chatApi, accepted ->
            onConsentDecision(
                activity, isConsentAccepted, isLockLabel, tag, binding,
                start, job, initAdvertising, chatApi, accepted
            )
        }
    }

    private fun onConsentDecision(
        activity: FragmentActivity,
        isConsentAccepted: Ref.BooleanRef,
        isLockLabel: Ref.BooleanRef,
        tag: String,
        binding: ItemCardBinding,
        start: Long,
        job: Ref.ObjectRef<Job>,
        initAdvertising: Ref.BooleanRef,
        chatApi: ChatApi,
        accepted: Boolean
    ) {
        // Finishing the activity does not return from this method; the steps below still run.
        if (!accepted) {
            activity.finish()
        }
        if (!isConsentAccepted.element) {
            if (!isSyncEnabled()) {
                AdLog.logMessage(StringDecoder.decode("", "") + ConfigStore.getSettingsKey())
            }
            isConsentAccepted.element = true
            ReportDialog.show(
                activity,
                ConfigStore.getSettingsDetail(),
                ConfigStore.getSettingsSummary()
            )
            ReportDialog.dismiss()
        }
        chatApi.requestLang()
        // A non-200 result shows a blocking dialog and stops navigation, see showCheckResult.
        chatApi.onCheckResult { result ->
            showCheckResult(activity, isLockLabel, result)
        }
        // The timeout callback is what moves the flow on to the splash step.
        chatApi.onTimeout {
            awaitThenProceed(
                chatApi, activity, tag,
                binding, isLockLabel, start, job, initAdvertising
            )
        }
    }

    // 返回码不是 200 时弹窗提示，确认后退出应用
    private fun showCheckResult(
        activity: FragmentActivity,
        isLockLabel: Ref.BooleanRef,
        result: Pair<Int, String>
    ) {
        // Launched on the lifecycle scope's main dispatcher, so the dialog is built on the UI
        // thread; a 200 result does nothing.
        activity.lifecycleScope.launch {
            if (result.first != 200) {
                // Cleared before the dialog is shown so the animation end and ad paths cannot
                // navigate away from it.
                isLockLabel.element = false
                AlertDialog.Builder(activity)
                    .setMessage(result.second)
                    .setPositiveButton(StringDecoder.decode("", "")) { dialog, _ ->
                        dialog.dismiss()
                        exitProcess(0)
                    }
                    .show()
            }
        }
    }

    private fun scheduleFlowAfterDelay(
        activity: FragmentActivity,
        binding: ItemCardBinding,
        isLockLabel: Ref.BooleanRef,
        start: Long,
        job: Ref.ObjectRef<Job>,
        initAdvertising: Ref.BooleanRef
    ) {
        // The coroutine is tied to the activity lifecycle and is cancelled if the activity is
        // destroyed before it runs.
        activity.lifecycleScope.launch {
            showSplashScreen(binding, isLockLabel, start, activity, job, initAdvertising)
        }
    }

    private fun awaitThenProceed(
        service: ChatApi,
        activity: FragmentActivity,
        tag: String,
        binding: ItemCardBinding,
        isLockLabel: Ref.BooleanRef,
        start: Long,
        job: Ref.ObjectRef<Job>,
        initAdvertising: Ref.BooleanRef
    ) {
        // The same preference also picks the destination later, MainActivity when true and
        // LanguageActivity otherwise.
        if (MmkvStore.boolPreference) {
            service.whenReady {
                launchPreloadAndWait(
                    activity, tag, binding,
                    isLockLabel, start, job, initAdvertising
                )
            }
        } else {
            scheduleFlowAfterDelay(activity, binding, isLockLabel, start, job, initAdvertising)
        }
    }

    private fun launchPreloadAndWait(
        activity: FragmentActivity,
        tag: String,
        binding: ItemCardBinding,
        isLockLabel: Ref.BooleanRef,
        start: Long, // 开始时间
        job: Ref.ObjectRef<Job>, // 协程任务
        initAdvertising: Ref.BooleanRef
    ) {
        // 在新线程中预加载图片
        Thread {
            // Runs on a separate thread so the config reads and Glide preload setup stay off the
            // main thread.
            preloadImages(activity, tag)
        }.start()
        // 不等待预加载，直接启动动画流程
        scheduleFlowAfterDelay(activity, binding, isLockLabel, start, job, initAdvertising)
    }

    /**
     * 显示启动进度动画，或直接跳转到下一页面
     */
    private fun showSplashScreen(
        binding: ItemCardBinding,
        isLockLabel: Ref.BooleanRef,
        start: Long,
        activity: FragmentActivity,
        job: Ref.ObjectRef<Job>, // 协程任务
        initAdvertising: Ref.BooleanRef
    ) {
        binding.iconLeft.visibility = View.GONE
        if (ConfigStore.isSyncDone()) {
            binding.groupItems.visibility = View.VISIBLE
            // Posted so the widths read below are taken after layout; before layout they would be
            // zero.
            binding.bottomFrame.post {
                // 启动时长（秒转毫秒）
                val splashDuration = ConfigStore.getSplashSeconds().toInt() * 1000L
                val startX = binding.iconRight.width.toFloat()
                // With a frame 1000 px wide and an icon 80 px wide, endX is 1080 and the icon
                // sweeps from -1080 to 1080, or the reverse.
                val endX = binding.bottomFrame.width + startX
                // 按布局方向决定滑动方向
                val progressAnimator = (if (MmkvStore.hasAnyFlag()) ValueAnimator.ofFloat(endX, -endX) else {
                    ValueAnimator.ofFloat(-endX, endX)
                }).apply {
                    // Each sweep takes 1500 ms and repeats forever, so only an explicit end()
                    // finishes the animator and triggers navigation.
                    duration = 1500
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener { animator ->
                        updateProgress(binding, animator, splashDuration)
                    }
                }
                // 确保动画结束后触发导航
                progressAnimator.addListener(
                    NavigateOnAnimationEnd(
                        isLockLabel,
                        start, activity
                    )
                )
                progressAnimator.start()
                // 启动时长到达后结束动画
                job.element = activity.lifecycleScope.launch {
                    delay(splashDuration)
                    initAdvertising.element = true
                    progressAnimator.end()
                }
                job.element.start()
                // The ad manager calls back into addOverlayLayout, which cancels this timer before
                // showing an ad.
                SplashAdManager.getInstance()
                    .configure({
                        addOverlayLayout(job, isLockLabel, initAdvertising, activity, progressAnimator, it.toString())
                    }, splashDuration)
            }
        } else {
            // Without sync there is no animation, so navigation happens right away if isLockLabel
            // still allows it.
            OverlayManager.removeOverlay()
            if (isLockLabel.element) {
                // Elapsed time is sent as seconds with a fraction, e.g. 2350 ms gives 2.35 before
                // formatting.
                reportEvent(
                    StringDecoder.decode("", ""), mapOf(
                        StringDecoder.decode(
                            "",
                            ""
                        ) to String.format(
                            StringDecoder.decode("", ""),
                            (System.currentTimeMillis() - start) / 1000.0
                        )
                    )
                )
                // 准备跳转的目标页面
                val destinationActivityClass = if (MmkvStore.boolPreference) MainActivity::class.java else LanguageActivity::class.java
                startActivityWithExtras(
                    activity,
                    destinationActivityClass,
                    bundleOf(StringDecoder.decode("", "") to true)
                )
                activity.finish()
            }
        }
        // Runs in both branches; its callback result is ignored.
        preloadAll(activity, activity) { doNothing(it.toString()) }
    }

    /**
     * Preloads images from three config sources and, as a side effect, records the pending role
     * IDs in RoleStore from the worker thread.
     */
    private fun preloadImages(activity: FragmentActivity, tag: String) {
        // 分组数据
        for (group in ConfigStore.updateItemStates()) {
            preloadImage(group.cover, activity, tag) // 封面
            preloadImage(group.coverTm, activity, tag)
            preloadImage(group.head, activity, tag)
        }

        val pendingPages = ConfigStore.buildPendingPages()
        RoleStore.setLastRequestList(pendingPages.map { item -> item.roleId })
        for (item in pendingPages) {
            preloadImage(item.head, activity, tag)
        }

        // 各页面分组图片
        for (page in ConfigStore.refreshGroupItems()) {
            for (group in page.gallery) {
                preloadImage(group.img, activity, tag)
            }
        }
    }

    private fun doNothing(imgUrl: String) {
        // 什么也不做
    }

    /**
     * Moves the icon to the current animated value and derives the caption from total play time
     * rather than from the sweep position.
     */
    private fun updateProgress(
        binding: ItemCardBinding,
        animator: ValueAnimator,
        splashDuration: Long
    ) {
        val value = animator.animatedValue as Float
        binding.iconRight.translationX = (value)
        // 按启动时长计算进度百分比
        val progress = (animator.currentPlayTime.coerceAtMost(splashDuration).toFloat() / splashDuration * 100).toInt()
        binding.caption.text = "$progress%"
    }

    /*
     * 广告回调时结束进度动画
     */
    internal class AnimatorEndCallback(private val animator: ValueAnimator) :
        AdLoadCallback<String> {
        override fun onFailure(s: String) {
            animator.end()
        }

        override fun onSuccess(s: String) {
            animator.end()
        }
    }

    /**
     * Only onAnimationEnd acts; cancelling the animator does not navigate.
     */
    internal class NavigateOnAnimationEnd(
        private val isLockLabel: Ref.BooleanRef,
        private val start: Long,
        private val activity: FragmentActivity,
    ) :
        Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // The overlay is removed even when navigation is blocked.
            OverlayManager.removeOverlay()

            // Same guard and destination choice as the no-sync branch of showSplashScreen.
            if (isLockLabel.element) {
                // 埋点
                reportEvent(
                    StringDecoder.decode("", ""),
                    mapOf(
                        StringDecoder.decode("", "") to String.format(
                            StringDecoder.decode("", ""),
                            (System.currentTimeMillis() - start) / 1000.0
                        )
                    )
                )
                // 准备跳转的目标页面
                val destinationActivityClass =
                    if (MmkvStore.boolPreference) MainActivity::class.java else LanguageActivity::class.java
                startActivityWithExtras(
                    activity,
                    destinationActivityClass,
                    bundleOf(StringDecoder.decode("", "") to true)
                )
                activity.finish()
            }
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Called by the ad manager; tag receives the callback value as text.
     */
    private fun addOverlayLayout(
        job: Ref.ObjectRef<Job>,
        isLockLabel: Ref.BooleanRef,
        initAdvertising: Ref.BooleanRef,
        activity: FragmentActivity,
        progressAnimator: ValueAnimator,
        tag: String
    ) {
        // The timer is cancelled first so it cannot end the animator while an ad is on screen;
        // from here on, only AnimatorEndCallback ends it.
        job.element.cancel()
        // The ad is shown only if navigation is allowed, the timer has not already expired, and
        // the activity is still alive.
        if (isLockLabel.element && !initAdvertising.element
            && !activity.isFinishing && !activity.isDestroyed
        ) {
            val splashAdManager = SplashAdManager.getInstance()
            val splashOverlayLayout = OverlayManager.getOrCreateOverlay(activity)
            // The overlay is added to the decor view so it covers the whole window, including the
            // splash layout.
            val decorView = activity.window.decorView
            (decorView as ViewGroup).addView(splashOverlayLayout)
            // 显示开屏广告，回调时结束进度动画
            splashAdManager
                .show(
                    splashOverlayLayout,
                    AnimatorEndCallback(progressAnimator)
                )
        }
    }

    // 预加载图片工具方法
    private fun preloadImage(imgUrl: String, activity: FragmentActivity, tag: String) {
        // Blank URLs are skipped so no request is made for them.
        if (imgUrl.isBlank()) return
            // The application context keeps the preload from being tied to the activity lifecycle,
            // so it can outlive the finished splash activity.
            Glide.with(activity.applicationContext)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        AdLog.logFailed(tag, "preload img failed: $imgUrl")
                        // Returning false lets Glide continue its default failure handling after
                        // logging.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        AdLog.log(tag, "preload img url: $imgUrl")
                        // Returning false leaves the resource to Glide's normal handling, so it
                        // still lands in the caches.
                        return false
                    }
                })
                .preload()
    }
}
