/*
 * Activity for the settings screen: a list of options, an update-interval picker and a premium
 * section whose state comes from SettingsStore.isPremium. List taps are routed by position to
 * Prefs helpers, the interval dialog or external view intents. Every BillingManager callback and
 * each onResume only redraws the premium button, so that method is the single place that reads
 * purchase state. Back and up navigation both set RESULT_OK before closing.
 */
package com.dalrovex.soundmeter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.SettingBinding;
import adapter.IntervalAdapter;
import util.Prefs;
import app.core.BillingManager;
import app.core.SettingsStore;

/**
 * Settings screen: a list of actions and options, an update-interval picker and a premium purchase
 * button driven by BillingManager callbacks.
 */
public class Setting extends AppCompatActivity implements IntervalAdapter.OnItemClickListener, View.OnClickListener, BillingManager.BillingCallback {

    /**
     * Created in onCreate only after setupViews, so it is null while views are being built;
     * onClick and onResume dereference it without a null check.
     */
    BillingManager billingManager;
    IntervalAdapter intervalAdapter;
    SettingBinding binding;

    /**
     * Reads the stored premium state on every call and rewrites visibility, text and enabled flag
     * from scratch, so repeated calls from different callbacks give the same result.
     */
    private void updateProButton() {
        int state = SettingsStore.isPremium(this);
        // 1 = purchased, 2 = purchase pending
        if (state == 1) {
            binding.proLayout.setVisibility(View.GONE);
        } else {
            binding.proLayout.setVisibility(View.VISIBLE);
            if (state == 2) {
                binding.proButton.setText(R.string.pending);
                binding.proButton.setEnabled(false);
            } else {
                // billingManager is assigned only after setupViews in onCreate, so before that the
                // generic "go premium" text is used instead of a price.
                binding.proButton.setText(billingManager != null ? billingManager.getProductPrice() : getResources().getString(R.string.go_premium));
                binding.proButton.setEnabled(true);
            }
        }
    }

