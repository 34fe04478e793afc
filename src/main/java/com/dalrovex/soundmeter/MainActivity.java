/*
 * Runs the sound meter's main screen. It asks for microphone permission, starts the recorder held
 * by MainViewModel, and pushes each reading, spectrum and sample block it reports into the meter,
 * graphs and text views. Settings dialogs save choices through SettingsStore and pass them on to
 * the recorder and stats. A finished recording is saved to files and the database off the main
 * thread. Ads, consent and billing callbacks all end in refreshAds, where the premium flag decides
 * whether ads show. The activity rebuilds its own views on configuration changes, so view state
 * always comes from the ViewModel rather than the old binding.
 */
package com.dalrovex.soundmeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.ui.MenuAdapter;

import app.core.AdManager;
import app.core.BillingManager;
import app.core.ConsentHelper;
import core.UnitUtils;
import core.RecordingFiles;
import app.core.SettingsStore;
import app.core.SoundRecorder;
import app.core.TextFormats;
import core.ToastHelper;

import com.dalrovex.soundmeter.Database.AppDatabaseObject;
import com.google.android.gms.ads.AdView;
import com.zx.LB;

import ui.binding.ButtonPanelBinding;
import databinding.GraphDetailBinding;
import databinding.IntervalSettingsBinding;
import ui.binding.MainBinding;
import databinding.PermissionBinding;
import ui.binding.ProgressBinding;
import ui.binding.RadioSettingsBinding;
import databinding.RatingBinding;
import databinding.WeightingSettingsBinding;

import entity.Recording;

import meter.SoundPoint;
import meter.SoundStats;

import menu.MenuItemType;

