/*
 * Builds and runs the home screen of a FragmentActivity: edge-to-edge insets, a one-time SDK init,
 * a back-press exit dialog, a five-page ViewPager2 paired with a five-column tab grid, and a
 * background loop that offers story dialogs. Every tab switch goes through changeTab, which keeps
 * the adapter's isSelect flags, the pager page and the binding's tab in step, and shows an ad and
 * the daily sign check on each switch. Shared state lives in MmkvStore and ConfigStore:
 * lastSignTime gates the daily sign dialog and its counter reset, the group list holds per-role
 * flags patched by updateSignInfo, and intCounterValue is the story loop's budget. Accepting a
 * story runs through onStoryDialogResult, onUnlockConfirm and unlockStory, which bring
 * MainActivity to the front and then open StoryMessageActivity.
 */
package app.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valbebex.app.App
import com.valbebex.app.MainActivity
import com.valbebex.app.StoryMessageActivity
import com.valbebex.app.dialog.CustomDialog
import com.valbebex.app.dialog.SignDialog
import com.valbebex.app.dialog.StoryDialog
import ads.adapter.base.SourceD
import app.model.ChatBean
import app.model.ConfigStore
import app.model.ConfigValues
import app.model.TabBean
import app.model.StoryBean
import app.model.StringDecoder
import app.model.AdUtils.getDrawableId
import app.model.AdUtils.getColorId
import app.model.AdUtils.getNavigationBarHeight
import app.model.AdUtils.getStatusBarHeight
import app.model.AdUtils.getStringId
import app.model.AdUtils.startActivityWithExtras as launchActivity
import app.model.AdUtils.reportEvent
import app.model.AdUtils.setClickListenerWithThrottle
import app.model.AdUtils.showAdThen
import app.model.AdUtils.showDialogSafely
import app.model.AdUtils.tryShowAd
import app.gallery.binding.LabelBinding
import callback.AdLoadCallback
import app.ui.binding.MainPagerBinding
import app.conversation.list.AboutFragment
import app.conversation.list.ConversationListFragment
import app.conversation.list.GridFragment
import app.conversation.list.PreviewFragment
import app.conversation.list.StoryListFragment
import app.log.AdLog
import app.model.AdScheduler
import androidx.activity.result.ActivityResultLauncher
import solar.SolarFactory
import app.chat.api.MmkvStore
import app.chat.api.ToastUtils
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Marks config as ready, so a later setupHomePage skips the SDK init, and keeps the SDK's result
 * string in ConfigValues.
 */
private fun onSolarResult(result: String) {
    ConfigStore.setReady(true)
    ConfigValues.value = result
    AdLog.d(StringDecoder.decode("", ""), "solar callback result: " + result)
}

/**
 * Runs two flag-guarded one-time steps, then trims the tracked activity list down to MainActivity
 * instances.
 */
fun initAppState(activity: AppCompatActivity) {
    // The report and the flag set next to it run only while the sync flag is still false, so the
    // item list is reported once until that flag is cleared.
    if (!ConfigStore.isSyncEnabled()) {
        reportEvent(
            StringDecoder.decode("", ""),
            mapOf(StringDecoder.decode("", "") to MmkvStore.loadItemList())
        )
        ConfigStore.setSyncEnabled(true)
    }
    if (!ConfigStore.isAutoPlay()) {
        AdScheduler.schedule(activity, activity, null)
        ConfigStore.setAutoPlay(true)
    }
    // The `!!` throws if the tracker has no list yet.
    val activityStack = App.instance.activityTracker.activities!!
    activityStack.forEach {
        if (it !is MainActivity) {
            (it as Activity).finish()
        }
    }
    // Removal happens after the forEach so the list is not changed while it is being walked;
    // finished activities are dropped from tracking here.
    activityStack.removeAll { it !is MainActivity }
}

/**
 * Called from changeTab, so it runs on every real tab switch. It always reloads the ad container,
 * but shows the sign dialog only on the first call of a new local day.
 */
