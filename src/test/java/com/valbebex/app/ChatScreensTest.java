/*
 * Opens MessageActivity and StoryMessageActivity with a role id taken from ConfigStore after
 * loadContent, then inspects each screen's private binding and its list adapter. The role chat
 * throws at its native ad slot during start, so each open is wrapped, the throw is checked with
 * AppHost.assertAdStop, and the half-built screen is read through AppHost.last. The chat test
 * sends a message and lets the main looper run the delayed reply. It then reopens the chat to see
 * what MmkvStore kept. The story test checks the player's setup and the message that was sent.
 */
package com.valbebex.app;

import static com.valbebex.app.DetailScreensTest.click;
import static com.valbebex.app.DetailScreensTest.extra;
import static com.valbebex.app.DetailScreensTest.intent;
import static com.valbebex.app.DetailScreensTest.loadContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import androidx.media3.common.Player;

import com.valbebex.app.dialog.GiveUpDialog;
import com.valbebex.app.dialog.RRRDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.chat.api.MmkvStore;
import app.gallery.binding.PlainItemBinding;
import app.model.ConfigStore;
import app.model.LineItem;
import app.model.StoryBean;
import app.ui.binding.ContentBinding;
import app.ui.binding.MainFragmentBinding;

/** The chat with a role and the story chat, opened as the tabs open them, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreensTest {

    /**
     * Reads the field from AppHost.last rather than from a returned activity, because start throws
     * before returning for these screens. The field is private, so it is reached by reflection.
     */
    private static Object binding(Class<?> screen) throws Exception {
        Field field = screen.getDeclaredField("binding");
        field.setAccessible(true);
        return field.get(AppHost.last);
    }

    /** The chat opens on the role's kept messages and stops at its native ad slot. */
    private static ContentBinding openChat(int roleId) throws Exception {
        try {
            AppHost.start(intent(MessageActivity.class, extra(roleId)));
            fail("the chat's native ad showed");
        } catch (Throwable stop) {
            // Accepts only an ExceptionInInitializerError or NoClassDefFoundError from an
            // ads.adapter.base class, thrown inside SearchScreen.setupScreen. Any other throw
            // fails the test here.
            AppHost.assertAdStop(stop, "app.detail.SearchScreen.setupScreen");
        }
        return (ContentBinding) binding(MessageActivity.class);
    }

    private static List<?> messages(ContentBinding chat) {
        // Index 0 is the message sent first and index 1 the entry that follows it, which the send
        // test relies on.
        return ((PlainItemBinding) chat.itemList.getAdapter()).getItems();
    }

    @Test
    public void aSentMessageIsAnsweredKeptAndThereAgainWhenTheChatReopens() throws Exception {
        loadContent();
        int roleId = ConfigStore.INSTANCE.updateItemStates().get(0).getRoleId();
        ContentBinding chat = openChat(roleId);
        // Nothing is stored for this role yet, so the chat opens on an empty list.
        assertTrue(messages(chat).isEmpty());
        try {
            // The back tap is expected to throw, not to leave the screen, so the rest of the test
            // goes on in the same chat.
            click(chat.backButton);
            fail("no role was offered");
        } catch (IndexOutOfBoundsException stop) {
            // the stand-in's data has one role: there are not two others to offer
            assertTrue(AppHost.stoppedIn(stop, "com.valbebex.app.dialog.GiveUpDialog.onCreate"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof GiveUpDialog);
        }

        chat.searchInput.setText("Hello");
        click(chat.shareButton);
        chat.executePendingBindings();
        LineItem sent = (LineItem) messages(chat).get(0);
        assertEquals("Hello", sent.getContent());
        assertFalse(sent.isAi());
        // Right after sending, the list holds the sent message and an entry still marked sending.
        // Input is disabled, and only the sent message is stored, so the stored count is 1.
        assertTrue(((LineItem) messages(chat).get(1)).getSending());
        assertFalse(chat.searchInput.isEnabled());
        assertEquals(1, MmkvStore.INSTANCE.loadMessages(roleId).size());

        // Two seconds of looper time run the posted reply. Afterwards index 1 is an AI entry that
        // is no longer sending, two messages are stored, and input is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chat.executePendingBindings();
        LineItem reply = (LineItem) messages(chat).get(1);
        assertTrue(reply.isAi());
        assertFalse(reply.getSending());
        assertEquals(2, MmkvStore.INSTANCE.loadMessages(roleId).size());
        assertTrue(chat.searchInput.isEnabled());

        // The second open builds a new screen that reads the messages back from MmkvStore.
        ContentBinding again = openChat(roleId);
        assertEquals(2, messages(again).size());
        // the messages' hidden field names all read "": each keeps the last value put, its date
        assertEquals(sent.getMessageDate(), ((LineItem) messages(again).get(0)).getMessageDate());
        assertEquals(String.valueOf(sent.getMessageDate()), ((LineItem) messages(again).get(0)).getContent());
        try {
            click(again.backButton);
            fail("the rating's native ad showed");
        } catch (Throwable stop) {
            // On a chat that has messages, the back tap reaches RRRDialog, which throws at its ad
            // in onCreate after being registered with ShadowDialog.
            AppHost.assertAdStop(stop, "com.valbebex.app.dialog.RRRDialog.onCreate");
            assertTrue(ShadowDialog.getLatestDialog() instanceof RRRDialog);
        }
    }

    @Test
    public void theStoryChatPlaysTheStoryVideoAndStopsWhenItsFirstMessageIsLaidOut() throws Exception {
        loadContent();
        StoryBean story = ConfigStore.INSTANCE.buildPendingPages().get(0);
        // This screen's start returns normally, so no throw is expected here.
        AppHost.start(intent(StoryMessageActivity.class, extra(story.getRoleId())));
        MainFragmentBinding page = (MainFragmentBinding) binding(StoryMessageActivity.class);

        Player player = page.playerView.getPlayer();
        // The player's current media item URI is the story's remark string. Playback is set to
        // start and to repeat that one item.
        assertEquals(story.getRemark(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());

        page.searchInput.setText("Hello");
        // The thumbnail tap sends the typed text. The message is in the adapter before any layout
        // runs.
        click(page.thumbnail);
        List<?> shown = ((PlainItemBinding) page.recyclerList.getAdapter()).getItems();
        assertEquals("Hello", ((LineItem) shown.get(0)).getContent());
        try {
            // Idling runs the list's layout, which throws Resources.NotFoundException in
            // ItemBinding.onCreateViewHolder.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the message was laid out");
        } catch (Resources.NotFoundException stop) {
            assertTrue(AppHost.stoppedIn(stop, "app.gallery.binding.ItemBinding.onCreateViewHolder"));
        }
    }
}
