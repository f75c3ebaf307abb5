/*
 * Tests home and its five tabs through the Jobs helpers: each test starts from Jobs.freshProcess
 * and Jobs.loadContent and ends with Jobs.clearConfig. The home test starts StepActivity and waits
 * for its preload to store one group item. It then starts MainActivity, which throws in
 * setupHomePage, and checks what had already happened: onboarding finishing, sync switched back
 * on, and the pager adapter creating the five tab fragments in order. Each tab is hosted with
 * Jobs.host, which returns what hosting threw, or null. List tabs throw while laying out their
 * first item after their adapter is filled, and items() finds that adapter by class among the
 * fragment's views.
 */
package com.valbebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.valbebex.app.dialog.SignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.chat.api.MmkvStore;
import app.conversation.list.AboutFragment;
import app.conversation.list.ConversationListFragment;
import app.conversation.list.GridFragment;
import app.conversation.list.PreviewFragment;
import app.conversation.list.StoryListFragment;
import app.gallery.binding.GroupBinder;
import app.gallery.binding.ImageViewBinder;
import app.gallery.binding.PhotoGridBinding;
import app.gallery.binding.RotatedIconBinding;
import app.model.ChatBean;
import app.model.ConfigStore;
import app.model.FindBean;
import app.model.GalleryBean;
import app.model.LineItem;
import app.model.StoryBean;

