/*
 * Binds one gallery item to a layout of twenty image views in a root container, passing the same
 * item to every view with a different slot index and flag. setImageItem and markAllDirty each
 * record a bit in dirtyFlags and request a rebind. executeBindings then snapshots and clears those
 * bits and, if either bit is set, reruns AdUtils.updateVisibility for all twenty views. Ten more
 * image views, found by id, are handed to the superclass, and every read or write of dirtyFlags
 * happens under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.GalleryBean;

import com.valbebex.app.R;

public class ImageListBinding extends ImageGridBinding
{
    /**
     * Maps the ten grid image ids to slots 21 through 30 of the array that mapBindings fills. The
     * root is at slot 0 and the twenty tagged images are at 1 through 20, which is why 31 slots
     * are requested.
     */
    private static final SparseIntArray sIdToIndex;
    private long dirtyFlags;
    private final LinearLayoutCompat rootContainer;
    private final AppCompatImageView firstImage;
    private final AppCompatImageView secondImage;
    private final AppCompatImageView thirdImage;
    private final AppCompatImageView fourthImage;
    private final AppCompatImageView fifthImage;
    private final AppCompatImageView sixthImage;
    private final AppCompatImageView seventhImage;
    private final AppCompatImageView eighthImage;
    private final AppCompatImageView ninthImage;
    private final AppCompatImageView tenthImage;
    private final AppCompatImageView eleventhImage;
    private final AppCompatImageView twelfthImage;
    private final AppCompatImageView thirteenthImage;
    private final AppCompatImageView fourteenthImage;
    private final AppCompatImageView fifteenthImage;
    private final AppCompatImageView sixteenthImage;
    private final AppCompatImageView seventeenthImage;
    private final AppCompatImageView eighteenthImage;
    private final AppCompatImageView nineteenthImage;
    private final AppCompatImageView twentiethImage;

    static
    {
        sIdToIndex = new SparseIntArray();
        ImageListBinding.sIdToIndex.put(R.id.grid_first_image, 21);
        ImageListBinding.sIdToIndex.put(R.id.grid_second_image, 22);
        ImageListBinding.sIdToIndex.put(R.id.grid_third_image, 23);
        ImageListBinding.sIdToIndex.put(R.id.grid_fourth_image, 24);
        ImageListBinding.sIdToIndex.put(R.id.grid_fifth_image, 25);
        ImageListBinding.sIdToIndex.put(R.id.grid_sixth_image, 26);
        ImageListBinding.sIdToIndex.put(R.id.grid_seventh_image, 27);
        ImageListBinding.sIdToIndex.put(R.id.grid_eighth_image, 28);
        ImageListBinding.sIdToIndex.put(R.id.grid_ninth_image, 29);
        ImageListBinding.sIdToIndex.put(R.id.grid_tenth_image, 30);
    }

    public ImageListBinding(final DataBindingComponent bindings, final View root)
    {
        // mapBindings walks the view tree under root and returns the views indexed by slot, so the
        // private constructor can cast each slot to its widget type.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 31, null, ImageListBinding.sIdToIndex));
    }

    private ImageListBinding(final DataBindingComponent bindings, final View root, final Object[] array)
    {
        // The superclass receives slot 21 first, then slot 30, then slots 22 to 29; reordering
        // these casts changes which view each superclass field holds.
        super(bindings, root, 0, (AppCompatImageView)array[21], (AppCompatImageView)array[30], (AppCompatImageView)array[22], (AppCompatImageView)array[23], (AppCompatImageView)array[24], (AppCompatImageView)array[25], (AppCompatImageView)array[26], (AppCompatImageView)array[27], (AppCompatImageView)array[28], (AppCompatImageView)array[29]);
        // Marks everything pending while the views are being cached; markAllDirty at the end
        // replaces this with only the initial-bind bit.
        this.dirtyFlags = -1L;
        (this.rootContainer = (LinearLayoutCompat)array[0]).setTag(null);
        (this.firstImage = (AppCompatImageView)array[1]).setTag(null);
        (this.secondImage = (AppCompatImageView)array[10]).setTag(null);
        (this.thirdImage = (AppCompatImageView)array[11]).setTag(null);
        (this.fourthImage = (AppCompatImageView)array[12]).setTag(null);
        (this.fifthImage = (AppCompatImageView)array[13]).setTag(null);
        (this.sixthImage = (AppCompatImageView)array[14]).setTag(null);
        (this.seventhImage = (AppCompatImageView)array[15]).setTag(null);
        (this.eighthImage = (AppCompatImageView)array[16]).setTag(null);
        (this.ninthImage = (AppCompatImageView)array[17]).setTag(null);
        (this.tenthImage = (AppCompatImageView)array[18]).setTag(null);
        (this.eleventhImage = (AppCompatImageView)array[19]).setTag(null);
        (this.twelfthImage = (AppCompatImageView)array[2]).setTag(null);
        (this.thirteenthImage = (AppCompatImageView)array[20]).setTag(null);
        (this.fourteenthImage = (AppCompatImageView)array[3]).setTag(null);
        (this.fifteenthImage = (AppCompatImageView)array[4]).setTag(null);
        (this.sixteenthImage = (AppCompatImageView)array[5]).setTag(null);
        (this.seventeenthImage = (AppCompatImageView)array[6]).setTag(null);
        (this.eighteenthImage = (AppCompatImageView)array[7]).setTag(null);
        (this.nineteenthImage = (AppCompatImageView)array[8]).setTag(null);
        (this.twentiethImage = (AppCompatImageView)array[9]).setTag(null);
        this.setRootTag(root);
        this.markAllDirty();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return this.dirtyFlags != 0L;
        }
    }

    // Flag bits: 0x1 item, 0x2 initial bind
    @Override
    protected void executeBindings()
    {
        final long dirtyFlags;
        // The flags are copied and cleared under the lock, so a setter that runs during the view
        // updates below sets a fresh bit and causes another pass instead of being lost.
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final GalleryBean item = this.item;
        // Mask 0x3 covers both the item bit and the initial-bind bit, so the first pass binds all
        // views even if setImageItem was never called, passing whatever item is stored, including
        // null.
        if ((dirtyFlags & 0x3L) != 0x0L)
        {
            // A view in mapped slot k (1 to 20) gets index (k - 1) / 2, with flag true only for
            // even k, so each index 0 to 9 is used by two views, once with false and once with
            // true. For example, eighteenthImage sits in slot 7 and gets 3 with false, and
            // nineteenthImage in slot 8 gets 3 with true; the field names do not follow slot
            // order.
            AdUtils.updateVisibility(this.firstImage, item, 0, false);
            AdUtils.updateVisibility(this.secondImage, item, 4, true);
            AdUtils.updateVisibility(this.thirdImage, item, 5, false);
            AdUtils.updateVisibility(this.fourthImage, item, 5, true);
            AdUtils.updateVisibility(this.fifthImage, item, 6, false);
            AdUtils.updateVisibility(this.sixthImage, item, 6, true);
            AdUtils.updateVisibility(this.seventhImage, item, 7, false);
            AdUtils.updateVisibility(this.eighthImage, item, 7, true);
            AdUtils.updateVisibility(this.ninthImage, item, 8, false);
            AdUtils.updateVisibility(this.tenthImage, item, 8, true);
            AdUtils.updateVisibility(this.eleventhImage, item, 9, false);
            AdUtils.updateVisibility(this.twelfthImage, item, 0, true);
            AdUtils.updateVisibility(this.thirteenthImage, item, 9, true);
            AdUtils.updateVisibility(this.fourteenthImage, item, 1, false);
            AdUtils.updateVisibility(this.fifteenthImage, item, 1, true);
            AdUtils.updateVisibility(this.sixteenthImage, item, 2, false);
            AdUtils.updateVisibility(this.seventeenthImage, item, 2, true);
            AdUtils.updateVisibility(this.eighteenthImage, item, 3, false);
            AdUtils.updateVisibility(this.nineteenthImage, item, 3, true);
            AdUtils.updateVisibility(this.twentiethImage, item, 4, false);
        }
    }

    public void markAllDirty()
    {
        synchronized (this)
        {
            // Assigns rather than ORs, so a pending item bit is dropped; the next pass still fires
            // because mask 0x3 includes bit 0x2, and it reads the current item field anyway.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void setImageItem(final GalleryBean item)
    {
        this.item = item;
        synchronized (this)
        {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }
}
