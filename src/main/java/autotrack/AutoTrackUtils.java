/*
 * Wraps the listeners already set on views so user interactions can be tracked, and reports view
 * clicks as analytics events. wrapViewHierarchy is the entry point: it visits a view and every
 * descendant, and wrapViewListeners picks a wrap method by the view's type. Each wrap method reads
 * the current listener, through a public getter or by reflection on private framework fields. It
 * returns if there is none, and installs a wrapper only when the listener is not already one, so
 * repeated walks over the same tree do not nest wrappers. trackViewClick filters by
 * TrackerSettings rules and the view's context before building and submitting an app-click event.
 */
package autotrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.valbebex.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;

import model.AppClickModel;

import autotrack.TrackerSettings;

import ad.tracking.SdkContext;
import ad.tracking.EventFactory;
import ad.tracking.SolarEngineEvent;

/**
 * 自动点击统计工具类
 */
public abstract class AutoTrackUtils {

    /**
     * 对 ListView Item 点击添加事件监听
     * @param listView {@link ListView}
     */
    public static void wrapListViewItemClick(ListView listView) {
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        // With no listener there is nothing to wrap, so the view keeps no handler; the instanceof
        // check below makes a second call on the same view a no-op.
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof ItemClickListenerWrapper)) {
            listView.setOnItemClickListener(new ItemClickListenerWrapper(listener));
        }
    }

    /**
     * 对 GridView Item 点击添加事件监听
     * @param gridView {@link GridView}
     */
    public static void wrapGridViewItemClick(GridView gridView) {
        AdapterView.OnItemClickListener listener = gridView.getOnItemClickListener();
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        // Same guard as the ListView case: wrapping an existing wrapper again would produce a
        // chain of wrappers around one listener.
        if (!(listener instanceof ItemClickListenerWrapper)) {
            gridView.setOnItemClickListener(new ItemClickListenerWrapper(listener));
        }
    }

    /**
     * 获取 View 的点击监听器
     * @param view Android {@link View}
     * @return {@link View.OnClickListener}
     */
    public static View.OnClickListener getViewClickListener(View view) {
        // View has no public getter for its click listener, so this reads the hidden ListenerInfo
        // object and its mOnClickListener field. hasOnClickListeners skips that work when nothing
        // is set. Any reflection failure is logged and returns null, which callers treat as "no
        // listener".
        if (!view.hasOnClickListeners()) return null;
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Method listenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
            if (!listenerInfoMethod.isAccessible()) {
                listenerInfoMethod.setAccessible(true);
            }
            Object listenerInfo = listenerInfoMethod.invoke(view);
            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field field = listenerInfoClass.getDeclaredField("mOnClickListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (View.OnClickListener) field.get(listenerInfo);
        } catch (Exception e) {
            Logger.warn("AutoTrack", e.toString());
            return null;
        }
    }

    /**
     * 获取 SeekBar 的变化监听器
     * @param view Android {@link View}
     * @return {@link SeekBar.OnSeekBarChangeListener}
     */
    public static SeekBar.OnSeekBarChangeListener getSeekBarChangeListener(View view) {
        try {
            // The field is looked up on SeekBar itself, and the caller passes only SeekBar
            // instances; a lookup or access failure is logged and yields null.
            Class<?> clazz = Class.forName("android.widget.SeekBar");
            Field field = clazz.getDeclaredField("mOnSeekBarChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (SeekBar.OnSeekBarChangeListener) field.get(view);
        } catch (Exception e) {
            Logger.warn("AutoTrack", e.toString());
            return null;
        }
    }

    /**
     * 获取 CompoundButton 的选中变化监听器
     * @param view Android {@link View}
     * @return {@link CompoundButton.OnCheckedChangeListener}
     */
    public static CompoundButton.OnCheckedChangeListener getCompoundButtonCheckedListener(View view) {
        // Unlike the other getters, a failure here is swallowed without logging and falls through
        // to the null return.
        try {
            Class<?> clazz = Class.forName("android.widget.CompoundButton");
            Field field = clazz.getDeclaredField("mOnCheckedChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (CompoundButton.OnCheckedChangeListener) field.get(view);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 对 Spinner Item 选择事件添加监听
     * @param spinner {@link Spinner}
     */
    public static void wrapSpinnerItemSelected(Spinner spinner) {
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof SpinnerItemSelectedListenerWrapper)) {
            spinner.setOnItemSelectedListener(new SpinnerItemSelectedListenerWrapper(listener));
        }
    }

    /**
     * 检测是否给视图添加点击事件监听
     * @param view Android {@link View}
     * @return {@link Boolean}
     */
    public static boolean shouldTrackView(View view) {
        // Both checks must pass: the view's class must not be ignored and the view instance must
        // not be ignored.
        if (TrackerSettings.getInstance().isIgnoredClass(view.getClass())) {
            return false;
        }
        return !TrackerSettings.getInstance().isIgnoredView(view);
    }

    /**
     * 对 SeekBar 添加变化监听
     * @param view Android {@link View}
     */
    public static void wrapSeekBarListener(View view) {
        // The cast below relies on wrapViewListeners having already checked that the view is a
        // SeekBar.
        final SeekBar.OnSeekBarChangeListener listener = getSeekBarChangeListener(view);
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof SeekBarListenerWrapper)) {
            ((SeekBar) view).setOnSeekBarChangeListener(new SeekBarListenerWrapper(listener));
        }
    }

    /**
     * 对 View 点击添加事件监听
     * @param view Android {@link View}
     * @param clickListener {@link View.OnClickListener}
     */
    public static void setTrackedClickListener(View view, View.OnClickListener clickListener) {
        // Replaces the listener unconditionally; callers must first check that clickListener is
        // not already a ClickListenerWrapper, as wrapViewListeners does, or the wrappers would
        // nest.
        view.setOnClickListener(new ClickListenerWrapper(clickListener));
    }

    /**
     * 获取 RadioGroup 的选中变化监听器
     * @param view Android {@link View}
     * @return {@link RadioGroup.OnCheckedChangeListener}
     */
    public static RadioGroup.OnCheckedChangeListener getRadioGroupCheckedListener(View view) {
        try {
            Class<?> clazz = Class.forName("android.widget.RadioGroup");
            Field field = clazz.getDeclaredField("mOnCheckedChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (RadioGroup.OnCheckedChangeListener) field.get(view);
        } catch (Exception e) {
            Logger.warn("AutoTrack", e.toString());
            return null;
        }
    }

    /**
     * 对 RadioGroup 选择事件添加监听
     * @param view Android {@link View}
     */
    public static void wrapRadioGroupListener(View view) {
        // A null result, from either no listener or a failed reflective read, leaves the
        // RadioGroup untouched.
        RadioGroup.OnCheckedChangeListener listener = getRadioGroupCheckedListener(view);
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof RadioGroupListenerWrapper)) {
            ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroupListenerWrapper(listener));
        }
    }

    /**
     * 对 View 及其子视图添加监听事件
     * @param context app 上下文
     * @param view Android {@link View}
     */
    public static void wrapViewHierarchy(Context context, View view) {
        // A null context or view ends the walk for that branch only; sibling branches are still
        // visited by the caller's loop.
        if (ValueUtils.isNull(context) || ValueUtils.isNull(view)) return;
        // An ignored view is not wrapped, but the ViewGroup check below is independent, so its
        // children are still visited and can be wrapped.
        if (shouldTrackView(view)) {
            wrapViewListeners(view);
        }
        if (view instanceof ViewGroup) {
            wrapChildViews(context, (ViewGroup) view);
        }
    }

    /**
     * 遍历 ViewGroup 的子视图，并添加监听事件
     * @param context app 上下文
     * @param viewGroup Android 视图容器 {@link ViewGroup}
     */
    public static void wrapChildViews(Context context, ViewGroup viewGroup) {
        // Each child re-enters wrapViewHierarchy, so recursion depth equals the depth of the view
        // tree.
        int count = viewGroup.getChildCount();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                wrapViewHierarchy(context, viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * 按 View 的类型添加对应的事件监听
     * @param view Android {@link View}
     */
    public static void wrapViewListeners(View view) {
        // AdapterViews get only item-level wrapping and return early, so their own click listener
        // is never read or wrapped.
        if (view instanceof AdapterView) {
            wrapAdapterViewListener(view);
            return;
        }

        // A click listener takes precedence over the type-specific branches: a CompoundButton with
        // both a click listener and a checked listener gets only the click wrapper. At most one
        // wrapper is installed per call.
        View.OnClickListener listener = getViewClickListener(view);
        if (ValueUtils.isNotNull(listener)) {
            if (!(listener instanceof ClickListenerWrapper)) {
                setTrackedClickListener(view, listener);
            }
        } else if (view instanceof CompoundButton) {
            wrapCompoundButtonListener(view);
        } else if (view instanceof RadioGroup) {
            wrapRadioGroupListener(view);
        } else if (view instanceof RatingBar) {
            wrapRatingBarListener((RatingBar) view);
        } else if (view instanceof SeekBar) {
            wrapSeekBarListener(view);
        }
    }

    /**
     * 上报识别的视图点击
     * @param view 点击的视图
     */
    public static void trackViewClick(View view) {
        // Guards run from cheapest to costliest: null view, global auto-track switch,
        // click-tracking switch, then context and ignore rules.
        if (ValueUtils.isNull(view)) {
            return;
        }
        if (!TrackerSettings.getInstance().isAutoTrackEnabled()) {
            return;
        }
        if (!TrackerSettings.getInstance().isTrackClickEnabled()) {
            return;
        }
        Context context;
        try {
            // Reading the context or checking the ignored-activity list can throw; any exception
            // abandons the report instead of sending a partial event.
            context = view.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (TrackerSettings.getInstance().isActivityIgnored(activity)) {
                    return;
                }
            }
        } catch (Exception ignored) {
            return;
        }

        // Views whose context is the Application, not an Activity, are not reported.
        if (context instanceof Application) {
            return;
        }

        if (TrackerSettings.getInstance().isIgnoredView(view)) {
            return;
        }
        if (TrackerSettings.getInstance().isIgnoredClass(view.getClass())) {
            return;
        }
        // properties stays null when the tag is absent; a tag of another type throws
        // ClassCastException, which is logged, and the event is still sent without properties.
        JSONObject properties = null;
        try{
            properties = (JSONObject) view.getTag(R.id.auto_track_view_properties);
        }catch (Exception e){
            Logger.error("AutoTrack", "getTag error", e);
        }
        // The event carries the view and its optional properties, and is handed straight to the
        // SdkContext singleton for delivery.
        SolarEngineEvent appClickEvent = EventFactory.createAppClickEvent(new AppClickModel(view, properties), true);
        SdkContext.getInstance().trackEvent(appClickEvent);
    }

    /**
     * 对 AdapterView 的点击与选择事件添加监听
     * @param view Android {@link View}
     */
    public static void wrapAdapterViewListener(View view) {
        // ExpandableListView is a subclass of ListView, so it must be tested first; otherwise it
        // would get the ListView item-click wrapper instead of its child and group wrappers.
        if (view instanceof Spinner) {
            wrapSpinnerItemSelected((Spinner) view);
        } else if (view instanceof ExpandableListView) {
            wrapExpandableListListeners(view);
        } else if (view instanceof ListView) {
            wrapListViewItemClick((ListView) view);
        } else if (view instanceof GridView) {
            wrapGridViewItemClick((GridView) view);
        }

    }

    /**
     * 获取 Activity 的根视图
     * @param activity {@link Activity}
     * @param useDecorView 是否使用 DecorView
     * @return 根视图
     */
    public static ViewGroup getRootView(Activity activity, boolean useDecorView) {
        if (ValueUtils.isNull(activity)) return null;
        // With useDecorView the whole window's decor view is returned; otherwise it returns the
        // content frame holding the layout set by the activity. The cast assumes both are
        // ViewGroups, and a missing content view gives null.
        return (ViewGroup) (useDecorView ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content));
    }

    /**
     * 对 RatingBar 添加变化监听
     * @param ratingBar {@link RatingBar}
     */
    public static void wrapRatingBarListener(RatingBar ratingBar) {
        // RatingBar exposes a public getter, so no reflection is needed here, unlike SeekBar and
        // CompoundButton.
        RatingBar.OnRatingBarChangeListener listener = ratingBar.getOnRatingBarChangeListener();
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof RatingBarListenerWrapper)) {
            ratingBar.setOnRatingBarChangeListener(new RatingBarListenerWrapper(listener));
        }
    }

    /**
     * 对 ExpandableListView 添加列表与分组点击监听
     * @param view Android {@link View}
     */
    public static void wrapExpandableListListeners(View view) {
        // ExpandableListView has no public getters for these listeners, so both fields are read
        // reflectively inside one try. If the child-listener lookup throws, the group listener is
        // never examined or wrapped.
        try {
            Class<?> clazz = Class.forName("android.widget.ExpandableListView");
            Field childField = clazz.getDeclaredField("mOnChildClickListener");
            if (!childField.isAccessible()) {
                childField.setAccessible(true);
            }
            ExpandableListView.OnChildClickListener childClickListener = (ExpandableListView.OnChildClickListener) childField.get(view);
            // Each listener is wrapped independently: a view with only a group listener still gets
            // its group wrapper.
            if (ValueUtils.isNotNull(childClickListener) && !(childClickListener instanceof ExpandableChildClickListenerWrapper)) {
                ((ExpandableListView) view).setOnChildClickListener(new ExpandableChildClickListenerWrapper(childClickListener));
            }

            Field groupField = clazz.getDeclaredField("mOnGroupClickListener");
            if (!groupField.isAccessible()) {
                groupField.setAccessible(true);
            }
            ExpandableListView.OnGroupClickListener groupClickListener = (ExpandableListView.OnGroupClickListener) groupField.get(view);
            if (ValueUtils.isNotNull(groupClickListener) && !(groupClickListener instanceof ExpandableGroupClickListenerWrapper)) {
                ((ExpandableListView) view).setOnGroupClickListener(new ExpandableGroupClickListenerWrapper(groupClickListener));
            }
        } catch (Exception e) {
            Logger.warn("AutoTrack", e.toString());
        }
    }

    /**
     * 对 CompoundButton 添加变化监听
     * @param view Android {@link View}
     */
    public static void wrapCompoundButtonListener(View view) {
        // The getter returns null silently on reflection failure, so an unreadable listener just
        // leaves the button unwrapped.
        CompoundButton.OnCheckedChangeListener listener = getCompoundButtonCheckedListener(view);
        if (!ValueUtils.isNotNull(listener)) {
            return;
        }
        if (!(listener instanceof CompoundButtonListenerWrapper)) {
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButtonListenerWrapper(listener));
        }
    }

}
