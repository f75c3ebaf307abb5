/*
 * Binds a list row to a ReportBean: its message fills the title, and its selected state drives
 * both the icon's selected look and the title colour. setPageItem stores the bean, sets bit 0x1
 * and requests a rebind. executeBindings takes and clears the flags under the lock, then applies
 * all three view updates whenever bit 0x1 or the full-rebind bit 0x2 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

import viewutil.TextViewHelper;
import app.model.AdUtils;
import app.model.ReportBean;

public class ItemRowBinding extends ItemBinding {

    /**
     * With no id map, mapBindings fills all three slots from the views' binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final LinearLayoutCompat rootLayout;

    @NonNull
    private final AppCompatImageView iconView;

    @NonNull
    private final AppCompatTextView titleText;

    private long dirtyFlags = ~0L;

    public ItemRowBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View view
    ) {
        this(
                bindingComponent,
                view,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        view,
                        3,
                        null,
                        viewIdMap
                )
        );
    }

    private ItemRowBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0
        );

        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);

        this.iconView = (AppCompatImageView) bindings[1];
        this.iconView.setTag(null);

        this.titleText = (AppCompatTextView) bindings[2];
        this.titleText.setTag(null);

        setRootTag(view);
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long localDirty;
        // snapshot (thread-safe)
        synchronized (this) {
            localDirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        // These defaults stand when pageItem is null: no message and the unselected colour.
        int textColor = 0;
        String msg = null;
        boolean isSelect = false;

        // dados
        ReportBean pageItem = this.pageItem;

        // branch 1 - select
        if ((localDirty & 0x3L) != 0L) {

            if (pageItem != null) {
                msg = pageItem.getMsg();
                isSelect = pageItem.isSelect();
            }

            if ((localDirty & 0x3L) != 0L) {
                localDirty |= isSelect ? 8L : 4L;
            }

            // The colour is resolved through titleText; for example, isSelect true picks
            // item_selected_text.
            textColor = ViewDataBinding.getColorFromResource(
                    titleText,
                    isSelect
                            ? R.color.item_selected_text
                            : R.color.item_unselected_text
            );
        }

        // execute
        if ((localDirty & 0x3L) != 0L) {

            AdUtils.setViewSelected(iconView, isSelect);
            TextViewHelper.setTextIfChanged(titleText, msg);
            titleText.setTextColor(textColor);
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigns 0x2 over the all-ones start value, so only the full-rebind bit is pending.
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

    // Bindings

    @Override
    public void setPageItem(
            @Nullable ReportBean pageItem
    ) {
        // The field is written before the flag, so the rebind that follows reads the new bean.
        this.pageItem = pageItem;
        synchronized (this) {
            // OR keeps the full-rebind bit 0x2 if it is still pending.
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
