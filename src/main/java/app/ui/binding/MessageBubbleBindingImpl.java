/*
 * Binds one LineItem to a chat row. The item's AI flag chooses between an AI layout with an avatar
 * and a plain text row, its show flag shows or hides the whole content container, and its sending
 * flag swaps the message text for a typing indicator. setSelection stores the item and marks it
 * dirty. executeBindings later reads each flag once, turns it into VISIBLE or GONE, and writes the
 * visibilities and text to the seven views. The avatar views are rounded only on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.view.TypingDotsView;

import app.model.AdUtils;
import app.model.LineItem;
import viewutil.TextViewHelper;

/**
 * Shows one LineItem either as an AI bubble or as a plain text row. Bit 0 of dirtyFlags marks a
 * new selection, bit 1 a full rebind.
 */
public class MessageBubbleBindingImpl extends SelectorBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings finds all seven views by their binding tags and fills slots
        // 0 to 6.
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout contentContainer;
    private final RelativeLayout aiContainer;
    private final AppCompatTextView contentView;
    private final TypingDotsView typingView;
    private final RelativeLayout aiAvatarContainer;
    private final AppCompatImageView avatarView;
    private final AppCompatTextView plainTextView;

    public MessageBubbleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    /**
     * Each slot is cast to its view type and its tag is cleared, and forceRebind at the end
     * schedules the first bind with only the full-rebind bit set.
     */
    private MessageBubbleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.contentContainer = (RelativeLayout) bindings[0];
        this.contentContainer.setTag(null);
        this.aiContainer = (RelativeLayout) bindings[1];
        this.aiContainer.setTag(null);
        this.contentView = (AppCompatTextView) bindings[2];
        this.contentView.setTag(null);
        this.typingView = (TypingDotsView) bindings[3];
        this.typingView.setTag(null);
        this.aiAvatarContainer = (RelativeLayout) bindings[4];
        this.aiAvatarContainer.setTag(null);
        this.avatarView = (AppCompatImageView) bindings[5];
        this.avatarView.setTag(null);
        this.plainTextView = (AppCompatTextView) bindings[6];
        this.plainTextView.setTag(null);
        setRootTag(root);
        forceRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    public void forceRebind() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so flags that setSelection sets while this
        // method runs are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LineItem selection = this.selection;
        int selectionIsAiViewVISIBLEViewGONE = 0;
        java.lang.String selectionContent = null;
        int selectionIsAiViewGONEViewVISIBLE = 0;
        boolean selectionIsAiboolean = false;
        boolean selectionIsShowboolean = false;
        int selectionSendingViewVISIBLEViewGONE = 0;
        int selectionIsShowViewVISIBLEViewGONE = 0;
        int selectionSendingViewGONEViewVISIBLE = 0;
        java.lang.String selectionHead = null;
        boolean selectionSendingboolean = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null selection leaves every flag false and both strings null: the content
                // container, the AI container and the typing view turn GONE, while the content and
                // plain text views turn VISIBLE with null text.
                if (selection != null) {
                    selectionIsAiboolean = selection.isAi();
                    selectionIsShowboolean = selection.isShow();
                    selectionContent = selection.getContent();
                    selectionHead = selection.getHead();
                    selectionSendingboolean = selection.getSending();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if (selectionIsAiboolean) {
                            dirtyFlags |= 0x808L;
                    }
                    else {
                            dirtyFlags |= 0x404L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (selectionIsShowboolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (selectionSendingboolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // Example: isAi true, isShow true and sending false give aiContainer and
                // aiAvatarContainer VISIBLE, plainTextView GONE, contentView VISIBLE and
                // typingView GONE.
                selectionIsAiViewVISIBLEViewGONE = ((selectionIsAiboolean) ? (View.VISIBLE) : (View.GONE));
                selectionIsAiViewGONEViewVISIBLE = ((selectionIsAiboolean) ? (View.GONE) : (View.VISIBLE));
                selectionIsShowViewVISIBLEViewGONE = ((selectionIsShowboolean) ? (View.VISIBLE) : (View.GONE));
                selectionSendingViewVISIBLEViewGONE = ((selectionSendingboolean) ? (View.VISIBLE) : (View.GONE));

            if ((dirtyFlags & 0x3L) != 0) {
                if (selectionSendingboolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            selectionSendingViewGONEViewVISIBLE = ((selectionSendingboolean) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.contentContainer.setVisibility(selectionIsShowViewVISIBLEViewGONE);
            this.aiContainer.setVisibility(selectionIsAiViewVISIBLEViewGONE);
            // contentView and typingView take opposite visibilities from the sending flag, so
            // exactly one of them shows at a time.
            this.contentView.setVisibility(selectionSendingViewGONEViewVISIBLE);
            TextViewHelper.setTextIfChanged(this.contentView, selectionContent);
            this.typingView.setVisibility(selectionSendingViewVISIBLEViewGONE);
            this.aiAvatarContainer.setVisibility(selectionIsAiViewVISIBLEViewGONE);
            AdUtils.loadImageUrl(this.avatarView, selectionHead);
            this.plainTextView.setVisibility(selectionIsAiViewGONEViewVISIBLE);
            // The content text is written to both text views, whichever of them is visible.
            TextViewHelper.setTextIfChanged(this.plainTextView, selectionContent);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on the first pass or after forceRebind, never on setSelection alone, since
            // a mask of 0x1 fails this test.
            AdUtils.roundCorners(this.aiAvatarContainer, 360.0F);
            AdUtils.roundCorners(this.avatarView, 360.0F);
        }
    }

    @Override
    public void setSelection(LineItem selection) {
        // The field is assigned before the dirty bit is set, so the bind pass that requestRebind
        // schedules reads the new item.
        this.selection = selection;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    // bit 0: selection changed, bit 1: full rebind requested
    private  long dirtyFlags = 0xffffffffffffffffL;
}