import viewmodel.MainViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the listener for the billing, recorder, menu, consent and ad helpers.
 * onCreate hands this instance to each helper, so every callback below arrives here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        BillingManager.BillingCallback,
        SoundRecorder.RecordListener,
        MenuAdapter.OnItemClickListener,
        ConsentHelper.ConsentDismissListener,
        AdManager.AdCallback {

    /**
     * Root view binding. onConfigurationChanged replaces it, so code must read views through this
     * field each time rather than keep references to them.
     */
    private MainBinding binding;

    /**
     * Set when the level-detail dialog opens in onGraphClick and never cleared. Once it is set,
     * updateReadings calls highlightBars on every reading.
     */
    private GraphDetailBinding graphDetailBinding;

    /**
     * Set when the calibration dialog opens. While it is non-null, updateReadings rewrites its
     * message with the live level, so the preview tracks the sound as the user adjusts.
     */
    private ButtonPanelBinding calibrateBinding;

    /**
     * Holds the recorder, running stats, last spectrum and last samples. Because it outlives
     * configuration changes, setupViews(false) can refill a freshly inflated layout from it.
     */
    private MainViewModel viewModel;

    private ToastHelper toast;

    private ConsentHelper consentHelper;

    private AdManager adManager;

    private BillingManager billingManager;

    /**
     * Guards saveRecording against a second tap while a save is in progress. It is set before any
     * work starts and cleared on the UI thread when the save finishes or is rejected.
     */
    private boolean saving = false;

    /**
     * Launched by openHistory for non-premium users. When History returns RESULT_OK, an
     * interstitial is shown with request 0; onAdClosed only navigates for request 1, so closing
     * this ad just returns to the meter.
     */
    ActivityResultLauncher<Intent> historyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    adManager.showInterstitial(this, 0);
                }
            }
    );

    /**
     * Declared as a field so the Activity Result API registers it before the activity starts,
     * which the API requires. A grant resets the header to its idle look and starts recording. A
     * denial opens the explanation dialog only when the platform says a rationale should be shown.
     */
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    ViewCompat.setBackgroundTintList(binding.headerDivider, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.md_grey_italic)));
                    binding.headerText.setText(R.string.tap_start);
                    viewModel.getRecorder().startRecording(this);
                    updateRecordButton();
                } else {
                    if (viewModel.getRecorder().shouldShowRationale(this)) {
                        showPermissionDialog();
                    }
                }
            }
    );

    /**
     * Wires a freshly inflated binding to listeners, saved settings, ads and insets. It runs from
     * onCreate and after every configuration change. With initialLaunch false it also recalculates
     * stats and repaints the readings, spectrum and waveform from the ViewModel, so the new layout
     * does not start blank.
     */
    private void setupViews(boolean initialLaunch) {

        // The drawer is locked closed, so swiping cannot open it; only showSettingsMenu opens or
        // closes it in code.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.shareLayout.setOnClickListener(this);
        binding.menuLayout.setOnClickListener(this);
        binding.displayLayout.setOnClickListener(this);
        binding.graphLayout.setOnClickListener(this);
        binding.historyLayout.setOnClickListener(this);
        binding.recordLayout.setOnClickListener(this);
        binding.resetLayout.setOnClickListener(this);
        binding.pauseLayout.setOnClickListener(this);
        binding.panelLayout.setOnClickListener(this);

        // The stored weighting sets the unit label and both graphs' weighting; the frequency graph
        // also receives the stored calibration.
        binding.frequencyText.setText(TextFormats.weightingUnit(SettingsStore.getWeighting(this)));
        binding.levelGraph.setWeighting(SettingsStore.getWeighting(this));
        binding.frequencyGraph.setWeighting(SettingsStore.getWeighting(this));
        binding.frequencyGraph.setCalibrateDb(SettingsStore.getCalibration(this));

        // Mode 1 is passed as true to every custom view and also makes the status and navigation
        // bar icons use the light-bar style.
        binding.meterView.setMode(SettingsStore.getMode(this) == 1);
        binding.frequencyGraph.setMode(SettingsStore.getMode(this) == 1);
        binding.levelGraph.setMode(SettingsStore.getMode(this) == 1);
        binding.waveGraph.setMode(SettingsStore.getMode(this) == 1);
        binding.referenceView.setMode(SettingsStore.getMode(this) == 1);

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(SettingsStore.getMode(this) == 1);
        controller.setAppearanceLightNavigationBars(SettingsStore.getMode(this) == 1);
        getWindow().setStatusBarColor(Color.TRANSPARENT);


        // After a recreate, the banner AdView owned by adManager can still sit inside the old
        // layout's container. A view can have only one parent, so it is removed from that parent
        // before being added to the new adsView.
        if (adManager.getBannerAd() != null && SettingsStore.isPremium(this) != 1) {

            ViewParent parent = adManager.getBannerAd().getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adManager.getBannerAd());
            }
            binding.adsView.addView(adManager.getBannerAd());
            binding.adsView.setVisibility(View.VISIBLE);
        }

        binding.navRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The toggle gets no toolbar; it is only added as a drawer listener and synced with the
        // drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, null, R.string.menu, R.string.menu_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // From API 28 on, content may extend into short-edge display cutouts, which goes with the
        // edge-to-edge setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        // Handles window insets for the drawer panel. Side padding goes on the edge the panel
        // faces the system bars from, and the bottom inset goes onto the list instead of the
        // panel.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationView, (v, windowInsets) -> {
            int insetType = WindowInsetsCompat.Type.systemBars();
            if (SettingsStore.isPremium(this) == 1)
                insetType |= WindowInsetsCompat.Type.navigationBars();

            Insets insets = windowInsets.getInsets(insetType);

            int topInset = insets.top;
            int bottomInset = insets.bottom;
            int rightInset = insets.right;
            int leftInset = insets.left;

            int direction = getResources().getConfiguration().getLayoutDirection();

            // In right-to-left layouts the panel pads its left edge, otherwise its right edge, and
            // in both cases its top.
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                v.setPadding(leftInset, topInset, 0, 0);
            } else {
                v.setPadding(0, topInset, rightInset, 0);
            }

            // The bottom inset plus 16dp becomes the list's bottom padding. For example, a 48px
            // bar at density 2 gives 48 + 32 = 80px. Turning off clipping lets items scroll
            // through that space.
            int padding16dp = (int) UnitUtils.toPx(this, 16);
            binding.navRecycleView.setPadding(0, 0, 0, bottomInset + padding16dp);
            binding.navRecycleView.setClipToPadding(false);

            // Returning CONSUMED stops these insets from reaching the panel's children, which
            // already got their padding here.
            return WindowInsetsCompat.CONSUMED;
        });

        // The content area pads all four sides by the bar insets and then passes the insets on to
        // its children through onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, (v, windowInsets) -> {

            int insetType = WindowInsetsCompat.Type.systemBars();
            if (SettingsStore.isPremium(this) == 1) {
                insetType |= WindowInsetsCompat.Type.navigationBars();
            }


            Insets insets = windowInsets.getInsets(insetType);
            int topInset = insets.top;
            int bottomInset = insets.bottom;
            int rightInset = insets.right;
            int leftInset = insets.left;

            v.setPadding(leftInset, topInset, rightInset, bottomInset);


            return ViewCompat.onApplyWindowInsets(v, windowInsets);

        });

        // Back presses go to onExitRequested, which may show the rating dialog before finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onExitRequested();
            }
        });

        // The display is reset first, so on a first launch every field shows placeholders until
        // the first reading arrives.
        resetDisplay();
        updateRecordButton();
        updateGraphVisibility();

        if (!initialLaunch) {
            viewModel.getStats().recalculate();
            updateReadings(viewModel.getStats());
            binding.frequencyGraph.setData(viewModel.getSpectrum());
            binding.waveGraph.setAudioData(viewModel.getSamples());
        }

    }

    /**
     * Explains the denied permission. The settings button opens this app's system details page
     * through a package URI, where the user can grant the microphone permission by hand.
     */
    private void showPermissionDialog() {

        PermissionBinding permissionBinding = PermissionBinding.inflate(LayoutInflater.from(this));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(permissionBinding.getRoot());
        Dialog dialog = dialogBuilder.create();

        permissionBinding.settingsButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialog.dismiss();
        });

        permissionBinding.cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
        });


        dialog.show();
    }

    /**
     * Keeps ad state in line with premium and consent. Premium hides the banner and drops both ad
     * objects. Without premium, ads load only if consent allows them, and otherwise the banner is
     * hidden. System bars are refreshed in every case, because premium also hides the navigation
     * bar.
     */
    private void refreshAds() {
        if (SettingsStore.isPremium(this) == 1) {
            hideBanner();
            adManager.setBannerAd(null);
            adManager.setInterstitialAd(null);
        } else if (consentHelper.canRequestAds()) {
            adManager.startTopAds(this);
        } else {
            hideBanner();
        }
        updateSystemBars();
    }

    /**
     * Hides all three graphs, then shows the one for the stored type and sets the matching icon: 0
     * level, 1 frequency, 2 waveform. Any other value leaves all graphs hidden and the icon
     * unchanged.
     */
    private void updateGraphVisibility() {

        int graphType = SettingsStore.getGraphType(this);

        binding.frequencyGraph.setVisibility(View.GONE);
        binding.levelGraph.setVisibility(View.GONE);
        binding.waveGraph.setVisibility(View.GONE);

        switch (graphType) {
            case 0:
                binding.levelGraph.setVisibility(View.VISIBLE);
                binding.displayImage.setImageResource(R.drawable.graph_meter);
                break;
            case 1:
                binding.frequencyGraph.setVisibility(View.VISIBLE);
                binding.displayImage.setImageResource(R.drawable.graph_frequency);
                break;
            case 2:
                binding.waveGraph.setVisibility(View.VISIBLE);
                binding.displayImage.setImageResource(R.drawable.graph_wave);
                break;

        }
    }

    /**
     * Only the STARTED state shows the divider and pause icon and keeps the screen awake. Every
     * other state shows the play icon and lets the screen turn off.
     */
    private void updateRecordButton() {
        if (viewModel.getRecorder().getState() == SoundRecorder.RecordState.STARTED) {

            binding.navigationDivider.setVisibility(View.VISIBLE);
            binding.pauseImage.setImageResource(R.drawable.pause);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {

            binding.navigationDivider.setVisibility(View.GONE);
            binding.pauseImage.setImageResource(R.drawable.play);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Repaints the screen from the stats. The headline value, level description, header colour,
     * reference marker and any open calibration or detail dialog change only once a reading
     * exists. The meter, labels, plot and elapsed time are set every time, so a cleared stats
     * object still shows as cleared.
     */
    private void updateReadings(SoundStats readings) {

        if (readings.hasReading()) {
            binding.valueText.setText(readings.formatCurrent(false));
            binding.headerText.setText(TextFormats.levelDescription(this, readings.getCurrentDb()));
            ViewCompat.setBackgroundTintList(binding.headerDivider, ColorStateList.valueOf(TextFormats.levelColorRes(this, readings.getCurrentDb())));
            binding.referenceView.setCurrentValue(readings.getCurrentDb());

            // Uses the stored calibration together with the current live offset, matching what the
            // calibration dialog itself shows.
            if (calibrateBinding != null) {
                calibrateBinding.messageText.setText(
                        TextFormats.formatLevelLabel(this,
                                viewModel.getStats().getCurrentDb(),
                                SettingsStore.getCalibration(this),
                                viewModel.getStats().getCalibrationOffset(),
                                SettingsStore.getWeighting(this)));
            }

            if (graphDetailBinding != null) {
                highlightBars(readings.getCurrentDb());
            }

        }

        binding.meterView.setCurrentValue(readings.getCurrentDb());
        binding.meterView.setPeakValue(readings.getPeakDb());
        binding.meterView.setAvgValue(readings.getAvgDb());
        binding.meterView.setMinValue(readings.getMinDb());
        binding.statusSubText.setText(readings.getRecordText());
        binding.valueLabel.setText(readings.getTitleText());
        binding.levelGraph.setPlot(readings.getPlot());
        binding.statusText.setText(readings.getElapsedText());

    }

    /**
     * Shows the three weighting choices, stored as 0, 1 and 2. The saved choice is checked before
     * the change listener is attached, so preselecting it does not count as a new selection.
     */
    private void showWeightingDialog() {
        int value = SettingsStore.getWeighting(this);
        WeightingSettingsBinding weightingBinding = WeightingSettingsBinding.inflate(LayoutInflater.from(this));

        if (value == 0) {
            weightingBinding.firstRadio.setChecked(true);
        } else if (value == 1) {
            weightingBinding.secondRadio.setChecked(true);
        } else if (value == 2) {
            weightingBinding.thirdRadio.setChecked(true);
        }


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(weightingBinding.getRoot());
        Dialog dialog = dialogBuilder.create();

        weightingBinding.optionLayout.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();

        weightingBinding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.first_radio:
                    SettingsStore.setWeighting(getApplicationContext(), 0);
                    break;
                case R.id.second_radio:
                    SettingsStore.setWeighting(getApplicationContext(), 1);
                    break;
                case R.id.third_radio:
                    SettingsStore.setWeighting(getApplicationContext(), 2);
                    break;

            }

            // After saving, the same value is pushed to the label, both graphs, the recorder
            // sensitivity and the stats. The stats are then recalculated and repainted, so current
            // readings switch to the new weighting at once.
            binding.frequencyText.setText(TextFormats.weightingUnit(SettingsStore.getWeighting(this)));
            binding.levelGraph.setWeighting(SettingsStore.getWeighting(this));
            binding.frequencyGraph.setWeighting(SettingsStore.getWeighting(this));
            viewModel.getRecorder().setSensitivity(SettingsStore.getWeighting(this));
            viewModel.getStats().setWeighting(SettingsStore.getWeighting(this));
            viewModel.getStats().recalculate();
            updateReadings(viewModel.getStats());

            dialog.dismiss();
        });

    }

    /**
     * Offers modes 0 and 1. After the choice is stored and the dialog dismissed, applyMode applies
     * the new mode.
     */
    private void showModeDialog() {

        int value = SettingsStore.getMode(this);

        RadioSettingsBinding modeBinding = RadioSettingsBinding.inflate(LayoutInflater.from(this));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(modeBinding.getRoot());

        if (value == 0) {
            modeBinding.radio1.setChecked(true);
        } else if (value == 1) {
            modeBinding.radio2.setChecked(true);
        }

        Dialog dialog = dialogBuilder.create();
        modeBinding.optionLayout.setOnClickListener(view -> dialog.dismiss());


        dialog.show();

        modeBinding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.first_radio:
                    SettingsStore.setMode(getApplicationContext(), 0);
                    break;
                case R.id.second_radio:
                    SettingsStore.setMode(getApplicationContext(), 1);
                    break;
            }
            dialog.dismiss();

            SettingsStore.applyMode(this);
        });

    }

    /**
     * Opens with the stats offset seeded from the stored calibration. The plus and minus buttons
     * change it through adjustCalibration by 1 and -1 and refresh the footer and preview. Only the
     * neutral button saves.
     */
    private void showCalibrationDialog() {
        final float value = SettingsStore.getCalibration(this);
        viewModel.getStats().setCalibrationOffset(SettingsStore.getCalibration(this));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        calibrateBinding = ButtonPanelBinding.inflate(getLayoutInflater());
        dialogBuilder.setView(calibrateBinding.getRoot());
        Dialog dialog = dialogBuilder.create();
        dialog.show();

        // The stored value is captured once, so each preview combines the calibration as it was
        // when the dialog opened with the live offset.
        String cur_calibration = TextFormats.formatSignedDb(value);
        String cur_message = TextFormats.formatLevelLabel(this,
                viewModel.getStats().getCurrentDb(),
                value,
                viewModel.getStats().getCalibrationOffset(),
                SettingsStore.getWeighting(this));

        calibrateBinding.footerText.setText(cur_calibration);
        calibrateBinding.messageText.setText(cur_message);


        calibrateBinding.neutralButton.setOnClickListener(view -> {
            // Saves the adjusted offset as the new calibration and hands it to the frequency graph
            // and the recorder. The stats offset is then zeroed, so the saved value is carried by
            // the recorder instead of staying in the stats.
            SettingsStore.setCalibration(this, viewModel.getStats().getCalibrationOffset());
            binding.frequencyGraph.setCalibrateDb(SettingsStore.getCalibration(this));
            viewModel.getStats().setCalibrationOffset(0);
            viewModel.getRecorder().setOffset(SettingsStore.getCalibration(this));
            dialog.dismiss();
        });

        // Cancel saves nothing. The stats offset keeps its last adjusted value until the dialog is
        // opened again and reseeds it.
        calibrateBinding.negativeButton.setOnClickListener(view -> dialog.dismiss());

        calibrateBinding.positiveButton.setOnClickListener(view -> {
            viewModel.getStats().adjustCalibration(1);
            calibrateBinding.footerText.setText(TextFormats.formatSignedDb(viewModel.getStats().getCalibrationOffset()));
            calibrateBinding.messageText.setText(
                    TextFormats.formatLevelLabel(this,
                            viewModel.getStats().getCurrentDb(),
                            value,
                            viewModel.getStats().getCalibrationOffset(),
                            SettingsStore.getWeighting(this)));
        });

        calibrateBinding.actionButton.setOnClickListener(view -> {
            viewModel.getStats().adjustCalibration(-1);
            calibrateBinding.footerText.setText(TextFormats.formatSignedDb(viewModel.getStats().getCalibrationOffset()));
            calibrateBinding.messageText.setText(
                    TextFormats.formatLevelLabel(this,
                            viewModel.getStats().getCurrentDb(),
                            value,
                            viewModel.getStats().getCalibrationOffset(),
                            SettingsStore.getWeighting(this)));
        });

    }

    /**
     * Counts app exits in the "rating" preference to decide when to ask for a rating. The default
     * 3 shows the dialog and stores 0. Values 0 to 2 are increased and the app finishes, and -1
     * turns the prompt off. Traced from a fresh install: exit one prompts and stores 0, exits two
     * to four store 1, 2 and 3, and exit five prompts again.
     */
    private void onExitRequested() {
        int current = getSharedPreferences("PREF_FILE", Activity.MODE_PRIVATE).getInt("rating", 3);
        if (current == 3) {

            SharedPreferences.Editor settings = getSharedPreferences("PREF_FILE", Activity.MODE_PRIVATE).edit();
            settings.putInt("rating", 0);
            settings.apply();


            RatingBinding ratingBinding = RatingBinding.inflate(LayoutInflater.from(this));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(ratingBinding.getRoot());
            Dialog ratingDialog = dialogBuilder.create();

            ratingDialog.show();

            // Declining finishes without changing the counter, which was already set back to 0, so
            // the prompt returns after later exits.
            ratingBinding.noButton.setOnClickListener(view -> {
                ratingDialog.dismiss();
                finish();
            });

            ratingBinding.rateButton.setOnClickListener(view -> {
                ratingDialog.dismiss();

                // Rating at all stores -1, so the prompt is never shown again whatever the stars.
                settings.putInt("rating", -1);
                settings.apply();

                // Four or more stars, or none chosen, opens the store listing. One to three stars
                // shows a thank-you message instead. The app finishes either way.
                if (ratingBinding.ratingBar.getRating() >= 4 || ratingBinding.ratingBar.getRating() == 0) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast.show(this, getResources().getString(R.string.rate_thank));
                }

                finish();
            });

            return;
        }

        if (current != -1) {
            current++;

            SharedPreferences.Editor settings = getSharedPreferences("PREF_FILE", Activity.MODE_PRIVATE).edit();
            settings.putInt("rating", current);
            settings.apply();

        }
        finish();

    }

    private void toggleGraph() {
        SettingsStore.toggleGraphType(this);
        updateGraphVisibility();
    }

    private void hideBanner() {
        binding.adsView.removeAllViews();
        binding.adsView.setVisibility(View.GONE);
    }

    /**
     * Non-premium users go through historyLauncher so a RESULT_OK result can trigger an
     * interstitial; premium users start History directly.
     */
    private void openHistory() {
        if (SettingsStore.isPremium(this) != 1) {
            Intent intent = new Intent(getApplicationContext(), History.class);
            historyLauncher.launch(intent);
        } else {
            Intent intent = new Intent(this, History.class);
            startActivity(intent);
        }
    }

    /**
     * Without permission it asks for it. If recording is stopped, a tap starts recording instead
     * of opening anything. Otherwise it opens the level-detail dialog and lights its bars at once
     * for the current level.
     */
    private void onGraphClick() {
        if (viewModel.getRecorder().hasPermission(this)) {

            if (viewModel.getRecorder().getState() == SoundRecorder.RecordState.STOPPED) {
                viewModel.getRecorder().toggleRecording(this);
                updateRecordButton();
            } else {
                graphDetailBinding = GraphDetailBinding.inflate(getLayoutInflater());
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(graphDetailBinding.getRoot());
                Dialog dialog = dialogBuilder.create();

                dialog.show();

                graphDetailBinding.closeButton.setOnClickListener(view -> dialog.dismiss());

                graphDetailBinding.weightingText.setText(TextFormats.weightingUnit(SettingsStore.getWeighting(this)));
                highlightBars(viewModel.getStats().getCurrentDb());
            }
        } else {
            viewModel.getRecorder().requestPermission(permissionLauncher);
        }
    }

    /**
     * Builds the drawer menu and toggles the drawer. GENERAL always comes first, and PREMIUM is
     * added only without premium. When isReorder is true the list also has CALIBRATE and HISTORY,
     * and the adapter's mode flag is set to match. Tapping while the drawer is open closes it.
     */
    private void showSettingsMenu(boolean isReorder) {

        List<MenuItemType> items = new ArrayList<>();
        items.add(MenuItemType.GENERAL);


        boolean isPremium = SettingsStore.isPremium(this) == 1;

        if (!isPremium) items.add(MenuItemType.PREMIUM);

        if (isReorder) {
            items.addAll(Arrays.asList(MenuItemType.WEIGHTING,
                    MenuItemType.INTERVAL,
                    MenuItemType.MODE,
                    MenuItemType.CALIBRATE,
                    MenuItemType.HISTORY,
                    MenuItemType.OTHER,
                    MenuItemType.PRIVACY,
                    MenuItemType.FEEDBACK,
                    MenuItemType.APP,
                    MenuItemType.RATE,
                    MenuItemType.VERSION,
                    MenuItemType.EXIT));
        } else {
            items.addAll(Arrays.asList(MenuItemType.WEIGHTING,
                    MenuItemType.INTERVAL,
                    MenuItemType.MODE,
                    MenuItemType.OTHER,
                    MenuItemType.PRIVACY,
                    MenuItemType.FEEDBACK,
                    MenuItemType.APP,
                    MenuItemType.RATE,
                    MenuItemType.VERSION,
                    MenuItemType.EXIT));

        }

        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setItems(items);
        adapter.setModeEnabled(isReorder);
        adapter.setWeightingEnabled(isPremium);
        adapter.setSubtitle(billingManager.getProductPrice());
        adapter.setOnItemClickListener(this);

        binding.navRecycleView.setAdapter(adapter);

        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            binding.drawerLayout.closeDrawer(binding.navigationView);
        } else {
            binding.drawerLayout.openDrawer(binding.navigationView);
        }

    }

    /**
     * Toggles recording when permission is held, otherwise requests it; the button is refreshed
     * only after a real toggle.
     */
    private void onPauseClick() {
        if (viewModel.getRecorder().hasPermission(this)) {
            viewModel.getRecorder().toggleRecording(this);
            updateRecordButton();
        } else {
            viewModel.getRecorder().requestPermission(permissionLauncher);
        }
    }

    /**
     * A failure to open the privacy page, such as having no browser, is ignored.
     */
    private void openPrivacyPolicy() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://www.northwind-studio.example/privacy.html"));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    /**
     * If no app can open the store listing, nothing happens.
     */
    private void openRatePage() {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Resets the recorder, clears the stats in two places, and clears the display.
     */
    private void resetRecording() {
        viewModel.getRecorder().resetRecording(this);
        viewModel.getStats().clear();
        viewModel.resetStats();
        resetDisplay();
    }

    /**
     * Puts every reading view back to its idle look. The header asks the user to tap start, or to
     * grant permission when the microphone permission is missing.
     */
    private void resetDisplay() {
        String status = viewModel.getRecorder().hasPermission(this) ?
                getString(R.string.tap_start) : getString(R.string.tap_start_request);
        binding.meterView.reset();
        binding.statusSubText.setText("–.–");
        binding.valueLabel.setText("–.–");
        binding.valueText.setText("–.–");
        ViewCompat.setBackgroundTintList(binding.headerDivider, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.md_grey_italic)));
        binding.headerText.setText(status);
        binding.referenceView.setCurrentValue(0);
        binding.levelGraph.clearPlot();
        binding.waveGraph.clearData();
        binding.frequencyGraph.reset();
        binding.statusText.setText("00:00");
    }

    /**
     * Shows four response choices, stored as 0 to 3. The stored value is passed to the recorder as
     * its smoothing preset, and the checked radio is set before the listener so opening the dialog
     * changes nothing.
     */
    private void showIntervalDialog() {
        int value = SettingsStore.getResponse(this);
        IntervalSettingsBinding intervalBinding = IntervalSettingsBinding.inflate(LayoutInflater.from(this));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(intervalBinding.getRoot());

        if (value == 0) {
            intervalBinding.firstRadio.setChecked(true);
        } else if (value == 1) {
            intervalBinding.secondRadio.setChecked(true);
        } else if (value == 2) {
            intervalBinding.thirdRadio.setChecked(true);
        } else if (value == 3) {
            intervalBinding.fourthRadio.setChecked(true);
        }

        Dialog dialog = dialogBuilder.create();
        intervalBinding.optionLayout.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

        intervalBinding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.first_radio:
                    SettingsStore.setResponse(getApplicationContext(), 0);
                    break;
                case R.id.second_radio:
                    SettingsStore.setResponse(getApplicationContext(), 1);
                    break;
                case R.id.third_radio:
                    SettingsStore.setResponse(getApplicationContext(), 2);
                    break;
                case R.id.fourth_radio:
                    SettingsStore.setResponse(getApplicationContext(), 3);
                    break;
            }

            viewModel.getRecorder().setSmoothingPreset(SettingsStore.getResponse(this));

            dialog.dismiss();
        });
    }

    /**
     * Stops recording and, if the stats are usable, saves the result. The guard and the recorder
     * stop happen before validation, so even a rejected save leaves recording stopped. A duration
     * of 0, a NaN or infinite value, or a maximum at or below 0 shows an error and opens no
     * dialog.
     */
    private void saveRecording() {
        if (saving) return;
        saving = true;

        final File wavFile = viewModel.getRecorder().stopRecording();
        updateRecordButton();

        long duration = viewModel.getStats().getDuration();
        float maxValue = viewModel.getStats().getMaxDb();
        float avgValue = viewModel.getStats().getAvgDb();
        float minValue = viewModel.getStats().getMinDb();

        if (duration <= 0 || !Float.isFinite(maxValue) || !Float.isFinite(avgValue) || !Float.isFinite(minValue) || maxValue <= 0) {
            saving = false;
            toast.show(this, getResources().getString(R.string.invalid_record));
            return;
        }

        // The progress dialog cannot be cancelled, so the user waits until the background work
        // dismisses it.
        ProgressBinding progressBinding = ProgressBinding.inflate(getLayoutInflater());
        // showing progress bar
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(progressBinding.getRoot());
        dialogBuilder.setCancelable(false);
        Dialog progressDialog = dialogBuilder.create();
        progressDialog.show();

        // The file and database work starts one second after the dialog appears.
        new Handler().postDelayed(() -> {
            // A new single-thread executor is made for each save. Calling shutdown right after
            // execute still lets the queued task run to the end, and then the thread stops.
            ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
            saveExecutor.execute(() -> {

                final int weighting = SettingsStore.getWeighting(this);

                long currentTime = new Date().getTime();
                final String timestamp = RecordingFiles.newTimestamp();
                // The temporary CSV is looked up by the current weighting, and both target files
                // share one new timestamp.
                final File csvRecord = RecordingFiles.getTempCsvFile(this, weighting);
                final File targetCsv = RecordingFiles.getCsvFile(this, timestamp);
                final File targetWav = RecordingFiles.getAudioFile(this, timestamp);

                // Rename only if the CSV data exists
                if (csvRecord.exists()) {
                    // The result of renameTo is not checked here; the exists() test on targetCsv
                    // below decides whether a data path is stored.
                    csvRecord.renameTo(targetCsv);
                }

                File targetAudio = null;

                // The audio file is copied rather than moved. A copy failure is logged and leaves
                // targetAudio null, so the recording is stored without audio.
                if (wavFile != null) {
                    try {

                        if (wavFile.exists()) {
                            targetAudio = RecordingFiles.copyFile(wavFile, targetWav);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // paths stay empty when a file was not created
                String audioPath = targetAudio != null && targetAudio.exists() ? targetAudio.getPath() : "";
                String dataPath = targetCsv.exists() ? targetCsv.getPath() : "";

                // save in database
                Recording recording = new Recording(getResources().getString(R.string.default_rec_name), duration, maxValue, avgValue, minValue, currentTime, "", audioPath, dataPath, weighting);
                AppDatabaseObject db = AppDatabaseObject.getInstance(getApplicationContext());
                int newId = (int) db.recordDao().insert(recording);
                String defaultName = getResources().getString(R.string.default_rec_name) + "_" + newId;
                db.recordDao().updateName(newId, defaultName);

                // UI updates go back to the main thread. The dialog is dismissed only while the
                // activity is still alive, and stats and display are then cleared for the next
                // measurement.
                runOnUiThread(() -> {
                    saving = false;

                    // safe dismiss
                    if (!isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    viewModel.getStats().clear();
                    viewModel.resetStats();
                    resetDisplay();

                    // Non-premium users see an interstitial with request 1, and onAdClosed opens
                    // History when it closes. Premium users go to History directly.
                    if (SettingsStore.isPremium(this) != 1) {
                        adManager.showInterstitial(this, 1);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), History.class);
                        startActivity(intent);
                    }
                });
            });
            // The worker thread ends once the save is done.
            saveExecutor.shutdown();
        }, 1000);
    }

    @Override
    public void onSpectrum(double[] magnitudes) {
        binding.frequencyGraph.setData(magnitudes);
    }

    /**
     * Only request 1, the post-save ad, leads on to History; other ads just close.
     */
    @Override
    public void onAdClosed(int request) {
        if (request == 1) {
            Intent intent = new Intent(getApplicationContext(), History.class);
            startActivity(intent);
        }
    }

    /**
     * Dims all 42 bars, 14 levels from 10 to 140 in three columns, to 0.4 alpha. It then lights
     * every level at or below the given magnitude. For 65.3, levels 10 to 60 are fully lit and 70
     * to 140 stay dim. Below 10 nothing is lit, and 140 or more lights every bar.
     */
    public void highlightBars(float magnitude) {
        if (graphDetailBinding != null) {

            String formattedLevel = TextFormats.formatDb(magnitude, false);
            graphDetailBinding.valueText.setText(formattedLevel);
            float defaultAlpha = 0.4f;
            graphDetailBinding.bar10a.setAlpha(defaultAlpha);
            graphDetailBinding.bar20a.setAlpha(defaultAlpha);
            graphDetailBinding.bar30a.setAlpha(defaultAlpha);
            graphDetailBinding.bar40a.setAlpha(defaultAlpha);
            graphDetailBinding.bar50a.setAlpha(defaultAlpha);
            graphDetailBinding.bar60a.setAlpha(defaultAlpha);
            graphDetailBinding.bar70a.setAlpha(defaultAlpha);
            graphDetailBinding.bar80a.setAlpha(defaultAlpha);
            graphDetailBinding.bar90a.setAlpha(defaultAlpha);
            graphDetailBinding.bar100a.setAlpha(defaultAlpha);
            graphDetailBinding.bar110a.setAlpha(defaultAlpha);
            graphDetailBinding.bar120a.setAlpha(defaultAlpha);
            graphDetailBinding.bar130a.setAlpha(defaultAlpha);
            graphDetailBinding.bar140a.setAlpha(defaultAlpha);

            graphDetailBinding.bar140b.setAlpha(defaultAlpha);
            graphDetailBinding.bar130b.setAlpha(defaultAlpha);
            graphDetailBinding.bar120b.setAlpha(defaultAlpha);
            graphDetailBinding.bar110b.setAlpha(defaultAlpha);
            graphDetailBinding.bar100b.setAlpha(defaultAlpha);
            graphDetailBinding.bar90b.setAlpha(defaultAlpha);
            graphDetailBinding.bar80b.setAlpha(defaultAlpha);
            graphDetailBinding.bar70b.setAlpha(defaultAlpha);
            graphDetailBinding.bar60b.setAlpha(defaultAlpha);
            graphDetailBinding.bar50b.setAlpha(defaultAlpha);
            graphDetailBinding.bar40b.setAlpha(defaultAlpha);
            graphDetailBinding.bar30b.setAlpha(defaultAlpha);
            graphDetailBinding.bar20b.setAlpha(defaultAlpha);
            graphDetailBinding.bar10b.setAlpha(defaultAlpha);

            graphDetailBinding.bar140c.setAlpha(defaultAlpha);
            graphDetailBinding.bar130c.setAlpha(defaultAlpha);
            graphDetailBinding.bar120c.setAlpha(defaultAlpha);
            graphDetailBinding.bar110c.setAlpha(defaultAlpha);
            graphDetailBinding.bar100c.setAlpha(defaultAlpha);
            graphDetailBinding.bar90c.setAlpha(defaultAlpha);
            graphDetailBinding.bar80c.setAlpha(defaultAlpha);
            graphDetailBinding.bar70c.setAlpha(defaultAlpha);
            graphDetailBinding.bar60c.setAlpha(defaultAlpha);
            graphDetailBinding.bar50c.setAlpha(defaultAlpha);
            graphDetailBinding.bar40c.setAlpha(defaultAlpha);
            graphDetailBinding.bar30c.setAlpha(defaultAlpha);
            graphDetailBinding.bar20c.setAlpha(defaultAlpha);
            graphDetailBinding.bar10c.setAlpha(defaultAlpha);

            if (magnitude >= 140) {
                graphDetailBinding.bar140a.setAlpha(1f);
                graphDetailBinding.bar140b.setAlpha(1f);
                graphDetailBinding.bar140c.setAlpha(1f);
            }
            if (magnitude >= 130) {
                graphDetailBinding.bar130a.setAlpha(1f);
                graphDetailBinding.bar130b.setAlpha(1f);
                graphDetailBinding.bar130c.setAlpha(1f);
            }
            if (magnitude >= 120) {
                graphDetailBinding.bar120a.setAlpha(1f);
                graphDetailBinding.bar120b.setAlpha(1f);
                graphDetailBinding.bar120c.setAlpha(1f);
            }
            if (magnitude >= 110) {
                graphDetailBinding.bar110a.setAlpha(1f);
                graphDetailBinding.bar110b.setAlpha(1f);
                graphDetailBinding.bar110c.setAlpha(1f);
            }
            if (magnitude >= 100) {
                graphDetailBinding.bar100a.setAlpha(1f);
                graphDetailBinding.bar100b.setAlpha(1f);
                graphDetailBinding.bar100c.setAlpha(1f);
            }
            if (magnitude >= 90) {
                graphDetailBinding.bar90a.setAlpha(1f);
                graphDetailBinding.bar90b.setAlpha(1f);
                graphDetailBinding.bar90c.setAlpha(1f);
            }
            if (magnitude >= 80) {
                graphDetailBinding.bar80a.setAlpha(1f);
                graphDetailBinding.bar80b.setAlpha(1f);
                graphDetailBinding.bar80c.setAlpha(1f);
            }
            if (magnitude >= 70) {
                graphDetailBinding.bar70a.setAlpha(1f);
                graphDetailBinding.bar70b.setAlpha(1f);
                graphDetailBinding.bar70c.setAlpha(1f);
            }
            if (magnitude >= 60) {
                graphDetailBinding.bar60a.setAlpha(1f);
                graphDetailBinding.bar60b.setAlpha(1f);
                graphDetailBinding.bar60c.setAlpha(1f);
            }
            if (magnitude >= 50) {
                graphDetailBinding.bar50a.setAlpha(1f);
                graphDetailBinding.bar50b.setAlpha(1f);
                graphDetailBinding.bar50c.setAlpha(1f);
            }
            if (magnitude >= 40) {
                graphDetailBinding.bar40a.setAlpha(1f);
                graphDetailBinding.bar40b.setAlpha(1f);
                graphDetailBinding.bar40c.setAlpha(1f);
            }
            if (magnitude >= 30) {
                graphDetailBinding.bar30a.setAlpha(1f);
                graphDetailBinding.bar30b.setAlpha(1f);
                graphDetailBinding.bar30c.setAlpha(1f);
            }
            if (magnitude >= 20) {
                graphDetailBinding.bar20a.setAlpha(1f);
                graphDetailBinding.bar20b.setAlpha(1f);
                graphDetailBinding.bar20c.setAlpha(1f);
            }
            if (magnitude >= 10) {
                graphDetailBinding.bar10a.setAlpha(1f);
                graphDetailBinding.bar10b.setAlpha(1f);
                graphDetailBinding.bar10c.setAlpha(1f);
            }
        }
    }

    /**
     * The point argument is not read; the screen is repainted from the stats held by the
     * ViewModel.
     */
    @Override
    public void onPoint(SoundPoint data) {
        updateReadings(viewModel.getStats());
    }

    @Override
    public void onSamples(short[] samples) {
        binding.waveGraph.setAudioData(samples);
    }

    /**
     * Nothing is done here; only the top banner is placed, in onTopBannerLoaded.
     */
    @Override
    public void onBottomBannerLoaded(AdView adView) {

    }

    @Override
    public void onPremiumLost() {
        refreshAds();
    }

    /**
     * A consent error only shows a message, and ads are then refreshed from whatever consent state
     * exists.
     */
    @Override
    public void onConsentResult(boolean hasError) {
        if (hasError) {
            toast.show(this, getResources().getString(R.string.ad_consent_fail));
        }
        refreshAds();
    }

    @Override
    public void onConsentSkipped() {
        refreshAds();
    }

    /**
     * Closes the drawer first, then runs the chosen item. Feedback builds a mailto intent with a
     * fixed recipient and subject and shows it through a chooser. A failure to start it is
     * ignored.
     */
    @Override
    public void onItemClick(MenuItemType item) {

        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            binding.drawerLayout.closeDrawer(binding.navigationView);
        }

        if (item == MenuItemType.HISTORY) {
            openHistory();
        } else if (item == MenuItemType.CALIBRATE) {
            showCalibrationDialog();
        } else if (item == MenuItemType.MODE) {
            showModeDialog();
        } else if (item == MenuItemType.APP) {
            openDeveloperPage();
        } else if (item == MenuItemType.RATE) {
            openRatePage();
        } else if (item == MenuItemType.PRIVACY) {
            openPrivacyPolicy();
        } else if (item == MenuItemType.INTERVAL) {
            showIntervalDialog();
        } else if (item == MenuItemType.WEIGHTING) {
            showWeightingDialog();
        } else if (item == MenuItemType.EXIT) {
            onExitRequested();
        } else if (item == MenuItemType.PREMIUM) {
            billingManager.purchasePremium();
        } else if (item == MenuItemType.FEEDBACK) {
            String subject = getResources().getString(R.string.title_feedback);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@northwind-studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            try {
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes each clicked layout id to its action; an id that matches none of these branches is
     * ignored.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.history_icon_layout) {
            openHistory();
        } else if (view.getId() == R.id.calibrate_layout) {
            showCalibrationDialog();
        } else if (view.getId() == R.id.menu_icon_layout) {
            showSettingsMenu(false);
        } else if (view.getId() == R.id.bannerLayout){
            toggleGraph();
        } else if (view.getId() == R.id.record_layout) {
            saveRecording();
        } else if (view.getId() == R.id.max_layout) {
            onPauseClick();
        } else if (view.getId() == R.id.reset_layout) {
            resetRecording();
        } else if (view.getId() == R.id.graph_layout) {
            onGraphClick();
        } else if (view.getId() == R.id.settings_layout) {
            showSettingsMenu(true);
        }
    }

    /**
     * Rebuilds the screen for the new configuration. A fresh binding is inflated and set, and
     * setupViews(false) refills it from the ViewModel while the recorder keeps running.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.binding = MainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setupViews(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LB.ll(this);
        // The saved mode and the splash screen are applied before super.onCreate so the first
        // frame is drawn with the right theme.
        SettingsStore.applyMode(this);
        SplashScreen.installSplashScreen(this);
        EdgeToEdge.enable(this);
        updateSystemBars();
        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // The helpers are created and given their callbacks before setupViews, because setupViews
        // reads adManager's banner.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.init(this);
        toast = new ToastHelper();
        adManager = new AdManager();
        consentHelper = new ConsentHelper(this);
        billingManager = new BillingManager(this);

        adManager.setCallback(this);
        consentHelper.setDismissListener(this);
        billingManager.setCallback(this);
        billingManager.startConnection();
        consentHelper.requestConsent(this);

        // Only a launch without saved state counts as initial; after process restore the views are
        // refilled from the ViewModel.
        setupViews(savedInstanceState == null);

        // Posted to the decor view, so the permission request or recording start runs after
        // onCreate returns. Starting directly is done only when permission is already held.
        getWindow().getDecorView().post(() -> {

            if (!viewModel.getRecorder().hasPermission(this)) {
                try {
                    viewModel.getRecorder().requestPermission(permissionLauncher);
                } catch (Exception ignored) {

                }
            } else {
                viewModel.getRecorder().startRecording(this);
                updateRecordButton();
            }
            updateSystemBars();

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recording stops only when the activity is really finishing; a recreate for a
        // configuration change keeps the recorder in the ViewModel running.
        if (!isChangingConfigurations()) {
            viewModel.getRecorder().stopRecording();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        updateSystemBars();
    }

    /**
     * Keeps the screen awake while recording. When stopped, the header goes back to its idle
     * prompt, which may have changed if permission was granted elsewhere. Purchases are then
     * queried again and ads refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSystemBars();

        SoundRecorder.RecordState recordState = viewModel.getRecorder().getState();

        if (recordState == SoundRecorder.RecordState.STARTED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (recordState == SoundRecorder.RecordState.STOPPED) {
            String status = viewModel.getRecorder().hasPermission(this)?
                    getString(R.string.tap_start) : getString(R.string.tap_start_request);
            ViewCompat.setBackgroundTintList(binding.headerDivider, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.md_grey_italic)));
            binding.headerText.setText(status);
        }

        billingManager.queryPurchases();
        refreshAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.getRecorder().resumeMonitoring(this);
    }

    /**
     * The keep-awake flag is always cleared. Monitoring is paused only when the stop is not part
     * of a configuration change.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!isChangingConfigurations()) {
            viewModel.getRecorder().pauseMonitoring();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSystemBars();
    }

    private void openDeveloperPage() {
        try {
            Uri uri = Uri.parse("http://play.google.com/store/apps/developer?id=Northwind Studio");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Premium hides the navigation bar, and a swipe shows it for a short time. From API 29 on, the
     * system contrast scrims are turned off so the transparent bars stay transparent.
     */
    private void updateSystemBars() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // show transient bars by swipe
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        if (SettingsStore.isPremium(this) == 1) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }

    }

    /**
     * The UI work is moved onto the main thread before the button is refreshed and the failure
     * message is shown.
     */
    @Override
    public void onRecordFailed() {
        runOnUiThread(() -> {
            updateRecordButton();
            toast.show(this, getResources().getString(R.string.recording_failed));
        });
    }

    /**
     * Ignored for premium users. Otherwise the container is emptied and the ad is detached from
     * any earlier parent, so only this banner is shown.
     */
    @Override
    public void onTopBannerLoaded(@NonNull AdView adView) {

        if (SettingsStore.isPremium(this) == 1) return;

        binding.adsView.removeAllViews();
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        binding.adsView.addView(adView);
        binding.adsView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a positive result shows the restored message, but ads are refreshed either way, so a
     * lost premium status brings ads back.
     */
    @Override
    public void onPremiumChecked(boolean isPremium) {

        if (isPremium)
            toast.show(this, getResources().getString(R.string.premium_restored));

        refreshAds();
    }
}
