/*
 * Turns the permission dialog layout into a holder of typed views. Both inflate overloads end in
 * bind, which looks up each required button once and builds the holder only when all are found.
 * Callers then read the public fields and use getRoot as the view to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for the dialog that explains the microphone permission.
 */
public final class PermissionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button settingsButton;

    @NonNull
    public final Button cancelButton;

    private PermissionBinding(@NonNull LinearLayout rootView, @NonNull Button settingsButton, @NonNull Button cancelButton) {
        this.rootView = rootView;
        this.settingsButton = settingsButton;
        this.cancelButton = cancelButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from the root's layout
        // attributes. Attaching is done in the step below, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        // Example: with no settings_button under the root, id still holds R.id.settings_button on
        // leaving the block, and the message shows its package:type/entry name; cancel_button is
        // then never checked.
        missingId: {
            id = R.id.settings_button;
            Button settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after both
            // buttons were found.
            return new PermissionBinding((LinearLayout) rootView, settingsButton, cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
