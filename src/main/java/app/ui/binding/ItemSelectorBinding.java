/*
 * Abstract binding with no views of its own that holds a ChatBean selection; subclasses implement
 * setSelection to store and bind it.
 */
package app.ui.binding;

import android.view.View;

import app.model.ChatBean;

public abstract class ItemSelectorBinding extends androidx.databinding.ViewDataBinding {
    protected ChatBean selection;

    protected ItemSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSelection(ChatBean selection);
}
