/*
 * Shows one saved sound-level recording. A view model loads it by the "id" intent extra, and
 * bindRecord fills in the statistics, builds an ExoPlayer when an audio path exists, and loads the
 * per-sample levels into a scrolling line chart. The levels come from a CSV or comma-separated
 * data file, or else from JSON. The player, seek bar, chart and level readout are kept at one
 * position, one sample every sampleInterval milliseconds: a 16 ms UpdateHandler loop drives them
 * while playing, and chart drags or seek-bar drags pause playback and resume it afterwards. The
 * menu offers rename, delete, share (as text, audio or an exported CSV) and saving the audio. The
 * banner ad is shown or hidden by premium status and consent, and the scroll padding is kept clear
 * of it.
 */
package com.dalrovex.soundmeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.core.AdManager;
import app.core.BillingManager;
import app.core.ConsentHelper;
import app.core.SettingsStore;
import app.core.TextFormats;
import app.core.UpdateHandler;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.UnitUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import entity.Recording;

import ui.binding.MeterBinding;
import ui.binding.ConfirmBinding;
import ui.binding.ProgressBinding;
import ui.binding.RenameBinding;

import viewmodel.DetailViewModel;
import viewmodel.DetailViewModelFactory;

/**
 * Acts as its own listener for the progress loop, clicks, seek bar, ads and billing, so these
 * callbacks share the fields below directly; onUpdate arrives on the main looper.
 */
