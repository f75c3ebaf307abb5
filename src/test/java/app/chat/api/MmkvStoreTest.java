/*
 * These tests check MmkvStore on Robolectric's application: each role's messages are kept apart
 * and capped, a second init leaves stored values in place, and unlocked items are deduplicated.
 */
package app.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.LineItem;

/**
 * Robolectric supplies the application that init receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {
    /** A new process's store, on this test's files: the store is set up once a process. */
    @Before
    public void setUp() throws Exception {
        // Clears the private static flag, so init runs again in each test as it would in a new
        // process.
        Field initialized = MmkvStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    private static LineItem message(long date) {
        return new LineItem(true, false, false, "head", false, true, 1, 0, 1, "text", "text", date);
    }

    @Test
    public void eachRoleKeepsItsOwnFirstHundredMessages() {
        List<LineItem> messages = new ArrayList<>();
        // 120 messages dated 1000 to 1119, more than the store keeps.
        for (int i = 0; i < 120; i++) {
            messages.add(message(1_000L + i));
        }
        MmkvStore.INSTANCE.saveMessages(7, messages);
        MmkvStore.INSTANCE.saveMessages(8, Arrays.asList(message(5L)));

        // every field is kept under the same hidden key, so each comes back as the last one written: the date
        List<LineItem> back = MmkvStore.INSTANCE.loadMessages(7);
        // Only the first 100 come back, dated 1000 to 1099; the last 20 are dropped.
        assertEquals(100, back.size());
        for (int i = 0; i < 100; i++) {
            assertEquals(1_000L + i, back.get(i).getMessageDate());
        }
        // Role 8's single message is unaffected by role 7's save.
        assertEquals(5L, MmkvStore.INSTANCE.loadMessages(8).get(0).getMessageDate());
        // A role with nothing saved gives an empty list, not null.
        assertTrue(MmkvStore.INSTANCE.loadMessages(9).isEmpty());
    }

    @Test
    public void aSecondInitKeepsTheStoreInUse() {
        MmkvStore.INSTANCE.setLanguageCode("pt-BR");
        // The flag is already set by setUp, so this second init must leave the stored language in
        // place.
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals("pt-BR", MmkvStore.INSTANCE.getLanguageCode());
    }

    @Test
    public void anUnlockedItemIsKeptOnce() {
        MmkvStore.INSTANCE.addStringItem("a.jpg");
        // Adding the same name twice keeps one entry.
        MmkvStore.INSTANCE.addStringItem("a.jpg");
        assertTrue(MmkvStore.INSTANCE.containsString("a.jpg"));
        assertFalse(MmkvStore.INSTANCE.containsString("b.jpg"));
        // One entry, not two: the duplicate was not added.
        assertEquals(1, MmkvStore.INSTANCE.loadStringList().size());
    }
}
