/*
 * Binds the full-screen story page. It reads a role id from the intent, finds the matching story
 * in ConfigStore.buildPendingPages, plays its video and hands the chat to SearchScreen.bindChat
 * with role type 2. Both the secondary icon and back go through leave, which shows an interstitial
 * and then finishes the activity.
 */
package app.detail

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import app.chat.api.VideoCacheManager
import app.model.AdUtils
import app.model.ConfigStore
import app.model.StringDecoder
import app.ui.binding.MainFragmentBinding

/** The story chat: the story's cached video in the player, its messages and input, back. */
object PageBinder {
    fun bindPage(activity: FragmentActivity, binding: MainFragmentBinding) {
        AdUtils.applyEdgeToEdge(activity, binding.root, true)
        // A missing extra gives 0. If no story has that id, story is null: no video plays and the
        // chat gets an empty name and head.
        val roleId = activity.intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val story = ConfigStore.buildPendingPages().find { it.roleId == roleId }
        binding.setItem(story)
        binding.setTitleText(story?.roleName)
        binding.setRoleId(roleId)
        story?.let { VideoCacheManager.play(activity, it.remark, binding.playerView) }
        SearchScreen.bindChat(activity, roleId, 2, story?.roleName ?: "", story?.head ?: "",
            binding.recyclerList, binding.searchInput, binding.thumbnail) {
            binding.setExpanded(it)
            // post defers the scroll until the list has laid out, so it reaches the newly added
            // last row.
            binding.fadingList.post { binding.fadingList.fullScroll(View.FOCUS_DOWN) }
        }
        AdUtils.setClickListenerWithThrottle(binding.iconSecondary) { leave(activity) }
        // The enabled callback takes every back press, so the activity finishes only once the ad
        // path calls back.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = leave(activity)
        })
    }

    private fun leave(activity: FragmentActivity) = AdUtils.showAd(activity, true) { activity.finish() }
}
