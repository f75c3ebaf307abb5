/*
 * Abstract data binding holding a protected ReportBean page item, which concrete subclasses
 * receive through setPageItem.
 */
package app.ui.binding;

import android.view.View;

import app.model.ReportBean;

public abstract class ItemBinding extends androidx.databinding.ViewDataBinding {
    protected ReportBean pageItem;

    protected ItemBinding(Object obj, View root, int localFieldCount) {
        super(obj, root, localFieldCount);
    }

    public abstract void setPageItem(ReportBean pageItem);
}
