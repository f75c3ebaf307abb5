package model;

import android.app.Activity;

/**
 * The screen an _appViewScreen event is about.
 */
public class ViewScreenModel {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
