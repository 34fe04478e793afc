/*
 * Turns one recording row into a holder of ten required views under a FrameLayout root. inflate
 * builds the row from item_record, and bind resolves the ten ids in a fixed order, building the
 * holder only when every one is found. Code filling the row can therefore use every field without
 * null checks. A layout lacking any of them fails at bind with that view's resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for one saved recording in the history list; every view is required.
 */
public final class RowBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Typed only as View, so only View members are available without a cast.
     */
    @NonNull
    public final View levelIndicator;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView minText;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final TextView averageText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final FrameLayout weightingLayout;

    @NonNull
    public final TextView weightingText;

    private RowBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout container, @NonNull View levelIndicator, @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView minText, @NonNull TextView maxText, @NonNull TextView averageText, @NonNull TextView durationText, @NonNull FrameLayout weightingLayout, @NonNull TextView weightingText) {
        this.rootView = rootView;
        this.container = container;
        this.levelIndicator = levelIndicator;
        this.titleText = titleText;
        this.dateText = dateText;
        this.minText = minText;
        this.maxText = maxText;
        this.averageText = averageText;
        this.durationText = durationText;
        this.weightingLayout = weightingLayout;
        this.weightingText = weightingText;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes produce no layout params until a container
        // adds the row.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params during inflation; attaching is done by addView
        // afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        missingId: {
            // The container is searched below the root, so it must be a descendant of the
            // FrameLayout, not the root itself.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.level_indicator;
            // A missing level_indicator after a found container leaves the block with id equal to
            // R.id.level_indicator; the remaining eight ids are then not checked.
            View levelIndicator = ViewBindings.findChildViewById(rootView, id);
            if (levelIndicator == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.min_text;
            TextView minText = ViewBindings.findChildViewById(rootView, id);
            if (minText == null) {
                break missingId;
            }

            id = R.id.max_text;
            TextView maxText = ViewBindings.findChildViewById(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = R.id.average_text;
            TextView averageText = ViewBindings.findChildViewById(rootView, id);
            if (averageText == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.weighting_layout;
            // weighting_layout and weighting_text are each looked up from the root, so
            // weighting_text is found whether or not it sits inside weighting_layout.
            FrameLayout weightingLayout = ViewBindings.findChildViewById(rootView, id);
            if (weightingLayout == null) {
                break missingId;
            }

            id = R.id.weighting_text;
            TextView weightingText = ViewBindings.findChildViewById(rootView, id);
            if (weightingText == null) {
                break missingId;
            }

            // Only reached with all ten views found; the FrameLayout cast is the last check and
            // throws ClassCastException for any other root type.
            return new RowBinding((FrameLayout) rootView, container, levelIndicator, titleText, dateText, minText, maxText, averageText, durationText, weightingLayout, weightingText);
        }
        // getResourceName gives the package:type/entry form, so the message carries the full
        // resource name of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