public class Detail extends AppCompatActivity implements UpdateHandler.UpdateListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdManager.AdCallback, BillingManager.BillingCallback {
    MeterBinding binding;
    DetailViewModel viewModel;
    ExoPlayer player;
    /**
     * Column 0 of each CSV row, as a Float; it stays empty for plain and JSON data. shareCsv
     * writes it as the raw_db column only when its size equals that of values.
     */
    List times = new ArrayList();
    /**
     * Level in dB per sample, held as Float in a raw list and cast on read; sample i is drawn at
     * chart x = i + 150 and stands for time i * sampleInterval ms. The JSON path replaces this
     * list with the one Gson builds.
     */
    List values = new ArrayList();
    /**
     * Milliseconds per level sample, used both ways: position / sampleInterval gives a sample
     * index and index * sampleInterval gives a time, e.g. 4644 ms / 46.44 ≈ sample 100.
     */
    float sampleInterval = 46.439907f;
    UpdateHandler progressHandler;
    /**
     * Index of the first loudest sample, set while the chart is filled; -1 means none, and then
     * the footer tap does nothing.
     */
    private int peakIndex = -1;
    /**
     * The level series (data set 1); onChartTranslate reads its entry count to clamp a drag.
     */
    LineDataSet lineDataSet;
    /**
     * True from a chart drag until resetTask runs 100 ms after the last movement; the play/pause
     * tap is ignored meanwhile.
     */
    boolean seeking = false;
    /**
     * Set when a seek-bar drag paused playing audio, so that onStopTrackingTouch resumes it.
     */
    boolean resumeAfterSeek = false;
    private AdManager adManager;
    private ConsentHelper consentHelper;
    private BillingManager billingManager;
    /**
     * Launched only from saveAudio below API 29; on a grant it calls saveAudio again, which then
     * passes the permission check.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> {
                if (result) {
                    // Permission is granted. Proceed with saving.
                    if (viewModel.recording.getValue() != null) {
                        saveAudio(viewModel.recording.getValue());
                    }
                } else {
                    // Permission is denied. Inform the user.
                    Toast.makeText(Detail.this, "Storage permission is required. Please enable it in settings.", Toast.LENGTH_SHORT).show();
                }
            }
    );
    /**
     * Receives the document the user created through ACTION_CREATE_DOCUMENT on API 29 and above,
     * and copies the recording's audio file into it.
     */
    private final ActivityResultLauncher<Intent> saveLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    android.net.Uri targetUri = result.getData().getData();
                    if (targetUri != null && viewModel.recording.getValue() != null) {
                        // Use try-with-resources to automatically close the streams
                        ProgressBinding siB = ProgressBinding.inflate(getLayoutInflater());
                        // Non-cancelable progress dialog shown while the copy runs; it is
                        // dismissed on success and on failure alike.
                        Dialog si = new AlertDialog.Builder(Detail.this)
                                .setView(siB.getRoot())
                                .setCancelable(false)
                                .show();
                        File sourceFile = new File(viewModel.recording.getValue().getAudioPath());
                        // The copy runs on the main thread in 1 KB chunks; both streams close when
                        // the block exits, whether or not it threw.
                        try (OutputStream outputStream = getContentResolver().openOutputStream(targetUri);
                             InputStream inputStream = new FileInputStream(sourceFile)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            outputStream.flush();
                            // The toast and dismissal are posted 750 ms later, so the progress
                            // dialog stays up at least that long even when the copy is quick.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Toast.makeText(Detail.this, getResources().getString(R.string.export_success_msg), Toast.LENGTH_SHORT).show();
                                if (si != null && si.isShowing()) {
                                    si.dismiss();
                                }
                            }, 750);
                        } catch (IOException e) {
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Toast.makeText(Detail.this, getResources().getString(R.string.export_failed_msg), Toast.LENGTH_SHORT).show();
                                if (si != null && si.isShowing()) {
                                    si.dismiss();
                                }
                            }, 750);
                        }
                    }
                }
            }
    );

    /**
     * Exports the audio file. It does nothing when the path is null or empty or the file is
     * missing. Below API 29 without write permission it requests the permission and returns, and
     * the grant path re-enters here.
     */
    private void saveAudio(Recording item) {
        if (item.getAudioPath() != null && !item.getAudioPath().isEmpty()) {
            // For Android 9 (API 28) and lower, check for WRITE_EXTERNAL_STORAGE permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return; // Wait for permission result
            }
            // --- Proceed with saving logic ---
            String originalPath = item.getAudioPath();
            File sourceFile = new File(originalPath);
            if (sourceFile.exists()) {
                // For Android 10 (API 29) and above, use the modern Storage Access Framework (SAF)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29 and above the user picks the target, with the source file name
                    // suggested; saveLauncher does the copy.
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("audio/mp3");
                    intent.putExtra(Intent.EXTRA_TITLE, sourceFile.getName());
                    saveLauncher.launch(intent);
                }
                // For Android 9 and below, save directly to public Downloads
                else {
                    ProgressBinding siB = ProgressBinding.inflate(getLayoutInflater());
                    Dialog si = new AlertDialog.Builder(Detail.this)
                            .setView(siB.getRoot())
                            .setCancelable(false)
                            .show();
                    // Below API 29 the file goes to a SoundMeter folder in the public Downloads
                    // directory, replacing any file of the same name; on success the toast shows
                    // the full destination path.
                    File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SoundMeter");
                    // If the folder cannot be created the failure is told and the progress
                    // dialog dismissed, as on a failed copy.
                    if (downloadsDir.exists() || downloadsDir.mkdirs()) {
                        File destinationFile = new File(downloadsDir, sourceFile.getName());
                        try (FileInputStream inputStream = new FileInputStream(sourceFile);
                             FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Toast.makeText(Detail.this, destinationFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                if (si != null && si.isShowing()) {
                                    si.dismiss();
                                }
                            }, 750);
                        } catch (IOException e) {
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Toast.makeText(Detail.this, getResources().getString(R.string.export_failed_msg), Toast.LENGTH_SHORT).show();
                                if (si != null && si.isShowing()) {
                                    si.dismiss();
                                }
                            }, 750);
                        }
                    } else {
                        Toast.makeText(Detail.this, getResources().getString(R.string.export_failed_msg), Toast.LENGTH_SHORT).show();
                        si.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Moves everything to one position in ms: the player if any, the seek bar, the position label,
     * the chart window and the level readout. The skip buttons and the peak tap use it; e.g. 5000
     * ms gives sample 107 (5000 / 46.44 = 107.7, truncated).
     */
    private void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }

        binding.seekBar.setProgress((int) position);
        binding.positionLabel.setText(TextFormats.formatDuration(position));
        if (!values.isEmpty()) {
            float index = position / sampleInterval;
            // Moving the window's left edge to the sample index centres that sample, because
            // sample i sits at x = i + 150 in a 300-wide window.
            binding.chart.moveViewToX(index);
            int noteIndex = (int) index;
            if (noteIndex >= 0 && noteIndex < values.size()) {
                float dbValue = (float) values.get(noteIndex);
                ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, dbValue)));
                binding.levelText.setText(TextFormats.formatDbSpan(dbValue, true));
            }
        }
    }

    /**
     * Fills the screen from a loaded recording, once for each value the recording observer emits.
     * It needs the LineData set in setupViews; without it the chart part is skipped.
     */
    private void bindRecord(Recording record) {
        binding.titleText.setText(record.getTitle());
        binding.minLabel.setText(TextFormats.formatDbSpan(record.getMin(), true));
        binding.averageText.setText(TextFormats.formatDbSpan(record.getAvg(), true));
        binding.maxLabel.setText(TextFormats.formatDbSpan(record.getMax(), true));

        binding.avgIndicator.setVisibility(View.VISIBLE);
        int colorId = TextFormats.levelColorRes(Detail.this, (int) record.getAvg());
        ViewCompat.setBackgroundTintList(binding.avgIndicator, ColorStateList.valueOf(colorId));

        binding.dateText.setText(TextFormats.formatDateTime(record.getTimestamp()));
        binding.timeText.setText(TextFormats.formatDuration(record.getDuration()));
        binding.noiseText.setText(TextFormats.weightingLabel(Detail.this, record.getWeighting()));
        binding.positionLabel.setText(TextFormats.formatDuration(0));
        // The unit label follows the current weighting setting, while noiseText shows the
        // weighting saved with the record.
        binding.unitText.setText(TextFormats.weightingUnit(SettingsStore.getWeighting(Detail.this)));

        // True when the record has neither inline JSON levels nor a data file path. Only the
        // references are checked here, so an unreadable file is caught later by the empty-values
        // check.
        boolean corruptedJson = (record.getJsonData() == null || record.getJsonData().isEmpty()) && (record.getDataPath() == null || record.getDataPath().isEmpty());
        // Prepare audio player
        if (record.getAudioPath() != null && !record.getAudioPath().isEmpty()) {
            // A player exists only when an audio path is set. Many controls below are shown or
            // hidden on player == null, and the skip branches in onClick rely on those layouts
            // being hidden without it.
            player = new ExoPlayer.Builder(Detail.this).build();
            MediaItem mediaItem = MediaItem.fromUri(record.getAudioPath());
            player.setMediaItem(mediaItem);
            player.prepare();
        }

        // Visibility by case: no levels and no audio hides the top area; no levels hides the chart
        // and middle areas; no audio hides the play, skip and bottom controls.
        binding.topLayout.setVisibility(player == null && corruptedJson ? View.GONE : View.VISIBLE);
        binding.chartLayout.setVisibility(corruptedJson ? View.GONE : View.VISIBLE);
        binding.controlLayout.setVisibility(player == null ? View.GONE : View.VISIBLE);
        binding.sideLayout.setVisibility(player == null ? View.GONE : View.VISIBLE);
        binding.bottomLayout.setVisibility(player == null ? View.GONE : View.VISIBLE);

        binding.middleLayout.setVisibility(corruptedJson ? View.GONE : View.VISIBLE);

        // Status message: both missing gives corrupted_data_audio, levels missing gives
        // corrupted_data, and audio missing gives corrupted_audio. With both present the text is
        // empty and hidden.
        binding.statusText.setText(corruptedJson && player == null ? getResources().getString(R.string.corrupted_data_audio) : corruptedJson ? getResources().getString(R.string.corrupted_data) : player == null ? getResources().getString(R.string.corrupted_audio) : "");
        binding.statusText.setVisibility(player != null && !corruptedJson ? View.GONE : View.VISIBLE);

        if (player != null) {
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // At the end the player is paused and rewound to 0, and the progress loop and
                    // keep-screen-on flag are stopped, so the next tap plays from the start.
                    if (playbackState == Player.STATE_ENDED) {
                        // Playback ended
                        player.pause();
                        player.seekTo(0);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        progressHandler.removeMessages(1);
                        binding.playIcon.setImageResource(R.drawable.play);
                    } else if (playbackState == Player.STATE_READY) {
                        // Player ready, duration known
                        if (player != null) {
                            // Once the player is ready, its duration replaces the stored one in
                            // both labels and becomes the seek-bar range in ms.
                            binding.totalLabel.setText(TextFormats.formatDuration(player.getDuration()));
                            binding.timeText.setText(TextFormats.formatDuration(player.getDuration()));
                            binding.seekBar.setMax((int) player.getDuration());
                        }
                    }
                }
            });
        }

        // Both lists are cleared before loading, so a repeated emission does not append to the
        // earlier levels.
        values.clear();
        times.clear();

        // Load data
        String fileName = record.getDataPath();
        // A data file takes precedence; JSON is read only when the data path is null or empty.
        if (fileName != null && !fileName.isEmpty()) {
            String lowerFileName = fileName.toLowerCase(Locale.US);
            // Any exception, such as a malformed number, ends reading; rows parsed before it stay
            // in the lists.
            try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
                if (lowerFileName.endsWith(".csv")) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty()) continue;
                        // Rows with fewer than two comma-separated fields are skipped. For a row
                        // 'a,b', b goes to values and a goes to times, always in pairs.
                        String[] parts = line.split(",");
                        if (parts.length >= 2) {
                            // Parse weighted (index 1)
                            float weighted = Float.parseFloat(parts[1].trim());

                            // Parse raw level (index 0)
                            float time = Float.parseFloat(parts[0].trim());

                            values.add(weighted);
                            times.add(time);
                        }
                    }
                } else {
                    // Read entire content
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator and the text is then split on commas,
                        // skipping empty items, so a value must not be broken across lines; e.g.
                        // '50,51,' then '52' gives 50, 51, 52.
                        content.append(line);
                    }
                    // Split by comma and parse
                    String[] items = content.toString().split(",");
                    for (String item : items) {
                        String trimmed = item.trim();
                        if (!trimmed.isEmpty()) {
                            values.add(Float.parseFloat(trimmed));
                        }
                    }
                }
            } catch (Exception e) {
                // An unreadable data file leaves the levels empty
            }
        } else {
            // Levels stored as JSON
            if (record.getJsonData() != null && !record.getJsonData().isEmpty()) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Float>>() {
                }.getType();
                // Gson builds a new list that replaces values; times stays empty, so a CSV export
                // of this record has two columns.
                values = gson.fromJson(record.getJsonData(), type);
            }
        }


        // Update UI visibility
        if (values.isEmpty()) {
            // No levels loaded
            if (player == null) {
                binding.topLayout.setVisibility(View.GONE);
            } else {
                binding.chartLayout.setVisibility(View.GONE);
            }
            binding.middleLayout.setVisibility(View.GONE);
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(player == null ? R.string.corrupted_data_audio : R.string.corrupted_data);
        } else {
            // NORMAL STATE
            if (player == null) {
                // Without audio the duration comes from the sample count, e.g. 1000 samples *
                // 46.44 ms = 46439 ms.
                long duration = (long) (values.size() * sampleInterval);
                binding.seekBar.setMax((int) duration);
                binding.timeText.setText(TextFormats.formatDuration(duration));
                binding.totalLabel.setText(TextFormats.formatDuration(duration));
            }

            // The readout starts at the first sample, matching position 0.
            float initialDb = (float) values.get(0);
            binding.levelText.setText(TextFormats.formatDbSpan(initialDb, true));
            ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, (int) initialDb)));

            LineData data = binding.chart.getData();
            if (data != null) {
                // Three data sets are kept in order: 0 pads before the levels, 1 holds the levels,
                // 2 pads after them. Set 1 is looked up before set 0 is added, so on the first
                // bind it is null and is created below.
                ILineDataSet dynamicSeries = data.getDataSetByIndex(1);
                if (data.getDataSetByIndex(0) == null) {
                    // Padding series before the levels
                    LineDataSet set = new LineDataSet(null, "");
                    set.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set.setDrawCircles(false);
                    set.setDrawValues(false);
                    set.setDrawFilled(false);
                    set.setLineWidth(0);
                    set.setColor(Color.parseColor("#000000"));
                    set.setHighlightEnabled(false);
                    data.addDataSet(set);
                }
                if (dynamicSeries == null) {
                    lineDataSet = new LineDataSet(null, "");
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    lineDataSet.setLineWidth(1.5f);
                    lineDataSet.setDrawFilled(false);
                    lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawValues(false);
                    lineDataSet.setColor(ContextCompat.getColor(Detail.this, R.color.second));
                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    lineDataSet.setHighlightEnabled(false);
                    data.addDataSet(lineDataSet);
                    dynamicSeries = lineDataSet;
                }
                if (data.getDataSetByIndex(2) == null) {
                    // Padding series after the levels
                    LineDataSet set = new LineDataSet(null, "");
                    set.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set.setDrawCircles(false);
                    set.setDrawValues(false);
                    set.setDrawFilled(false);
                    set.setLineWidth(0);
                    set.setColor(Color.parseColor("#000000"));
                    set.setHighlightEnabled(false);
                    data.addDataSet(set);
                }
                // 150 flat padding points on each side of the levels
                for (int i = 0; i < 150; i++) {
                    // Padding points sit at x 0..149 and at x 150 + size up to 299 + size, all at
                    // y 150, above the 0..140 axis range. They let the first and last samples
                    // scroll to the middle of the 300-wide window; with 1000 samples the trailing
                    // padding spans x 1150..1299.
                    data.addEntry(new Entry(i, 150f), 0);
                    data.addEntry(new Entry(150 + i + values.size(), 150f), 2);
                    data.notifyDataChanged();
                }
                int dataSetIndex = data.getIndexOfDataSet(dynamicSeries);
                float peakDb = -1f;
                int tempPeak = -1;
                for (int i = 0; i < values.size(); i++) {
                    float db = (float) values.get(i);
                    // Sample i goes to x = i + 150. The comparison is strict, so on ties the first
                    // loudest sample wins; because peakDb starts at -1, levels of -1 or lower
                    // never become the peak.
                    data.addEntry(new Entry(i + 150, db), dataSetIndex);
                    data.notifyDataChanged();
                    if (db > peakDb) {
                        peakDb = db;
                        tempPeak = i;
                        peakIndex = tempPeak;
                    }
                }

                if (tempPeak != -1) {
                    // The peak label is its time and level, e.g. index 200 gives round(200 *
                    // 46.44) = 9288 ms.
                    String time = TextFormats.formatDuration(Math.round(tempPeak * sampleInterval));
                    String db = TextFormats.formatDb(peakDb, true);
                    binding.peakText.setText(time + " • " + db);
                }

                // update the chart UI
                binding.chart.notifyDataSetChanged();
                binding.chart.invalidate();
                // A fixed visible range of 300 x units, together with 150 padding points on each
                // side, is what makes moveViewToX(index) centre sample index.
                binding.chart.setVisibleXRange(300f, 300f);
            }
        }
    }

    /**
     * Wires the listeners and configures an empty chart without zoom. It must run before the
     * recording is bound, because bindRecord adds to the LineData set here.
     */
    private void setupViews() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.detail);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.titleText.setOnClickListener(this);
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.controlLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.sideLayout.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);

        binding.chart.setBackgroundColor(Color.TRANSPARENT);
        binding.chart.getDescription().setEnabled(false);

        // Lock the chart zoom scaling completely
        binding.chart.setScaleEnabled(false);

        binding.chart.setDrawGridBackground(false);
        binding.chart.setPinchZoom(false);

        // Keep momentum after a drag
        binding.chart.setDragDecelerationEnabled(true);

        // Hide the legend and remove the offsets
        binding.chart.getLegend().setEnabled(false);
        binding.chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        binding.chart.setExtraOffsets(0f, 0f, 0f, 0f);
        binding.chart.setDragDecelerationFrictionCoef(0.65f);

        // Empty data, filled once the record is loaded
        LineData lineData = new LineData();
        binding.chart.setData(lineData);

        // Hide all axes
        binding.chart.getXAxis().setEnabled(false);
        binding.chart.getAxisLeft().setEnabled(false);
        binding.chart.getAxisRight().setEnabled(false);

        XAxis xAxis = binding.chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = binding.chart.getAxisLeft();
        // Both axes span 0..140 dB; the padding series at 150 lies outside this range.
        leftAxis.setAxisMaximum(140f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = binding.chart.getAxisRight();
        rightAxis.setAxisMaximum(140f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);

        // Drags scrub playback. Each translate pauses the player and seeks to the sample at the
        // window centre. resetTask is rescheduled 100 ms after each movement or gesture end, and
        // it resumes playback if audio was playing when the gesture started.
        binding.chart.setOnChartGestureListener(new OnChartGestureListener() {
            private final Handler handler = new Handler();
            boolean touchDown = false;
            boolean resumeOnRelease = false;
            // Acts only once the finger is up and no movement has come for 100 ms, and then ends
            // seeking so the play button works again. It returns early if the activity is
            // finishing or destroyed, since the post can outlive it.
            private final Runnable resetTask = () -> {
                if (isFinishing() || isDestroyed()) return;
                if (touchDown) return;
                if (resumeOnRelease) {
                    if (player != null) {
                        player.play();
                        binding.playIcon.setImageResource(R.drawable.pause);
                    }
                }
                resumeOnRelease = false;
                seeking = false;
            };

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture gesture) {
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 100);
                touchDown = false;
            }

            @Override
            public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture gesture) {
                // The play icon is set whether or not audio was playing; resumeOnRelease records
                // whether to restart.
                if (player != null && player.isPlaying()) resumeOnRelease = true;
                binding.playIcon.setImageResource(R.drawable.play);
                touchDown = true;
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {

            }


            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
                seeking = true;
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 100);
                // The lowest visible x equals the index of the centred sample, because sample i is
                // drawn at x = i + 150. It is clamped to 0..entryCount - 1; e.g. x 120.7 seeks to
                // (int)(46.44 * 120.7) = 5605 ms and shows sample 120.
                float minX = binding.chart.getLowestVisibleX();
                if (minX > lineDataSet.getEntryCount() - 1)
                    minX = lineDataSet.getEntryCount() - 1;
                else if (minX <= 0) minX = 0;
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    player.seekTo((int) (sampleInterval * minX));
                }
                binding.seekBar.setProgress((int) (sampleInterval * minX));
                binding.positionLabel.setText(TextFormats.formatDuration((long) (sampleInterval * minX)));
                int noteIndex = (int) minX;
                if (!values.isEmpty() && values.size() > noteIndex) {
                    float db = (float) values.get(noteIndex);
                    binding.levelText.setText(TextFormats.formatDbSpan(db, true));
                    ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, db)));
                }
            }
        });

        // The root gets the system bar insets on the left, top and right. The bottom inset goes to
        // the ad container instead, so the banner sits above the navigation bar, and the insets
        // are returned as consumed for the children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            // Handle Status Bar & Cutout (Top / Sides)
            Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.systemBars()
            );

            v.setPadding(
                    insets.left,
                    insets.top,
                    insets.right,
                    0
            );

            // Handle Bottom Padding for Ad Banner
            binding.adContainer.setPadding(
                    0,
                    0,
                    0,
                    insets.bottom // Adds padding pushing the Ad anchor to the top of the navigation buttons (if present)
            );

            // Posted so that updateBottomPadding reads the container after the new padding has
            // been laid out.
            binding.adContainer.post(() -> {
                updateBottomPadding();
            });

            return WindowInsetsCompat.CONSUMED;
        });

        // Back stops playback and clears the keep-screen-on flag before finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                stopPlayback();
                finish();
            }
        });
    }

    private void setupViewModel() {
        // The recording id comes from the "id" extra, -1 when it is absent; the factory passes it
        // to the view model.
        viewModel = new ViewModelProvider(this, new DetailViewModelFactory(getApplication(), getIntent().getIntExtra("id", -1))).get(DetailViewModel.class);
        // Each emitted recording is rebound and the menu rebuilt, so the save item's visibility
        // reflects the audio path once the recording has loaded.
        viewModel.recording.observe(Detail.this, record -> {
            if (record != null) {
                bindRecord(record);
                invalidateOptionsMenu();
            }
        });
        viewModel.title.observe(Detail.this, name -> {
            if (name != null) {
                binding.titleText.setText(name);
            }
        });
    }

    /**
     * Confirming calls the view model's delete and finishes the activity at once, without waiting
     * for a result.
     */
    private void showDeleteDialog(int id) {
        ConfirmBinding confirmBinding = ConfirmBinding.inflate(LayoutInflater.from(Detail.this));

        Dialog deleteDialog = new AlertDialog.Builder(Detail.this)
                .setView(confirmBinding.getRoot())
                .create();

        confirmBinding.ok.setOnClickListener(v -> {
            viewModel.delete(Detail.this, id);
            finish();
            deleteDialog.dismiss();
        });

        confirmBinding.cancel.setOnClickListener(v -> deleteDialog.dismiss());

        deleteDialog.show();
    }

    private void showRenameDialog(int id, String name) {
        RenameBinding renameBinding = RenameBinding.inflate(LayoutInflater.from(Detail.this));
        renameBinding.nameInput.setText(name);
        renameBinding.nameInput.setHint(getResources().getString(R.string.untitled) + "_" + id);

        Dialog renameDialog = new AlertDialog.Builder(Detail.this)
                .setView(renameBinding.getRoot())
                .create();

        renameBinding.cancelButton.setOnClickListener(v -> renameDialog.dismiss());
        renameBinding.saveButton.setOnClickListener(v -> {
            String newName = renameBinding.nameInput.getText().toString().trim();
            // An empty name falls back to untitled_<id>, the same text the hint shows.
            if (newName.isEmpty()) {
                newName = getResources().getString(R.string.untitled) + "_" + id;
            }
            viewModel.rename(this, id, newName);
            renameDialog.dismiss();
        });

        renameDialog.show();
    }

    /**
     * Reached only from the share options, which list it when the audio path is non-null and
     * non-empty. The file is exposed through a FileProvider content URI with a read grant.
     */
    private void shareAudio(Recording record) {
        String path = record.getAudioPath();
        if (!path.isEmpty()) {
            File audioFile = new File(path);
            Uri uri = FileProvider.getUriForFile(this, "com.dalrovex.soundmeter.fileprovider", audioFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/mp3");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }

    private void shareCsv(Recording record) {
        // A three-column export needs one times entry per value. That holds after a CSV data file,
        // where both lists grow in pairs; JSON or plain data leaves times empty.
        boolean hasRawValues = times != null && !times.isEmpty() && times.size() == values.size();

        // The file name comes from the record timestamp and whole seconds, e.g. a 65400 ms
        // recording gives SM_<yyyyMMdd_HHmmss>_65s.csv, written under exports in app-specific
        // external storage.
        String recordedTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date((long) record.getTimestamp()));
        String durationStr = (record.getDuration() / 1000L) + "s";
        String fileName = "SM_" + recordedTime + "_" + durationStr + ".csv";

        File exportDir = new File(getExternalFilesDir(null), "exports");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File csvFile = new File(exportDir, fileName);

        // The header duration prefers the player's length when it is known, e.g. 65400 ms prints
        // as 65.4s.
        long durationMs = record.getDuration();
        if (player != null && player.getDuration() > 0) {
            durationMs = player.getDuration();
        }

        // Overwrites any earlier export with the same name; on any write error the failure is told and
        // nothing is shared.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(csvFile, false))) {
            // Write format and recording details
            String safeTitle = (record.getTitle() != null) ? record.getTitle() : "Untitled";
            writer.write("# Title: " + safeTitle);
            writer.newLine();
            writer.write("# Recorded At: " + TextFormats.formatIsoTimestamp(record.getTimestamp()));
            writer.newLine();
            writer.write("# Duration: " + (durationMs / 1000.0) + "s");
            writer.newLine();
            writer.write("# Weighting: " + TextFormats.weightingLabel(this, record.getWeighting()));
            writer.newLine();
            writer.write(String.format(Locale.US, "# Stats: Min=%.1f, Avg=%.1f, Max=%.1f", record.getMin(), record.getAvg(), record.getMax()));
            writer.newLine();
            writer.newLine();

            if (hasRawValues) {
                writer.write("time_sec,raw_db,weighted_db");
            } else {
                writer.write("time_sec, db");
            }
            writer.newLine();

            for (int i = 0; i < values.size(); i++) {
                // Time is derived from the sample index, not read from times: index 10 gives 10 *
                // 46.44 / 1000 = 0.464 s. Locale.US keeps a dot as the decimal mark, so commas
                // only separate fields.
                double timeInSeconds = (i * (double) sampleInterval) / 1000.0;

                if (hasRawValues) {
                    // A three-column row is the derived time, then the times entry under raw_db,
                    // then the level.
                    writer.write(String.format(Locale.US, "%.3f,%.1f,%.1f\n",
                            timeInSeconds, times.get(i), values.get(i)));
                } else {
                    writer.write(String.format(Locale.US, "%.3f,%.1f\n",
                            timeInSeconds, values.get(i)));
                }
            }
            writer.flush();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.export_failed_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The file is shared only after a complete write, through the same FileProvider authority
        // as the audio.
        Uri uri = FileProvider.getUriForFile(this, "com.dalrovex.soundmeter.fileprovider", csvFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void shareText(Recording record) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The view model builds the message text from the record.
        shareIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getShareText(Detail.this, record));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }

    /**
     * Text sharing is always offered; audio is offered only with a non-empty audio path, and CSV
     * only with loaded levels. When text is the only option it is shared at once, without a
     * chooser dialog.
     */
    private void showShareOptions(Recording record) {
        boolean hasAudio = record.getAudioPath() != null && !record.getAudioPath().isEmpty();
        boolean hasVals = values != null && !values.isEmpty();

        List<String> shareOptions = new ArrayList<>();
        String shareText = getResources().getString(R.string.share_as_text);
        String shareAudio = getResources().getString(R.string.share_audio);
        String shareCSV = getResources().getString(R.string.share_csv);

        shareOptions.add(shareText);
        if (hasAudio) shareOptions.add(shareAudio);
        if (hasVals) shareOptions.add(shareCSV);

        if (shareOptions.size() == 1) {
            shareText(record);
        } else {
            new AlertDialog.Builder(Detail.this)
                    .setItems(shareOptions.toArray(new String[0]), (dialog, which) -> {
                        // The choice is matched by label rather than position, because the list
                        // length depends on which options exist.
                        String selectedText = shareOptions.get(which);
                        if (selectedText.equals(shareText)) {
                            shareText(record);
                        } else if (selectedText.equals(shareAudio)) {
                            shareAudio(record);
                        } else if (selectedText.equals(shareCSV)) {
                            shareCsv(record);
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Back and up navigation both use this. It also stops the progress loop and clears the
     * screen-on flag; the player moves to idle but is released only in onDestroy.
     */
    private void stopPlayback() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.pause();
            player.stop();
        }
        binding.playIcon.setImageResource(R.drawable.play);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SettingsStore.applyMode(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        binding = MeterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The update loop runs on the main looper, with this activity listening for message 1.
        progressHandler = new UpdateHandler(getMainLooper());
        adManager = new AdManager();
        consentHelper = new ConsentHelper(this);
        billingManager = new BillingManager(this);
        progressHandler.setListener(this);
        adManager.setCallback(this);
        billingManager.setCallback(this);
        billingManager.startConnection();

        // setupViews must come before setupViewModel, because it creates the chart data that
        // bindRecord fills.
        setupViews();
        setupViewModel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // Until the recording loads, the save item keeps the visibility set in the menu file; the
        // recording observer calls invalidateOptionsMenu to rerun this.
        if (viewModel.recording.getValue() != null) {
            Recording record = viewModel.recording.getValue();
            menu.findItem(R.id.save)
                    .setVisible(record.getAudioPath() != null && !record.getAudioPath().isEmpty());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu action needs the loaded recording; otherwise the item falls through to the
        // default handling.
        if (viewModel.recording.getValue() != null) {
            Recording audioRecord = viewModel.recording.getValue();

            if (id == R.id.rename) {
                // On "Rename" tapped.
                String oldName = viewModel.title.getValue() != null ? viewModel.title.getValue() : "";
                showRenameDialog(audioRecord.getId(), oldName);
                return true;
            } else if (id == R.id.delete) {
                // On "Delete" tapped.
                showDeleteDialog(audioRecord.getId());
                return true;
            } else if (id == R.id.share) {
                // On "Share" tapped.
                showShareOptions(audioRecord);
                return true;
            } else if (id == R.id.save) {
                // On "Save" tapped.
                saveAudio(audioRecord);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // On "Back Button" tapped.
        stopPlayback();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act here. The setProgress calls from onUpdate and seekTo return at once,
        // so they do not seek the player again.
        if (!fromUser) return;
        float index = progress / sampleInterval;
        if (player != null) {
            player.seekTo(progress);
            // With a player, the chart follows the player's reported position after the seek
            // rather than the raw progress.
            index = player.getCurrentPosition() / sampleInterval;
        }

        if (!values.isEmpty()) {
            binding.chart.moveViewToX(index);
            int noteIndex = (int) index;
            if (noteIndex >= 0 && noteIndex < values.size()) {
                float db = (float) values.get(noteIndex);
                ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, db)));
                binding.levelText.setText(TextFormats.formatDbSpan(db, true));
            }
        }

        binding.positionLabel.setText(TextFormats.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses during the drag only if it was playing; resumeAfterSeek remembers that
        // for onStopTrackingTouch.
        if (player != null && player.isPlaying()) {
            player.pause();
            resumeAfterSeek = true;
            binding.playIcon.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (resumeAfterSeek) {
            if (player != null) {
                player.play();
                binding.playIcon.setImageResource(R.drawable.pause);
            }
            resumeAfterSeek = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        billingManager.queryPurchases();
        refreshAds();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag and any pending tick before releasing the player, and nulls the player
        // so later callbacks find none.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the activity pauses without stopping the player, so playback can continue from
        // the same position. The tick loop is cancelled and restarts only through the play button.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.pause();
            binding.playIcon.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onUpdate() {
        if (player != null && player.isPlaying()) {
            float index = player.getCurrentPosition() / sampleInterval;
            binding.seekBar.setProgress((int) player.getCurrentPosition());
            binding.positionLabel.setText(TextFormats.formatDuration(player.getCurrentPosition()));
            int noteIndex = (int) index;
            if (!values.isEmpty() && values.size() > noteIndex) {
                binding.chart.moveViewToX(index);
                float db = (float) values.get(noteIndex);
                binding.levelText.setText(TextFormats.formatDbSpan(db, true));
                ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, (int) db)));
            }
        }
        // Removing the pending message first keeps at most one tick queued, so repeated starts do
        // not stack loops.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessageDelayed(1, 16L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.control_layout) {
            // On "Pause/Play" button tapped.
            if (player == null || seeking) return;
            if (player.isPlaying()) {
                player.pause();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressHandler.removeMessages(1);
                binding.playIcon.setImageResource(R.drawable.play);
            } else {
                player.play();
                // The screen stays on only while audio plays; the loop restarts with an immediate
                // first tick.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessage(1);
                binding.playIcon.setImageResource(R.drawable.pause);
            }
        } else if (v.getId() == R.id.title_text) {
            // On title tapped.
            if (viewModel.recording.getValue() != null && viewModel.title.getValue() != null) {
                showRenameDialog(viewModel.recording.getValue().getId(), viewModel.title.getValue());
            }
        } else if (v.getId() == R.id.bottom_layout) {
            // Skips forward 5 s, capped at the duration once it is known. The skip layouts are
            // visible only when a player exists, and these branches rely on that.
            long newPos = player.getCurrentPosition() + 5000;
            long duration = player.getDuration();
            if (duration > 0) {
                newPos = Math.min(newPos, duration);
            }
            seekTo(newPos);
        } else if (v.getId() == R.id.side_layout) {
            // Skips back 5 s, with a floor of 0.
            long newPos = Math.max(0, player.getCurrentPosition() - 5000);
            seekTo(newPos);
        } else if (v.getId() == R.id.footer_layout) {
            // Jumps to the time of the first loudest sample, e.g. peakIndex 200 gives 9287 ms; the
            // cast truncates here, while the peak label rounds to 9288.
            if (peakIndex != -1) {
                seekTo((long) (peakIndex * sampleInterval));
                // The readout is set again from the peak sample itself. Converting the time back
                // to an index can land one sample early (9287 / 46.44 = 199.98, giving 199).
                if (peakIndex >= 0 && peakIndex < values.size()) {
                    float peakDb = (float) values.get(peakIndex);
                    ViewCompat.setBackgroundTintList(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, peakDb)));
                    binding.levelText.setText(TextFormats.formatDbSpan(peakDb, true));
                }
            }
        }
    }

    @Override
    public void onBillingError(int code) {

    }

    @Override
    public void onNetworkChanged(boolean isMobileDataEnabled) {
        // Network, consent and premium changes each rerun refreshAds.
        refreshAds();
    }

    @Override
    public void onConsentUpdated() {
        refreshAds();
    }

    @Override
    public void onPremiumChanged(boolean premium) {
        refreshAds();
    }

    @Override
    public void onAdLoaded(AdView adView) {
        // A banner that arrives after premium was granted is dropped.
        if (SettingsStore.isPremium(Detail.this) == 1) {
            return;
        }
        binding.adContainer.removeAllViews();
        // The ad view may still be attached to another parent, and Android refuses to add a view
        // that has one, so it is detached first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        binding.adContainer.addView(adView);
        binding.adContainer.setVisibility(View.VISIBLE);
        binding.adContainer.post(() -> {
            updateBottomPadding();
        });
    }

    @Override
    public void onAdFailed(AdView adView) {
    }

    /**
     * Clears and hides the banner, then recomputes the padding after layout.
     */
    private void hideAd() {
        binding.adContainer.removeAllViews();
        binding.adContainer.setVisibility(View.GONE);
        binding.adContainer.post(() -> {
            updateBottomPadding();
        });
    }

    /**
     * Premium always hides the banner. Otherwise a banner is requested only when consent allows
     * ads, and hidden when it does not.
     */
    private void refreshAds() {
        if (SettingsStore.isPremium(Detail.this) == 1) {
            hideAd();
            return;
        }
        if (consentHelper.canRequestAds()) {
            adManager.loadBanner(this);
        } else {
            hideAd();
        }
    }

    /**
     * Keeps the scroll content clear of the ad area: 24 dp plus the ad container's height when it
     * is visible, or its bottom padding (the navigation-bar inset) when it is hidden. E.g. if 24
     * dp is 63 px and the banner is 150 px, the bottom padding is 213 px.
     */
    private void updateBottomPadding() {
        int basePadding = (int) UnitUtils.toPx(this, 24.0F);
        int adPadding = (binding.adContainer.getVisibility() == View.VISIBLE) ?
                binding.adContainer.getHeight() : binding.adContainer.getPaddingBottom();

        binding.scrollView.setPadding(
                binding.scrollView.getPaddingLeft(),
                binding.scrollView.getPaddingTop(),
                binding.scrollView.getPaddingRight(),
                adPadding + basePadding
        );
        // With clipping off, content scrolls through the padded area instead of being cut at its
        // edge.
        binding.scrollView.setClipToPadding(false);
    }
}
