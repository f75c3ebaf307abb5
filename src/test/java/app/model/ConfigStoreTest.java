/*
 * Checks that ConfigStore.allocateId takes its first id from the config JSON when the MmkvStore
 * counter is -1, then counts up from there: a config value of 7 gives 7 and then 8.
 */
package app.model;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.api.MmkvStore;

/** The config JSON in the form that ConfigStore reads: its hidden keys read as "". */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    @Before
    public void setUp() {
        // MmkvStore has to be initialised against the Robolectric application before ConfigStore
        // reads or writes the counter.
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void leaveNoConfig() {
        ConfigStore.INSTANCE.setConfigUrl("");
    }

    @Test
    public void theCounterIsSeededFromTheConfigOnceAndThenReadBack() {
        ConfigStore.INSTANCE.setConfigUrl("{\"\": {\"\": 7}}");
        MmkvStore.INSTANCE.setIntCounter(-1);
        assertEquals(7, ConfigStore.INSTANCE.allocateId());
        assertEquals(8, ConfigStore.INSTANCE.allocateId());
    }
}
