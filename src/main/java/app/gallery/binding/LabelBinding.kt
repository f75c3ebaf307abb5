/*
 * Binds a tab entry into an icon-and-label row. bind casts the generic binding and model to their
 * concrete types and passes them to bindItem, which picks the icon and the text color from the
 * item's isSelect flag.
 */
package app.gallery.binding

import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import app.model.AdUtils
import app.model.StringDecoder
import app.model.TabBean
import app.ui.binding.ImageTextBinding

class LabelBinding : ItemBinding() {
   /**
    * The layout id is looked up by resource name through AdUtils each time this property is read;
    * it is not cached.
    */
   override val layoutId: Int
       get() = AdUtils.getDrawableId(this.context, StringDecoder.decode("", ""))

    /**
     * The casts throw ClassCastException if this binder is paired with any other layout or model
     * type.
     */
    override fun bind(binding: ViewDataBinding, model: Any?, position: Int) {
        bindItem(binding as ImageTextBinding, model as TabBean, position)
    }

    fun bindItem(binding: ImageTextBinding, item: TabBean, position: Int) {
        binding.image.setImageResource(
            if (item.isSelect) {
                item.selectIcon
            } else {
                item.unSelectIcon
            }
        )
        binding.text.apply {
            text = item.text
            setTextColor(
                if (item.isSelect) {
                    AdUtils.getColor(
                        AdUtils.getColorId(
                            this.context,
                            StringDecoder.decode("", "")
                        ),
                        this.context
                    )
                } else {
                    AdUtils.getColor(
                        AdUtils.getColorId(
                            this.context,
                            StringDecoder.decode("", "")
                        ),
                        this.context
                    )
                }
            )
        }
        // Only the label at position 2 is hidden, so that tab shows its icon alone.
        binding.text.isVisible = position != 2
    }

}
