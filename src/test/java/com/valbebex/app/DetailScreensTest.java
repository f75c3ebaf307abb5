/*
 * Tests the role album and the photo viewer, and provides helpers that ChatScreensTest imports.
 * loadContent fills ConfigStore from stubs/server/content/data.json, click clears AdUtils' click
 * throttle before tapping, and intent and extra build a launch intent carrying a role id. Each
 * screen is expected to throw partway through its start, and the test then reads the half-built
 * activity from AppHost.last. The viewer tests write a 40×60 PNG to the cache directory, pass its
 * path, and wait until PhotoViewerUtils has the bitmap before checking the photo, the save tap and
 * the long-press report.
 */
package com.valbebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.dialog.ReportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.detail.PhotoViewerUtils;
import app.model.AdUtils;
import app.model.ConfigStore;
import app.model.FindBean;
import app.ui.binding.PhotoItemBaseBinding;
import kotlin.Unit;

/**
 * The role album, the photo viewer and what it offers (save, share, report), each
 * opened with the extras the app puts, on the content server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {

    /** The data that the content server stand-in gives, into ConfigStore as ChatApi.requestJson puts it. */
    static void loadContent() throws Exception {
        // The path is resolved against the project.dir system property, or against the working
        // directory when that property is unset.
        ConfigStore.INSTANCE.reload(new String(Files.readAllBytes(
                Paths.get(System.getProperty("project.dir", "."), "stubs/server/content/data.json"))));
    }

    /** A tap as the user makes it; the app's 500 ms click throttle is past. */
    static void click(View view) throws Exception {
        // lastClickTime is a static field, which is why setLong is given a null target.
        // Long.MIN_VALUE / 2 is used rather than MIN_VALUE so that a difference such as now minus
        // it cannot overflow to a negative number. It stays a huge positive gap, far past 500 ms.
        Field last = AdUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        view.performClick();
    }

    static Intent intent(Class<?> screen, Bundle extras) {
        // The extras are added to an explicit intent for the given screen class.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    static Bundle extra(int roleId) {
        Bundle extras = new Bundle();
        extras.putInt("", roleId); // the hidden extra key reads ""
        return extras;
    }

    @Test
    public void theAlbumListsTheRolesPhotosAndStopsAtTheirHiddenItemLayout() throws Exception {
        loadContent();
        FindBean role = ConfigStore.INSTANCE.updateItemStates().get(0);
        try {
            AppHost.start(intent(DetailActivity.class, extra(role.getRoleId())));
            fail("the photos were laid out");
        } catch (Resources.NotFoundException stop) {
            // The recycler's layout throws in ItemBinder.onCreateViewHolder, but by then the
            // adapter holds the photos, so the count can still be checked afterwards.
            assertTrue(AppHost.describe(stop), AppHost.stoppedIn(stop, "app.gallery.binding.ItemBinder.onCreateViewHolder"));
        }
        RecyclerView photos = AppHost.last.findViewById(R.id.recycler_view);
        // applyGroupStates maps a role id to that role's photos. Requiring more than zero keeps an
        // empty album from passing the equality check.
        int count = ConfigStore.INSTANCE.applyGroupStates().get(role.getRoleId()).size();
        assertTrue(count > 0);
        assertEquals(count, photos.getAdapter().getItemCount());
    }

    /** Opens the viewer on a photo as the album and the gallery tab do, and waits for the image. */
    private static PreviewActivity openViewer() throws Exception {
        // Any decodable image will do here. It is written to a real file because the viewer is
        // given a path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle extras = new Bundle();
        extras.putString("", image.getPath());
        try {
            AppHost.start(intent(PreviewActivity.class, extras));
            fail("the native ad slot showed");
        } catch (Throwable stop) {
            // The image load completes after this throw, and idleUntil runs the main looper for up
            // to 15 s until the bitmap is cached.
            AppHost.assertAdStop(stop, "app.detail.PhotoViewerUtils.showNativeAd");
        }
        assertTrue(AppHost.idleUntil(() -> PhotoViewerUtils.INSTANCE.getCachedBitmap() != null, 15));
        return (PreviewActivity) AppHost.last;
    }

    private static PhotoItemBaseBinding binding(PreviewActivity viewer) throws Exception {
        Field field = PreviewActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (PhotoItemBaseBinding) field.get(viewer);
    }

    @Test
    public void theViewerShowsThePhotoAndStopsAtItsNativeAd() throws Exception {
        PhotoItemBaseBinding viewer = binding(openViewer());
        assertEquals(Integer.valueOf(2), viewer.getViewMode());
        // assertSame checks that the photo view shows the very bitmap PhotoViewerUtils cached, not
        // one decoded again.
        assertSame(PhotoViewerUtils.INSTANCE.getCachedBitmap(),
                ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap());
    }

    @Test
    public void savingStopsAtTheInterstitialBeforeTheGallery() throws Exception {
        PreviewActivity activity = openViewer();
        try {
            // The captionText tap leads to AdUtils.showAd, which throws before anything is saved.
            click(binding(activity).captionText);
            fail("no interstitial");
        } catch (Throwable stop) {
            AppHost.assertAdStop(stop, "app.model.AdUtils.showAd");
        }
        // No insert recorded on the content resolver means no image was written out.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void aLongPressOnThePhotoOpensTheReportThatStopsAtItsAdPreload() throws Exception {
        PreviewActivity activity = openViewer();
        try {
            // The long press opens ReportDialog, which is registered with ShadowDialog before its
            // onCreate throws at the ad preload.
            binding(activity).photoView.performLongClick();
            fail("the report's ad preloaded");
        } catch (Throwable stop) {
            AppHost.assertAdStop(stop, "com.valbebex.app.dialog.ReportDialog.onCreate");
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog);

        // its callback waits for the dismissal: registering a dismiss listener does not call it
        int[] calls = {0};
        // Built directly and never shown. The Kotlin callback only counts its calls and returns
        // Unit.INSTANCE.
        ReportDialog report = new ReportDialog(activity, () -> {
            calls[0]++;
            return Unit.INSTANCE;
        });
        report.setOnDismissListener(null);
        assertEquals(0, calls[0]);
    }
}
