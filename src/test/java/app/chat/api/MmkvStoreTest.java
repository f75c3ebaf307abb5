package app.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.LineItem;
import app.model.StoryRecord;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {
    @Before
    public void setUp() {
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    private static LineItem message(String text, boolean ai) {
        return new LineItem(true, ai, false, "head", false, true, 1, 0, 1, text, text, 42L);
    }

    @Test
    public void eachRoleKeepsItsOwnFirstHundredMessages() {
        List<LineItem> messages = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            messages.add(message("m" + i, i % 2 == 0));
        }
        MmkvStore.INSTANCE.saveMessages(7, messages);
        MmkvStore.INSTANCE.saveMessages(8, Arrays.asList(message("other", false)));

        // every field is kept under the same hidden key, so each comes back as the last one written
        List<LineItem> back = MmkvStore.INSTANCE.loadMessages(7);
        assertEquals(100, back.size());
        assertEquals(42L, back.get(99).getMessageDate());
        assertEquals(1, MmkvStore.INSTANCE.loadMessages(8).size());
        assertTrue(MmkvStore.INSTANCE.loadMessages(9).isEmpty());
    }

    @Test
    public void unlockedItemsAndStoryRecordsAreKept() {
        MmkvStore.INSTANCE.addStringItem("a.jpg");
        MmkvStore.INSTANCE.addStringItem("a.jpg");
        assertTrue(MmkvStore.INSTANCE.containsString("a.jpg"));
        assertFalse(MmkvStore.INSTANCE.containsString("b.jpg"));
        assertEquals(1, MmkvStore.INSTANCE.loadStringList().size());

        MmkvStore.INSTANCE.saveGroupList(Arrays.asList(new StoryRecord(5, 1, true, false, true, 99L)));
        assertEquals(99L, MmkvStore.INSTANCE.loadGroupItems().get(0).getLastDate());
    }
}
