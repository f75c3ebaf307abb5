/*
 * Abstract data binding holding a protected FindBean section, which concrete subclasses receive
 * through setSection.
 */
package app.ui.binding;

import android.view.View;

import app.model.FindBean;

public abstract class SectionBinding extends androidx.databinding.ViewDataBinding {
    protected FindBean section;

    protected SectionBinding(Object obj, View root, int localFieldCount) {
        super(obj, root, localFieldCount);
    }

    public abstract void setSection(FindBean section);
}
