/*
 * Shows a list of Recording entries as rows, each with a tinted level marker, title, date, min,
 * max and average levels, duration and an optional weighting letter. The host fills the list with
 * setItems and sets the listener and the marker flag. RecyclerView then calls onCreateViewHolder,
 * which inflates one row layout, and onBindViewHolder, which hands the item at that position to
 * RowViewHolder.bind. Clicks come back to the listener as positions, not as items.
 */
package app.settings.ui;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import entity.Recording;

import app.core.TextFormats;

import ui.binding.RowBinding;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, and setItems swaps it without notifying RecyclerView, so the caller has
     * to request a refresh after changing it.
     */
    private List<Recording> items = new ArrayList<>();

    public interface OnRowClickListener {
        void onItemSelected(int position);
    }

    private OnRowClickListener rowListener;
    /**
     * Read at bind time, so changing it only affects rows bound afterwards.
     */
    private boolean showMarker = false;

    private Context context;
    public InfoAdapter(Context context) {
        this.context = context;
    }

    public List<Recording> getItems() { return items; }
    public void setItems(List<Recording> items) { this.items = items; }

    public void setOnRowClickListener(OnRowClickListener listener) {
        this.rowListener = listener;
    }

    public void setShowMarker(boolean set) {
        this.showMarker = set;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds RowViewHolder, whatever the
        // view type.
        RowViewHolder rowHolder = (RowViewHolder) holder;
        rowHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(RowBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        RowBinding binding;

        RowViewHolder(RowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.binding = rowBinding;

            // The listener is attached once per holder, and the position is looked up when the row
            // is clicked, so it stays right after reuse and moves; a row being removed or rebound
            // has no position and is skipped.
            binding.container.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (rowListener != null && position != RecyclerView.NO_POSITION) rowListener.onItemSelected(position);
            });
        }

        public void bind(Recording measurement) {
            String title = measurement.getTitle();
            String subtitle = TextFormats.formatDateTime(measurement.getTimestamp());
            String duration = TextFormats.formatDuration(measurement.getDuration());
            int weighting = measurement.getWeighting();
            // The average is truncated to int before the colour is picked, so an average of 63.8
            // is looked up as 63.
            int color = TextFormats.levelColorRes(context, (int) measurement.getAvg());
            // Codes 0, 1 and 2 map to A, C and Z; any other code gives an empty letter.
            String weightingText = switch (weighting) {
                case 0 -> "A";
                case 1 -> "C";
                case 2 -> "Z";
                default -> "";
            };
            // A weighting of -1 hides the marker even when showMarker is on; another unmapped code
            // such as 5 still shows the layout, with empty text.
            boolean showWeighting = showMarker && weighting != -1;
            // The date text ends with the separator only when the weighting layout is shown.
            subtitle = subtitle + (showWeighting ? " • " : "");

            ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(color));
            binding.titleText.setText(title);
            binding.dateText.setText(subtitle);
            binding.minText.setText(TextFormats.formatDbSpan(measurement.getMin(), true));
            binding.maxText.setText(TextFormats.formatDbSpan(measurement.getMax(), true));
            binding.averageText.setText(TextFormats.formatDbSpan(measurement.getAvg(), true));
            binding.durationText.setText(duration);
            binding.weightingLayout.setVisibility(showWeighting ? View.VISIBLE : View.GONE);
            binding.weightingText.setText(weightingText);
        }
    }
}
