/*
 * Builds a typed holder for the rating dialog's layout: the rating bar and its two buttons.
 * inflate creates the view tree and hands it to bind, which resolves the three children in a fixed
 * order and fails with the first missing id. The resulting fields and getRoot are what the dialog
 * code wires up and shows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for the rating dialog shown on exit.
 */
public final class RatingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final Button noButton;

    @NonNull
    public final Button rateButton;

    private RatingBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar, @NonNull Button noButton, @NonNull Button rateButton) {
        this.rootView = rootView;
        this.ratingBar = ratingBar;
        this.noButton = noButton;
        this.rateButton = rateButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView lets one path serve both
        // cases, while the parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.dialog_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        missingId: {
            id = R.id.rating_bar;
            // The generic lookup is cast to the declared type, so a view of another class under
            // rating_bar ends in ClassCastException here rather than in the missing-view message.
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.no_button;
            Button noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = R.id.rate_button;
            Button rateButton = ViewBindings.findChildViewById(rootView, id);
            if (rateButton == null) {
                break missingId;
            }

            // All three children exist at this point; only the LinearLayout cast of the root can
            // still fail.
            return new RatingBinding((LinearLayout) rootView, ratingBar, noButton, rateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
