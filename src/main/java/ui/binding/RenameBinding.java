/*
 * Gives the rename dialog typed access to its name field and two buttons. inflate builds the
 * dialog_rename tree, and bind verifies name_input, cancel_button and save_button in that order
 * before building the holder. getRoot is the view the dialog shows.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for the rename dialog: the name field and its two buttons.
 */
public final class RenameBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button saveButton;

    private RenameBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput, @NonNull Button cancelButton, @NonNull Button saveButton) {
        this.rootView = rootView;
        this.nameInput = nameInput;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RenameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent provides layout params only; a true attachToParent adds the root afterwards
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RenameBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        missingId: {
            id = R.id.name_input;
            // Example: if name_input is missing, the block is left at once with id set to
            // R.id.name_input, and neither button is looked up.
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            // cancel_button is the same id the permission dialog uses; the lookup is limited to
            // this root, so the two dialogs do not interfere.
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // All three views are present here; the LinearLayout cast of the root is the only
            // remaining failure.
            return new RenameBinding((LinearLayout) rootView, nameInput, cancelButton, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
