/*
 * Builds a settings list from MenuItemType values, where GENERAL and OTHER become section headers
 * and every other type becomes a clickable row with an icon, a title, optional value text and a
 * background chosen per type. Mode, response interval and weighting values are read from
 * SettingsStore each time a row binds, while the mode and weighting flags and the premium subtitle
 * come from the setters. The host sets items, flags and the listener. RecyclerView then calls
 * getItemViewType, onCreateViewHolder and onBindViewHolder, and clicks return the MenuItemType at
 * the clicked row.
 */
package app.settings.ui;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import menu.MenuItemType;

import app.core.SettingsStore;

import com.dalrovex.soundmeter.R;

import ui.binding.HeaderBinding;
import ui.binding.ItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Held by reference; none of the setters notify RecyclerView, so rows show changes only after
     * the host asks for a rebind.
     */
    private List<MenuItemType> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(MenuItemType type);
    }

    private OnItemClickListener clickListener;
    /**
     * When false, the MODE row gets the non-pressable background.
     */
    private boolean modeEnabled = false;
    /**
     * When true, the WEIGHTING row gets the bg_menu_top background instead of the default one.
     */
    private boolean weightingEnabled = false;

    /**
     * Starts empty, so the PREMIUM row shows a dash until setSubtitle gives it text.
     */
    private String subtitle = "";

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MenuItemType> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setModeEnabled(boolean enabled) {
        this.modeEnabled = enabled;
    }

    public void setWeightingEnabled(boolean enabled) {
        this.weightingEnabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the two header entries, GENERAL and OTHER, and every other item is
        // type 1, so a new header type needs changes both here and in HeaderViewHolder.bind.
        if (items.get(position) == MenuItemType.GENERAL || items.get(position) == MenuItemType.OTHER) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed for the position, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == 0) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.bind(items.get(position));
        } else {
            ItemViewHolder item = (ItemViewHolder) holder;
            item.bind(context, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // header
            return new HeaderViewHolder(HeaderBinding.inflate(LayoutInflater.from(context), parent, false));
        } else { // item
            return new ItemViewHolder(ItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    // main items
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemBinding binding;

        ItemViewHolder(ItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        public void bind(Context context, MenuItemType item) {
            // Holders are reused across item types, so the value text is hidden and the default
            // background restored first; otherwise a row once bound as MODE or PREMIUM would keep
            // that row's value or background.
            binding.valueText.setVisibility(View.GONE);
            binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_item));

            switch (item) {
                case MODE:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_mode);
                    binding.titleText.setText(R.string.main_mode);
                    binding.valueText.setVisibility(View.VISIBLE);
                    // Modes 0 and 1 pick the two mode labels; any other value sets no text here.
                    if (SettingsStore.getMode(context) == 0) {
                        binding.valueText.setText(R.string.setting_mode1);
                    } else if (SettingsStore.getMode(context) == 1) {
                        binding.valueText.setText(R.string.setting_mode2);
                    }

                    // MODE is the only row whose background depends on modeEnabled.
                    if (!modeEnabled) binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_nopress));
                    break;
                case INTERVAL:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_time);
                    binding.titleText.setText(R.string.setting_interval);
                    binding.valueText.setVisibility(View.VISIBLE);
                    // Response codes 0 to 3 map to the fast, medium, slow and hour labels; other
                    // codes set no text.
                    switch (SettingsStore.getResponse(context)) {
                        case 0:
                            binding.valueText.setText(R.string.main_fast);
                            break;
                        case 1:
                            binding.valueText.setText(R.string.main_medium);
                            break;
                        case 2:
                            binding.valueText.setText(R.string.setting_slow);
                            break;
                        case 3:
                            binding.valueText.setText(R.string.setting_hour);
                            break;
                    }
                    break;
                case WEIGHTING:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_weighting);
                    binding.titleText.setText(R.string.main_weighting);
                    binding.valueText.setVisibility(View.VISIBLE);
                    // Weighting 1 shows dB-C and 2 shows dB-Z; any other value, 0 included, falls
                    // back to dB-A.
                    if (SettingsStore.getWeighting(context) == 1) {
                        binding.valueText.setText("dB-C");
                    } else if (SettingsStore.getWeighting(context) == 2) {
                        binding.valueText.setText("dB-Z");
                    } else {
                        binding.valueText.setText("dB-A");
                    }

                    // Without the flag the row keeps the default background set at the top of
                    // bind.
                    if (weightingEnabled) binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_top));
                    break;
                case CALIBRATE:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_calib);
                    // CALIBRATE, RATE, FEEDBACK and APP keep the hidden value text and the default
                    // background from the reset above.
                    binding.titleText.setText(R.string.calib_calib);
                    break;
                case RATE:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_rate);
                    binding.titleText.setText(R.string.setting_rate);
                    break;
                case PREMIUM:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_crown);
                    binding.titleText.setText(R.string.setting_premium);
                    binding.valueText.setVisibility(View.VISIBLE);
                    binding.valueText.setText(subtitle.isEmpty() ? "-" : subtitle);

                    // PREMIUM uses the top background whatever the flags are.
                    binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_top));
                    break;
                case HISTORY:
                    binding.iconImage.setImageResource(R.drawable.ic_toolbar_history);
                    binding.titleText.setText(R.string.main_history);

                    // HISTORY and EXIT, like a disabled MODE row, get the non-pressable
                    // background, yet the click listener below is still attached to them.
                    binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_nopress));
                    break;
                case PRIVACY:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_privacy);
                    binding.titleText.setText(R.string.setting_privacy);

                    binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_top));
                    break;
                case FEEDBACK:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_feedback);
                    binding.titleText.setText(R.string.setting_feedback);
                    break;
                case EXIT:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_exit);
                    binding.titleText.setText(R.string.setting_close);

                    binding.getRoot().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_menu_nopress));
                    break;
                case APP:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_app);
                    binding.titleText.setText(R.string.setting_app);
                    break;
                case VERSION:
                    binding.iconImage.setImageResource(R.drawable.ic_setting_version);
                    binding.titleText.setText(R.string.setting_version);

                    binding.valueText.setVisibility(View.VISIBLE);
                    // The version text comes from a string resource.
                    binding.valueText.setText(R.string.app_version);
                    break;
            }

            // Set on every bind with the holder itself as the listener, so every row bound here,
            // the non-pressable ones included, routes to onClick.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not at bind time, so the click matches the item
            // now at that row; a row being removed or rebound has no position and is skipped.
            int position = getBindingAdapterPosition();
            // The listener receives the item type rather than the position, so callers do not have
            // to index the list themselves.
            if (clickListener != null && position != RecyclerView.NO_POSITION) clickListener.onItemClick(items.get(position));
        }
    }

    // item headers
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderBinding binding;

        HeaderViewHolder(HeaderBinding headerBinding) {
            super(headerBinding.getRoot());
            this.binding = headerBinding;
        }

        public void bind(MenuItemType item) {
            // Any header other than GENERAL is labelled as the other section.
            binding.titleText.setText(item == MenuItemType.GENERAL ? R.string.setting_general : R.string.setting_other);
        }
    }
}
