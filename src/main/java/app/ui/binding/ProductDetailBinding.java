/*
 * Binds a layout with two sides, each showing one FindBean as a cover image loaded from its cover
 * value, a label built from name and age, and a country text. setFirstItem and setSecondItem each
 * set their own dirty bit (2 and 1) and request a rebind, so a later executeBindings refreshes
 * only the side that changed. markDirty sets bit 4, which both side masks include, so the
 * constructor's call makes the first pass fill both sides.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.FindBean;
import app.model.StringDecoder;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class ProductDetailBinding extends PairHeaderBinding {
    /**
     * Routes the two containers, two label views and the frame to slots 7 to 11 of the twelve-slot
     * array; slots 0 to 6 are the root and the six views kept as fields here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final ImageFilterView firstCoverImage;
    private final AppCompatTextView firstLabelText;
    private final AppCompatTextView firstCountryText;
    private final ImageFilterView secondCoverImage;
    private final AppCompatTextView secondLabelText;
    private final AppCompatTextView secondCountryText;

    static {
        viewIdMap.put(R.id.first_container, 7);
        viewIdMap.put(R.id.second_container, 8);
        viewIdMap.put(R.id.first_label, 9);
        viewIdMap.put(R.id.second_label, 10);
        viewIdMap.put(R.id.frame_container, 11);
    }

    public ProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }

    private ProductDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent class receives the frame from slot 11, the two containers from slots 7 and 8,
        // and the first_label and second_label views from slots 9 and 10.
        super(bindingComponent, root, 0, (FrameLayout) bindings[11], (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[10]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstCoverImage = (ImageFilterView) bindings[1];
        this.firstCoverImage.setTag(null);
        this.firstLabelText = (AppCompatTextView) bindings[2];
        this.firstLabelText.setTag(null);
        this.firstCountryText = (AppCompatTextView) bindings[3];
        this.firstCountryText.setTag(null);
        this.secondCoverImage = (ImageFilterView) bindings[4];
        this.secondCoverImage.setTag(null);
        this.secondLabelText = (AppCompatTextView) bindings[5];
        this.secondLabelText.setTag(null);
        this.secondCountryText = (AppCompatTextView) bindings[6];
        this.secondCountryText.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns instead of ORing, so it drops any pending item bits; bit 4 alone still
            // refreshes both sides because the masks in executeBindings are 5 and 6.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and clearing the bits under the lock lets a setter that runs mid-pass leave
            // its bit for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FindBean secondItem = this.secondItem;
        FindBean firstItem = this.firstItem;
        // bit 1: second item changed
        long secondDirty = flags & 5;
        String secondCover;
        String secondCountry;
        String secondLabel;
        if (secondDirty != 0) {
            int secondAge;
            String secondName;
            if (secondItem != null) {
                secondAge = secondItem.getRoleAge();
                secondCover = secondItem.getCoverTm();
                secondCountry = secondItem.getRoleCountry();
                secondName = secondItem.getRoleName();
            } else {
                // A null second item yields age 0 and a null name, so the label becomes "null",
                // then the StringDecoder text, then "0", while cover and country stay null.
                secondAge = 0;
                secondName = null;
                secondCover = null;
                secondCountry = null;
            }
            // Example: a name of X and an age of 30 produce X, then the StringDecoder text, then
            // 30.
            String ageText = String.valueOf(secondAge);
            StringBuilder sb = new StringBuilder();
            sb.append(secondName);
            sb.append(StringDecoder.decode("", ""));
            sb.append(ageText);
            secondLabel = sb.toString();
        } else {
            // Values left null here are never used, since the view updates below run only when
            // secondDirty is nonzero.
            secondLabel = null;
            secondCover = null;
            secondCountry = null;
        }
        // bit 2: first item changed
        long firstDirty = flags & 6;
        String firstCover = null;
        String firstLabel;
        String firstCountry;
        if (firstDirty != 0) {
            // These defaults make a null first item build the same null-name, age-0 label as the
            // second side.
            int firstAge = 0;
            String firstName = null;
            if (firstItem != null) {
                firstCover = firstItem.getCoverTm();
                firstAge = firstItem.getRoleAge();
                firstCountry = firstItem.getRoleCountry();
                firstName = firstItem.getRoleName();
            } else {
                firstCountry = null;
            }
            String ageText = String.valueOf(firstAge);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(firstName);
            sb2.append(StringDecoder.decode("", ""));
            sb2.append(ageText);
            firstLabel = sb2.toString();
        } else {
            firstLabel = null;
            firstCountry = null;
        }
        // The first side is written before the second, each only when its own mask matched; images
        // go through AdUtils.loadImage and texts through TextViewHelper.setTextIfChanged.
        if (firstDirty != 0) {
            AdUtils.loadImage(this.firstCoverImage, firstCover);
            TextViewHelper.setTextIfChanged(this.firstLabelText, firstLabel);
            TextViewHelper.setTextIfChanged(this.firstCountryText, firstCountry);
        }
        if (secondDirty != 0) {
            AdUtils.loadImage(this.secondCoverImage, secondCover);
            TextViewHelper.setTextIfChanged(this.secondLabelText, secondLabel);
            TextViewHelper.setTextIfChanged(this.secondCountryText, secondCountry);
        }
    }

    @Override
    public void setFirstItem(FindBean firstItem) {
        this.firstItem = firstItem;
        synchronized (this) {
            // Bit 2 marks only the first side; notifyPropertyChanged uses id 7, and the rebind is
            // requested right after.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setSecondItem(FindBean secondItem) {
        this.secondItem = secondItem;
        synchronized (this) {
            // Bit 1 marks only the second side; the item reference is stored before the lock is
            // taken.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
}