fun showSignDialog(
    activity: FragmentActivity, mainBinding: MainPagerBinding
) {
    // Clears the container first so repeated calls don't stack ad views.
    mainBinding.container.removeAllViews()
    SourceD.getInstance().show(
        mainBinding.container,
        getDrawableId(activity, StringDecoder.decode("", "")),
        object : AdLoadCallback<String> {
            override fun onSuccess(result: String) {
            }

            override fun onFailure(error: String) {
            }
        },
        object : AdLoadCallback<String> {
            override fun onSuccess(result: String) {
            }

            override fun onFailure(error: String) {
            }
        })

    // The holder lets the result lambda, built before the dialog exists, dismiss that same dialog
    // later.
    val dialogRef = Ref.ObjectRef<SignDialog?>()
    // Not signed today, e.g. lastSignTime 0 (never signed) falls on a 1970 date, so the reset and
    // the dialog run.
    if (!isTimeWithin(MmkvStore.lastSignTime)) {
        ConfigStore.setLastRefresh(System.currentTimeMillis())
        // Daily reset: pageIndex, the story loop budget intCounterValue and intKey all restart
        // here; a pageIndex of 0 is what setupHomePage checks to open tab 2.
        MmkvStore.pageIndex = ConfigStore.getPageSize()
        MmkvStore.intCounterValue = ConfigStore.getMaxCount()
        MmkvStore.intKey = 0
        StringDecoder.decode("", "").reportEvent()
        val signDialog = SignDialog(activity, 1, ConfigStore.getMaxItems()) { isClose, isConfirm ->
            onSignDialogResult(activity, dialogRef, isClose, isConfirm)
        }
        dialogRef.element = signDialog
        signDialog.show()
    }
}

/**
 * A close result credits getMaxItems() only after showDialogSafely succeeds; otherwise an ad is
 * shown and getColumnCount() is credited only if confirmed. If neither credit happens,
 * lastSignTime stays old and the dialog comes back on the next tab switch.
 */
private fun onSignDialogResult(
    activity: FragmentActivity,
    dialogRef: Ref.ObjectRef<SignDialog?>,
    isClose: Boolean,
    isConfirm: Boolean
) {
    if (isClose) {
        showDialogSafely(activity, object : AdLoadCallback<String> {
            override fun onSuccess(result: String) {
                StringDecoder.decode("", "").reportEvent()
                val counter = MmkvStore.intCounter
                // Example: intCounter 5 and getMaxItems() 3 give 8.
                MmkvStore.intCounter = counter + ConfigStore.getMaxItems()
                // Stamping the time makes isTimeWithin true for the rest of the day, so
                // showSignDialog stops reopening the dialog.
                MmkvStore.lastSignTime = System.currentTimeMillis()
                dialogRef.element?.dismiss()
                StringDecoder.decode("", "").reportEvent()
                // A mode-3 dialog shows the amount just credited.
                SignDialog(activity, 3, ConfigStore.getMaxItems()).show()
            }

            override fun onFailure(error: String) {
            }
        })
    } else {
        // The credit waits until after the ad; the time is stamped last, after the result dialog
        // is shown.
        activity.tryShowAd(afterAdShown = {
            if (isConfirm) {
                StringDecoder.decode("", "").reportEvent()
                val signCount = ConfigStore.getColumnCount()
                MmkvStore.intCounter = MmkvStore.intCounter + signCount
                StringDecoder.decode("", "").reportEvent()
                SignDialog(activity, 3, signCount) { closeModel, jumpRuleDes ->
                    onSignDialogDismiss(activity, closeModel, jumpRuleDes)
                }.show()
                MmkvStore.lastSignTime = System.currentTimeMillis()
            }
        })
    }
}

/**
 * Both flags are ignored; any dismissal of the result dialog only tries an ad.
 */
private fun onSignDialogDismiss(activity: FragmentActivity, closeModel: Boolean, jumpRuleDes: Boolean) {
    activity.tryShowAd()
}

/** Whether both timestamps fall on the same local day. */
fun isTimeWithin(time: Long, now: Long = System.currentTimeMillis()): Boolean {
    // Dates come from the device's default zone, so 23:59 and 00:01 the next day give false even
    // though they are two minutes apart.
    return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate() ==
        Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()
}

