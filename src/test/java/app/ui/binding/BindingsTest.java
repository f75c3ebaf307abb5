package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.api.MmkvStore;
import app.model.ReportBean;

/**
 * The bindings of the dialogs that no job's test opens inflate their layouts and find their views;
 * an item binding shows what its setter gives.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    /** The views are the layout's, and the first bindings have run on the main thread. */
    private static void check(ViewDataBinding binding, View... views) {
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
        for (View view : views) {
            while (view != binding.getRoot()) {
                view = (View) view.getParent(); // null, and so a failure, outside the layout
            }
        }
    }

    @Test
    public void customDialog() {
        ProductDetailBaseBinding b = ProductDetailBaseBinding.inflate(inflater);
        check(b, b.frameContainer, b.headerLayout, b.titleText, b.iconImage, b.subtitleText);
    }

    @Test
    public void fullAdDialog() {
        ItemHeaderBinding b = ItemHeaderBinding.inflate(inflater);
        check(b, b.titleText, b.subtitleText, b.squareText, b.container);
    }

    @Test
    public void storyDialog() {
        CardHeaderBinding b = CardHeaderBinding.inflate(inflater);
        check(b, b.container, b.header, b.icon);
    }

    /** As the report list's binder does: the setter, then the bindings, first posted, then at once. */
    @Test
    public void anItemBindingShowsWhatItsSetterGives() {
        ItemBinding b = DataBindingUtil.inflate(inflater, R.layout.item_row, null, false, null);
        View icon = ((ViewGroup) b.getRoot()).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) b.getRoot()).getChildAt(1);

        b.setPageItem(new ReportBean("Spam", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spam", text.getText().toString());
        assertTrue(icon.isSelected());
        assertEquals(text.getContext().getColor(R.color.item_selected_text), text.getCurrentTextColor());

        b.setPageItem(new ReportBean("Other", false));
        b.executePendingBindings();
        assertEquals("Other", text.getText().toString());
        assertFalse(icon.isSelected());
    }
}
