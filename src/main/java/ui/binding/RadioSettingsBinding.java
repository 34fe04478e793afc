/*
 * Binds the five required views of a ConstraintLayout-rooted layout: two radio buttons, their
 * RadioGroup, a nested ConstraintLayout and a TextView. inflate passes the inflated root to bind,
 * which checks each ID in order and throws naming the first one missing. It builds the binding
 * only when all five are found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class RadioSettingsBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout optionLayout;

  public final RadioButton radio1;

  public final RadioButton radio2;

  public final RadioGroup radioGroup;

  public final TextView text;

  private RadioSettingsBinding(ConstraintLayout rootView, ConstraintLayout optionLayout,
      RadioButton radio1, RadioButton radio2, RadioGroup radioGroup,
      TextView text) {
    this.rootView = rootView;
    this.optionLayout = optionLayout;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radioGroup = radioGroup;
    this.text = text;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RadioSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RadioSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below because inflate with true would return parent, not this
    // layout's root. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(2131427382, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RadioSettingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131230866;
      // Lookup searches the root's descendants only, so this nested ConstraintLayout is found but
      // the root itself, though also a ConstraintLayout, never is.
      ConstraintLayout optionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = 2131231280;
      RadioButton radio1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = 2131231281;
      RadioButton radio2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = 2131231284;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // This is the same ID ConfirmBinding reads as title; in this layout it is bound as text,
      // found within this root only.
      id = 2131231415;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RadioSettingsBinding((ConstraintLayout) rootView, optionLayout, radio1, radio2,
          radioGroup, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
