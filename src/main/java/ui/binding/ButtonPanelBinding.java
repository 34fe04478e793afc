/*
 * Holds typed references to the twelve required child views of one inflated layout whose root is a
 * ConstraintLayout, so callers reach them through fields instead of repeated lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds each child by ID in a fixed
 * order, stops at the first one missing and throws with that ID's resource name. Only when all
 * twelve are found does bind call the private constructor, so no field is ever null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding {
  private final ConstraintLayout rootView;

  public final Button actionButton;

  public final TextView buttonPanel;

  public final Button positiveButton;

  public final Button negativeButton;

  public final ImageView dialogImage;

  public final TextView messageText;

  public final TextView footerText;

  public final Button neutralButton;

  public final TextView dialogTitle1;

  public final TextView dialogTitle2;

  /**
   * Typed as plain View because bind looks it up with no cast, so any view class under that ID is
   * accepted.
   */
  public final View divider;

  public final TextView subscriptionSubhead;

  private ButtonPanelBinding(ConstraintLayout rootView, Button actionButton,
      TextView buttonPanel, Button positiveButton, Button negativeButton,
      ImageView dialogImage, TextView messageText,
      TextView footerText, Button neutralButton, TextView dialogTitle1,
      TextView dialogTitle2, View divider,
      TextView subscriptionSubhead) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonPanel = buttonPanel;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.dialogImage = dialogImage;
    this.messageText = messageText;
    this.footerText = footerText;
    this.neutralButton = neutralButton;
    this.dialogTitle1 = dialogTitle1;
    this.dialogTitle2 = dialogTitle2;
    this.divider = divider;
    this.subscriptionSubhead = subscriptionSubhead;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays unattached
   * until the caller adds getRoot() somewhere.
   */
  public static ButtonPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always false here, with attaching done below by hand. With true, LayoutInflater returns the
    // parent instead of the inflated view, and bind needs the layout's own root.
    View root = inflater.inflate(2131427378, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPanelBinding bind(View rootView) {
    // On a failed lookup the break leaves id holding the missing view's ID, which the code after
    // the block reports.
    int id;
    missingId: {
      id = 2131230794;
      // findChildViewById searches the root's descendants but not the root itself, and returns the
      // first match in child order. A view of another class under this ID throws
      // ClassCastException here instead of reaching the null check.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131230798;
      TextView buttonPanel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = 2131230846;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = 2131230918;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = 2131231040;
      ImageView dialogImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = 2131231041;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131231107;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131231112;
      Button neutralButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = 2131231162;
      TextView dialogTitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle1 == null) {
        break missingId;
      }

      id = 2131231220;
      TextView dialogTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle2 == null) {
        break missingId;
      }

      id = 2131231334;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231415;
      TextView subscriptionSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSubhead == null) {
        break missingId;
      }

      return new ButtonPanelBinding((ConstraintLayout) rootView, actionButton, buttonPanel, positiveButton,
          negativeButton, dialogImage, messageText, footerText, neutralButton, dialogTitle1, dialogTitle2,
          divider, subscriptionSubhead);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message. An ID
    // these resources do not know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
