package app.ui.binding;

import android.view.View;

import app.model.LineItem;

/**
 * Exposes no views. It only holds the LineItem selection for subclasses to bind.
 */
public abstract class SelectorBinding extends androidx.databinding.ViewDataBinding {
    protected LineItem selection;

    protected SelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSelection(LineItem selection);
}
