package app.model

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads.adapter.base.SourceA
import ads.adapter.base.SourceE
import ads.adapter.base.SourceF
import callback.AdLoadCallback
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
    fun getDimenId(context: Context, name: String) = lookup(context, name, "drawable")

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

    fun Activity.startActivityWithExtras(type: Class<*>, extras: Bundle) =
        startActivity(Intent(this, type).putExtras(extras))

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

    // Ads. An interstitial runs before the action, at most once per the configured interval (from
    // its last impression), and the action follows when it closes or when none is ready;
    // [multiple] lets the second interstitial source stand in for the first. The reward ad's
    // callback gets onSuccess only from the ad's reward.
    @JvmStatic
    @JvmOverloads
    fun showAd(activity: Activity, multiple: Boolean = false, then: () -> Unit = {}) {
        val due = System.currentTimeMillis() - ConfigStore.getCacheTime() >= ConfigStore.getCacheDuration() * 1000L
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

    fun showAdForContext(fragment: Fragment, isPrepared: Boolean = false, then: () -> Unit = {}) =
        showAd(fragment.requireActivity(), isPrepared, then)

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
}
