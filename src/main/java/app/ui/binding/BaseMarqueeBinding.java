/*
 * Abstract binding base that holds a badge image view and a MarqueeImageView passed in by a
 * subclass constructor, with no variables or binding logic of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valbebex.app.view.MarqueeImageView;

public abstract class BaseMarqueeBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView badge;

    public final MarqueeImageView marquee;

    protected BaseMarqueeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView badge, MarqueeImageView marquee) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.marquee = marquee;
    }
}
