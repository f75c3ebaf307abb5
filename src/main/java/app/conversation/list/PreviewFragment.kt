/*
 * Shows a vertical list of gallery groups from ConfigStore.refreshGroupItems(), where each click
 * arrives as a group index plus an item index within that group's gallery. Items whose loaded flag
 * is false ignore both taps and long presses. A tap on an item with isLock 0 starts a reward flow
 * through PreviewCallback: on success it sets isLock to 1, stores the image key, reports an event
 * and opens PreviewActivity, and on failure it shows a styled toast. A tap on an item with any
 * other isLock value shows an ad and then opens PreviewActivity. A long press offers the report
 * dialog only for loaded items with a nonzero isLock.
 */
package app.conversation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valbebex.app.PreviewActivity
import callback.AdLoadCallback
import app.model.AdUtils
import app.model.ConfigStore
import app.model.Gallery
import app.model.GalleryBean
import app.model.StringDecoder
import app.gallery.binding.PhotoGridBinding
import app.chat.api.MmkvStore
import app.chat.api.ToastUtils
import app.ui.binding.RecyclerItemBinding

class PreviewFragment : Fragment() {

    private lateinit var binding: RecyclerItemBinding
    private val tag = StringDecoder.decode("", "")

    private fun showAdAfterReport(fragment: PreviewFragment) {
        AdUtils.showAdForFragment(fragment)
    }

    private fun onItemLongClick(
        photoGridBinding: PhotoGridBinding,
        fragment: PreviewFragment,
        groupIndex: Int,
        itemIndex: Int,
    ) {
        val groupBean = photoGridBinding.items[groupIndex] as GalleryBean
        // This is a two-level lookup, so both indices must be in range or the access throws.
        val galleryItem = groupBean.gallery[itemIndex]

        if (!galleryItem.loaded) return

        // Items still at isLock 0 get no report dialog, so only items that have been through the
        // reward flow or start nonzero can be reported.
        if (galleryItem.isLock == 0) return

        AdUtils.showReportDialog(fragment.requireContext()) {
            showAdAfterReport(fragment)
        }
    }

    private fun onItemClick(
        photoGridBinding: PhotoGridBinding,
        fragment: PreviewFragment,
        groupIndex: Int,
        itemIndex: Int,
    ) {
        val groupBean = photoGridBinding.items[groupIndex] as GalleryBean
        val galleryItem = groupBean.gallery[itemIndex]

        if (!galleryItem.loaded) return

        val callback = PreviewCallback(galleryItem, fragment)

        // For example, an item with isLock 0 goes through the reward flow. After a success it
        // holds isLock 1, so the next tap takes the ad branch instead.
        if (galleryItem.isLock == 0) {
            AdUtils.playRewardFlow(fragment.requireActivity(), callback)
        } else {
            AdUtils.showAdForFragment(fragment, true) {
                openPreview(fragment, galleryItem)
            }
        }
    }

    private fun openPreview(fragment: PreviewFragment, galleryItem: Gallery) {
        // The same extra key and image value are used in PreviewCallback.onLoaded, so
        // PreviewActivity receives the same data on both paths.
        AdUtils.startFragmentActivity(
            fragment,
            PreviewActivity::class.java,
            bundleOf(StringDecoder.decode("", "") to galleryItem.img)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = binding.recyclerView
        rv.layoutManager = LinearLayoutManager(requireContext())

        val photoGridBinding = PhotoGridBinding()
        // Each entry must be a GalleryBean, because both click handlers cast to that type.
        photoGridBinding.items = ConfigStore.refreshGroupItems()
        photoGridBinding.setAnimationsEnabled(false)
        photoGridBinding.setHasStableIds(true)

        // The adapter reports the group position and the position inside that group's gallery, not
        // a flat index.
        photoGridBinding.setClickListener { groupIdx: Int, itemIdx: Int ->
            onItemClick(photoGridBinding, this, groupIdx, itemIdx)
        }

        photoGridBinding.setLongClickListener { groupIdx: Int, itemIdx: Int ->
            onItemLongClick(photoGridBinding, this, groupIdx, itemIdx)
        }

        rv.adapter = photoGridBinding
    }

    /**
     * Receives the reward-flow result for one gallery item. It keeps the fragment so it can show a
     * toast or start the activity, and it changes the shared Gallery object in place.
     */
    class PreviewCallback(
        private val galleryItem: Gallery,
        private val fragment: PreviewFragment,
    ) : AdLoadCallback<String> {

        override fun onFailure(errorMsg: String) {
            showMessage(errorMsg)
        }

        fun showMessage(errorMsg: String) {
            // requireContext throws if the fragment has detached before the callback fires.
            val context = fragment.requireContext()
            val lookupContext = fragment.requireContext()
            // The message text comes from a resource id that AdUtils.getStringResId resolves from
            // a decoded key, which getString then reads.
            ToastUtils.showWithStyle(
                context,
                fragment.getString(AdUtils.getStringResId(lookupContext, StringDecoder.decode("", "")))
            )
        }

        override fun onSuccess(imgKey: String) {
            // onLoaded reads the image from galleryItem for the stored key, the event and the
            // extra.
            onLoaded(imgKey)
        }

        fun onLoaded(imgUrl: String) {
            // The item is changed in place, so the adapter's list sees isLock 1 without reloading.
            // Later taps then take the ad branch, and long presses show the report dialog.
            galleryItem.isLock = 1
            // The image key is persisted through MmkvStore.
            MmkvStore.addStringItem(galleryItem.img)

            AdUtils.reportEvent(
                StringDecoder.decode("", ""),
                mapOf(StringDecoder.decode("", "") to AdUtils.eventValueOf(galleryItem.img))
            )

            // Opens the preview directly here, with no ad step, because this path already went
            // through the reward flow.
            AdUtils.startFragmentActivity(
                fragment,
                PreviewActivity::class.java,
                bundleOf(StringDecoder.decode("", "") to galleryItem.img)
            )
        }
    }
}
