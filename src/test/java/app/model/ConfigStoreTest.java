package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.chat.api.MmkvStore;

/** The data and config JSON in the form that ConfigStore reads: its hidden keys read as "". */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    @Before
    public void setUp() {
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reloadBuildsTheRolesAndStoriesOfTheDataAndStoresWhatIsUnlocked() {
        // an item without the type is a role (type 1 by default); one value stands for every
        // hidden field, so an item of value 4 is a story with id 4
        ConfigStore.INSTANCE.reload("{\"\": [{}, {\"\": 4}]}");

        List<FindBean> roles = ConfigStore.INSTANCE.updateItemStates();
        assertEquals(1, roles.size());
        assertTrue(roles.get(0).getHead().endsWith("/0_0.png"));

        List<StoryBean> stories = ConfigStore.INSTANCE.buildPendingPages();
        assertEquals(1, stories.size());
        assertEquals(4, stories.get(0).getRoleId());
        assertEquals(1, MmkvStore.INSTANCE.loadGroupItems().size());
    }

    @Test
    public void theCounterIsSeededFromTheConfigOnceAndThenReadBack() {
        ConfigStore.INSTANCE.setConfigUrl("{\"\": {\"\": 7}}");
        MmkvStore.INSTANCE.setIntCounter(-1);
        assertEquals(7, ConfigStore.INSTANCE.allocateId());
        assertEquals(8, ConfigStore.INSTANCE.allocateId());
    }
}
