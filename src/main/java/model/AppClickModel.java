package model;

import android.view.View;

import org.json.JSONObject;

/**
 * A click on a view, with the properties attached to that view.
 */
public class AppClickModel {
    private final View view;
    private final JSONObject properties;

    public AppClickModel(View view, JSONObject properties) {
        this.view = view;
        this.properties = properties;
    }

    public View getView() {
        return view;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