/**
 * Home and its tabs. Home stops in onCreate (a tab label looked up by a hidden name)
 * before its pager lays out, so each tab is shown here as the pager would hold it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @Before
    public void freshProcessWithContent() throws Exception {
        Jobs.freshProcess();
        Jobs.loadContent();
    }

    @After
    public void leaveNoConfig() {
        Jobs.clearConfig();
    }

    @Test
    public void homeClosesTheOtherScreensAndBuildsItsFiveTabs() throws Exception {
        // Sync is switched off first, so that the later isSyncEnabled check shows that starting
        // home switched it back on.
        ConfigStore.INSTANCE.setSyncEnabled(false);
        try {
            // Only a Resources.NotFoundException is tolerated here. Any other throw from starting
            // the onboarding screen fails the test.
            AppHost.start(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
        } catch (Resources.NotFoundException onboardingStop) {
            // its data preload goes on
        }
        Activity before = AppHost.last;
        // Runs the main looper for up to 15 s until the preload has stored exactly one group item.
        // Home is started only after that.
        assertTrue(AppHost.idleUntil(() -> MmkvStore.INSTANCE.loadGroupItems().size() == 1, 15));
        try {
            AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            fail("the first tab label looked up by a hidden name");
        } catch (Resources.NotFoundException stop) {
            assertTrue(AppHost.describe(stop), AppHost.stoppedIn(stop, "app.detail.HomePageHelperKt.setupHomePage"));
        }
        MainActivity home = (MainActivity) AppHost.last;

        // The onboarding activity is finishing even though home's start threw, so the closing
        // happens before the throw.
        assertTrue(before.isFinishing());
        assertTrue(ConfigStore.INSTANCE.isSyncEnabled());
        // Jobs.first finds the first ViewPager2 under the decor view. Its adapter is already set
        // although the pager never laid out.
        FragmentStateAdapter tabs = (FragmentStateAdapter) Jobs.first(home.getWindow().getDecorView(), ViewPager2.class).getAdapter();
        List<Class<?>> expected = Arrays.asList(ConversationListFragment.class, PreviewFragment.class,
                StoryListFragment.class, GridFragment.class, AboutFragment.class);
        assertEquals(expected.size(), tabs.getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            // createFragment is called directly, so each tab fragment is built without being
            // attached and only its class at each position is compared.
            assertEquals(expected.get(i), tabs.createFragment(i).getClass());
        }
    }

    @Test
    public void signInFromTheMeTabOffersTheDaysReward() {
        AboutFragment me = new AboutFragment();
        // A null from host means hosting the Me tab threw nothing, so requireView works below.
        assertNull(Jobs.host(me));
        try {
            // Clicks the view whose text equals the check_in string. SignDialog is registered with
            // ShadowDialog before its onCreate throws, so the dialog can be read afterwards.
            Jobs.withText(me.requireView(), me.getString(R.string.check_in)).performClick();
            fail("the offer's text looked up by a hidden name");
        } catch (Resources.NotFoundException stop) {
            assertTrue(AppHost.describe(stop), AppHost.stoppedIn(stop, "com.valbebex.app.dialog.SignDialog.onCreate"));
        }
        SignDialog offer = (SignDialog) ShadowDialog.getLatestDialog();
        // With no sign-in stored, the dialog is of type 1 and offers ConfigStore.getMaxItems as
        // its reward.
        assertEquals(1, offer.getType());
        assertEquals(ConfigStore.INSTANCE.getMaxItems(), offer.getRewardAmount());
    }

    @Test
    public void signInAlreadyDoneTodayShowsTheDoneDialog() {
        // Storing the current time as the last sign-in gives a dialog of type 2, and the throw
        // then comes from its native ad slot rather than from a resource lookup.
        MmkvStore.INSTANCE.setLastSignTime(System.currentTimeMillis());
        AboutFragment me = new AboutFragment();
        assertNull(Jobs.host(me));
        try {
            Jobs.withText(me.requireView(), me.getString(R.string.check_in)).performClick();
            fail("the dialog's native ad slot");
        } catch (Throwable stop) {
            AppHost.assertAdStop(stop, "com.valbebex.app.dialog.SignDialog.onCreate");
        }
        assertEquals(2, ((SignDialog) ShadowDialog.getLatestDialog()).getType());
    }

    @Test
    public void conversationsTabListsTheStoredConversationsNewestFirst() {
        // The conversations are saved oldest first, 1000 then 2000. Seeing 2000 at index 0 shows
        // that the tab reorders them rather than keeping the stored order.
        MmkvStore.INSTANCE.saveItemList(Arrays.asList(conversation(1_000L), conversation(2_000L)));
        ConversationListFragment conversations = new ConversationListFragment();

        // Takes the throw that Jobs.host returned; a null fails at the instanceof check.
        assertListStop(Jobs.host(conversations));
        List<?> shown = items(conversations, RotatedIconBinding.class);
        assertEquals(2, shown.size());
        assertEquals(2_000L, ((ChatBean) shown.get(0)).getLastMessage().getMessageDate());
    }

    @Test
    public void galleryTabShowsTheGalleryPages() {
        PreviewFragment gallery = new PreviewFragment();

        assertListStop(Jobs.host(gallery));
        List<?> pages = items(gallery, PhotoGridBinding.class);
        assertEquals(1, pages.size());
        GalleryBean page = (GalleryBean) pages.get(0);
        assertEquals(3, page.getGallery().size());
        // The counts, the image name and the role values checked in these tab tests are the ones
        // in the loaded data.json.
        assertTrue(page.getGallery().get(0).getImg().endsWith("/2001.jpg"));
    }

    @Test
    public void storiesTabShowsTheStories() {
        StoryListFragment stories = new StoryListFragment();

        assertListStop(Jobs.host(stories));
        List<?> shown = items(stories, ImageViewBinder.class);
        assertEquals(1, shown.size());
        assertEquals(5, ((StoryBean) shown.get(0)).getRoleId());
    }

    @Test
    public void discoverTabShowsTheRoles() {
        GridFragment discover = new GridFragment();

        assertListStop(Jobs.host(discover));
        List<?> roles = items(discover, GroupBinder.class);
        assertEquals(1, roles.size());
        assertEquals("en", ((FindBean) roles.get(0)).getRoleName());
    }

    @Test
    public void meTabShowsTheAppAndItsLanguageItemStopsAtTheInterstitial() {
        AboutFragment me = new AboutFragment();
        assertNull(Jobs.host(me));
        // AppHost.texts collects visible TextView texts only, so the version label must actually
        // be shown.
        assertTrue(AppHost.texts(me.requireView()).contains(ConfigStore.INSTANCE.getVersionLabel()));
        try {
            Jobs.withText(me.requireView(), me.getString(R.string.language)).performClick();
            fail("the interstitial before the language choice");
        } catch (Throwable stop) {
            AppHost.assertAdStop(stop, "app.model.AdUtils.showAd");
        }
    }

    private static ChatBean conversation(long date) {
        // Both conversations differ only in the last message's date, the final constructor
        // argument, so any reordering can come only from that date.
        LineItem last = new LineItem(true, true, false, "", false, true, 1, 0, 1, "Hi", "Hi", date);
        return new ChatBean(0, "en", 1, "", "", last);
    }

    /** The list lays out its first item, whose layout is looked up by a hidden name. */
    private static void assertListStop(Throwable stop) {
        // String.valueOf turns a null throw into the message "null" instead of failing with an
        // error of its own.
        assertTrue(String.valueOf(stop), stop instanceof Resources.NotFoundException);
        // The prefix app.gallery.binding.ItemBind matches both ItemBinder and ItemBinding, because
        // stoppedIn compares class.method with startsWith.
        assertTrue(AppHost.describe(stop), AppHost.stoppedIn(stop, "app.gallery.binding.ItemBind"));
    }

    /** The items of the fragment's list that [adapter] shows. */
    private static List<?> items(Fragment fragment, Class<?> adapter) {
        return items(fragment.requireView(), adapter);
    }

    private static List<?> items(View view, Class<?> adapter) {
        // Searches depth first for the first RecyclerView whose adapter is an instance of the
        // given class. That adapter is then cast to BaseQuickAdapter, so the class passed must be
        // one.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getItems();
        }
        // The loop re-checks for ViewGroup, so a leaf view skips it and returns null. A null
        // result would make the caller's size() call throw.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            List<?> found = items(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
