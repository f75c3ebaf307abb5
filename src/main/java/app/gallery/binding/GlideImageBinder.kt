/*
 * Binds a Gallery item into an avatar row and loads its imgTm image with Glide. The image is
 * blurred when isLock is 0 and centre-cropped otherwise, and every variant is cached on disk.
 * After the first successful load, a listener posts to the image view, sets the item's loaded flag
 * and asks the binder to refresh that one position. The flag stops the refresh from starting the
 * same cycle again. The layout id comes from AdUtils.getDrawableId using a decoded string.
 */
package app.gallery.binding

import android.graphics.drawable.Drawable
import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.Gallery
import app.model.StringDecoder
import app.ui.binding.AvatarBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.BlurTransformation

class GlideImageBinder : ItemBinder() {

    override fun getLayoutId(): Int {
        return AdUtils.getDrawableId(context, StringDecoder.decode("", ""))
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // The casts throw ClassCastException if this binder is given any other binding or item
        // type.
        bindGlide(binding as AvatarBinding, item as Gallery, position)
    }

    fun bindGlide(binding: AvatarBinding, item: Gallery, position: Int) {
        binding.setItem(item)
        // Pending bindings are applied at once, so the row shows the item before the Glide request
        // starts.
        binding.executePendingBindings()

        Glide.with(context)
            .load(item.imgTm)
            .placeholder(AdUtils.getDrawableResId(context, StringDecoder.decode("", "")))
            .error(AdUtils.getDrawableResId(context, StringDecoder.decode("", "")))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(if (item.isLock == 0) BlurTransformation(20, 4) else CenterCrop())
            .listener(GlideLoadListener(binding, item, this, position))
            .into(binding.image)
    }

    /**
     * Glide加载监听器，处理图片加载完成后的逻辑
     */
    private class GlideLoadListener(
        private val binding: AvatarBinding,
        private val item: Gallery,
        private val binder: GlideImageBinder,
        private val position: Int
    ) : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Posting delays notifyItemChanged until after Glide's callback returns, instead of
            // calling it from inside the callback.
            binding.image.post {
                markLoadedAndNotify(item, binder, position)
            }
            // False lets Glide put the drawable into the target itself.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // False lets Glide show the error drawable as usual.
            return false
        }

        private fun markLoadedAndNotify(item: Gallery, binder: GlideImageBinder, position: Int) {
            // Rebinding after notifyItemChanged loads the image again and fires onResourceReady
            // again, so this flag limits the refresh to one per item.
            if (item.loaded) return
            item.loaded = true
            binder.notifyItemChanged(position)
        }
    }
}
