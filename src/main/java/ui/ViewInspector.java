package ui;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

/**
 * What an auto-track click reports about a view: its id name, its text and its kind.
 */
public abstract class ViewInspector {

    public static String getElementId(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Pair<String, String> getElementContentAndType(View view) {
        String content = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        return new Pair<>(content, view.getClass().getSimpleName());
    }
}
