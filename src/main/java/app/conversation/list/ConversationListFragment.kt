/*
 * Shows saved conversations in two lists, a horizontal bottom strip and a vertical top list, that
 * share one mutable list. onCreateView sets the binding that the other callbacks use.
 * onViewCreated hands the same conversations instance to both adapters, so each onResume can
 * refill it and notify them. Top-list taps and contentLayout taps first go through
 * AdUtils.showAdForFragment, and the callback then opens the matching activity.
 */
package app.conversation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.valbebex.app.DetailActivity
import com.valbebex.app.MessageActivity
import com.valbebex.app.StoryMessageActivity
import app.ui.binding.ListBinding as ConversationListBinding
import app.model.AdUtils
import app.model.ChatBean
import app.model.ConfigStore
import app.model.StringDecoder
import app.chat.api.MmkvStore
import app.gallery.binding.RotatedIconBinding
import app.gallery.binding.StateBinder

class ConversationListFragment : Fragment() {
    private lateinit var binding: ConversationListBinding
    
    /**
     * Both adapters hold this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val conversations = mutableListOf<ChatBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConversationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        conversations.clear()
        conversations.addAll(MmkvStore.loadItemList())
        // 移除没有最后消息，或对应角色已不在任何列表中的会话
        conversations.removeIf {
            // A conversation is kept only if its content, originContent and messageDate are all
            // set and its roleId appears in updateItemStates or buildPendingPages. For example,
            // roleId 7 found only in buildPendingPages is kept. Both lookups run again for every
            // conversation.
            it.lastMessage.content.isBlank() || it.lastMessage.originContent.isBlank() || it.lastMessage.messageDate == 0L || (ConfigStore.updateItemStates().firstOrNull { roleItem -> 
                roleItem.roleId == it.roleId
            } == null && ConfigStore.buildPendingPages().firstOrNull { pendingItem ->
                pendingItem.roleId == it.roleId
            } == null)
        }
        // 按 lastMessage.time 降序排序，最新的在最前面
        if (conversations.size > 1) {
            // Sorting is skipped for zero or one conversation, since order cannot change.
            conversations.sortWith(LatestFirstComparator())
        }
        if (conversations.isEmpty()){
            // An empty result only sets expanded to true; the notify calls run only when
            // conversations remain.
            binding.expanded = true
        }else{
            // Adapters may still be null if onResume runs before onViewCreated set them, so the
            // calls are null-safe.
            binding.bottomList.adapter?.notifyDataSetChanged()
            binding.topList.adapter?.notifyDataSetChanged()
            binding.expanded = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bottomList.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        binding.bottomList.adapter = StateBinder().apply {
            items =conversations
            loading = false
            setHasStableIds(true)
        }
        (binding.topList.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // This drops the animator altogether, so notifyDataSetChanged redraws the top list without
        // animation.
        binding.topList.itemAnimator = null
        binding.topList.layoutManager = LinearLayoutManager(requireContext())
        binding.topList.adapter = RotatedIconBinding().apply {
            items = conversations
            loading = false
            setHasStableIds(true)
            setOnItemClickListener { adapter, view, position ->
                val bean = items[position] as ChatBean
                AdUtils.showAdForFragment(this@ConversationListFragment, true) {
                    openConversation(bean, this@ConversationListFragment)
                }
            }
        }

        // The click is throttled and reports an event before the ad is shown.
        AdUtils.setClickListenerWithThrottle(binding.contentLayout) {
            AdUtils.reportEvent(StringDecoder.decode("", ""))
            AdUtils.showAdForFragment(this, true) {
                openDetail(this)
            }
        }

    }
    private fun openConversation(
        roleItem: ChatBean,
        fragment: Fragment,
    ) {
        // A roleType of 1 opens MessageActivity; any other value opens StoryMessageActivity. Both
        // pass roleId in the bundle.
        if (roleItem.roleType == 1){
            AdUtils.startFragmentActivity(
                fragment,
                MessageActivity::class.java,
                bundleOf(
                    StringDecoder.decode("", "") to roleItem.roleId,
                )
            )
        }else{
            AdUtils.startFragmentActivity(
                fragment,
                StoryMessageActivity::class.java,
                bundleOf(
                    StringDecoder.decode("", "") to roleItem.roleId,
                )
            )
        }
    }

    private fun openDetail(
        fragment: Fragment,
    ) {
        // If updateItemStates is empty, nothing opens; otherwise only its first item's roleId is
        // passed.
        ConfigStore.updateItemStates().firstOrNull()?.let { roleItem ->
            AdUtils.startFragmentActivity(
                fragment,
                DetailActivity::class.java,
                bundleOf(
                    StringDecoder.decode("", "") to roleItem.roleId,
                )
            )
        }
    }
    // 按 lastMessage.time 降序排序，最新的在最前面
    class LatestFirstComparator : Comparator<ChatBean> {
        override fun compare(o1: ChatBean, o2: ChatBean): Int {
            // The arguments are swapped to give descending order. With dates 100 and 200, the 200
            // conversation sorts first.
            return compareValues(o2.lastMessage.messageDate, o1.lastMessage.messageDate)
        }
    }

}
