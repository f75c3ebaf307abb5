/*
 * These classes replace a view's own listener while keeping it: each wrapper stores the former
 * listener in a final field and, on its event, forwards the same arguments to it. It then calls
 * AutoTrackUtils.trackViewClick, or, for the two expandable-list wrappers, calls it first and
 * returns the original's result. Which view is reported depends on the widget: a spinner or radio
 * group reports itself, item clicks report the row view. A seek bar reports only when a touch
 * ends, and a rating bar only for a change made by the user.
 */
package autotrack;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

// The listeners AutoTrackUtils puts in place of a view's own: each calls the original listener,
// then reports the view through AutoTrackUtils.trackViewClick.

class ClickListenerWrapper implements View.OnClickListener {
    /**
     * The listener that was set on the view before wrapping; it may be null, so each call checks
     * it before forwarding.
     */
    private final View.OnClickListener listener;

    ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The app's own handler runs first, so the click is reported after whatever it changed.
        if (listener != null) listener.onClick(view);
        AutoTrackUtils.trackViewClick(view);
    }
}

class ItemClickListenerWrapper implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener listener;

    ItemClickListenerWrapper(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view is reported, not the list, so the report describes the item that was
        // tapped.
        if (listener != null) listener.onItemClick(parent, view, position, id);
        AutoTrackUtils.trackViewClick(view);
    }
}

class SpinnerItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {
    private final AdapterView.OnItemSelectedListener listener;

    SpinnerItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) listener.onItemSelected(parent, view, position, id);
        // The spinner itself is reported rather than the selected item's view, so every selection
        // is reported against the same view.
        AutoTrackUtils.trackViewClick(parent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the selection is forwarded but not reported.
        if (listener != null) listener.onNothingSelected(parent);
    }
}

class SeekBarListenerWrapper implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar.OnSeekBarChangeListener listener;

    SeekBarListenerWrapper(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes during a drag are only forwarded; a drag produces a single report, when
        // the touch ends.
        if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a drag is only forwarded.
        if (listener != null) listener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStopTrackingTouch(seekBar);
        AutoTrackUtils.trackViewClick(seekBar);
    }
}

class RadioGroupListenerWrapper implements RadioGroup.OnCheckedChangeListener {
    private final RadioGroup.OnCheckedChangeListener listener;

    RadioGroupListenerWrapper(RadioGroup.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (listener != null) listener.onCheckedChanged(group, checkedId);
        // The group is reported, not the checked button; checkedId goes only to the original
        // listener.
        AutoTrackUtils.trackViewClick(group);
    }
}

class RatingBarListenerWrapper implements RatingBar.OnRatingBarChangeListener {
    private final RatingBar.OnRatingBarChangeListener listener;

    RatingBarListenerWrapper(RatingBar.OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (listener != null) listener.onRatingChanged(ratingBar, rating, fromUser);
        // A change made in code arrives with fromUser false: it is forwarded but not reported.
        if (fromUser) AutoTrackUtils.trackViewClick(ratingBar);
    }
}

class ExpandableChildClickListenerWrapper implements ExpandableListView.OnChildClickListener {
    private final ExpandableListView.OnChildClickListener listener;

    ExpandableChildClickListenerWrapper(ExpandableListView.OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The click is reported before delegating because the original's boolean is returned as
        // this method's result, which tells the list whether the click was handled.
        AutoTrackUtils.trackViewClick(view);
        return listener.onChildClick(parent, view, groupPosition, childPosition, id);
    }
}

class ExpandableGroupClickListenerWrapper implements ExpandableListView.OnGroupClickListener {
    private final ExpandableListView.OnGroupClickListener listener;

    ExpandableGroupClickListenerWrapper(ExpandableListView.OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // As with child clicks, the report comes first and the original's result decides whether
        // the group still expands or collapses.
        AutoTrackUtils.trackViewClick(view);
        return listener.onGroupClick(parent, view, groupPosition, id);
    }
}

class CompoundButtonListenerWrapper implements CompoundButton.OnCheckedChangeListener {
    private final CompoundButton.OnCheckedChangeListener listener;

    CompoundButtonListenerWrapper(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (listener != null) listener.onCheckedChanged(button, isChecked);
        // CompoundButton calls this on any change of checked state, including setChecked from
        // code, so each such change is reported.
        AutoTrackUtils.trackViewClick(button);
    }
}
