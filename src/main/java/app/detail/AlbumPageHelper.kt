/*
 * Runs a detail screen that shows one role's image grid and puts ads in front of its actions.
 * setupScreen reads a role id from the launching intent, finds the matching entry in
 * ConfigStore.updateItemStates and records its roleId in the shared selectedRoleId. When an entry
 * is found, it builds a three-column grid over the shared items list. refreshList depends on that
 * id, so it should run after setupScreen; it refills items from ConfigStore.applyGroupStates. Taps
 * on unlocked entries show an ad and then open a screen. Taps on locked entries start
 * AdUtils.playRewardFlow with MessageCallback or PreviewCallback, which unlock the entry, save it
 * through MmkvStore, report an event and open the screen.
 */
package app.detail

import callback.AdLoadCallback
import android.graphics.Color
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.MessageActivity
import com.valbebex.app.PreviewActivity
import com.valbebex.app.view.GridSpacingItemDecoration
import app.gallery.binding.GlideImageBinder
import app.model.AdUtils
import app.model.AdUtils.setClickListenerWithThrottle
import app.model.AdUtils.startActivityWithExtras
import app.model.ConfigStore
import app.model.FindBean
import app.model.Gallery
import app.model.StringDecoder
import app.ui.binding.ListPanelBinding
import app.chat.api.MmkvStore
import app.chat.api.ToastUtils

/**
 * As an object, its two fields hold one shared state for every call made through it.
 */
object AlbumPageHelper {

    /**
     * Backing list handed to the grid adapter; refreshList clears and refills this same instance
     * and then notifies the adapter.
     */
    private val items = ArrayList<Gallery>()
    /**
     * Key into the map from applyGroupStates; stays 0 when no matching entry was found.
     */
    private var selectedRoleId = 0

    // -----------------------------------------------------------------
    // 初始化屏幕
    // -----------------------------------------------------------------
    fun setupScreen(
        activity: FragmentActivity,
        binding: ListPanelBinding
    ) {
        // Content draws behind the system bars with a transparent navigation bar, which is why the
        // close button is padded by the status bar height just below.
        activity.enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )

        binding.closeButton.setPadding(0, AdUtils.getStatusBarHeight(activity), 0, 0)
        // Setting both flags to false asks for light-coloured bar icons, suited to dark content
        // behind them.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Null when there are no extras or no entry matches; getInt yields 0 for a missing key, so
        // that case looks up roleId 0.
        val item = (activity.intent.extras?.getInt(StringDecoder.decode("", ""))?.let { id ->
            ConfigStore.updateItemStates().find { it.roleId == id }
        })

        binding.items = item
        selectedRoleId = item?.roleId ?: 0

        // 点击次数计入
        AdUtils.reportEvent(
            StringDecoder.decode("", ""),
            mapOf(StringDecoder.decode("", "") to (item?.roleId).toString())
        )

