/*
 * Shows the story list and decides what a tap does. onResume rebuilds storyItems from ConfigStore
 * and sorts it by lastDate, newest first. The adapter shares that same list. A tap on a chatted
 * item shows an ad and then opens StoryMessageActivity. A tap on an item already clicked goes to
 * the unlock path. A first tap opens CustomDialog and marks the item as clicked. The unlock path
 * runs a reward flow when roleUnlockControl is 0, and otherwise marks the item chatted right away.
 */
package app.conversation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.api.ToastUtils
import app.detail.addStoryRecord
import app.detail.updateSignInfo
import app.gallery.binding.ImageViewBinder
import app.model.AdUtils
import app.model.ConfigStore
import app.model.StoryBean
import app.model.StringDecoder
import app.ui.binding.ListContentBinding
import callback.AdLoadCallback
import com.valbebex.app.StoryMessageActivity
import com.valbebex.app.dialog.CustomDialog

/**
 * 对话列表页展示、排序与点击处理。
 * 逻辑优先级：已聊过 > 已点过 > 首次触发弹窗。
 */
class StoryListFragment : Fragment() {

    private lateinit var binding: ListContentBinding

    /**
     * onViewCreated hands this same instance to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private val storyItems = mutableListOf<StoryBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListContentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        storyItems.clear()
        storyItems.addAll(ConfigStore.buildPendingPages())
        // A list with zero or one item cannot change order, so the sort is skipped.
        if (storyItems.size > 1) {
            storyItems.sortWith(StoryOrderComparator())
        }
        // The safe call only skips the refresh when no adapter has been set yet.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = binding.recyclerView
        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ImageViewBinder().apply {
            items = storyItems
            setEmptyViewEnabled(true)
            setHasStableIds(true)
            setOnItemClickListener {
                    _, _, position ->
                onItemClick(this, position)
            }
        }
        rv.adapter = adapter
    }

    private fun onItemClick(adapter: ImageViewBinder, position: Int) {
        // The cast assumes the adapter holds only StoryBean entries.
        val item = adapter.items[position] as StoryBean

        if (item.isChatted) {
            showRewardAndStartStoryIfNeeded(item, adapter, position, isStartOnly = true, shouldReport = false)
            return
        }
        if (item.isClick) {
            showRewardAndStartStoryIfNeeded(item, adapter, position, isStartOnly = false, shouldReport = false)
            return
        }

        // 首次点击：展示弹窗，等待用户操作后继续
        val dialog = CustomDialog(
            context = requireContext(),
            type = 3,
            unlockControl = item.roleUnlockControl) { selected ->
            onItemSelected(item, adapter, position, selected)
        }
        dialog.show()
        // The item is marked clicked as soon as the dialog shows, not when the user answers. Any
        // later tap therefore skips the dialog, whatever the result was.
        item.isClick = true
        adapter.notifyItemChanged(position)
        updateSignInfo(item.roleId, isClick = true)
    }

    private fun onItemSelected(item: StoryBean, adapter: ImageViewBinder, position: Int, dialogResult: Boolean) {
        if (dialogResult) {
            // 弹窗返回 true 时进入解锁流程，并上报
            showRewardAndStartStoryIfNeeded(item, adapter, position, isStartOnly = false, shouldReport = true)
        } else {
            // A false result only shows an ad. The item stays clicked but not chatted, so the next
            // tap goes to the unlock path.
            AdUtils.showAdWithCallback(this) { }
        }
    }

    private fun showRewardAndStartStoryIfNeeded(item: StoryBean, adapter: ImageViewBinder, position: Int, isStartOnly: Boolean, shouldReport: Boolean) {
        // Start-only taps change no state. They show the ad and then open the story.
        if (isStartOnly) {
            AdUtils.showAdForContext(this, multiple = true) {
                openStoryDirect(item)
            }
            return
        }

        // roleUnlockControl 为 0 时先走激励流程，成功后置为 1
        if (item.roleUnlockControl == 0) {
            AdUtils.playRewardFlow(requireActivity(), object : AdLoadCallback<String> {
                override fun onSuccess(data: String) {
                    // The item becomes unlocked and chatted only after the reward succeeds. The
                    // row is redrawn and the change is saved before navigating.
                    item.roleUnlockControl = 1
                    item.isChatted = true

                    adapter.notifyItemChanged(position)
                    updateSignInfo(item.roleId, 1, isChatted = true)
                    addStoryRecord(item)

                    if (shouldReport) {
                        AdUtils.reportEvent(
                            StringDecoder.decode("", ""),
                            data = mapOf(StringDecoder.decode("", "") to item.roleId.toString())
                        )
                    } else {
                        AdUtils.reportEvent(
                            StringDecoder.decode("", ""),
                            data = mapOf(StringDecoder.decode("", "") to item.roleId.toString())
                        )
                    }
                   AdUtils.startFragmentActivity(this@StoryListFragment, StoryMessageActivity::class.java, bundleOf(StringDecoder.decode("", "") to item.roleId))
                }

                // On failure nothing on the item changes. roleUnlockControl stays 0, so the next
                // tap runs the reward flow again.
                override fun onFailure(data: String) {
                    ToastUtils.showWithStyle(requireContext(),

                        getString(AdUtils.getStringId(requireContext(), StringDecoder.decode("", ""))))
                }
            })
        }else{
            // The item is already unlocked, so its state is saved before the ad rather than in the
            // ad callback.
            item.isChatted = true
            adapter.notifyItemChanged(position)
            updateSignInfo(item.roleId, isChatted = true)
            addStoryRecord(item)
            AdUtils.showAdForContext(this, multiple = true) {
                openStoryDirect(item)
            }
        }
    }

    private fun openStoryDirect(item: StoryBean) {
        AdUtils.startFragmentActivity(this@StoryListFragment, StoryMessageActivity::class.java, bundleOf(StringDecoder.decode("", "") to item.roleId))
    }

    private class StoryOrderComparator : Comparator<StoryBean> {
        override fun compare(o1: StoryBean, o2: StoryBean): Int {
            // The arguments are swapped to get a descending order. For example, lastDate 5 sorts
            // before 3.
            return compareValues(o2.lastDate, o1.lastDate)
        }
    }

}
