/*
 * Supplies the nine rows of a settings list from two tables read by the same position: a 0 in
 * ICONS marks a header row, and any other entry marks an icon row with a click handler. Clicks
 * pass the row's position at click time to a listener set from outside. Row 4 also shows the
 * stored response value from SettingsStore, formatted through INTERVALS. refresh rebinds every row
 * after that value changes.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SettingsStore;

import com.dalrovex.soundmeter.R;

import ui.binding.HeaderBinding;
import ui.binding.ItemBinding;

/**
 * The rows of the Setting screen: positions 0 and 5 are section headers, the others rows that
 * report their position to the listener. The update-interval row (4) shows the stored interval.
 */
public class IntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TITLES and ICONS are indexed by the same position, so they must keep the same length;
     * getItemCount takes the count from TITLES alone.
     */
    private static final int[] TITLES = {R.string.setting_general, R.string.setting_rate, R.string.setting_share,
            R.string.setting_feedback, R.string.setting_update, R.string.setting_other, R.string.setting_app,
            R.string.setting_store, R.string.setting_privacy};
    /**
     * A 0 entry has no drawable and makes that position a header.
     */
    private static final int[] ICONS = {0, R.drawable.ic_setting_rate, R.drawable.ic_setting_share,
            R.drawable.ic_setting_feedback, R.drawable.ic_setting_time, 0, R.drawable.ic_setting_app,
            R.drawable.ic_setting_version, R.drawable.ic_setting_privacy};
    /**
     * Stored intervals 0, 1 and 2 in seconds.
     */
    private static final String[] INTERVALS = {"0.4", "1", "2"};

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private OnItemClickListener listener;

    public IntervalAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds every row again, after the stored interval changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 5 holds 0 in ICONS, so it gets type 0 and the header layout; position
        // 4 gets type 1.
        return ICONS[position] == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            HeaderBinding header = HeaderBinding.inflate(inflater, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated root.
            return new RecyclerView.ViewHolder(header.getRoot()) {
            };
        }
        ItemBinding item = ItemBinding.inflate(inflater, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item.getRoot()) {
        };
        // The listener field and the position are both read when the click happens. A listener set
        // after binding still gets clicks, and a moved row reports where it is now, or -1
        // (NO_POSITION) once it has left the adapter.
        item.getRoot().setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(view, holder.getBindingAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            HeaderBinding.bind(holder.itemView).titleText.setText(TITLES[position]);
            return;
        }
        // bind only looks up views in a row that is already inflated, so recycled rows are
        // refilled here.
        ItemBinding item = ItemBinding.bind(holder.itemView);
        item.iconImage.setImageResource(ICONS[position]);
        item.titleText.setText(TITLES[position]);
        int interval = SettingsStore.getResponse(context);
        // Example: a stored 1 shows second_format filled with "1", while a stored 3 falls outside
        // INTERVALS and hides the value.
        boolean showValue = position == 4 && interval >= 0 && interval < INTERVALS.length;
        // GONE is set explicitly because a recycled holder may still show the value from row 4.
        item.valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
        if (showValue) item.valueText.setText(context.getString(R.string.second_format, INTERVALS[interval]));
    }
}
