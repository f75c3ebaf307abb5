/*
 * Binds three nullable Integer properties, productInfo, productSummary and statusCode, onto an
 * order detail layout, using the same pending-bit scheme as the other bindings here. Bit 0x1 marks
 * productInfo, 0x2 productSummary, 0x4 statusCode, and 0x8 is a full bind requested by markDirty
 * from the constructor. executeBindings snapshots the bits, then tests statusCode against 1 and 2
 * and ORs extra bits into its local copy, which later steps use to decide whether productInfo and
 * the status-2 texts need computing. The status code picks which views are shown and which string
 * resources fill the title, label and value, and it decides, together with productInfo, whether
 * the footer is visible.
 */
package app.ui.binding;

import android.view.View;

import app.model.AdUtils;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class OrderDetailBinding extends ProductDetailBaseBinding {

    private final androidx.appcompat.widget.LinearLayoutCompat root;
    private final androidx.appcompat.widget.LinearLayoutCompat detailsLayout;
    /**
     * Pending-change bits guarded by the object lock; the constructor's markDirty replaces the
     * initial -1 with 0x8.
     */
    private long dirtyFlags = -1L;
    private final androidx.appcompat.widget.AppCompatTextView label;
    private final androidx.appcompat.widget.AppCompatTextView value;
    private final androidx.appcompat.widget.AppCompatTextView status;
    private final androidx.appcompat.widget.AppCompatTextView footer;
    /**
     * Places three views found by id into slots 8, 9 and 10 of the eleven-slot array built by
     * mapBindings.
     */
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    static {
        viewIndexes.put(R.id.pgppqqgppgggqggp, 8);
        viewIndexes.put(R.id.pgppggggpgqq, 9);
        viewIndexes.put(R.id.qqqqggqgpg, 10);
    }

    public OrderDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, null, viewIndexes));
    }

    private OrderDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass receives slots 10, 9, 7, 1 and 8; slots 0 and 2 to 6 are kept in this
        // class's own fields.
        super(bindingComponent, view,
                0, (android.widget.FrameLayout) bindings[10], (android.widget.RelativeLayout) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatImageView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.root = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.root.setTag(null);
        this.detailsLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.detailsLayout.setTag(null);
        this.label = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.label.setTag(null);
        this.value = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.value.setTag(null);
        this.status = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.status.setTag(null);
        this.footer = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.footer.setTag(null);
        setRootTag(view);
        // Queues the first full bind so every view group is filled once.
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setStatusCode(java.lang.Integer statusCode) {
        // The field is set before the bit so the next rebind reads the new value; property id 21
        // is reported to observers.
        this.statusCode = statusCode;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Assignment rather than OR: bit 0x8 alone matches every mask below, so any earlier
            // bits are not needed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock lets setters called during this pass queue
        // another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer productInfo = this.productInfo;
        java.lang.Integer productSummary = this.productSummary;
        java.lang.Integer statusCode = this.statusCode;
        // Defaults to VISIBLE and is switched to GONE only in the productInfo/statusCode step
        // below.
        int footerVisibility = android.view.View.VISIBLE;
        int androidxDatabindingViewDataBindingSafeUnboxProductSummary = 0;

        int androidxDatabindingViewDataBindingSafeUnboxStatusCode = 0;
        boolean statusCodeGreaterThan1 = false;
        int visibleIfStatusCodeNot1 = 0;
        boolean statusCodeIs1 = false;
        int visibleIfStatusCode1 = 0;
        // Mask 0xe covers productSummary, statusCode or a full bind, which are the inputs of
        // setRewardText at the end.
        if ((dirtyFlags & 0xeL) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(productSummary)
            androidxDatabindingViewDataBindingSafeUnboxProductSummary = androidx.databinding.ViewDataBinding.safeUnbox(productSummary);
        }
        // statusCode is unboxed on any change, null becoming 0, because some later steps read it
        // even when only productInfo or productSummary changed.
        if ((dirtyFlags & 0xfL) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(statusCode)
            androidxDatabindingViewDataBindingSafeUnboxStatusCode = androidx.databinding.ViewDataBinding.safeUnbox(statusCode);
            // Title, label and their visibility depend only on statusCode, so this runs for a
            // statusCode change or a full bind.
            if ((dirtyFlags & 0xcL) != 0) {

                statusCodeGreaterThan1 = androidxDatabindingViewDataBindingSafeUnboxStatusCode > 1;
                boolean statusCodeNot1 = androidxDatabindingViewDataBindingSafeUnboxStatusCode != 1;
                if ((dirtyFlags & 0xcL) != 0) {
                    if (statusCodeGreaterThan1) {
                        // Bit 0x2000 marks status greater than 1; the step after productInfo tests
                        // it to decide whether the status-2 check is needed.
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (statusCodeNot1) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                visibleIfStatusCodeNot1 = statusCodeNot1 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Mask 0xd adds productInfo, because the footer rule needs statusCodeIs1 when only
            // productInfo changed.
            if ((dirtyFlags & 0xdL) != 0) {

                statusCodeIs1 = androidxDatabindingViewDataBindingSafeUnboxStatusCode == 1;
                if ((dirtyFlags & 0xcL) != 0) {
                    if (statusCodeIs1) {
                        dirtyFlags |= 0x8020L;
                    } else {
                        // When status is not 1, bit 0x10 is set, which later requests the status-2
                        // check and the alternative value text.
                        dirtyFlags |= 0x4010L;
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (statusCodeIs1) {
                        dirtyFlags |= 0x80L;
                    } else {
                        // Bit 0x40 means status is not 1, the only case in which productInfo is
                        // looked at.
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    visibleIfStatusCode1 = statusCodeIs1 ? android.view.View.VISIBLE : android.view.View.GONE;
                }
            }
        }
        boolean productInfoIs0 = false;
        // productInfo is read only when status is not 1; with status 1 the footer is shown anyway,
        // so its value does not matter.
        if ((dirtyFlags & 0x40L) != 0) {
            productInfoIs0 = androidx.databinding.ViewDataBinding.safeUnbox(productInfo) == 0;
        }
        boolean statusCodeIs2 = false;
        java.lang.String valueOtherStatusText = null;
        // The status-2 test runs only when one of the status bits above was set during this pass;
        // with status 1 neither is set, and statusCodeIs2 stays false.
        if ((dirtyFlags & 0x2010L) != 0) {

            statusCodeIs2 = androidxDatabindingViewDataBindingSafeUnboxStatusCode == 2;
            if ((dirtyFlags & 0x10L) != 0) {
                if (statusCodeIs2) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x10L) != 0) {
                // For status 2 the value text is one resource; for any other status except 1 it is
                // another.
                valueOtherStatusText = value.getResources().getString(statusCodeIs2 ? R.string.ggqpgqqppppqqq : R.string.gqpqppqgppppqg);
            }
        }
        java.lang.String titleTextString = null;
        java.lang.String labelString = null;
        java.lang.String valueString = null;
        if ((dirtyFlags & 0xcL) != 0) {

            // Status 1 uses its own resource, so there are three possible value texts: one for 1,
            // one for 2, and one for every other code, including 0 from null.
            valueString = statusCodeIs1 ? value.getResources().getString(R.string.ppggqqppqqpgqpg) : valueOtherStatusText;
            // Greater than 1 and equal to 2 together mean status is exactly 2; for example, status
            // 3 is greater than 1 but fails the second test.
            boolean statusCodeGreaterThan1AndIs2 = statusCodeGreaterThan1 && statusCodeIs2;
            if ((dirtyFlags & 0xcL) != 0) {
                if (statusCodeGreaterThan1AndIs2) {
                    dirtyFlags |= 0x280000L;
                } else {
                    dirtyFlags |= 0x140000L;
                }
            }
            // Status 2 chooses one pair of title and label resources; every other status chooses
            // the other pair.
            titleTextString = titleText.getResources().getString(statusCodeGreaterThan1AndIs2 ? R.string.pgpgpqqqggpggq : R.string.pqgppqpqqgppqgqqpp);
            labelString = label.getResources().getString(statusCodeGreaterThan1AndIs2 ? R.string.qqqqggqgpg : R.string.pgpqgpqpqqg);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: status 3 with productInfo 0 keeps the footer visible, status 3 with
            // productInfo 5 hides it, and status 1 shows it whatever productInfo is.
            boolean statusCodeIs1OrProductInfoIs0 = statusCodeIs1 || productInfoIs0;
            if ((dirtyFlags & 0xdL) != 0) {
                if (statusCodeIs1OrProductInfoIs0) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if (!statusCodeIs1OrProductInfoIs0) {
                footerVisibility = android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With status 1 the title and label are hidden and the icon and details layout are
            // shown; with any other status the reverse holds.
            this.titleText.setVisibility(visibleIfStatusCodeNot1);
            TextViewHelper.setTextIfChanged(this.titleText, titleTextString);
            this.iconImage.setVisibility(visibleIfStatusCode1);
            this.detailsLayout.setVisibility(visibleIfStatusCode1);
            this.label.setVisibility(visibleIfStatusCodeNot1);
            TextViewHelper.setTextIfChanged(this.label, labelString);
            TextViewHelper.setTextIfChanged(this.value, valueString);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The status view's text comes from productSummary and the raw status code; both were
            // unboxed above under masks that include 0x2 and 0x4.
            AdUtils.setRewardText(this.status, androidxDatabindingViewDataBindingSafeUnboxProductSummary, androidxDatabindingViewDataBindingSafeUnboxStatusCode);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only on a full bind, so the flip is applied once after construction.
            AdUtils.applyFlip(this.footer, 3);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Footer visibility is updated for a productInfo change, a statusCode change or a full
            // bind, which are the two inputs of the rule above.
            this.footer.setVisibility(footerVisibility);
        }
    }

    // Setter
    @Override
    public void setProductInfo(java.lang.Integer productInfo) {
        // Bit 0x1 reaches only the footer rule; property id 14 is reported to observers.
        this.productInfo = productInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    // Setter
    @Override
    public void setProductSummary(java.lang.Integer productSummary) {
        // Bit 0x2 reaches only the status view's reward text; property id 15 is reported to
        // observers.
        this.productSummary = productSummary;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
}
