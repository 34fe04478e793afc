/*
 * Drives MainActivity under Robolectric with the microphone replaced by SineSource, and checks
 * measuring, permission handling, the pause, reset and graph controls, saving a recording and the
 * premium path. Each test calls start first, which optionally grants RECORD_AUDIO, installs a
 * source that supplies the given number of buffers and runs setup; tests then wait in awaitLevel
 * before asserting on readings, since audio arrives asynchronously. tearDown destroys the activity
 * and clears the audio source, the seeded purchases and the database so none of them carries into
 * the next test.
 */
package com.dalrovex.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.dalrovex.soundmeter.Database.AppDatabaseObject;

import entity.Recording;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import testing.Robo;
import testing.SineSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The grant happens before setup so the activity finds it when created; buffers caps how much
     * audio the source delivers, which fixes the saved duration and file sizes checked later.
     */
    private void start(boolean permitted, int buffers) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        SineSource.install(1000, 10000, buffers);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets queued main-thread work run so the first UI updates land before the test asserts.
        Robo.idle(50);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
        BillingClient.setPurchases(Collections.emptyList());
        Robo.closeDatabase();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Robo.idle(20);
    }

    /**
     * Returns the resource id the ImageView's drawable was loaded from, which is how the
     * pause/play and graph-type icons are compared.
     */
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits until the sine's level (10000 amplitude: 77.0 dB) reaches the level text.
     */
    private void awaitLevel() {
        Robo.until(() -> Robo.text(activity.getWindow().getDecorView(), R.id.level_text).equals("77.0"));
    }

    /**
     * True while FLAG_KEEP_SCREEN_ON is set; the tests expect measuring to set it and pausing to
     * clear it.
     */
    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void withPermissionItMeasuresAtOnceAndShowsTheReadings() {
        start(true, 5);
        awaitLevel();
        // Weighting 0 is the default and reads as dB-A; 77.0 dB is expected in the Very loud band,
        // and the max equals the level because the sine is steady.
        assertEquals("dB-A", Robo.text(activity.findViewById(R.id.content_layout), R.id.frequency_text));
        assertEquals("Very loud", Robo.text(activity.findViewById(R.id.content_layout), R.id.level_description));
        assertEquals("77.0 dB", Robo.text(activity.findViewById(R.id.content_layout), R.id.max_text));
        // Five buffers last about 5 × 2048 / 44100 ≈ 0.23 s, so the timer still reads 00:00.
        assertEquals("00:00", Robo.text(activity.findViewById(R.id.content_layout), R.id.timer_text));
        assertEquals(R.drawable.pause, image(R.id.max_icon));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_dot).getVisibility());
        assertTrue(keepsScreenOn());
        // Without a purchase the ad view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_view).getVisibility());

        // A configuration change inflates the layout again and redraws it from the view model.
        View oldLevel = activity.findViewById(R.id.level_text);
        // The identity check proves the layout was inflated again; the unchanged max text proves
        // the reading survived it.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertTrue(oldLevel != activity.findViewById(R.id.level_text));
        assertEquals("77.0 dB", Robo.text(activity.findViewById(R.id.content_layout), R.id.max_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_view).getVisibility());
    }

    @Test
    public void withoutPermissionItAsksAndExplainsADenial() {
        // No grant and no audio, so the activity must request RECORD_AUDIO and show the prompt
        // text instead of a reading.
        start(false, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertEquals("Tap the graph to allow the microphone", Robo.text(activity.findViewById(R.id.content_layout), R.id.level_description));

        // With a rationale allowed, a denial should bring up the explanation dialog whose settings
        // button opens this app's details page and dismisses the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Robo.idle(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalrovex.soundmeter", settings.getData().toString());
        assertFalse(dialog.isShowing());

    }

    @Test
    public void aGrantedPermissionStartsMeasuring() {
        // Two buffers are enough to reach the 77.0 reading once the grant arrives.
        start(false, 2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The shadow grant comes before the callback so any permission check made inside it
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitLevel();
        assertEquals(R.drawable.pause, image(R.id.max_icon));
        assertEquals("Very loud", Robo.text(activity.findViewById(R.id.content_layout), R.id.level_description));
    }

    @Test
    public void pauseResetAndGraphButtonsDoTheirJobs() {
        start(true, 3);
        awaitLevel();
        // Tapping max_layout pauses: the icon flips to play and the keep-screen-on flag is
        // cleared.
        click(R.id.max_layout);
        assertEquals(R.drawable.play, image(R.id.max_icon));
        assertFalse(keepsScreenOn());

        // Reset clears both the level and the max to the –.– placeholder.
        click(R.id.reset_layout);
        assertEquals("–.–", Robo.text(activity.getWindow().getDecorView(), R.id.level_text));
        assertEquals("–.–", Robo.text(activity.getWindow().getDecorView(), R.id.max_text));

        // The tables follow tap order: taps show frequency, then wave, then level again, and each
        // round also checks that the next graph in the cycle is hidden.
        int[] graphs = {R.id.frequency_graph, R.id.wave_graph, R.id.level_graph};
        int[] icons = {R.drawable.graph_frequency, R.drawable.graph_wave, R.drawable.graph_meter};
        for (int i = 0; i < 3; i++) {
            click(R.id.bannerLayout);
            assertEquals(View.VISIBLE, activity.findViewById(graphs[i]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(graphs[(i + 1) % 3]).getVisibility());
            assertEquals(icons[i], image(R.id.graph_type_icon));
        }

        // A tap on the graph starts a paused meter, the next one shows the level detail.
        SineSource.install(1000, 10000, 1);
        // The one-buffer source installed just before gives the resumed meter new audio, so after
        // the reset awaitLevel can see 77.0 again.
        click(R.id.graph_layout);
        assertEquals(R.drawable.pause, image(R.id.max_icon));
        awaitLevel();
        click(R.id.graph_layout);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("77.0", Robo.text(detail.getWindow().getDecorView(), R.id.value_text));
        // At 77.0 the 70 bar stays fully opaque while the 80 bar is dimmed to 0.4.
        assertEquals(1f, detail.findViewById(R.id.bar70b).getAlpha(), 0);
        assertEquals(0.4f, detail.findViewById(R.id.bar80b).getAlpha(), 0);
        detail.findViewById(R.id.close_button).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void saveWritesTheFilesAndTheRowThenOpensHistory() throws Exception {
        start(true, 4);
        awaitLevel();
        // Saving completes asynchronously, so the test idles 1100 ms and then polls until History
        // has been started.
        click(R.id.record_layout);
        Robo.idle(1100);
        Robo.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(History.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first saved row gets id 1 and the default Recording_1 title.
        Recording row = Robo.offMain(() -> AppDatabaseObject.getInstance(activity).recordDao().findById(1));
        assertEquals("Recording_1", row.getTitle());
        // 185 matches four buffers of 2048 samples at 44100 Hz: 8192 / 44.1 ≈ 185.8 ms, kept as
        // whole milliseconds.
        assertEquals(185, row.getDuration());
        assertEquals(77.0, row.getMax(), 0.1);
        assertEquals(0, row.getWeighting());
        // The audio file is a 44-byte header plus 4 buffers × 2048 samples × 2 bytes, 16428 bytes
        // in all.
        assertEquals(44 + 4 * 2048 * 2, new File(row.getAudioPath()).length());
        // The data file holds one line per buffer.
        assertEquals(4, Files.readAllLines(new File(row.getDataPath()).toPath()).size());
        // After saving, the meter display is back at the placeholder.
        assertEquals("–.–", Robo.text(activity.getWindow().getDecorView(), R.id.level_text));
    }

    @Test
    public void premiumUsersGetNoBannerAndGoStraightToHistory() {
        // A purchased premium item should hide the ad view, show the restored toast, and lead
        // straight to History from the icon and after saving.
        BillingClient.setPurchases(Collections.singletonList(new BillingClient.Purchase("premium", BillingClient.PURCHASED)));
        start(true, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_view).getVisibility());
        assertEquals("Premium restored", ShadowToast.getTextOfLatestToast());
        // The history icon starts History with a plain start, whereas the drawer's History row
        // uses startActivityForResult.
        click(R.id.history_icon_layout);
        assertEquals(History.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        awaitLevel();
        click(R.id.record_layout);
        Robo.idle(1100);
        Robo.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(History.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveRejectsARecordingWithoutDuration() throws Exception {
        // Zero buffers mean no reading, so the duration stays 0 and save stops at once with a
        // toast.
        start(true, 0);
        click(R.id.record_layout);
        assertEquals("There is no measurement to save yet.", ShadowToast.getTextOfLatestToast());
        // Waits as long as a real save would, then confirms that no row was written and nothing
        // was started.
        Robo.idle(1100);
        assertEquals(null, Robo.offMain(() -> AppDatabaseObject.getInstance(activity).recordDao().findById(1)));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
