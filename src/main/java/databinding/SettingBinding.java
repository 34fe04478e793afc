/*
 * Wraps the settings screen layout in a holder of five typed children plus the root. A caller
 * inflates, or binds an existing tree, then shows getRoot and reaches the toolbar, list and
 * premium views through the public fields. bind checks all five before anything is built, so a
 * holder never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for the settings screen: toolbar, list and the premium area.
 */
public final class SettingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout proLayout;

    @NonNull
    public final TextView proLabel;

    @NonNull
    public final Button proButton;

    private SettingBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout proLayout, @NonNull TextView proLabel, @NonNull Button proButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.proLayout = proLayout;
        this.proLabel = proLabel;
        this.proButton = proButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes produce no layout params until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; the view is added only below, so callers
        // that attach must supply the container.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        // Lookups run in this fixed order: toolbar, recycler_view, pro_layout, pro_label,
        // proButton. For example, if both pro_label and proButton are missing, only pro_label is
        // reported, because the block is left at the first null.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.pro_layout;
            // Each lookup searches below the root, so pro_label and proButton are found whether or
            // not they sit inside pro_layout.
            LinearLayout proLayout = ViewBindings.findChildViewById(rootView, id);
            if (proLayout == null) {
                break missingId;
            }

            id = R.id.pro_label;
            TextView proLabel = ViewBindings.findChildViewById(rootView, id);
            if (proLabel == null) {
                break missingId;
            }

            id = R.id.proButton;
            Button proButton = ViewBindings.findChildViewById(rootView, id);
            if (proButton == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout; this cast is the last check.
            return new SettingBinding((LinearLayout) rootView, toolbar, recyclerView, proLayout, proLabel, proButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