        // 返回键
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            // Registered with the activity as lifecycle owner; the activity finishes only from the
            // ad's completion lambda.
            override fun handleOnBackPressed() {
                AdUtils.showAd(activity, multiple = true) {
                    activity.finish()
                }
            }
        })

        // 关闭按钮
        binding.closeButton.setClickListenerWithThrottle { view ->
            onCloseClick(activity, view)
        }

        // Without a matching entry no layout manager, adapter or action-button listener is
        // installed.
        item?.let {
            binding.recyclerView.layoutManager = GridLayoutManager(activity, 3)
            binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(activity))
            val adapter = GlideImageBinder().apply {
                submitItems(this@AlbumPageHelper.items)
                setDiffEnabled(false)
                setHasStableIds(true)

                // Inside apply, this is the GlideImageBinder itself, so the handlers can read its
                // items with their concrete type.
                setOnItemClickListener { adapter, view, position ->
                    onItemClick(this, activity, adapter, view, position)
                }
                setOnItemLongClickListener { adapter, view, position ->
                    onItemLongClick(this, activity, adapter, view, position)
                }
            }
            binding.recyclerView.adapter = adapter
            // it is the FindBean from the enclosing let, not the clicked view.
            binding.actionLayout.setClickListenerWithThrottle { view ->
                onButtonClick(it, activity, binding, view)
            }
        }
    }

    // -----------------------------------------------------------------
    // 关闭按钮
    // -----------------------------------------------------------------
    private fun onCloseClick(activity: FragmentActivity, view: View) {
        AdUtils.showAd(activity, multiple = true) {
            closeActivity(activity)
        }
    }

    /**
     * When selectedRoleId is not a key, the list and the grid are left as they were. For example,
     * with selectedRoleId 7 and a map holding key 7, the grid shows exactly the galleries stored
     * under 7.
     */
    fun refreshList(activity: FragmentActivity, binding: ListPanelBinding) {
        val all = ConfigStore.applyGroupStates()
        val curr = all[selectedRoleId]
        if (curr != null) {
            items.clear()
            items.addAll(curr)
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    // -----------------------------------------------------------------
    // 按钮
    // -----------------------------------------------------------------
    private fun onButtonClick(
        item: FindBean,
        activity: FragmentActivity,
        binding: ListPanelBinding,
        view: View
    ) {
        val callback = MessageCallback(item, binding, activity)
        // A value of 0 sends the user through the reward flow, whose callback sets it to 1. Any
        // other value shows an ad and opens the message screen directly.
        if (item.roleUnlockControl == 0) {
            AdUtils.playRewardFlow(activity, callback)
        } else {
            AdUtils.showAd(activity, multiple = true) {
                openMessageActivity(activity, item)
            }
        }
    }

    // -----------------------------------------------------------------
    // 长按列表
    // -----------------------------------------------------------------
    private fun onItemLongClick(
        adapter: GlideImageBinder,
        activity: FragmentActivity,
        adapter1: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // position comes from the adapter's own click dispatch, so it indexes that adapter's
        // items.
        val item = adapter.items[position] as Gallery
        // Only entries with a non-zero isLock open the report dialog, and an ad follows once it
        // completes. Returning true consumes the long press in both branches.
        return if (item.isLock != 0) {
            AdUtils.showReportDialog(activity) {
                showAdAfterReport(activity)
            }
            true
        } else {
            true
        }
    }

    private fun showAdAfterReport(activity: FragmentActivity) {
        AdUtils.showAd(activity)
    }

    // -----------------------------------------------------------------
    //  点击列表
    // -----------------------------------------------------------------
    private fun onItemClick(
        adapter: GlideImageBinder,
        activity: FragmentActivity,
        adapter1: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.items[position] as Gallery
        val callback = PreviewCallback(item, adapter, position, activity)
        // Only the exact value 1 counts as unlocked here, matching what PreviewCallback writes.
        // For example, isLock 0 leads to the reward flow.
        if (item.isLock == 1) {
            AdUtils.showAd(activity, multiple = true) {
                openPreviewActivity(activity, item)
            }
        } else {
            AdUtils.playRewardFlow(activity, callback)
        }
    }

    /** 关闭 Activity */
    private fun closeActivity(activity: FragmentActivity) {
        activity.finish()
    }

    /** 打开 PreviewActivity */
    private fun openPreviewActivity(activity: FragmentActivity, item: Gallery) {
        // The preview screen receives only the image path, not the Gallery object.
        activity.startActivityWithExtras(
            PreviewActivity::class.java,
            extras = androidx.core.os.bundleOf(
                StringDecoder.decode("", "") to item.img
            )
        )
    }

    /** 打开 MessageActivity */
    private fun openMessageActivity(activity: FragmentActivity, item: FindBean) {
        activity.startActivityWithExtras(
            MessageActivity::class.java,
            extras = androidx.core.os.bundleOf(
                StringDecoder.decode("", "") to item.roleId
            )
        )
    }

    /**
     * Reward-flow result for the action button; holds the binding so the panel can be rebound
     * after unlocking.
     */
    class MessageCallback(
        private val bean: FindBean,
        private val binding: ListPanelBinding,
        private val activity: FragmentActivity
    ) : AdLoadCallback<String> {
        override fun onSuccess(top: String) {
            // Setting 1 makes the next button tap in onButtonClick take the direct, ad-first path.
            bean.roleUnlockControl = 1
            binding.items = bean
            // 保存本地的sp信息
            MmkvStore.addStringItem(
                bean.roleId.toString()
            )
            // 进入/查看次数
            AdUtils.reportEvent(
                StringDecoder.decode("", ""),
                mapOf(StringDecoder.decode("", "") to bean.roleId.toString())
            )
            // Opens immediately without a further ad, since the reward flow has just finished.
            activity.startActivityWithExtras(
                MessageActivity::class.java,
                extras = androidx.core.os.bundleOf(
                    StringDecoder.decode("", "") to bean.roleId
                )
            )
        }

        /**
         * The entry stays locked; the toast text is resolved from a string resource looked up by
         * name.
         */
        override fun onFailure(count: String) {
            ToastUtils.showWithStyle(
                activity,
                activity.getString(
                    AdUtils.getStringId(
                        activity,
                        StringDecoder.decode("", "")
                    )
                )
            )
        }
    }

    /**
     * Reward-flow result for one grid cell; keeps position so only that cell is redrawn.
     */
    class PreviewCallback(
        private val gallery: Gallery,
        private val adapter: GlideImageBinder,
        private val position: Int,
        private val activity: FragmentActivity
    ) : AdLoadCallback<String> {
        override fun onSuccess(top: String) {
            // 更新状态为unlock状态
            gallery.isLock = 1
            // Redraws just this cell so its locked appearance updates.
            adapter.notifyItemChanged(position)
            // 保存本地的sp信息
            MmkvStore.addStringItem(gallery.img)
            // 打开详情页
            AdUtils.reportEvent(
                StringDecoder.decode("", ""),
                mapOf(StringDecoder.decode("", "") to AdUtils.cleanText(gallery.img))
            )
            // Same extras as openPreviewActivity, but with no ad before it.
            activity.startActivityWithExtras(
                PreviewActivity::class.java,
                extras = androidx.core.os.bundleOf(
                    StringDecoder.decode("", "") to gallery.img
                )
            )
        }

        /**
         * isLock is left unchanged, so another tap starts the reward flow again.
         */
        override fun onFailure(count: String) {
            ToastUtils.showWithStyle(
                activity,
                activity.getString(
                    AdUtils.getStringId(
                        activity,
                        StringDecoder.decode("", "")
                    )
                )
            )
        }
    }
}
