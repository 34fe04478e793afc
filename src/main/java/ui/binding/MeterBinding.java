/*
 * Binds one inflated layout to typed fields: a ConstraintLayout root and sixty-one required
 * descendants. Among them are DottedView indicators, text readouts, ConstraintLayout guidelines, a
 * LineChart, a SeekBar, a ScrollView and a Toolbar. Both inflate overloads inflate the layout and
 * pass its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * looks up every child by id in a fixed order and constructs the holder only when all are present.
 * Otherwise it throws with the resource name of the first missing id. Once built, the holder never
 * changes and exposes its views through public final fields and getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.dalrovex.soundmeter.R;
import com.dalrovex.soundmeter.Widget.DottedView;

public final class MeterBinding {
    /**
     * The root of the bound tree, kept private and exposed only through getRoot. bind guarantees
     * it is a ConstraintLayout by casting the view it receives.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the child with id frame_layout, not from an id matching this field name, so
     * edits to that view in the layout must keep the frame_layout id.
     */
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final View separatorOne;

    /**
     * Like the other Guideline fields, this is a ConstraintLayout helper that positions siblings
     * and draws nothing. It is still required, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final TextView minLabel;

    @NonNull
    public final TextView maxLabel;

    /**
     * Bound to the view with id dot_one, the first of six DottedView children. avgIndicator below
     * comes from dot_two, so these two field names do not follow their ids.
     */
    @NonNull
    public final DottedView levelIndicator;

    @NonNull
    public final DottedView avgIndicator;

    /**
     * dotThree through dotSix keep the numbering of their ids, dot_three through dot_six.
     */
    @NonNull
    public final DottedView dotThree;

    @NonNull
    public final DottedView dotFour;

    @NonNull
    public final DottedView dotFive;

    @NonNull
    public final DottedView dotSix;

    @NonNull
    public final TextView valueTextOne;

    @NonNull
    public final TextView valueTextTwo;

    @NonNull
    public final TextView valueTextThree;

    /**
     * Typed as a plain View, so a widget of any class at separator_two satisfies bind; only its
     * presence is checked. The same holds for separatorOne and separatorThree.
     */
    @NonNull
    public final View separatorTwo;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final View separatorThree;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView noiseText;

    @NonNull
    public final TextView peakText;

    @NonNull
    public final TextView averageText;

    @NonNull
    public final TextView minText;

    @NonNull
    public final ConstraintLayout chartLayout;

    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final Guideline guidelineInner;

    @NonNull
    public final Guideline guidelineOuter;

    @NonNull
    public final TextView captionText;

    /**
     * A LineChart from the MPAndroidChart library. If the layout places a different class at id
     * chart, bind fails with ClassCastException rather than with the missing-view message.
     */
    @NonNull
    public final LineChart chart;

    @NonNull
    public final TextView axisTextOne;

    @NonNull
    public final TextView axisTextTwo;

    @NonNull
    public final TextView axisTextThree;

    @NonNull
    public final TextView axisTextFour;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Comes from footer_text_one, and totalLabel comes from footer_text_two. footerTextThree and
     * footerTextFour keep names that match their ids.
     */
    @NonNull
    public final TextView positionLabel;

    @NonNull
    public final TextView totalLabel;

    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Comes from icon_two. iconOne, iconThree and iconFour use matching ids, so this is the one
     * icon whose field name differs from its id.
     */
    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ConstraintLayout controlLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ConstraintLayout sideLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final ConstraintLayout middleLayout;

    @NonNull
    public final ConstraintLayout lowerLayout;

    @NonNull
    public final TextView buttonTextOne;

    @NonNull
    public final TextView buttonTextTwo;

    /**
     * Looked up near the end, after the button texts. If several views are absent, a missing
     * toolbar is reported only when every earlier id was found.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView footerTextThree;

    @NonNull
    public final TextView footerTextFour;

    /**
     * Only bind calls this, and only after every lookup succeeded, so each field is non-null from
     * construction on. Parameters are positional and many share a type, so their order must match
     * the call in bind exactly.
     */
    private MeterBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull View separatorOne, @NonNull Guideline guidelineTop,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull ConstraintLayout headerLayout, @NonNull TextView minLabel,
            @NonNull TextView maxLabel, @NonNull DottedView levelIndicator, @NonNull DottedView avgIndicator,
            @NonNull DottedView dotThree, @NonNull DottedView dotFour, @NonNull DottedView dotFive,
            @NonNull DottedView dotSix, @NonNull TextView valueTextOne,
            @NonNull TextView valueTextTwo, @NonNull TextView valueTextThree,
            @NonNull View separatorTwo, @NonNull TextView unitText, @NonNull View separatorThree,
            @NonNull TextView statusText, @NonNull TextView timeText, @NonNull TextView dateText,
            @NonNull TextView levelText, @NonNull TextView noiseText, @NonNull TextView peakText,
            @NonNull TextView averageText, @NonNull TextView minText,
            @NonNull ConstraintLayout chartLayout, @NonNull Guideline guidelineLeft,
            @NonNull Guideline guidelineRight, @NonNull Guideline guidelineBottom,
            @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineInner,
            @NonNull Guideline guidelineOuter, @NonNull TextView captionText,
            @NonNull LineChart chart, @NonNull TextView axisTextOne, @NonNull TextView axisTextTwo,
            @NonNull TextView axisTextThree, @NonNull TextView axisTextFour,
            @NonNull ImageView iconOne, @NonNull ConstraintLayout footerLayout,
            @NonNull TextView positionLabel, @NonNull TextView totalLabel,
            @NonNull ConstraintLayout bottomLayout, @NonNull ImageView playIcon,
            @NonNull ConstraintLayout controlLayout, @NonNull ScrollView scrollView,
            @NonNull ImageView iconThree, @NonNull ConstraintLayout sideLayout,
            @NonNull SeekBar seekBar, @NonNull ImageView iconFour,
            @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout middleLayout,
            @NonNull ConstraintLayout lowerLayout, @NonNull TextView buttonTextOne,
            @NonNull TextView buttonTextTwo, @NonNull Toolbar toolbar,
            @NonNull TextView footerTextThree, @NonNull TextView footerTextFour) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.separatorOne = separatorOne;
        this.guidelineTop = guidelineTop;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.levelIndicator = levelIndicator;
        this.avgIndicator = avgIndicator;
        this.dotThree = dotThree;
        this.dotFour = dotFour;
        this.dotFive = dotFive;
        this.dotSix = dotSix;
        this.valueTextOne = valueTextOne;
        this.valueTextTwo = valueTextTwo;
        this.valueTextThree = valueTextThree;
        this.separatorTwo = separatorTwo;
        this.unitText = unitText;
        this.separatorThree = separatorThree;
        this.statusText = statusText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.levelText = levelText;
        this.noiseText = noiseText;
        this.peakText = peakText;
        this.averageText = averageText;
        this.minText = minText;
        this.chartLayout = chartLayout;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineInner = guidelineInner;
        this.guidelineOuter = guidelineOuter;
        this.captionText = captionText;
        this.chart = chart;
        this.axisTextOne = axisTextOne;
        this.axisTextTwo = axisTextTwo;
        this.axisTextThree = axisTextThree;
        this.axisTextFour = axisTextFour;
        this.iconOne = iconOne;
        this.footerLayout = footerLayout;
        this.positionLabel = positionLabel;
        this.totalLabel = totalLabel;
        this.bottomLayout = bottomLayout;
        this.playIcon = playIcon;
        this.controlLayout = controlLayout;
        this.scrollView = scrollView;
        this.iconThree = iconThree;
        this.sideLayout = sideLayout;
        this.seekBar = seekBar;
        this.iconFour = iconFour;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.lowerLayout = lowerLayout;
        this.buttonTextOne = buttonTextOne;
        this.buttonTextTwo = buttonTextTwo;
        this.toolbar = toolbar;
        this.footerTextThree = footerTextThree;
        this.footerTextFour = footerTextFour;
    }

    /**
     * Returns the same view that bind received, so placing it on screen shows every bound child at
     * once.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until the caller
     * adds it somewhere.
     */
    @NonNull
    public static MeterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The first argument is the layout resource id handed to LayoutInflater. The parent goes
        // in with attachToRoot false so the inflater can build fitting layout params, while
        // attaching is done by hand below. With attachToParent true, a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(2131427356, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing the exception is thrown even though
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
     * and returns null when nothing matches. Each result is cast to the declared type of its
     * local, so a view with the right id but the wrong class throws ClassCastException instead of
     * the missing-view error.
     */
    @NonNull
    public static MeterBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        // id is reassigned before each lookup, so at a break it holds exactly the id that failed.
        // Moving a lookup without moving its id assignment with it would report the wrong name.
        missingId: {
            // Lookups run in the order of the fields, from frame_layout first to footer_text_four
            // last. Example: if both seek_bar and toolbar are absent, the block breaks at
            // seek_bar, and only that name appears in the message.
            id = R.id.frame_layout;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.separator_one;
            View separatorOne = ViewBindings.findChildViewById(rootView, id);
            if (separatorOne == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.min_label;
            TextView minLabel = ViewBindings.findChildViewById(rootView, id);
            if (minLabel == null) {
                break missingId;
            }

            id = R.id.max_label;
            TextView maxLabel = ViewBindings.findChildViewById(rootView, id);
            if (maxLabel == null) {
                break missingId;
            }

            // The ids dot_one and dot_two feed levelIndicator and avgIndicator. Renaming those
            // fields needs no layout change, but renaming the ids needs an edit here.
            id = R.id.dot_one;
            DottedView levelIndicator = ViewBindings.findChildViewById(rootView, id);
            if (levelIndicator == null) {
                break missingId;
            }

            id = R.id.dot_two;
            DottedView avgIndicator = ViewBindings.findChildViewById(rootView, id);
            if (avgIndicator == null) {
                break missingId;
            }

            id = R.id.dot_three;
            DottedView dotThree = ViewBindings.findChildViewById(rootView, id);
            if (dotThree == null) {
                break missingId;
            }

            id = R.id.dot_four;
            DottedView dotFour = ViewBindings.findChildViewById(rootView, id);
            if (dotFour == null) {
                break missingId;
            }

            id = R.id.dot_five;
            DottedView dotFive = ViewBindings.findChildViewById(rootView, id);
            if (dotFive == null) {
                break missingId;
            }

            id = R.id.dot_six;
            DottedView dotSix = ViewBindings.findChildViewById(rootView, id);
            if (dotSix == null) {
                break missingId;
            }

            id = R.id.value_text_one;
            TextView valueTextOne = ViewBindings.findChildViewById(rootView, id);
            if (valueTextOne == null) {
                break missingId;
            }

            id = R.id.value_text_two;
            TextView valueTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTextTwo == null) {
                break missingId;
            }

            id = R.id.value_text_three;
            TextView valueTextThree = ViewBindings.findChildViewById(rootView, id);
            if (valueTextThree == null) {
                break missingId;
            }

            id = R.id.separator_two;
            View separatorTwo = ViewBindings.findChildViewById(rootView, id);
            if (separatorTwo == null) {
                break missingId;
            }

            id = R.id.unit_text;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.separator_three;
            View separatorThree = ViewBindings.findChildViewById(rootView, id);
            if (separatorThree == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.level_text;
            TextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.noise_text;
            TextView noiseText = ViewBindings.findChildViewById(rootView, id);
            if (noiseText == null) {
                break missingId;
            }

            id = R.id.peak_text;
            TextView peakText = ViewBindings.findChildViewById(rootView, id);
            if (peakText == null) {
                break missingId;
            }

            id = R.id.average_text;
            TextView averageText = ViewBindings.findChildViewById(rootView, id);
            if (averageText == null) {
                break missingId;
            }

            id = R.id.min_text;
            TextView minText = ViewBindings.findChildViewById(rootView, id);
            if (minText == null) {
                break missingId;
            }

            id = R.id.chart_layout;
            ConstraintLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
            if (chartLayout == null) {
                break missingId;
            }

            // Six guidelines are checked from here on. Each is required even though it draws
            // nothing, so deleting one from the layout makes every bind of that layout throw.
            id = R.id.guideline_left;
            Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guideline_right;
            Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_middle;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.guideline_inner;
            Guideline guidelineInner = ViewBindings.findChildViewById(rootView, id);
            if (guidelineInner == null) {
                break missingId;
            }

            id = R.id.guideline_outer;
            Guideline guidelineOuter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineOuter == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The local's declared type casts the found view to LineChart, which is the only check
            // on the class. findChildViewById itself matches by id alone.
            id = R.id.chart;
            LineChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.axis_text_one;
            TextView axisTextOne = ViewBindings.findChildViewById(rootView, id);
            if (axisTextOne == null) {
                break missingId;
            }

            id = R.id.axis_text_two;
            TextView axisTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (axisTextTwo == null) {
                break missingId;
            }

            id = R.id.axis_text_three;
            TextView axisTextThree = ViewBindings.findChildViewById(rootView, id);
            if (axisTextThree == null) {
                break missingId;
            }

            id = R.id.axis_text_four;
            TextView axisTextFour = ViewBindings.findChildViewById(rootView, id);
            if (axisTextFour == null) {
                break missingId;
            }

            id = R.id.icon_one;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // footer_text_one and footer_text_two become positionLabel and totalLabel. The lookups
            // for footer_text_three and footer_text_four come after the toolbar, so failures there
            // are reported last.
            id = R.id.footer_text_one;
            TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
            if (positionLabel == null) {
                break missingId;
            }

            id = R.id.footer_text_two;
            TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
            if (totalLabel == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // icon_two is stored as playIcon, the only icon lookup whose local name does not
            // follow its id.
            id = R.id.icon_two;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.control_layout;
            ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            // A ScrollView is searched like any other descendant. Views inside it are found
            // through the same recursive lookup, since nesting depth does not matter to
            // findChildViewById.
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.icon_three;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.side_layout;
            ConstraintLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
            if (sideLayout == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.icon_four;
            ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.middle_layout;
            ConstraintLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
            if (middleLayout == null) {
                break missingId;
            }

            id = R.id.lower_layout;
            ConstraintLayout lowerLayout = ViewBindings.findChildViewById(rootView, id);
            if (lowerLayout == null) {
                break missingId;
            }

            id = R.id.button_text_one;
            TextView buttonTextOne = ViewBindings.findChildViewById(rootView, id);
            if (buttonTextOne == null) {
                break missingId;
            }

            id = R.id.button_text_two;
            TextView buttonTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (buttonTextTwo == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.footer_text_three;
            TextView footerTextThree = ViewBindings.findChildViewById(rootView, id);
            if (footerTextThree == null) {
                break missingId;
            }

            id = R.id.footer_text_four;
            TextView footerTextFour = ViewBindings.findChildViewById(rootView, id);
            if (footerTextFour == null) {
                break missingId;
            }

            // Reached only when all sixty-one lookups succeeded. Arguments follow the
            // constructor's parameter order, and since many neighbours share a type, swapping two
            // of them would still compile while binding the wrong widgets.
            return new MeterBinding((ConstraintLayout) rootView, adContainer, separatorOne,
                    guidelineTop, titleText, subtitleText, headerLayout, minLabel, maxLabel,
                    levelIndicator, avgIndicator, dotThree, dotFour, dotFive, dotSix, valueTextOne, valueTextTwo,
                    valueTextThree, separatorTwo, unitText, separatorThree, statusText, timeText,
                    dateText, levelText, noiseText, peakText, averageText, minText, chartLayout,
                    guidelineLeft, guidelineRight, guidelineBottom, guidelineMiddle, guidelineInner,
                    guidelineOuter, captionText, chart, axisTextOne, axisTextTwo, axisTextThree,
                    axisTextFour, iconOne, footerLayout, positionLabel, totalLabel, bottomLayout,
                    playIcon, controlLayout, scrollView, iconThree, sideLayout, seekBar, iconFour,
                    topLayout, middleLayout, lowerLayout, buttonTextOne, buttonTextTwo, toolbar,
                    footerTextThree, footerTextFour);
        }
        // getResourceName turns the numeric id into its package:type/entry form, for example a
        // name ending in id/seek_bar. It throws Resources.NotFoundException instead if the id is
        // not among the app's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws rather than returning null, so callers never receive a partial
        // binding. The message is the fixed prefix joined with the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