/**
 * Loads the stored group list, patches the first entry with the given roleId using only the
 * non-null arguments, and saves the whole list back. With no match, the list is saved unchanged;
 * with duplicate roleIds, only the first entry is touched.
 */
fun updateSignInfo(
    roleId: Int,
    roleControl: Int? = null,
    isChatted: Boolean? = null,
    isClick: Boolean? = null,
    isGuideShow: Boolean? = null,
    lastDate: Long? = null
) {
    val groupList = MmkvStore.loadGroupItems()
    // Fields are changed in place on the loaded list, so saving that list persists them.
    groupList.filter { it.roleId == roleId }.firstOrNull()?.apply {
        roleControl?.let { roleUnlockControl = roleControl }
        isChatted?.let { this.isChatted = isChatted }
        isClick?.let { this.isClick = isClick }
        isGuideShow?.let { this.isGuideShow = isGuideShow }
        lastDate?.let { this.lastDate = lastDate }
    }
    MmkvStore.saveGroupList(groupList)
}

/**
 * Each call adds another back callback, another page listener and another story loop. The order
 * matters: tabAdapter must exist before the page listener that uses it, and the initial changeTab
 * calls need both the adapter items and the pager adapter in place.
 */
fun setupHomePage(
    activity: FragmentActivity, mainBinding: MainPagerBinding, resultLauncher: ActivityResultLauncher<String>
) {
    activity.enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))
    // With edge-to-edge on, content draws under the bars, so the root is padded by the status bar
    // height and the tab grid by the navigation bar height.
    mainBinding.root.setPadding(0, getStatusBarHeight(activity), 0, 0)
    mainBinding.list.setPadding(0, 0, 0, getNavigationBarHeight(activity))
    WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
        // False asks for light bar icons, for use over dark bars.
        isAppearanceLightStatusBars = false
        isAppearanceLightNavigationBars = false
    }
    if (!ConfigStore.isReady()) {
        val solarKey = ConfigStore.getSolarKey()
        AdLog.d(StringDecoder.decode("", ""), "solarKey: " + solarKey)
        // The SDK starts only when the key is non-empty and differs from a decoded sentinel; any
        // other key is just logged as an error.
        if (!TextUtils.isEmpty(solarKey) && StringDecoder.decode("", "") != solarKey) {
            SolarFactory.getInstance().init(
                activity, ConfigStore.getSolarKey(), ConfigValues.isDebug(), false
            ) { result ->
                onSolarResult(result.toString())
            }
        } else {
            AdLog.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    // Back never pops directly: it reports an event and asks with a mode-2 dialog.
    activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            StringDecoder.decode("", "").reportEvent()
            CustomDialog(activity, 2, listener1 = { isExit ->
                if (isExit) {
                    // exitProcess ends the process, so the ad on the next line runs only when the
                    // user chose not to exit.
                    exitProcess(0)
                }
                activity.tryShowAd(afterAdShown = {})
            }, listener = {
            }).show()
        }
    })

    // 页面切换
    val fragmentList = ArrayList<Fragment>()
    val tabAdapter = LabelBinding()
    val viewPager2 = mainBinding.pager
    fragmentList.add(ConversationListFragment())

    fragmentList.add(PreviewFragment())

    fragmentList.add(StoryListFragment())

    fragmentList.add(GridFragment())

    fragmentList.add(AboutFragment())

    // Returns the prebuilt instances, so list order fixes page indices 0–4, which must match the
    // order of the tab items in mainList below.
    viewPager2.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }

    // Swiping is off, so pages change only through setCurrentItem in changeTab.
    viewPager2.isUserInputEnabled = false
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Positions 0–3 have their own event name; 4 and any higher position take the else
            // name.
            val eventName = when (position) {
                0 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                2 -> StringDecoder.decode("", "")
                3 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
            // No event is reported while setFlagEnabled is still set, which covers selections
            // dispatched during the startup jump to tab 4.
            if (!MmkvStore.setFlagEnabled) {
                eventName.reportEvent()
            }
            // When this selection came from changeTab, the pager already shows that page, so the
            // nested changeTab stops at its first check.
            changeTab(mainBinding, tabAdapter, activity, position)
        }
    })

    val mainListItem = mainBinding.list
    val mainList = ArrayList<TabBean>()
    // Five tabs in page order; only the first starts selected, and the third has an empty title.
    mainList.add(TabBean(getColorId(activity, StringDecoder.decode("", "")), getColorId(activity, StringDecoder.decode("", "")), activity.getString(getStringId(activity, StringDecoder.decode("", ""))), true))
    mainList.add(TabBean(getColorId(activity, StringDecoder.decode("", "")), getColorId(activity, StringDecoder.decode("", "")), activity.getString(getStringId(activity, StringDecoder.decode("", ""))), false))
    mainList.add(TabBean(getColorId(activity, StringDecoder.decode("", "")), getColorId(activity, StringDecoder.decode("", "")), "", false))
    mainList.add(TabBean(getColorId(activity, StringDecoder.decode("", "")), getColorId(activity, StringDecoder.decode("", "")), activity.getString(getStringId(activity, StringDecoder.decode("", ""))), false))
    mainList.add(TabBean(getColorId(activity, StringDecoder.decode("", "")), getColorId(activity, StringDecoder.decode("", "")), activity.getString(getStringId(activity, StringDecoder.decode("", ""))), false))

    // Five columns put all five tabs in one row.
    mainListItem.layoutManager = GridLayoutManager(activity, 5)
    tabAdapter.animationEnable = false
    tabAdapter.setHasStableIds(true)
    tabAdapter.setOnItemClickListener { _, _, position ->
        onPageItemClick(mainBinding, tabAdapter, activity, position)
    }
    tabAdapter.submitList(mainList)
    mainListItem.adapter = tabAdapter

    val homeFeedbackIv = mainBinding.icon
    setClickListenerWithThrottle(homeFeedbackIv) { v ->
        onFeedbackClicked(mainBinding, tabAdapter, activity, v)
    }

    // One-shot jump to tab 4, cleared afterwards. If pageIndex is also 0, the next block then
    // moves to tab 2, so tab 2 wins.
    if (MmkvStore.setFlagEnabled) {
        changeTab(mainBinding, tabAdapter, activity, 4)
        MmkvStore.setFlagEnabled = false
    }
    if (MmkvStore.pageIndex == 0) {
        changeTab(mainBinding, tabAdapter, activity, 2)
    }

    // Any result on this key switches to tab 2; key and bundle are ignored. The listener is tied
    // to the activity's lifecycle.
    activity.supportFragmentManager.setFragmentResultListener(StringDecoder.decode("", ""), activity) { requestKey, bundle ->
        onSignDialogDone(mainBinding, tabAdapter, activity, requestKey, bundle)
    }

    // pageCheck counts the milliseconds waited so far; storyShowCheck holds the last story dialog,
    // so a new one is not offered while it is still showing.
    val pageCheck = Ref.LongRef()
    val storyShowCheck = Ref.ObjectRef<StoryDialog?>()
    // Uses lifecycleScope's job, so the loop is cancelled with the activity, and the IO
    // dispatcher; UI work hops to Main inside the loop.
    val coroutineScope = CoroutineScope(activity.lifecycleScope.coroutineContext + Dispatchers.IO)
    coroutineScope.launchStoryLoop(
        activity, pageCheck, storyShowCheck
    )
}

