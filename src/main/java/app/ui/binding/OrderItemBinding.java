/*
 * Binds one chat list row. setItem stores a ChatBean and marks it dirty, and executeBindings later
 * copies the avatar, role name, last message and date into the row's views. A long of dirty bits,
 * guarded by synchronizing on this, links the two: bit 1 means the item changed, bit 2 means a
 * full rebind, and higher bits record which branch of each choice was taken. Round corners on the
 * avatar and the badge flip are applied only on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.ChatBean;
import app.model.LineItem;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class OrderItemBinding extends TextItemBinding2 {
    /**
     * Gives the two views that are found by id rather than by binding tag the fixed slots 6 and 7
     * in the bindings array.
     */
    private static final SparseIntArray sparseIndices = new SparseIntArray();

    static {
        sparseIndices.put(R.id.extra_text, 6);
        sparseIndices.put(R.id.icon, 7);
    }
    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final AppCompatTextView dateText;
    @NonNull
    private final AppCompatImageView iconImage;
    @NonNull
    private final AppCompatTextView nameText;
    @NonNull
    private final AppCompatTextView messageText;
    @NonNull
    private final RelativeLayout badgeLayout;


    public OrderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of eight slots: 0 to 5 hold the tagged views, and 6 and 7
        // hold the views listed in sparseIndices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sparseIndices));
    }
    private OrderItemBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[6]
                , (AppCompatImageView) bindings[7]
        );
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.dateText = (AppCompatTextView) bindings[1];
        this.dateText.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[2];
        this.iconImage.setTag(null);
        this.nameText = (AppCompatTextView) bindings[3];
        this.nameText.setTag(null);
        this.messageText = (AppCompatTextView) bindings[4];
        this.messageText.setTag(null);
        this.badgeLayout = (RelativeLayout) bindings[5];
        this.badgeLayout.setTag(null);
        setRootTag(root);
        // The dirtyFlags initializer runs before this body even though it is declared below, so
        // this call leaves the flags at 2.
        invalidateAll();
    }
    private long dirtyFlags = -1;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared under the lock, so a setter called while binding runs
            // marks the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatBean item = this.item;
        String itemLastMessageContent = null;
        int itemRoleType = 0;
        String itemHead = null;
        String itemRoleName = null;
        boolean hideBadge = false;
        int itemLastMessageMessageType = 0;
        int badgeVisibility = 0;
        String lastMessageText = null;
        LineItem itemLastMessage = null;
        boolean isTextMessage = false;
        long itemLastMessageMessageDate = 0;

        // Mask 3 matches either an item change or a full rebind, so invalidateAll alone also
        // rebinds the whole item.
        if ((dirtyFlags & 3) != 0) {



                if (item != null) {
                    // read item.lastMessage
                    itemLastMessage = item.getLastMessage();
                    // read item.head
                    itemHead = item.getHead();
                    // read item.roleName
                    itemRoleName = item.getRoleName();
                    // read item.roleType
                    itemRoleType = item.getRoleType();
                }


                // With no item or no last message, the type and date stay 0, so the row is treated
                // as non-text with date 0.
                if (itemLastMessage != null) {
                    // read item.lastMessage.messageType
                    itemLastMessageMessageType = itemLastMessage.getMessageType();
                    // read item.lastMessage.messageDate
                    itemLastMessageMessageDate = itemLastMessage.getMessageDate();
                }
                // read item.roleType == 1
                hideBadge = (itemRoleType) == (1);
            if((dirtyFlags & 3) != 0) {
                if(hideBadge) {
                        dirtyFlags |= 32;
                }
                else {
                        dirtyFlags |= 16;
                }
            }


                // read item.lastMessage.messageType == 1
                isTextMessage = (itemLastMessageMessageType) == (1);
                // read item.roleType == 1 ? View.GONE : View.VISIBLE
                badgeVisibility = hideBadge ? View.GONE : View.VISIBLE;
            if((dirtyFlags & 3) != 0) {
                if(isTextMessage) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }
        }
        // The content is read only when the last message is text (bit 8). For example, with
        // roleType 1 and messageType 2, bits 32 and 4 are set, the badge gets View.GONE, the
        // content stays null, and the message view shows the non_text_message string.
        if ((dirtyFlags & 8) != 0) {

                if (itemLastMessage != null) {
                    // read item.lastMessage.content
                    itemLastMessageContent = itemLastMessage.getContent();
                }
        }

        if ((dirtyFlags & 3) != 0) {
                // read item.lastMessage.messageType == 1 ? item.lastMessage.content : @string/non_text_message
                lastMessageText = isTextMessage ? itemLastMessageContent : messageText.getResources().getString(R.string.non_text_message);
        }
        if ((dirtyFlags & 3) != 0) {

            AdUtils.setDateText(this.dateText, itemLastMessageMessageDate);
            AdUtils.loadImageUrl(this.iconImage, itemHead);
            TextViewHelper.setTextIfChanged(this.nameText, itemRoleName);
            TextViewHelper.setTextIfChanged(this.messageText, lastMessageText);
            this.badgeLayout.setVisibility(badgeVisibility);
        }
        // Bit 2 comes only from invalidateAll, so these two calls run on the first bind and on
        // later full invalidations, never on setItem alone.
        if ((dirtyFlags & 2) != 0) {

            AdUtils.roundCorners(this.iconImage, 360F);
            AdUtils.applyFlip(this.badgeLayout, 3);
        }
    }

    @Override
    public void setItem(@Nullable ChatBean Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so pending bits are replaced; because 2 also
            // passes mask 3, the item is still rebound.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
