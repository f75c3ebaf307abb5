package com.valbebex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part of the app's start under Robolectric: launch, follow, show. */
public final class AppHost {
    private AppHost() {}

    /** Launches the manifest's launcher activity, as a device's home screen would. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        startProviders();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates the manifest's content providers, as a device does when the app's process starts. */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that was started last, also when its start failed. */
    public static Activity last;

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        last = controller.get();
        return controller.setup().get();
    }

    /** Where a failure comes from: its root cause and the app's frame nearest to that cause. */
    public static String describe(Throwable failure) {
        List<Throwable> chain = new ArrayList<>();
        for (Throwable t = failure; t != null; t = t.getCause()) {
            chain.add(0, t);
        }
        for (Throwable t : chain) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (!frame.getClassName().matches("(android|androidx|java|jdk|kotlin|kotlinx|org\\.robolectric)\\..*")) {
                    return failure + " (root: " + chain.get(0) + ") at " + frame;
                }
            }
        }
        return failure + " (root: " + chain.get(0) + ")";
    }

    /** Whether [stop] was thrown in the method [frame], "class.method". */
    public static boolean stoppedIn(Throwable stop, String frame) {
        for (StackTraceElement element : stop.getStackTrace()) {
            if ((element.getClassName() + "." + element.getMethodName()).startsWith(frame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stop at an ad class in [frame]: BaseAdSourceAdapter's hidden number fails the class's
     * initialisation (ExceptionInInitializerError the first time, NoClassDefFoundError after).
     */
    public static void assertAdStop(Throwable stop, String frame) {
        String where = describe(stop);
        assertTrue(where, stop instanceof ExceptionInInitializerError || stop instanceof NoClassDefFoundError);
        assertTrue(where, where.contains("ads.adapter.base.") && stoppedIn(stop, frame));
    }

    /**
     * Runs the main looper (and waits for the app's own threads) until the activity starts
     * another one, then starts that one. Returns null when nothing is started in time.
     */
    public static Activity follow(Activity from, long seconds) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** The next activity that the app starts (not started here); null when none in time. */
    public static Intent nextStarted(long seconds) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, seconds);
        return next[0];
    }

    /** Runs the main looper, its clock standing still, and waits for the app's threads until [done] holds. */
    public static boolean idleUntil(BooleanSupplier done, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** The texts that the screen shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's class and texts and saves a PNG of it under target/screens. */
    public static File show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + name + ": " + activity.getClass().getName() + " " + texts(root));
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 470;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("project.dir", "."), "target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