private fun onPageItemClick(binding: MainPagerBinding, adapter: LabelBinding, activity: FragmentActivity, position: Int) {
    changeTab(binding, adapter, activity, position)
}

private fun onSignDialogDone(binding: MainPagerBinding, adapter: LabelBinding, activity: FragmentActivity, requestKey: String, bundle: Bundle) {
    changeTab(binding, adapter, activity, 2)
}

private fun onFeedbackClicked(binding: MainPagerBinding, adapter: LabelBinding, activity: FragmentActivity, v: View) {
    changeTab(binding, adapter, activity, 4)
}

/**
 * Stops early if the pager is already on the page or the adapter already marks it selected.
 * Otherwise it shows an ad, runs the sign check, moves isSelect, refreshes both rows and jumps the
 * pager. Example: tab 0 selected and tab 3 tapped clears row 0, sets row 3, notifies both and
 * shows page 3.
 */
private fun changeTab(
    binding: MainPagerBinding,
    adapter: LabelBinding,
    activity: FragmentActivity,
    position: Int
) {
    if (position == binding.pager.currentItem) return
    val datas = adapter.items
    // Returns -1 when no tab is selected; getOrNull(-1) then yields null and the notify below is
    // skipped.
    val nowPosition = datas.indexOfFirst { (it as TabBean).isSelect }
    if (nowPosition == position) return

    activity.tryShowAd(true)
    showSignDialog(activity, binding)

    datas.getOrNull(nowPosition)?.let {
        (it as TabBean).isSelect = false
    }
    datas.getOrNull(position)?.let {
        (it as TabBean).isSelect = true
    }
    if (nowPosition != -1) adapter.notifyItemChanged(nowPosition)
    adapter.notifyItemChanged(position)
    // Switching without animation skips the in-between pages, and onPageSelected then reports this
    // position.
    binding.pager.setCurrentItem(position, false)
    binding.setCurrentTab(position)
}

