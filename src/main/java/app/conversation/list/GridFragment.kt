/*
 * Shows a two-column grid of role entries loaded once from ConfigStore.updateItemStates() and
 * handles taps and long presses on them. A tap on an entry whose roleType is 2 reports an event
 * and posts a fragment result to the parent fragment manager without navigating. Any other tap
 * adds the role to the stored chat list if it is missing, saves the list, and opens DetailActivity
 * with the role id once the ad step runs its callback. A long press opens a report dialog whose
 * callback shows an ad.
 */
package app.conversation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.DetailActivity
import app.model.AdUtils
import app.model.ConfigStore
import app.model.FindBean
import app.model.ChatBean
import app.model.StringDecoder
import app.gallery.binding.GroupBinder
import app.chat.api.MmkvStore
import app.ui.binding.RecyclerLayoutBinding

class GridFragment : Fragment() {

    /**
     * Set in onCreateView; as a lateinit it throws if read before then, so onViewCreated depends
     * on that order.
     */
    private lateinit var binding: RecyclerLayoutBinding

    private fun showAdAfterReport(fragment: GridFragment) {
        AdUtils.showAdForFragment(fragment)
    }

    private fun onItemLongClick(
        fragment: GridFragment,
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        index: Int,
    ): Boolean {
        AdUtils.showReportDialog(fragment.requireContext()) {
            showAdAfterReport(fragment)
        }
        // Returning true marks the long press as consumed.
        return true
    }

    private fun onItemClick(
        groupBinder: GroupBinder,
        fragment: GridFragment,
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        index: Int,
    ) {
        // The cast assumes the item at index is a FindBean; any other type throws
        // ClassCastException.
        val findBean = groupBinder.items[index] as FindBean

        when (findBean.roleType) {
            2 -> {
                AdUtils.reportEvent(StringDecoder.decode("", ""))
                fragment.parentFragmentManager.setFragmentResult(
                    StringDecoder.decode("", ""),
                    bundleOf()
                )
                // Returning here skips the chat-list update and the detail screen entirely for
                // roleType 2.
                return
            }

            else -> {
                val chats = MmkvStore.loadItemList()
                // Chats are matched by roleId only. With stored roleIds [5, 7], tapping role 7
                // leaves the list unchanged, while tapping role 9 appends it, giving [5, 7, 9].
                val existed = chats.firstOrNull { it.roleId == findBean.roleId }

                if (existed == null) {
                    chats.add(
                        ChatBean(findBean.roleId, findBean.roleName, head = findBean.head)
                    )
                }

                // The list is saved on every such tap, even when nothing was added.
                MmkvStore.saveItemList(chats)

                // The detail screen opens only from this callback, so navigation waits for the ad
                // step to call it.
                AdUtils.showAdForFragment(fragment, true) {
                    openDetail(fragment, findBean)
                }
            }
        }
    }

    private fun openDetail(fragment: GridFragment, findBean: FindBean) {
        AdUtils.startFragmentActivity(
            fragment,
            DetailActivity::class.java,
            bundleOf(StringDecoder.decode("", "") to findBean.roleId)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = binding.recyclerView
        rv.layoutManager = GridLayoutManager(requireContext(), 2)

        val groupBinder = GroupBinder()
        // Items are read once when the view is created and are not refreshed while the view stays
        // alive.
        groupBinder.items = ConfigStore.updateItemStates()
        groupBinder.setAnimationsEnabled(false)
        groupBinder.setHasStableIds(true)

        // The same groupBinder instance is passed in so onItemClick indexes the same list the
        // adapter shows.
        groupBinder.setOnItemClickListener { adapter, view, index ->
            onItemClick(groupBinder, this, adapter, view, index)
        }

        groupBinder.setOnItemLongClickListener { adapter, view, index ->
            onItemLongClick(this, adapter, view, index)
        }

        rv.adapter = groupBinder
    }
}
