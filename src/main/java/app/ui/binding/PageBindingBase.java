/*
 * Abstract binding that keeps one Lang page model, readable through getPageModel and set only
 * through a subclass's setPageModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.Lang;

public abstract class PageBindingBase extends ViewDataBinding {
    protected Lang pageModel;

    protected PageBindingBase(Object bindings, View root, int variableCount) {
        super(bindings, root, variableCount);
    }

    public Lang getPageModel() {
        return pageModel;
    }

    public abstract void setPageModel(Lang lang);
}
