package ads.adapter.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tradplus.ads.base.GlobalTradPlus;
import com.valbebex.app.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.model.AdScheduler;
import app.model.ConfigStore;

/**
 * The ad start as the app runs it. It goes as far as the ad SDK's start: the next step creates the
 * ad layer's impression listener, whose base class BaseAdSourceAdapter initialises
 * zeroDecimal = new BigDecimal(hidden string); a hidden string reads "" (the project's rule), so
 * that class, and with it every ad adapter, cannot initialise.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void leaveNoConfig() {
        ConfigStore.INSTANCE.setConfigUrl("");
    }

    @Test
    public void theAdStartStartsTheAdSdkAndStopsAtTheAdLayersHiddenNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigStore.INSTANCE.setConfigUrl("{\"\": {\"\": 1}}");
        AdScheduler.schedule(activity, activity, null);

        Throwable stop = assertThrows(Throwable.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)));
        AppHost.assertAdStop(stop, "ads.adapter.base.AdsInitializer");
        assertTrue(GlobalTradPlus.getInstance().isInitialized());
        assertFalse(AdsInitializer.initialized);
    }
}
