/*
 * Tests the two settings-screen adapters by creating and binding single rows without a
 * RecyclerView and reading their text views. MenuAdapter mixes header rows with value rows, and
 * InfoAdapter lists saved recordings with a weighting badge. The bind helper does what a
 * RecyclerView would: it takes the view type for the position, creates a holder of that type and
 * binds it.
 */
package app.settings.ui;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.soundmeter.R;

import entity.Recording;
import menu.MenuItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The rows are inflated in a context that carries the app theme.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final FrameLayout parent = new FrameLayout(context);

    private View bind(RecyclerView.Adapter adapter, int position) {
        // The view type must be asked for the same position, since headers and value rows use
        // different layouts.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuAdapterBindsHeadersAndRowsWithTheirValues() {
        MenuAdapter adapter = new MenuAdapter(context);
        adapter.setItems(new ArrayList<>(Arrays.asList(MenuItemType.GENERAL, MenuItemType.PREMIUM,
                MenuItemType.WEIGHTING, MenuItemType.OTHER, MenuItemType.VERSION)));

        // Headers (General, Other) have view type 0 and the premium row type 1.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals("General", text(bind(adapter, 0), R.id.title_text));
        assertEquals("Other", text(bind(adapter, 3), R.id.title_text));

        View premium = bind(adapter, 1);
        assertEquals("Premium", text(premium, R.id.title_text));
        // Until a subtitle is set, the premium row shows a dash.
        assertEquals("-", text(premium, R.id.value_text));
        adapter.setSubtitle("2,99 €");
        // Only a fresh bind after setSubtitle shows the new price text.
        assertEquals("2,99 €", text(bind(adapter, 1), R.id.value_text));

        assertEquals("dB-A", text(bind(adapter, 2), R.id.value_text));
        // In this setup the weighting row reads dB-A and the version row 1.0.
        assertEquals("1.0", text(bind(adapter, 4), R.id.value_text));
    }

    @Test
    public void infoAdapterShowsWeightingBadgeOnlyForKnownWeightings() {
        List<Recording> items = new ArrayList<>();
        // Weightings run from -1 to 2, so row 0 carries an unknown weighting and rows 1 to 3 the
        // known ones.
        for (int weighting = -1; weighting <= 2; weighting++) {
            // Duration is in milliseconds: 65 000 ms is shown as 01:05.
            items.add(new Recording("Street", 65_000, 80f, 60f, 40f, 0L, "", "", "", weighting));
        }
        InfoAdapter adapter = new InfoAdapter(context);
        adapter.setItems(items);
        adapter.setShowMarker(true);

        View hidden = bind(adapter, 0);
        assertEquals(View.GONE, hidden.findViewById(R.id.weighting_layout).getVisibility());
        assertEquals("Street", text(hidden, R.id.title_text));
        assertEquals("01:05", text(hidden, R.id.duration_text));
        String[] labels = {"A", "C", "Z"};
        for (int i = 1; i <= 3; i++) {
            View row = bind(adapter, i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.weighting_layout).getVisibility());
            // Weightings 0, 1 and 2 show the letters A, C and Z.
            assertEquals(labels[i - 1], text(row, R.id.weighting_text));
        }
    }
}
