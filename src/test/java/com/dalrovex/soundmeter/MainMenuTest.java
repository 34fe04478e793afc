/*
 * Exercises MainActivity's side drawer and the dialogs it opens: the two menu lists, the
 * weighting, response and theme choices, calibration, link rows and the exit rating flow. setUp
 * gives each test a new activity; openMenu taps a button and steps the drawer's settling by hand,
 * choose opens the main menu and taps a row by its text, and started returns the next started
 * intent through Robo.started. Choices are checked through SettingsStore and SharedPreferences, so
 * a test sees what the activity stored, not only what it shows.
 */
package com.dalrovex.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Robo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class MainMenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Robo.idle(50);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The drawer is reached as content_layout's parent rather than looked up by id.
     */
    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.content_layout).getParent();
    }

    /**
     * Taps a menu button and runs the drawer's slide, which no frame drives here.
     */
    private RecyclerView openMenu(int button) {
        activity.findViewById(button).performClick();
        for (int i = 0; i < 40; i++) {
            drawer().computeScroll();
            Robo.idle(10);
        }
        // Both menu buttons fill this same RecyclerView with their own rows.
        return activity.findViewById(R.id.drawer_recycler);
    }

    private Dialog choose(String row) {
        Robo.clickRow(openMenu(R.id.menu_icon_layout), row);
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        return Robo.started(activity);
    }

    @Test
    public void menuButtonsOpenTheDrawerWithTheirLists() {
        RecyclerView list = openMenu(R.id.menu_icon_layout);
        // The main menu has 12 rows and leaves out Calibration, which has its own button on the
        // main screen.
        assertTrue(drawer().isDrawerOpen(activity.findViewById(R.id.navigation_view)));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(null, Robo.withText(list, "Calibration"));

        // A second tap on the menu button comes before the settings button; the settings list has
        // 14 rows, and its History row uses startActivityForResult.
        openMenu(R.id.menu_icon_layout);
        list = openMenu(R.id.settings_layout);
        assertEquals(14, list.getAdapter().getItemCount());
        Robo.clickRow(list, "History");
        assertEquals(History.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weightingResponseAndModeDialogsStoreAndApplyTheChoice() {
        Dialog dialog = choose("Weighting");
        dialog.findViewById(R.id.second_radio).performClick();
        // The second weighting option stores 1, the header switches to dB-C at once, and the
        // choice closes the dialog.
        assertEquals(1, SettingsStore.getWeighting(activity));
        assertEquals("dB-C", Robo.text(activity.findViewById(R.id.content_layout), R.id.frequency_text));
        assertFalse(dialog.isShowing());

        dialog = choose("Response");
        dialog.findViewById(R.id.fourth_radio).performClick();
        // The fourth response option stores index 3.
        assertEquals(3, SettingsStore.getResponse(activity));
        assertFalse(dialog.isShowing());

        dialog = choose("Theme");
        dialog.findViewById(R.id.second_radio).performClick();
        // Theme index 1 is stored and applied as MODE_NIGHT_NO, the light mode.
        assertEquals(1, SettingsStore.getMode(activity));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * Destroys the current activity, stores the mode, then builds a new activity through setUp so
     * the mode is read during creation; returns whether the new configuration is in night mode.
     */
    private boolean startsInNight(int mode) {
        controller.pause().stop().destroy();
        SettingsStore.setMode(activity, mode);
        setUp();
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void storedModeIsInForceFromTheFirstFrame() {
        // Mode 1 gives day colours with the #F2F2F5 drawer background and mode 0 gives night
        // colours with #121212, both on the first created activity.
        assertFalse(startsInNight(1));
        assertEquals(Color.parseColor("#F2F2F5"), ((ColorDrawable) drawer().getBackground()).getColor());
        assertTrue(startsInNight(0));
        assertEquals(Color.parseColor("#121212"), ((ColorDrawable) drawer().getBackground()).getColor());
    }

    @Test
    public void calibrationDialogSavesTheWorkingOffset() {
        activity.findViewById(R.id.calibrate_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two raises and one lower leave a net +1.0 dB, so each step is 1.0 dB.
        dialog.findViewById(R.id.calib_plus).performClick();
        dialog.findViewById(R.id.calib_plus).performClick();
        dialog.findViewById(R.id.calib_minus).performClick();
        assertEquals("+1.0 dB", Robo.text(dialog.getWindow().getDecorView(), R.id.offset_text));
        dialog.findViewById(R.id.calib_save).performClick();
        assertEquals(1f, SettingsStore.getCalibration(activity), 0);
        assertFalse(dialog.isShowing());

        // Reopening shows the saved offset, and a change that is cancelled leaves the stored 1.0
        // untouched.
        activity.findViewById(R.id.calibrate_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("+1.0 dB", Robo.text(dialog.getWindow().getDecorView(), R.id.offset_text));
        dialog.findViewById(R.id.calib_plus).performClick();
        dialog.findViewById(R.id.calib_cancel).performClick();
        assertEquals(1f, SettingsStore.getCalibration(activity), 0);
    }

    @Test
    public void linkRowsOpenTheirPages() {
        // Privacy policy opens a web page, Feedback opens a mail intent with one address, and More
        // apps and Rate the app open store pages.
        choose("Privacy policy");
        assertEquals("https://www.northwind-studio.example/privacy.html", started().getDataString());
        choose("Feedback");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@northwind-studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        choose("More apps");
        assertTrue(started().getDataString().startsWith("http://play.google.com/store/apps/developer"));
        choose("Rate the app");
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrovex.soundmeter", started().getDataString());
        // Premium only starts a purchase flow; with no completed purchase isPremium stays 0.
        choose("Premium");
        assertEquals(0, SettingsStore.isPremium(activity));
    }

    @Test
    public void exitShowsTheRatingDialogEveryFourthTime() {
        // The rating key in PREF_FILE counts exits; reads fall back to 3, so a missing key cannot
        // pass a check for 0.
        SharedPreferences prefs = activity.getSharedPreferences("PREF_FILE", Activity.MODE_PRIVATE);
        choose("Exit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Once the dialog appears the counter is back at 0.
        assertEquals(0, prefs.getInt("rating", 3));
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(2);
        dialog.findViewById(R.id.rate_button).performClick();
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast());
        // A 2-star rating stores -1, shows the thanks toast and lets the exit finish the activity.
        assertEquals(-1, prefs.getInt("rating", 3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressCountsExitsAndRatingHighOpensTheStore() {
        SharedPreferences prefs = activity.getSharedPreferences("PREF_FILE", Activity.MODE_PRIVATE);
        // At 1, a back press only counts up to 2 and exits with no dialog.
        prefs.edit().putInt("rating", 1).commit();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, prefs.getInt("rating", 3));
        assertTrue(activity.isFinishing());

        // At 3, the back press shows the rating dialog, and 5 stars opens the app's store page.
        prefs.edit().putInt("rating", 3).commit();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        dialog.findViewById(R.id.rate_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrovex.soundmeter", started().getDataString());
    }
}
