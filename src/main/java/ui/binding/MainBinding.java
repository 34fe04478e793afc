/*
 * Gathers typed references to the views of one layout whose root is a DrawerLayout. Among them are
 * a NavigationView, a RecyclerView and views of the app's own FrequencyGraphView, LevelGraphView,
 * WaveGraphView, MeterView and ReferenceView types. The inflate overloads inflate the layout and
 * pass its root to bind. bind finds each view by ID in a fixed order, stops at the first required
 * one missing and throws with its resource name, and otherwise hands all of them to the private
 * constructor. Five lookups are optional and can leave their fields null, so callers must check
 * those before use.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.dalrovex.soundmeter.Widget.FrequencyGraphView;
import com.dalrovex.soundmeter.Widget.LevelGraphView;
import com.dalrovex.soundmeter.Widget.MeterView;
import com.dalrovex.soundmeter.Widget.ReferenceView;
import com.dalrovex.soundmeter.Widget.WaveGraphView;

import androidx.viewbinding.ViewBindings;

public final class MainBinding {
  /**
   * The same object as drawerLayout; bind passes the one root to both.
   */
  private final DrawerLayout rootView;

  public final ConstraintLayout adLayout;

  public final FrameLayout adsView;

  public final TextView statusText;

  public final TextView statusSubText;

  public final ConstraintLayout statusLayout;

  public final ImageView menuImage;

  public final ConstraintLayout menuLayout;

  public final ConstraintLayout contentLayout;

  /**
   * May be null: bind does not check this lookup, so a layout without a view under that ID still
   * binds.
   */
  public final ConstraintLayout sideLayout;

  public final ConstraintLayout controlLayout;

  public final TextView completeText;

  public final ConstraintLayout completeLayout;

  public final TextView frequencyText;

  /**
   * Never looked up: bind casts the root itself into this field.
   */
  public final DrawerLayout drawerLayout;

  public final RecyclerView navRecycleView;

  public final NavigationView navigationView;

  /**
   * Typed as plain View, as is headerDivider; bind applies no cast, so any view class under these
   * IDs fits.
   */
  public final View navigationDivider;

  public final TextView navigationTitle;

  /**
   * May be null, like sideLayout, for the same reason.
   */
  public final ConstraintLayout graphContainer;

  public final FrequencyGraphView frequencyGraph;

  public final ImageView graphImage;

  public final LevelGraphView levelGraph;

  public final ConstraintLayout graphLayout;

  public final WaveGraphView waveGraph;

  public final ImageView historyImage;

  public final ConstraintLayout historyLayout;

  public final TextView headerText;

  public final View headerDivider;

  public final LinearLayout headerLayout;

  public final ConstraintLayout infoLayout;

  public final TextView valueLabel;

  public final TextView valueText;

  public final ConstraintLayout valueLayout;

  public final ImageView displayImage;

  public final ConstraintLayout displayLayout;

  /**
   * Both guidelines may be null; bind fetches them without a required check.
   */
  public final Guideline meterGuideStart;

  public final Guideline meterGuideEnd;

  public final MeterView meterView;

  public final ConstraintLayout panelLayout;

  public final ImageView pauseImage;

  public final ConstraintLayout pauseLayout;

  public final ImageView recordImage;

  public final ConstraintLayout recordLayout;

  public final ConstraintLayout referenceLayout;

  public final ReferenceView referenceView;

  public final ImageView resetImage;

  public final ConstraintLayout resetLayout;

  public final ImageView shareImage;

  public final ConstraintLayout shareLayout;

  /**
   * May be null; bind looks it up last and without a check, so its absence never throws.
   */
  public final ConstraintLayout topLayout;

  /**
   * Only bind calls this, after every required view was found, so only the five optional fields
   * can be null here.
   */
  private MainBinding(DrawerLayout rootView, ConstraintLayout adLayout, FrameLayout adsView,
      TextView statusText, TextView statusSubText, ConstraintLayout statusLayout,
      ImageView menuImage, ConstraintLayout menuLayout, ConstraintLayout contentLayout,
      ConstraintLayout sideLayout, ConstraintLayout controlLayout, TextView completeText,
      ConstraintLayout completeLayout, TextView frequencyText, DrawerLayout drawerLayout,
      RecyclerView navRecycleView, NavigationView navigationView, View navigationDivider,
      TextView navigationTitle, ConstraintLayout graphContainer, FrequencyGraphView frequencyGraph,
      ImageView graphImage, LevelGraphView levelGraph, ConstraintLayout graphLayout,
      WaveGraphView waveGraph, ImageView historyImage, ConstraintLayout historyLayout,
      TextView headerText, View headerDivider, LinearLayout headerLayout,
      ConstraintLayout infoLayout, TextView valueLabel, TextView valueText,
      ConstraintLayout valueLayout, ImageView displayImage, ConstraintLayout displayLayout,
      Guideline meterGuideStart, Guideline meterGuideEnd, MeterView meterView,
      ConstraintLayout panelLayout, ImageView pauseImage, ConstraintLayout pauseLayout,
      ImageView recordImage, ConstraintLayout recordLayout, ConstraintLayout referenceLayout,
      ReferenceView referenceView, ImageView resetImage, ConstraintLayout resetLayout,
      ImageView shareImage, ConstraintLayout shareLayout, ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adsView = adsView;
    this.statusText = statusText;
    this.statusSubText = statusSubText;
    this.statusLayout = statusLayout;
    this.menuImage = menuImage;
    this.menuLayout = menuLayout;
    this.contentLayout = contentLayout;
    this.sideLayout = sideLayout;
    this.controlLayout = controlLayout;
    this.completeText = completeText;
    this.completeLayout = completeLayout;
    this.frequencyText = frequencyText;
    this.drawerLayout = drawerLayout;
    this.navRecycleView = navRecycleView;
    this.navigationView = navigationView;
    this.navigationDivider = navigationDivider;
    this.navigationTitle = navigationTitle;
    this.graphContainer = graphContainer;
    this.frequencyGraph = frequencyGraph;
    this.graphImage = graphImage;
    this.levelGraph = levelGraph;
    this.graphLayout = graphLayout;
    this.waveGraph = waveGraph;
    this.historyImage = historyImage;
    this.historyLayout = historyLayout;
    this.headerText = headerText;
    this.headerDivider = headerDivider;
    this.headerLayout = headerLayout;
    this.infoLayout = infoLayout;
    this.valueLabel = valueLabel;
    this.valueText = valueText;
    this.valueLayout = valueLayout;
    this.displayImage = displayImage;
    this.displayLayout = displayLayout;
    this.meterGuideStart = meterGuideStart;
    this.meterGuideEnd = meterGuideEnd;
    this.meterView = meterView;
    this.panelLayout = panelLayout;
    this.pauseImage = pauseImage;
    this.pauseLayout = pauseLayout;
    this.recordImage = recordImage;
    this.recordLayout = recordLayout;
    this.referenceLayout = referenceLayout;
    this.referenceView = referenceView;
    this.resetImage = resetImage;
    this.resetLayout = resetLayout;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.topLayout = topLayout;
  }

  /**
   * Returns the DrawerLayout root; when inflated without attaching, the caller must add it to a
   * window or container.
   */
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater with true returns the parent, not
    // the DrawerLayout that bind must cast. The parent still supplies layout params.
    View root = inflater.inflate(2131427358, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the inflated root of this layout, though it also accepts a root inflated elsewhere as
   * long as it carries every required view. Any other view makes the required lookups fail and
   * throws NullPointerException naming the first missing ID. If an ID matches a view of another
   * class, it throws ClassCastException instead.
   */
  public static MainBinding bind(View rootView) {
    // On a failed required lookup the break leaves id at the missing view's ID. Optional lookups
    // never write id, so the reported ID always belongs to a required view.
    int id;
    missingId: {
      id = 2131230772;
      // Required lookups run in ascending ID order, which only decides which view gets reported
      // when several are absent: if both adLayout and shareLayout are missing, the message names
      // the adLayout ID. findChildViewById searches below the root, not the root itself, and
      // returns the first match in child order.
      ConstraintLayout adLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = 2131230792;
      // Here and below, each required view follows the same find, null-check and break pattern,
      // differing only in ID and type.
      FrameLayout adsView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = 2131230820;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131230821;
      TextView statusSubText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusSubText == null) {
        break missingId;
      }

      id = 2131230822;
      ConstraintLayout statusLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = 2131230843;
      ImageView menuImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = 2131230844;
      ConstraintLayout menuLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = 2131230857;
      ConstraintLayout contentLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Optional view: may be null
      ConstraintLayout sideLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131230872);

      // The unchecked sideLayout lookup above left id at the contentLayout ID. That is harmless
      // because id is overwritten here before any break can report it.
      id = 2131230876;
      ConstraintLayout controlLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = 2131230884;
      TextView completeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (completeText == null) {
        break missingId;
      }

      id = 2131230886;
      ConstraintLayout completeLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }

      id = 2131230894;
      TextView frequencyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById scans only the root's children and
      // would never return the root. A root that is not a DrawerLayout throws ClassCastException
      // at this step, after the lookups above succeed and before the ones below run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = 2131230935;
      // Each cast fails with ClassCastException, not the missing-view exception, when the view
      // under the ID exists but is of another class.
      RecyclerView navRecycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (navRecycleView == null) {
        break missingId;
      }

      id = 2131230936;
      NavigationView navigationView =
          (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131230938;
      View navigationDivider = ViewBindings.findChildViewById(rootView, id);
      if (navigationDivider == null) {
        break missingId;
      }

      id = 2131230940;
      TextView navigationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      // Optional view: may be null
      ConstraintLayout graphContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131230980);

      // The layout must declare the app's own FrequencyGraphView here for this cast to succeed,
      // and the same holds for the LevelGraphView, WaveGraphView, MeterView and ReferenceView
      // below.
      id = 2131230989;
      FrequencyGraphView frequencyGraph =
          (FrequencyGraphView) ViewBindings.findChildViewById(rootView, id);
      if (frequencyGraph == null) {
        break missingId;
      }

      id = 2131230990;
      ImageView graphImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (graphImage == null) {
        break missingId;
      }

      id = 2131230999;
      LevelGraphView levelGraph = (LevelGraphView) ViewBindings.findChildViewById(rootView, id);
      if (levelGraph == null) {
        break missingId;
      }

      id = 2131231000;
      ConstraintLayout graphLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (graphLayout == null) {
        break missingId;
      }

      id = 2131231001;
      WaveGraphView waveGraph = (WaveGraphView) ViewBindings.findChildViewById(rootView, id);
      if (waveGraph == null) {
        break missingId;
      }

      id = 2131231017;
      ImageView historyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      id = 2131231018;
      ConstraintLayout historyLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      // ButtonPanelBinding looks up this same ID as messageText. Since lookup is confined to this
      // root's subtree, the match always comes from this layout.
      id = 2131231041;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131231042;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = 2131231043;
      // Cast to LinearLayout, not ConstraintLayout like most containers here; changing its type in
      // the layout requires changing this field's type too.
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131231066;
      ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131231092;
      TextView valueLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = 2131231093;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131231094;
      ConstraintLayout valueLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      id = 2131231096;
      ImageView displayImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (displayImage == null) {
        break missingId;
      }

      id = 2131231097;
      ConstraintLayout displayLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (displayLayout == null) {
        break missingId;
      }

      // Optional views: may be null
      Guideline meterGuideStart = (Guideline) ViewBindings.findChildViewById(rootView, 2131231104);
      Guideline meterGuideEnd = (Guideline) ViewBindings.findChildViewById(rootView, 2131231105);

      // Neither guideline lookup touches id, so a missing meterView is reported by its own ID, set
      // here, not by a guideline's.
      id = 2131231106;
      MeterView meterView = (MeterView) ViewBindings.findChildViewById(rootView, id);
      if (meterView == null) {
        break missingId;
      }

      id = 2131231147;
      ConstraintLayout panelLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131231241;
      ImageView pauseImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pauseImage == null) {
        break missingId;
      }

      id = 2131231242;
      ConstraintLayout pauseLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (pauseLayout == null) {
        break missingId;
      }

      id = 2131231267;
      ImageView recordImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordImage == null) {
        break missingId;
      }

      id = 2131231268;
      ConstraintLayout recordLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = 2131231287;
      ConstraintLayout referenceLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (referenceLayout == null) {
        break missingId;
      }

      id = 2131231290;
      ReferenceView referenceView = (ReferenceView) ViewBindings.findChildViewById(rootView, id);
      if (referenceView == null) {
        break missingId;
      }

      id = 2131231292;
      ImageView resetImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (resetImage == null) {
        break missingId;
      }

      id = 2131231293;
      ConstraintLayout resetLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (resetLayout == null) {
        break missingId;
      }

      id = 2131231302;
      ImageView shareImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = 2131231303;
      ConstraintLayout shareLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // Optional view: may be null
      ConstraintLayout topLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131231442);

      // drawerLayout and the first argument are the same root object, so getRoot() and the
      // drawerLayout field return the same view. Optional views are passed through as found,
      // possibly null.
      return new MainBinding((DrawerLayout) rootView, adLayout, adsView, statusText,
          statusSubText, statusLayout, menuImage, menuLayout, contentLayout, sideLayout,
          controlLayout, completeText, completeLayout, frequencyText, drawerLayout, navRecycleView,
          navigationView, navigationDivider, navigationTitle, graphContainer, frequencyGraph,
          graphImage, levelGraph, graphLayout, waveGraph, historyImage, historyLayout, headerText,
          headerDivider, headerLayout, infoLayout, valueLabel, valueText, valueLayout,
          displayImage, displayLayout, meterGuideStart, meterGuideEnd, meterView, panelLayout,
          pauseImage, pauseLayout, recordImage, recordLayout, referenceLayout, referenceView,
          resetImage, resetLayout, shareImage, shareLayout, topLayout);
    }
    // getResourceName turns the failing ID into a readable name for the message, and throws
    // Resources.NotFoundException if the ID is unknown to these resources. Either way bind never
    // returns a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
