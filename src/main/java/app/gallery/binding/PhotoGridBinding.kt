/*
 * Binds a gallery entry into a grid of ten image views. bindItem sets the data-binding variable,
 * wires click and long-click callbacks on each view, and loads each view's image with Glide
 * through loadImage. Callers register callbacks through setClickListener and setLongClickListener,
 * and each callback receives the adapter position and the view's grid index. The first time an
 * image finishes loading, its entry is marked loaded and the row is refreshed.
 */
package app.gallery.binding

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.model.AdUtils
import app.model.AdUtils.setClickListenerWithThrottle
import app.model.GalleryBean
import app.model.StringDecoder
import app.ui.binding.ImageGridBinding
import jp.wasabeef.glide.transformations.BlurTransformation

class PhotoGridBinding : ItemBinding() {
    /**
     * Receives the adapter position and the grid index. While it is null, clicks are ignored.
     */
    private var clickListener:((Int, Int) -> Unit)? = null
    private var longClickListener:((Int, Int) -> Unit)? = null
    override val layoutId: Int
        get() = AdUtils.getDrawableId(this.context, StringDecoder.decode("", ""))
    
    override fun bind(binding: ViewDataBinding, model: Any?, position: Int) {
       bindItem(binding as ImageGridBinding, model as GalleryBean, position)
    }

    /**
     * item.gallery must hold at least ten entries because index runs from 0 to 9; a shorter list
     * throws IndexOutOfBoundsException.
     */
    fun bindItem(binding: ImageGridBinding, item: GalleryBean, position: Int) {
        binding.imageItem = item
        binding.executePendingBindings()
        
        // 为每个图片视图单独设置点击事件
        val imageViews = listOf(
            binding.imageTopLeft, binding.imageMidLeft, binding.imageMidRight,
            binding.imageBottomLeft, binding.imageBottomRight, binding.imageExtra1,
            binding.imageExtra2, binding.imageExtra3, binding.imageExtra4,
            binding.imageTopRight
        )

        for ((index, imageView) in imageViews.withIndex()) {
            // 设置点击事件
            imageView.setClickListenerWithThrottle {
                // The listener is read when the click happens, so a listener set after binding
                // still takes effect.
                this.clickListener?.invoke(position, index)
            }
            
            // 设置长按事件
            imageView.setOnLongClickListener {
                this.longClickListener?.invoke(position, index)
                // Returning true consumes the long press, so a normal click does not also fire.
                true
            }
            
            // Only index 2 (imageMidRight) and index 9 (imageTopRight) get the alternate
            // placeholder and error drawables.
            val isRadius = index == 2 || index == 9
            loadImage(
                imageView,
                isRadius,
                item.gallery[index].imgTm,
                item.gallery[index].isLock == 0
            ) {
                // 图片加载完成后更新状态
                if (item.gallery[index].loaded) return@loadImage
                item.gallery[index].loaded = true
                // post queues the refresh on the view's message queue, so it runs after the
                // current bind instead of inside it.
                imageView.post {
                    notifyItemChanged(position)
                }
            }
        }
    }

    private fun loadImage(
        imageView: AppCompatImageView,
        isRadius: Boolean,
        imgTm: String,
        isLocked: Boolean,
        onLoaded: () -> Unit
    ) {
        // Glide.with(context) ties the request to that context's lifecycle, and
        // DiskCacheStrategy.ALL caches both the source image and the transformed result.
        val options = Glide.with(context)
            .load(imgTm)
            .placeholder(
                AdUtils.getDrawableResId(
                    context,
                    if (isRadius) StringDecoder.decode("", "")
                    else StringDecoder.decode("", "")
                )
            )
            .error(
                AdUtils.getDrawableResId(
                    context,
                    if (isRadius) StringDecoder.decode("", "")
                    else StringDecoder.decode("", "")
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(
                if (isLocked) BlurTransformation(20, 4)
                else CenterCrop()
            )
            .listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, so the error drawable is
                    // still shown.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoaded()
                    // onLoaded runs first, and returning false then lets Glide put the drawable
                    // into the view as usual.
                    return false
                }
            })
        options.into(imageView)
    }

    fun setClickListener(clickListener: ((Int, Int) -> Unit)?) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: ((Int, Int) -> Unit)?) {
        this.longClickListener = longClickListener
    }
}