/**
 * Adds a chat entry only when none exists for this roleId, so repeat unlocks don't duplicate it;
 * the list is saved either way.
 */
fun addStoryRecord(record: StoryBean) {
    val chatList = MmkvStore.loadItemList()
    if (chatList.find { it.roleId == record.roleId } == null) {
        chatList.add(ChatBean(record.roleId, record.roleName, 2, record.head))
    }
    MmkvStore.saveItemList(chatList)
}

// Every 250 ms while the app is in the foreground, offers the next unread story once its delay has passed.
private fun CoroutineScope.launchStoryLoop(
    activity: FragmentActivity,
    pageCheck: Ref.LongRef,
    storyShowCheck: Ref.ObjectRef<StoryDialog?>
) {
    // Time counts only while the app is foreground, not locked and no story dialog is showing.
    // Example: first delay 30 s needs 120 counted ticks of 250 ms.
    launch {
        val time = 250L
        while (isActive) {
            delay(time)
            // cancel() ends the loop at its next suspension point, such as delay or withContext.
            if (MmkvStore.intCounterValue == 0) {
                cancel()
            }
            if (App.instance.isForeground && !ConfigStore.isLocked()) {
                val storyShow = storyShowCheck.element
                if (storyShow == null || !storyShow.isShowing) {
                    // -1 means no wait is set yet; the first wait is the first-story delay
                    // converted to ms.
                    if (ConfigStore.getLastDate() == -1L) {
                        ConfigStore.setLastDate(ConfigStore.getFirstStoryDelay() * 1000L)
                    }
                    pageCheck.element += time
                    if (pageCheck.element >= ConfigStore.getLastDate()) {
                        // The dialog is built on whatever activity is on top, which may not be the
                        // one passed in.
                        val topActivity = App.instance.activityTracker.currentActivity
                        if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                            val storyList = ConfigStore.buildPendingPages()
                            // Picks the first pending story the user has neither clicked nor
                            // chatted with.
                            val notClicked = storyList.find { !it.isClick && !it.isChatted }
                            if (notClicked == null) {
                                cancel()
                            }
                            // Dialog work runs on Main. isGuideShow is persisted right after the
                            // dialog is shown.
                            withContext(Dispatchers.Main) {
                                reportEvent(
                                    StringDecoder.decode("", ""),
                                    mapOf(StringDecoder.decode("", "") to notClicked?.roleId.toString())
                                )
                                val storyDialog = StoryDialog(topActivity!!, notClicked!!) { isAccept ->
                                    onStoryDialogResult(notClicked, topActivity, activity, isAccept)
                                }
                                storyShowCheck.element = storyDialog
                                storyDialog.show()
                                updateSignInfo(notClicked.roleId, isGuideShow = true)
                            }
                            // Each offer uses one unit of the budget; at 0 the check at the top of
                            // the loop stops it until showSignDialog's daily reset refills it.
                            MmkvStore.intCounterValue = MmkvStore.intCounterValue - 1
                            // Resetting the count and switching to the regular interval spaces out
                            // later offers. Example: an interval of 60 gives a 60,000 ms wait.
                            pageCheck.element = 0L
                            ConfigStore.setLastDate(ConfigStore.getStoryInterval() * 1000L)
                        }
                    }
                }
            }
        }
    }
}

