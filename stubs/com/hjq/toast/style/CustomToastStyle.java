// Stand-in for the Toaster library's layout style (see com/hjq/toast/Toaster.java).
package com.hjq.toast.style;

public class CustomToastStyle {
    private final int layoutId;

    public CustomToastStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
