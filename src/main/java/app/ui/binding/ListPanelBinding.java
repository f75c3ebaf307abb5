/*
 * Abstract binding for the app_session layout that exposes an icon, a RelativeLayout panel, a
 * RecyclerView and two text views, plus a FindBean variable. Reads go through getItems, and writes
 * go through setItems, which subclasses implement. Both inflate methods create the binding without
 * attaching it to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

import app.model.FindBean;

public abstract class ListPanelBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatImageView iconView;
    public final RelativeLayout panelView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView closeButton;
    public final AppCompatTextView actionLayout;
    // variables
    protected FindBean items;

    protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView iconView
        , RelativeLayout panelView
        , RecyclerView recyclerView
        , AppCompatTextView closeButton
        , AppCompatTextView actionLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.panelView = panelView;
        this.recyclerView = recyclerView;
        this.closeButton = closeButton;
        this.actionLayout = actionLayout;
    }
    /**
     * Returns the protected field as it is; the field stays null until a subclass assigns it.
     */
    public FindBean getItems() {
        return items;
    }
    public abstract void setItems(FindBean Items);

    /**
     * The cast holds only when the binding generated for this layout is a ListPanelBinding
     * subclass.
     */
    public static ListPanelBinding inflate(LayoutInflater inflater, Object component) {
        return (ListPanelBinding)inflateInternal(inflater, R.layout.app_session
            , null, false, component);
    }
    public static ListPanelBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
}
