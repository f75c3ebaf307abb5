package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** Each activity's and dialog's binding inflates its layout and finds its views. */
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
    public void detailActivity() {
        ListPanelBinding b = ListPanelBinding.inflate(inflater);
        check(b, b.iconView, b.panelView, b.recyclerView, b.closeButton, b.actionLayout);
    }

    @Test
    public void languageActivity() {
        ListToggleBinding b = ListToggleBinding.inflate(inflater);
        check(b, b.container, b.icon, b.label, b.list);
    }

    @Test
    public void loginActivity() {
        ItemCardBinding b = ItemCardBinding.inflate(inflater);
        check(b, b.topFrame, b.iconLeft, b.iconRight, b.iconCenter, b.caption, b.bottomFrame, b.divider, b.groupItems);
    }

    @Test
    public void mainActivity() {
        MainPagerBinding b = MainPagerBinding.inflate(inflater);
        check(b, b.container, b.icon, b.pager, b.list);
    }

    @Test
    public void messageActivity() {
        ContentBinding b = ContentBinding.inflate(inflater);
        check(b, b.closeButton, b.backButton, b.searchInput, b.emptyText, b.shareButton, b.toolbar, b.headerLayout,
                b.menuButton, b.adContainer, b.scrollView, b.itemList);
    }

    @Test
    public void previewActivity() {
        PhotoItemBaseBinding b = PhotoItemBaseBinding.inflate(inflater);
        check(b, b.frameContainer, b.thumbnailImage, b.photoView, b.overlayImage, b.captionText, b.dateText, b.contentLayout);
    }

    @Test
    public void stepActivity() {
        PagerBinding b = PagerBinding.inflate(inflater);
        check(b, b.pagerContainer, b.iconView, b.titleView, b.subtitleView, b.viewPager, b.adContainer, b.tipText,
                b.backButton, b.nextButton);
    }

    @Test
    public void storyMessageActivity() {
        MainFragmentBinding b = MainFragmentBinding.inflate(inflater);
        check(b, b.iconPrimary, b.iconSecondary, b.searchInput, b.titleLabel, b.subtitleLabel, b.controlsBar,
                b.contentLayout, b.thumbnail, b.frameContainer, b.fadingList, b.recyclerList, b.playerView);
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
    public void giveUpDialog() {
        PairHeaderBinding b = PairHeaderBinding.inflate(inflater);
        check(b, b.container, b.leftPanel, b.rightPanel, b.title, b.subtitle);
    }

    @Test
    public void loadingDialog() {
        assertNotNull(IncludeItemBinding.inflate(inflater).getRoot());
    }

    @Test
    public void rrrDialog() {
        ItemBadgeBinding b = ItemBadgeBinding.inflate(inflater);
        check(b, b.container, b.icon, b.label, b.iconLeft, b.iconRight, b.iconTop, b.iconBottom, b.iconEnd);
    }

    @Test
    public void reportDialog() {
        ListItemBinding b = ListItemBinding.inflate(inflater);
        check(b, b.iconView, b.nameView, b.recyclerView, b.submitButton, b.closeButton);
    }

    @Test
    public void signDialog() {
        TextCardBinding b = TextCardBinding.inflate(inflater);
        check(b, b.container, b.title, b.body, b.subtitle);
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
