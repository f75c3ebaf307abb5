/*
 * Binds the chat screen for one role, passing role type 1, found in ConfigStore.updateItemStates
 * by the intent's role id. bindChat, which PageBinder also uses, loads the kept messages from
 * MmkvStore and appends the user's line plus a placeholder. After REPLY_DELAY it swaps the
 * placeholder for ConfigStore.formatIndex's text. save runs after each step and updates both the
 * message history and the conversation list. Leaving always goes through onLeave, which shows a
 * dialog and then the interstitial path before finishing.
 */
package app.detail

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.adapter.base.SourceC
import app.chat.api.MmkvStore
import app.gallery.binding.PlainItemBinding
import app.model.AdUtils
import app.model.AdUtils.startActivityWithExtras
import app.model.ChatBean
import app.model.ConfigStore
import app.model.LineItem
import app.model.StringDecoder
import app.ui.binding.ContentBinding
import callback.AdLoadCallback
import com.valbebex.app.MessageActivity
import com.valbebex.app.dialog.GiveUpDialog
import com.valbebex.app.dialog.RRRDialog
import kotlinx.coroutines.launch

/** The chat with one role: its kept messages, the input, the role's typed answer, back. */
object SearchScreen {
    /**
     * Milliseconds between a send and the placeholder being replaced by the reply.
     */
    private const val REPLY_DELAY = 1500L

    fun setupScreen(activity: FragmentActivity, binding: ContentBinding) {
        AdUtils.applyEdgeToEdge(activity, binding.root)
        val roleId = activity.intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val role = ConfigStore.updateItemStates().find { it.roleId == roleId }
        binding.setDetailModel(role)
        binding.setRoleId(roleId)
        // bindChat calls onChange(false) once at setup, so a DelayedPostJob is launched on the
        // lifecycle scope then, and again on every later change.
        bindChat(activity, roleId, 1, role?.roleName ?: "", role?.head ?: "", binding.itemList, binding.searchInput, binding.shareButton) {
            binding.setLoading(it)
            activity.lifecycleScope.launch { DelayedPostJob(binding)(this) }
        }
        listOf(binding.closeButton, binding.backButton).forEach { button ->
            AdUtils.setClickListenerWithThrottle(button) { onLeave(activity, roleId) }
        }
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onLeave(activity, roleId)
        })
        // The layout id is looked up by name through getDrawableId and is 0 if no layout has that
        // name. Both callbacks ignore the result.
        SourceC.getInstance().show(binding.adContainer, AdUtils.getDrawableId(activity, StringDecoder.decode("", "")),
            object : AdLoadCallback<String> {
                override fun onSuccess(value: String) {}
                override fun onFailure(value: String) {}
            },
            object : AdLoadCallback<String> {
                override fun onSuccess(value: String) {}
                override fun onFailure(value: String) {}
            })
    }

    /** Before leaving, a role never written to offers two others in its place; after a chat, a rating. */
    private fun onLeave(activity: FragmentActivity, roleId: Int) {
        // Any kept message, even one with no answer yet, sends the user to the rating dialog
        // instead.
        if (MmkvStore.loadMessages(roleId).isEmpty()) {
            // Choice -1 stays on the screen and 0 leaves as back does. Any other value goes as an
            // extra to MessageActivity after the interstitial, and this activity finishes so back
            // does not return to it.
            GiveUpDialog(activity, roleId) { choice ->
                when (choice) {
                    -1 -> Unit
                    0 -> leave(activity)
                    else -> AdUtils.showAd(activity, true) {
                        activity.startActivityWithExtras(MessageActivity::class.java, bundleOf(StringDecoder.decode("", "") to choice))
                        activity.finish()
                    }
                }
            }.show()
        } else {
            // The rating dialog's callback leaves through the same interstitial path.
            RRRDialog(activity) { leave(activity) }.show()
        }
    }

    private fun leave(activity: FragmentActivity) = AdUtils.showAd(activity, true) { activity.finish() }

    /**
     * The messages of [roleId] in [list]; [send] posts the input's text, then the role types its
     * hello reply. [onChange] learns whether an answer is being typed after each change.
     */
    internal fun bindChat(
        activity: FragmentActivity, roleId: Int, roleType: Int, roleName: String, head: String,
        list: RecyclerView, input: EditText, send: View, onChange: (Boolean) -> Unit
    ) {
        val messages = MmkvStore.loadMessages(roleId)
        // The click handler below mutates messages and then notifies the adapter with positions
        // computed from that list's size.
        val adapter = PlainItemBinding().apply { items = messages }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        onChange(false)
        AdUtils.setClickListenerWithThrottle(send) {
            // Input that is empty or only whitespace is ignored. The text is trimmed before it is
            // stored.
            val text = input.text?.toString()?.trim().orEmpty()
            if (text.isEmpty()) return@setClickListenerWithThrottle
            input.setText("")
            messages.add(LineItem(isAi = false, sending = false, content = text, originContent = text, messageDate = System.currentTimeMillis()))
            val answer = LineItem(isAi = true, head = head, sending = true)
            messages.add(answer)
            // Both rows go at the end. For example, 4 messages before the send become 6, and the
            // insert starts at index 4.
            adapter.notifyItemRangeInserted(messages.size - 2, 2)
            // This first save drops the placeholder, so the stored history ends with the user's
            // line. If the screen closes before the delay, the placeholder is never saved.
            save(roleId, roleType, roleName, head, messages.dropLast(1))
            onChange(true)
            Handler(Looper.getMainLooper()).postDelayed({
                // The reply is formatIndex(roleId), which takes only the role id and not the typed
                // text.
                val text = ConfigStore.formatIndex(roleId)
                val reply = answer.copy(sending = false, content = text, originContent = text, messageDate = System.currentTimeMillis())
                // The last slot becomes a copy of the placeholder, which keeps isAi and head and
                // gets content and time.
                messages[messages.size - 1] = reply
                adapter.notifyItemChanged(messages.size - 1)
                // This second save includes the reply, so the conversation list's last message
                // becomes the role's answer.
                save(roleId, roleType, roleName, head, messages)
                onChange(false)
            }, REPLY_DELAY)
        }
    }

    /** Keeps the messages and shows the role in the conversation list with its last message. */
    private fun save(roleId: Int, roleType: Int, roleName: String, head: String, messages: List<LineItem>) {
        MmkvStore.saveMessages(roleId, messages)
        val chats = MmkvStore.loadItemList()
        // last() throws on an empty list. Both callers pass at least the user's line: dropLast(1)
        // of two or more rows leaves one or more.
        val last = messages.last()
        // -1 means the role has no conversation yet, so a new ChatBean is appended at the end.
        val index = chats.indexOfFirst { it.roleId == roleId }
        val chat = if (index >= 0) chats[index].copy(lastMessage = last, aiReply = last.content)
            else ChatBean(roleId, roleName, roleType, head, last.content, last)
        if (index >= 0) chats[index] = chat else chats.add(chat)
        MmkvStore.saveItemList(chats)
    }
}
