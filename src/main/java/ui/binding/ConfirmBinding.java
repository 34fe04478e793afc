/*
 * Binds the four required child views of a ConstraintLayout-rooted layout, two texts and two
 * buttons, inflating and looking them up the same way as the other bindings here: bind stops at
 * the first missing ID and throws with its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ConfirmBinding {
  private final ConstraintLayout rootView;

  public final TextView dialogText;

  public final Button cancel;

  public final Button ok;

  public final TextView title;

  private ConfirmBinding(ConstraintLayout rootView, TextView dialogText, Button cancel,
      Button ok, TextView title) {
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.cancel = cancel;
    this.ok = ok;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131427379, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131231103;
      TextView dialogText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = 2131231158;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = 2131231271;
      Button ok = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The same ID is title here and subscriptionSubhead in ButtonPanelBinding. Lookup stays
      // inside this root's subtree, so each binding gets its own layout's view.
      id = 2131231415;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of another class fails
      // here with ClassCastException.
      return new ConfirmBinding((ConstraintLayout) rootView, dialogText, cancel, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
