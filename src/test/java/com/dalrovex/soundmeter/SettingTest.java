/*
 * Checks the Setting screen: the update-interval dialog, the rows that launch intents, the premium
 * area in each purchase state, and the day and night colours with the Up result. start builds and
 * idles a new activity; tests that need a different purchase state or theme destroy the current
 * one, change BillingClient's purchases or the stored mode, and start again, while tearDown clears
 * the purchases afterwards.
 */
package com.dalrovex.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SettingsStore;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import testing.Robo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SettingTest {
    private ActivityController<Setting> controller;
    private Setting activity;

    private void start() {
        controller = Robolectric.buildActivity(Setting.class).setup();
        activity = controller.get();
        Robo.idle(50);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BillingClient.setPurchases(Collections.emptyList());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Reads the value shown beside the Update interval row by going from its title view up to the
     * row's parent.
     */
    private String interval() {
        return Robo.text((View) Robo.withText(list(), "Update interval").getParent(), R.id.value_text);
    }

    private Intent tap(String row) {
        Robo.clickRow(list(), row);
        return Robo.started(activity);
    }

    @Test
    public void intervalDialogStoresTheChoiceAndCloses() {
        start();
        // The default interval reads 0.4 s; the third radio stores response index 2, which reads 2
        // s once the list rebinds during idle.
        assertEquals("0.4 s", interval());
        Robo.clickRow(list(), "Update interval");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioButton3).performClick();
        assertEquals(2, SettingsStore.getResponse(activity));
        assertFalse(dialog.isShowing());
        Robo.idle(50);
        assertEquals("2 s", interval());
    }

    @Test
    public void rowsStartTheirIntents() {
        start();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrovex.soundmeter", tap("Rate the app").getDataString());
        // Share carries the store link in EXTRA_TEXT rather than as the intent's data.
        assertTrue(tap("Share the app").getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalrovex.soundmeter"));
        assertEquals(Intent.ACTION_SENDTO, tap("Feedback").getAction());
        assertTrue(tap("More apps").getDataString().startsWith("http://play.google.com/store/apps/developer"));
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrovex.soundmeter", tap("Open in store").getDataString());
        assertEquals("https://www.sample-studio.example/privacy_policy.html", tap("Privacy policy").getDataString());
    }

    @Test
    public void premiumAreaFollowsThePurchaseState() {
        start();
        // With no purchases the pro area is shown, the button is enabled, and tapping it leaves
        // isPremium at 0.
        Button pro = activity.findViewById(R.id.proButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pro_layout).getVisibility());
        assertTrue(pro.isEnabled());
        pro.performClick();
        assertEquals(0, SettingsStore.isPremium(activity));
        controller.pause().stop().destroy();

        // A pending purchase keeps the area but disables the button and labels it Pending.
        BillingClient.setPurchases(List.of(new BillingClient.Purchase("premium", BillingClient.PENDING)));
        start();
        pro = activity.findViewById(R.id.proButton);
        assertEquals("Pending", pro.getText().toString());
        assertFalse(pro.isEnabled());
        controller.pause().stop().destroy();

        // A completed purchase hides the pro area entirely.
        BillingClient.setPurchases(List.of(new BillingClient.Purchase("premium", BillingClient.PURCHASED)));
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.pro_layout).getVisibility());
    }

    @Test
    public void coloursFollowTheModeAndUpReturnsOk() {
        start();
        // With no stored mode the screen starts in night colours, #121212.
        assertEquals(Color.parseColor("#121212"), ((ColorDrawable) list().getBackground()).getColor());
        controller.pause().stop().destroy();

        // Storing mode 1 before start switches to the light #F2F2F5 background.
        SettingsStore.setMode(RuntimeEnvironment.getApplication(), 1);
        start();
        assertEquals(Color.parseColor("#F2F2F5"), ((ColorDrawable) list().getBackground()).getColor());
        // Up finishes with RESULT_OK, as back does on History.
        activity.onSupportNavigateUp();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