    /**
     * Maps the three radio ids to stored response values 0, 1 and 2 (radioButton2, labelled with
     * "1", stores 1); any other id stores nothing but still refreshes the list and closes the
     * dialog.
     */
    private void onIntervalChosen(Dialog dialog, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton1:
                SettingsStore.setResponse(getApplicationContext(), 0);
                break;
            case R.id.radioButton2:
                SettingsStore.setResponse(getApplicationContext(), 1);
                break;
            case R.id.radioButton3:
                SettingsStore.setResponse(getApplicationContext(), 2);
                break;
        }
        // The dialog closes on the first pick, so no confirm button exists; Cancel is the only way
        // out without changing the value.
        intervalAdapter.refresh();
        dialog.dismiss();
    }

    /**
     * Mode 0 takes the first colour of each pair for the list, premium section and system bars;
     * any other value takes the second.
     */
    private void applyTheme(int theme) {
        binding.recyclerView.setBackgroundColor(Color.parseColor(theme == 0 ? "#121212" : "#F2F2F5"));
        binding.proLayout.setBackgroundColor(Color.parseColor(theme == 0 ? "#121212" : "#F2F2F5"));
        binding.proLabel.setTextColor(Color.parseColor(theme == 0 ? "#E0E0E0" : "#202020"));
        binding.proButton.setBackgroundColor(Color.parseColor(theme == 0 ? "#202020" : "#FFFFFF"));
        binding.proButton.setTextColor(Color.parseColor(theme == 0 ? "#E0E0E0" : "#202020"));
        // Below API 23 the system bars are left untouched; API 23 to 25 can only light the status
        // bar, while API 26 and up also light the navigation bar and set its colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (theme == 0)
                    getWindow().getDecorView().setSystemUiVisibility(0);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setNavigationBarColor(Color.parseColor(theme == 0 ? "#202020" : "#FFFFFF"));
            } else {
                if (theme == 0)
                    getWindow().getDecorView().setSystemUiVisibility(0);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(Color.parseColor(theme == 0 ? "#202020" : "#FFFFFF"));
        }
    }

    /**
     * Builds the toolbar, list and button listener; the adapter reports taps back through
     * onItemClick and the pro button through onClick, both on this activity.
     */
    private void setupViews() {
        binding.toolbar.setBackgroundColor(Color.parseColor(SettingsStore.getMode(this) == 0 ? "#202020" : "#FFFFFF"));
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.setting);
            // The up arrow is handled by onSupportNavigateUp, which returns RESULT_OK like the
            // back key.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        intervalAdapter = new IntervalAdapter(this);
        intervalAdapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(intervalAdapter);
        binding.proButton.setOnClickListener(this);
        applyTheme(SettingsStore.getMode(this));
    }

    /**
     * Shows the interval choices in a themed dialog with the stored value preselected; a stored
     * value outside 0 to 2 leaves no button checked.
     */
    private void showIntervalDialog() {
        // Inflating through a themed context makes the dialog's views pick up the dark or light
        // dialog style chosen by mode 0 or not.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(this, (SettingsStore.getMode(this) == 0) ? R.style.DarkDialogTheme : R.style.LightDialogTheme));
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_interval, null);

        TextView titleLabel = dialogView.findViewById(R.id.titleLabel);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
        RadioButton radioButton1 = dialogView.findViewById(R.id.radioButton1);
        RadioButton radioButton2 = dialogView.findViewById(R.id.radioButton2);
        RadioButton radioButton3 = dialogView.findViewById(R.id.radioButton3);

        radioButton1.setText(getResources().getString(R.string.second_format, "0.4"));
        radioButton2.setText(getResources().getString(R.string.second_format, "1"));
        radioButton3.setText(getResources().getString(R.string.second_format, "2"));

        int interval = SettingsStore.getResponse(this);

        //Set text color depend on theme
        titleLabel.setTextColor(Color.parseColor(SettingsStore.getMode(this) == 0 ? "#E0E0E0" : "#202020"));

        if (interval == 0) radioButton1.setChecked(true);
        else if (interval == 1) radioButton2.setChecked(true);
        else if (interval == 2) radioButton3.setChecked(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, (SettingsStore.getMode(this) == 0) ? R.style.DarkDialogTheme : R.style.LightDialogTheme);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.cancel, null);
        Dialog dialog = builder.create();
        dialog.show();

        // The listener is attached only after the stored choice was checked above, so that
        // preselection does not count as a pick and close the dialog at once.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onIntervalChosen(dialog, group, checkedId));
    }

    @Override
    public void onPurchased() {
        updateProButton();
    }

    /**
     * Same result code as back, so the caller sees RESULT_OK whichever way the screen is left.
     */
    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public void onPurchaseFailed() {
        updateProButton();
    }

    @Override
    public void onBillingReady() {
        updateProButton();
    }

    /**
     * Positions 1 to 4 run Prefs actions or the interval dialog; 6, 7 and 8 open view intents; any
     * other position, such as 0 or 5, does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == 1) Prefs.rateApp(this);
        else if (position == 2) Prefs.shareApp(this);
        else if (position == 3) Prefs.sendFeedback(this);
        else if (position == 4) showIntervalDialog();
        else {
            // If no app can open the store or privacy link, the tap is dropped instead of crashing.
            try {
                if (position == 6) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else if (position == 7) {
                    // The store page is built from this app's own package name, so it follows
                    // whatever id the app is installed under.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else if (position == 8) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.sample-studio.example/privacy_policy.html"));
                    startActivity(i);
                }
            } catch (ActivityNotFoundException ignored) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the result is recorded
        // in time.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the pro button is registered with this listener; billingManager is already set by
        // the time a user can tap it.
        if (v.getId() == R.id.proButton) {
            billingManager.purchasePremium();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored mode is applied before super.onCreate, and the same mode then picks the app
        // theme before the layout is inflated, so inflated views use the right theme.
        SettingsStore.applyMode(this);
        super.onCreate(savedInstanceState);
        setTheme(SettingsStore.getMode(this) == 0 ? R.style.AppThemeDark : R.style.AppTheme);
        binding = SettingBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setupViews();

        // The billing manager is built after the views, so any callback it raises can safely touch
        // binding.
        billingManager = new BillingManager(this);
        billingManager.setCallback(this);
        billingManager.startConnection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried each time the screen returns; updateProButton then draws from
        // whatever SettingsStore holds at this moment.
        billingManager.queryPurchases();
        updateProButton();
    }

    /**
     * Redraws the button so it shows the loaded price instead of the generic premium text.
     */
    @Override
    public void onPriceLoaded() {
        updateProButton();
    }
}