/**
 * On first acceptance, asks with a mode-3 dialog showing the unlock setting and marks the story
 * clicked. Later acceptances unlock directly, and a decline only tries an ad.
 */
private fun onStoryDialogResult(
    story: StoryBean,
    topActivity: Activity?,
    activity: FragmentActivity,
    isAccept: Boolean
) {
    if (isAccept) {
        if (!story.isClick) {
            CustomDialog(topActivity!!, 3, story.roleUnlockControl, listener = { confirmed ->
                onUnlockConfirm(activity, story, topActivity, confirmed)
            }).show()
            // Sets the flag on this instance as well, because updateSignInfo patches only the copy
            // loaded from storage.
            story.isClick = true
            updateSignInfo(story.roleId, isClick = true)
        } else {
            unlockStory(story, activity, topActivity)
        }
    } else {
        activity.tryShowAd()
    }
}

private fun onUnlockConfirm(
    activity: FragmentActivity,
    story: StoryBean,
    topActivity: Activity?,
    confirmed: Boolean
) {
    if (confirmed) {
        unlockStory(story, activity, topActivity)
    } else {
        activity.tryShowAd(afterAdShown = {})
    }
}

/**
 * An unlock setting of 0 gates the chat behind showDialogSafely: on success the role is marked
 * unlocked and chatted, and the chat opens; on failure a toast is shown. Any other setting
 * reports, marks chatted and opens the chat after an ad. fromCost only picks which event is
 * reported.
 */
private fun unlockStory(
    story: StoryBean,
    activity: FragmentActivity,
    topActivity: Activity?,
    fromCost: Boolean = false
) {
    if (story.roleUnlockControl == 0) {
        showDialogSafely(activity, object : AdLoadCallback<String> {
            override fun onSuccess(result: String) {
                story.roleUnlockControl = 1
                story.isChatted = true
                // Positional arguments: roleControl = 1 and isChatted = true.
                updateSignInfo(story.roleId, 1, true)
                addStoryRecord(story)
                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity
                // and reuses it, so the chat screen below opens on top of MainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                if (fromCost) {
                    reportEvent(
                        StringDecoder.decode("", ""),
                        mapOf(StringDecoder.decode("", "") to story.roleId.toString())
                    )
                } else {
                    reportEvent(
                        StringDecoder.decode("", ""),
                        mapOf(StringDecoder.decode("", "") to story.roleId.toString())
                    )
                }
                launchActivity(
                    activity,
                    StoryMessageActivity::class.java,
                    bundleOf(StringDecoder.decode("", "") to story.roleId)
                )
            }

            override fun onFailure(error: String) {
                ToastUtils.show(
                    activity.getString(getStringId(topActivity!!, StringDecoder.decode("", "")))
                )
            }
        })
        return
    }
    // Both flags and the chat record are saved before the ad, so they hold even if the ad callback
    // never runs.
    reportEvent(
        StringDecoder.decode("", ""),
        mapOf(StringDecoder.decode("", "") to story.roleId.toString())
    )
    story.isChatted = true
    updateSignInfo(story.roleId, isChatted = true)
    addStoryRecord(story)
    showAdThen(activity, true) {
        openStoryChat(activity, story)
    }
}

/**
 * Returns to MainActivity the same way as the ad-gated path, then opens the chat for this roleId.
 */
private fun openStoryChat(activity: FragmentActivity, story: StoryBean) {
    val intent = Intent(activity, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    activity.startActivity(intent)
    launchActivity(
        activity,
        StoryMessageActivity::class.java,
        bundleOf(StringDecoder.decode("", "") to story.roleId)
    )
}
