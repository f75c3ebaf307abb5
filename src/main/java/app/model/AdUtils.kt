package app.model

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import java.util.Date
import androidx.fragment.app.FragmentActivity
import ads.adapter.base.SourceA
import ads.adapter.base.SourceB
import ads.adapter.base.SourceE
import ads.adapter.base.SourceF
import callback.AdLoadCallback
import analytics.ThinkingAnalytics
import com.valbebex.app.dialog.FullAdDialog
import com.valbebex.app.dialog.ReportDialog
import org.json.JSONObject

/** The app's central helper: clicks, navigation, window, resources by name, JSON. */
object AdUtils {
    private const val CLICK_INTERVAL = 500L
    private var lastClickTime = 0L

    /** Runs [block] on a click, unless another throttled click ran less than 500 ms before. */
    @JvmStatic
    fun setClickListenerWithThrottle(view: View, block: (View) -> Unit) {
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= CLICK_INTERVAL) {
                lastClickTime = now
                block(it)
            }
        }
    }

    @JvmName("throttleClicks")
    fun View.setClickListenerWithThrottle(block: (View) -> Unit) = setClickListenerWithThrottle(this, block)

    @JvmStatic
    fun setOnClick(view: View, block: (View) -> Unit) = view.setOnClickListener { block(it) }

    @JvmStatic
    fun toJsonObject(text: String?): JSONObject = try {
        JSONObject(text ?: "")
    } catch (e: Exception) {
        JSONObject()
    }

    // Resources looked up by name; an unknown name gives 0.
    @SuppressLint("DiscouragedApi")
    private fun lookup(context: Context, name: String, type: String) =
        context.resources.getIdentifier(name, type, context.packageName)

    /** A layout by name (every caller inflates what it returns). */
    @JvmStatic
    fun getDrawableId(context: Context, name: String) = lookup(context, name, "layout")

    @JvmStatic
    fun getLayoutId(context: Context, name: String) = lookup(context, name, "layout")

    /** A drawable by name (the callers' placeholder and error images). */
    @JvmStatic
    fun getDrawableResId(context: Context, name: String) = lookup(context, name, "drawable")

    @JvmStatic
    fun getStringId(context: Context, name: String) = lookup(context, name, "string")

    @JvmStatic
    fun getStringResId(context: Context, name: String) = getStringId(context, name)

    @JvmStatic
    fun getColorId(context: Context, name: String) = lookup(context, name, "color")

    @JvmStatic
    fun getColor(colorId: Int, context: Context) = ContextCompat.getColor(context, colorId)

    @JvmStatic
    fun startActivityOf(activity: Activity, type: Class<*>) = activity.startActivity(Intent(activity, type))

    @JvmStatic
    fun startActivityFromFragment(fragment: Fragment, type: Class<*>) =
        fragment.startActivity(Intent(fragment.requireContext(), type))

    @JvmStatic
    fun startFragmentActivity(fragment: Fragment, type: Class<*>, extras: Bundle) =
        fragment.startActivity(Intent(fragment.requireContext(), type).putExtras(extras))

    @JvmName("startWithExtras")
    fun Activity.startActivityWithExtras(type: Class<*>, extras: Bundle) =
        startActivity(Intent(this, type).putExtras(extras))

    @JvmStatic
    fun startActivityWithExtras(activity: Activity, type: Class<*>, extras: Bundle) =
        activity.startActivityWithExtras(type, extras)

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Draws the screen under the system bars; [fullScreen] keeps the content there too. */
    @JvmStatic
    @JvmOverloads
    fun applyEdgeToEdge(activity: ComponentActivity, root: View, fullScreen: Boolean = false) {
        activity.enableEdgeToEdge()
        if (!fullScreen) {
            root.setPadding(0, getStatusBarHeight(activity), 0, getNavigationBarHeight(activity))
        }
    }

    @JvmStatic
    fun setupRootView(activity: ComponentActivity, root: View) = applyEdgeToEdge(activity, root, true)

    /** An image URL as an event value: its file name, without the query. */
    @JvmStatic
    fun cleanText(url: String) = url.substringAfterLast('/').substringBefore('?')

    @JvmStatic
    fun eventValueOf(url: String) = cleanText(url)

    // Binding adapters: what the layouts' bindings apply to their views.

    /** A breathing call to action: the view scales out and back for as long as it shows ([repeatMode] as Animation's). */
    @JvmStatic
    fun animateScaleOut(view: View, repeatMode: Int) {
        view.startAnimation(ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            this.repeatMode = repeatMode
        })
    }

    /** Turns [view] to a right-to-left language: 0 mirrors an icon, 2 aligns a text to its start, 3 lays it out from the language. */
    @JvmStatic
    fun applyFlip(view: View, mode: Int) {
        when (mode) {
            0 -> view.scaleX = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
            2 -> view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            else -> view.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        }
    }

    @JvmStatic
    fun loadImageUrl(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) = loadImageUrl(view, url)

    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView, url: String?, placeholder: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** Rounds the view's corners by [radius] dp; a radius past half its side makes it round. */
    @JvmStatic
    fun roundCorners(view: View, radius: Float) {
        val px = radius * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) =
                outline.setRoundRect(0, 0, v.width, v.height, minOf(px, minOf(v.width, v.height) / 2f))
        }
        view.clipToOutline = true
    }

    /** The role's greeting. */
    @JvmStatic
    fun setCountText(view: TextView, roleId: Int) {
        view.text = ConfigStore.formatIndex(roleId)
    }

    /** The role's description. */
    @JvmStatic
    fun setProgressText(view: TextView, roleId: Int) {
        view.text = ConfigStore.formatLabel(roleId)
    }

    /** The page's title in the chosen language. */
    @JvmStatic
    fun setRankLabel(view: TextView, page: Int) {
        view.text = ConfigStore.findTitleVariant(page)
    }

    /** A message's time: the hour today, the date before. */
    @JvmStatic
    fun setDateText(view: TextView, time: Long) {
        val format = if (DateUtils.isToday(time)) DateFormat.getTimeFormat(view.context) else DateFormat.getDateFormat(view.context)
        view.text = if (time > 0) format.format(Date(time)) else ""
    }

    /** The reward's amount; every [type] of reward shows it the same way. */
    @JvmStatic
    fun setRewardText(view: TextView, amount: Int, type: Int) {
        view.text = amount.toString()
    }

    /** [mode] is the ImageView.ScaleType in its declared order (1 fits the image to the view). */
    @JvmStatic
    fun setImageMode(view: ImageView, mode: Int) {
        view.scaleType = ImageView.ScaleType.values()[mode]
    }

    @JvmStatic
    fun setViewSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /** Photo [index] of a group: its lock icon, or with [adBadge] its ad badge, as ImageItemBinding shows one photo's. */
    @JvmStatic
    fun updateVisibility(view: ImageView, item: GalleryBean?, index: Int, adBadge: Boolean) {
        val photo = item?.gallery?.getOrNull(index)
        val locked = photo != null && photo.loaded && photo.isLock == 0
        view.visibility = if (locked && (!adBadge || photo!!.tagPhotoShowAd == 1)) View.VISIBLE else View.GONE
    }

    // Ads. An interstitial runs before the action, at most once per the configured interval (from
    // its last impression), and the action follows when it closes or when none is ready;
    // [multiple] lets the second interstitial source stand in for the first. The reward ad's
    // callback gets onSuccess only from the ad's reward.
    @JvmStatic
    @JvmOverloads
    fun showAd(activity: Activity, multiple: Boolean = false, then: () -> Unit = {}) {
        val due = System.currentTimeMillis() - ConfigStore.getLastInterstitialTime() >=
            ConfigStore.getInterstitialIntervalSeconds() * 1000L
        val ad = when {
            !due -> null
            SourceE.getInstance().isReady -> SourceE.getInstance()
            multiple && SourceF.getInstance().isReady -> SourceF.getInstance()
            else -> null
        }
        if (ad == null) {
            then()
            return
        }
        ad.showAd(activity, object : AdLoadCallback<String> {
            override fun onSuccess(value: String) = then()
            override fun onFailure(value: String) = then()
        })
    }

    fun showAdForFragment(fragment: Fragment, multiple: Boolean = false, then: () -> Unit = {}) =
        showAd(fragment.requireActivity(), multiple, then)

    fun showAdForContext(fragment: Fragment, multiple: Boolean = false, then: () -> Unit = {}) =
        showAd(fragment.requireActivity(), multiple, then)

    fun showAdWithCallback(fragment: Fragment, then: () -> Unit = {}) = showAd(fragment.requireActivity(), false, then)

    fun runAfterAd(activity: Activity, multiple: Boolean = false, then: () -> Unit = {}) = showAd(activity, multiple, then)

    fun runAfterAd(fragment: Fragment, multiple: Boolean = false, then: () -> Unit = {}) =
        showAd(fragment.requireActivity(), multiple, then)

    fun showAdThen(activity: Activity, multiple: Boolean = false, then: () -> Unit = {}) = showAd(activity, multiple, then)

    fun FragmentActivity.tryShowAd(multiple: Boolean = false, afterAdShown: () -> Unit = {}) =
        showAd(this, multiple, afterAdShown)

    @JvmStatic
    fun playRewardFlow(activity: Activity, callback: AdLoadCallback<String>) =
        SourceA.getInstance().showRewardAd(activity, callback)

    fun showDialogSafely(activity: Activity, callback: AdLoadCallback<String>) = playRewardFlow(activity, callback)

    /** The full-screen native ad of [type], unless the activity is going; [onDismiss] runs when it closes. */
    @JvmStatic
    fun showDialogSafely(activity: Activity, type: Int, onDismiss: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        FullAdDialog(activity, type).apply { setOnDismissListener { onDismiss() } }.show()
    }

    /** Loads the native ad that the dialogs show again. */
    fun String.preloadAd() = SourceB.getInstance().loadAdInternal()

    @JvmStatic
    fun showReportDialog(context: Context, listener: () -> Unit) = ReportDialog(context, listener).show()

    // Events, one job under several names, to the analytics SDK.
    @JvmStatic
    fun reportEvent(name: String, data: Map<String, Any?> = emptyMap()) =
        ThinkingAnalytics.getInstance().trackWithMap(name, data)

    fun String.reportEvent() = reportEvent(this)

    @JvmStatic
    fun trackEvent(name: String) = reportEvent(name)

    @JvmStatic
    fun logEvent(name: String) = reportEvent(name)

    // The same lookups and clicks as receivers' extensions.
    @JvmName("drawableIdOf")
    fun Context.getDrawableId(name: String) = getDrawableId(this, name)

    @JvmName("stringIdOf")
    fun Context.getStringId(name: String) = getStringId(this, name)

    /** A drawable by name (the custom views' images and the notification icon). */
    @JvmStatic
    fun getResourceId(context: Context, name: String) = getDrawableResId(context, name)

    @JvmName("resourceIdOf")
    fun Context.getResourceId(name: String) = getResourceId(this, name)

    fun View.show() {
        visibility = View.VISIBLE
    }
}
