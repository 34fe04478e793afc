package com.dalrovex.soundmeter;

import A.b_2;

import M.B0_2;
import M.Y_2;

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

import androidx.core.content.FileProvider;
import androidx.lifecycle.J_2;

import app.core.AdManager;
import app.core.BillingManager;
import app.core.ConsentHelper;
import app.core.Dimens;
import app.core.PremiumStore;
import app.core.TextFormats;
import app.core.UpdateHandler;

import c2.h_2;
import c2.i_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import i2.c_2;

import j0.H_2;
import j0.y_2;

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

import model.Recording;

import q0.M_2;

import ui.binding.ActivityDetailBinding;
import ui.binding.ConfirmBinding;
import ui.binding.ProgressBinding;
import ui.binding.RenameBinding;

import viewmodel.DetailViewModel;
import viewmodel.DetailViewModelFactory;

public class Detail extends f.c_2 implements UpdateHandler.UpdateListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdManager.AdCallback, BillingManager.BillingCallback {
    ActivityDetailBinding binding;
    DetailViewModel viewModel;
    M_2 player;
    /**
     * Filled only from the first column of a CSV data file; stays empty for plain comma lists and
     * JSON, which decides the CSV export layout.
     */
    List times = new ArrayList();
    /**
     * Level per sample in chart order; may be replaced wholesale by the JSON branch of bindRecord,
     * so do not cache the list reference elsewhere.
     */
    List values = new ArrayList();
    /**
     * Length in milliseconds of one level sample; every position-to-index conversion divides or
     * multiplies by it. For example, sample 100 sits at 100 * 46.44 ≈ 4644 ms, and 2000 ms maps to
     * index 2000 / 46.44 ≈ 43.07, floored to 43.
     */
    float sampleInterval = 46.439907f;
    UpdateHandler progressHandler;
    /**
     * Index into values of the first highest level, or -1 when nothing was plotted; the summary
     * tap seeks here.
     */
    private int peakIndex = -1;
    i_2 lineDataSet;
    /**
     * Set while the chart is being dragged so the play button ignores taps until the reset task
     * clears it.
     */
    boolean seeking = false;
    boolean resumeAfterSeek = false;
    private AdManager adManager;
    private ConsentHelper adGate;
    private BillingManager bannerAds;
    /**
     * Only launched on API levels below Q, where writing to public Downloads needs runtime
     * permission; on grant the save is retried with the current record.
     */
    private final androidx.activity.result.c_2 permissionLauncher = j0(
            new d.c_2(),
            result -> {
                if (result) {
                    // Permission is granted. Proceed with saving.
                    if (viewModel.recording.e() != null) {
                        saveAudio(viewModel.recording.e());
                    }
                } else {
                    // Permission is denied. Inform the user.
                    Toast.makeText(Detail.this, "Storage permission is required. Please enable it in settings.", Toast.LENGTH_SHORT).show();
                }
            }
    );
    /**
     * Receives the document chosen from the create-document picker and copies the audio file into
     * it.
     */
    private final androidx.activity.result.c_2 saveLauncher = j0(
            new d.d_2(),
            result -> {
                // A cancelled picker returns a non-OK result or no intent, and nothing is written.
                if (result.b() == Activity.RESULT_OK && result.a() != null) {
                    android.net.Uri targetUri = result.a().getData();
                    if (targetUri != null && viewModel.recording.e() != null) {
                        // Use try-with-resources to automatically close the streams
                        ProgressBinding siB = ProgressBinding.inflate(getLayoutInflater());
                        // Non-cancelable progress dialog; it is dismissed only from the delayed
                        // callbacks below, so every path through the try must post one.
                        Dialog si = new androidx.appcompat.app.a_2.a_3(Detail.this)
                                .k(siB.getRoot())
                                .d(false)
                                .l();
                        File sourceFile = new File(viewModel.recording.e().getAudioPath());
                        // The content resolver stream is opened first so both streams are closed
                        // even if opening the source file fails.
                        try (OutputStream outputStream = getContentResolver().openOutputStream(targetUri);
                             InputStream inputStream = new FileInputStream(sourceFile)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            // read returns -1 at end of stream; a 0 return also stops the copy,
                            // which cannot happen with a non-empty buffer.
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            outputStream.flush();
                            // The 750 ms delay keeps the progress dialog visible briefly even for
                            // small files before the result toast.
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
     * Entry point for the Save menu item and the permission callback; does nothing when the
     * recording has no audio path or the file is gone.
     */
    private void saveAudio(Recording item) {
        if (item.getAudioPath() != null && !item.getAudioPath().isEmpty()) {
            // For Android 9 (API 28) and lower, check for WRITE_EXTERNAL_STORAGE permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && b_2.a(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.a(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return; // Wait for permission result
            }
            // --- Proceed with saving logic ---
            String originalPath = item.getAudioPath();
            File sourceFile = new File(originalPath);
            if (sourceFile.exists()) {
                // For Android 10 (API 29) and above, use the modern Storage Access Framework (SAF)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API Q on, the user picks the destination; the copy happens in
                    // saveLauncher.
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("audio/mp3");
                    intent.putExtra(Intent.EXTRA_TITLE, sourceFile.getName());
                    saveLauncher.a(intent);
                }
                // For Android 9 and below, save directly to public Downloads
                else {
                    ProgressBinding siB = ProgressBinding.inflate(getLayoutInflater());
                    Dialog si = new androidx.appcompat.app.a_2.a_3(Detail.this)
                            .k(siB.getRoot())
                            .d(false)
                            .l();
                    // Files go into a SoundMeter folder under Downloads; an existing file of the
                    // same name is overwritten.
                    File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SoundMeter");
                    // If the folder cannot be created the progress dialog above stays open with
                    // nothing to dismiss it.
                    if (downloadsDir.exists() || downloadsDir.mkdirs()) {
                        File destinationFile = new File(downloadsDir, sourceFile.getName());
                        try {
                            FileInputStream inputStream = new FileInputStream(sourceFile);
                            FileOutputStream outputStream = new FileOutputStream(destinationFile);
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            inputStream.close();
                            outputStream.close();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // The success toast shows the full destination path so the user
                                // can find the file.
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
                    }
                }
            }
        }
    }

    /**
     * Moves playback, seek bar, chart and level label together to a position in milliseconds;
     * works without a player for data-only records.
     */
    private void seekTo(long position) {
        if (player != null) {
            player.q(position);
        }

        binding.seekBar.setProgress((int) position);
        binding.positionLabel.setText(TextFormats.formatDuration(position));
        if (!values.isEmpty()) {
            // Chart x is the sample index, so 5000 ms becomes 5000 / 46.44 ≈ 107.7.
            float index = position / sampleInterval;
            binding.chart.L(index);
            int noteIndex = (int) index;
            // Positions past the last sample move the chart but leave the level label unchanged.
            if (noteIndex >= 0 && noteIndex < values.size()) {
                float dbValue = (float) values.get(noteIndex);
                Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, dbValue)));
                binding.levelLabel.setText(TextFormats.formatDbSpan(dbValue, true));
            }
        }
    }

    /**
     * Fills the screen from a record; runs each time the observed recording emits, so lists are
     * cleared before reloading.
     */
    private void bindRecord(Recording record) {
        binding.title.setText(record.getTitle());
        binding.minLabel.setText(TextFormats.formatDbSpan(record.getMin(), true));
        binding.avgLabel.setText(TextFormats.formatDbSpan(record.getAvg(), true));
        binding.maxLabel.setText(TextFormats.formatDbSpan(record.getMax(), true));

        binding.avgIndicator.setVisibility(View.VISIBLE);
        int colorId = TextFormats.levelColorRes(Detail.this, (int) record.getAvg());
        Y_2.j0(binding.avgIndicator, ColorStateList.valueOf(colorId));

        binding.dateLabel.setText(TextFormats.formatDateTime(record.getTimestamp()));
        binding.durationLabel.setText(TextFormats.formatDuration(record.getDuration()));
        binding.weightingLabel.setText(TextFormats.weightingLabel(Detail.this, record.getWeighting()));
        binding.positionLabel.setText(TextFormats.formatDuration(0));
        binding.unitLabel.setText(TextFormats.weightingUnit(PremiumStore.getWeighting(Detail.this)));

        // True when the record has neither inline JSON levels nor a data file; a data file that
        // exists but fails to parse is handled later by the empty-values check.
        boolean corruptedJson = (record.getJsonData() == null || record.getJsonData().isEmpty()) && (record.getDataPath() == null || record.getDataPath().isEmpty());
        // Prepare audio player
        if (record.getAudioPath() != null && !record.getAudioPath().isEmpty()) {
            // The player is built and prepared only when an audio path exists, so a null player
            // means "no audio" throughout this class.
            player = new M_2.b_2(Detail.this).e();
            y_2 mediaItem = y_2.b(record.getAudioPath());
            player.m(mediaItem);
            player.g();
        }

        binding.contentLayout.setVisibility(player == null && corruptedJson ? View.GONE : View.VISIBLE);
        binding.chartLayout.setVisibility(corruptedJson ? View.GONE : View.VISIBLE);
        binding.pp.setVisibility(player == null ? View.GONE : View.VISIBLE);
        binding.back.setVisibility(player == null ? View.GONE : View.VISIBLE);
        binding.forward.setVisibility(player == null ? View.GONE : View.VISIBLE);

        binding.statsLayout.setVisibility(corruptedJson ? View.GONE : View.VISIBLE);

        // Error text picks the combined message when both data and audio are missing, otherwise
        // the one that is missing; empty when both are present.
        binding.errorLabel.setText(corruptedJson && player == null ? getResources().getString(R.string.corrupted_data_audio) : corruptedJson ? getResources().getString(R.string.corrupted_data) : player == null ? getResources().getString(R.string.corrupted_audio) : "");
        binding.errorLabel.setVisibility(player != null && !corruptedJson ? View.GONE : View.VISIBLE);

        if (player != null) {
            player.l(new H_2.d_2() {
                @Override
                public void N(int playbackState) {
                    // State 4 is playback end: the player is paused and rewound to 0 so the next
                    // play starts from the beginning.
                    if (playbackState == 4) {
                        // Playback ended
                        player.d();
                        player.q(0);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // Stops the 16 ms UI tick started by the play button.
                        progressHandler.removeMessages(1);
                        binding.playIcon.setImageResource(R.drawable.play);
                    } else if (playbackState == 3) {
                        // Player ready, duration known
                        if (player != null) {
                            binding.totalLabel.setText(TextFormats.formatDuration(player.G()));
                            binding.durationLabel.setText(TextFormats.formatDuration(player.G()));
                            binding.seekBar.setMax((int) player.G());
                        }
                    }
                }
            });
        }

        values.clear();
        times.clear();

        // Load data
        String fileName = record.getDataPath();
        if (fileName != null && !fileName.isEmpty()) {
            String lowerFileName = fileName.toLowerCase(Locale.US);
            // Parse failures anywhere in the file stop reading; values read before the failing
            // line are kept.
            try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
                // CSV rows are "first,second"; rows with fewer than two fields are skipped.
                if (lowerFileName.endsWith(".csv")) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty()) continue;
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
                // Replaces the list object; an empty JSON array leaves values empty and the error
                // state below is shown.
                values = gson.fromJson(record.getJsonData(), type);
            }
        }


        // Update UI visibility
        if (values.isEmpty()) {
            // No levels loaded
            if (player == null) {
                binding.contentLayout.setVisibility(View.GONE);
            } else {
                binding.chartLayout.setVisibility(View.GONE);
            }
            binding.statsLayout.setVisibility(View.GONE);
            binding.errorLabel.setVisibility(View.VISIBLE);
            binding.errorLabel.setText(player == null ? R.string.corrupted_data_audio : R.string.corrupted_data);
        } else {
            // NORMAL STATE
            if (player == null) {
                // Without audio the timeline length comes from the sample count, e.g. 1000 samples
                // × 46.44 ≈ 46439 ms.
                long duration = (long) (values.size() * sampleInterval);
                binding.seekBar.setMax((int) duration);
                binding.durationLabel.setText(TextFormats.formatDuration(duration));
                binding.totalLabel.setText(TextFormats.formatDuration(duration));
            }

            float initialDb = (float) values.get(0);
            binding.levelLabel.setText(TextFormats.formatDbSpan(initialDb, true));
            Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, (int) initialDb)));

            // Chart series are fixed by position: 0 is the leading padding, 1 the levels, 2 the
            // trailing padding.
            h_2 data = (h_2) binding.chart.getData();
            if (data != null) {
                g2.c_2 dynamicSeries = (g2.c_2) data.g(1);
                if (data.g(0) == null) {
                    // Padding series before the levels
                    i_2 set = new i_2(null, "");
                    set.c0(b2.h_2.a_2.LEFT);
                    set.n0(false);
                    set.e0(false);
                    set.p0(false);
                    set.o0(0);
                    set.d0(Color.parseColor("#000000"));
                    set.f0(false);
                    data.a(set);
                }
                if (dynamicSeries == null) {
                    lineDataSet = new i_2(null, "");
                    lineDataSet.c0(b2.h_2.a_2.LEFT);
                    lineDataSet.o0(1.5f);
                    lineDataSet.p0(false);
                    lineDataSet.n0(false);
                    lineDataSet.e0(false);
                    lineDataSet.d0(b_2.c(Detail.this, R.color.second));
                    lineDataSet.q0(i_2.a_2.CUBIC_BEZIER);
                    lineDataSet.f0(false);
                    data.a(lineDataSet);
                    dynamicSeries = lineDataSet;
                }
                if (data.g(2) == null) {
                    // Padding series after the levels
                    i_2 set = new i_2(null, "");
                    set.c0(b2.h_2.a_2.LEFT);
                    set.n0(false);
                    set.e0(false);
                    set.p0(false);
                    set.o0(0);
                    set.d0(Color.parseColor("#000000"));
                    set.f0(false);
                    data.a(set);
                }
                // 150 flat padding points on each side of the levels
                for (int i = 0; i < 150; i++) {
                    data.b(new c2.g_2(i, 150f), 0);
                    // With 1000 levels the trailing padding covers x 1150..1299.
                    data.b(new c2.g_2(150 + i + values.size(), 150f), 2);
                    data.u();
                }
                int dataSetIndex = data.n(dynamicSeries);
                float peakDb = -1f;
                int tempPeak = -1;
                for (int i = 0; i < values.size(); i++) {
                    float db = (float) values.get(i);
                    data.b(new c2.g_2(i + 150, db), dataSetIndex);
                    data.u();
                    // Strict comparison keeps the earliest sample when the peak value repeats;
                    // peakDb starts at -1, so a record whose levels are all below -1 keeps
                    // peakIndex at -1.
                    if (db > peakDb) {
                        peakDb = db;
                        tempPeak = i;
                        peakIndex = tempPeak;
                    }
                }

                if (tempPeak != -1) {
                    // Peak time is the sample index times the interval, e.g. index 200 → 9288 ms.
                    String time = TextFormats.formatDuration(Math.round(tempPeak * sampleInterval));
                    String db = TextFormats.formatDb(peakDb, true);
                    binding.peakLabel.setText(time + " • " + db);
                }

                // update the chart UI
                binding.chart.n();
                binding.chart.invalidate();
                // Shows a 300-unit window at fixed scale, matching zoom being disabled.
                binding.chart.P(300f, 300f);
            }
        }
    }

    /**
     * Configures toolbar, listeners and an empty chart; must run before setupViewModel because
     * bindRecord expects the chart data set here.
     */
    private void setupViews() {
        G0(binding.toolbar);
        if (x0() != null) {
            x0().v(R.string.detail);
            x0().r(true);
        }

        binding.title.setOnClickListener(this);
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.pp.setOnClickListener(this);
        binding.forward.setOnClickListener(this);
        binding.back.setOnClickListener(this);
        binding.summary.setOnClickListener(this);

        binding.chart.setBackgroundColor(Color.TRANSPARENT);
        binding.chart.getDescription().g(false);

        // Lock the chart zoom scaling completely
        binding.chart.setScaleEnabled(false);

        binding.chart.setDrawGridBackground(false);
        binding.chart.setPinchZoom(false);

        // Keep momentum after a drag
        binding.chart.setDragDecelerationEnabled(true);

        // Hide the legend and remove the offsets
        binding.chart.getLegend().g(false);
        binding.chart.o(0f, 0f, 0f, 0f);
        binding.chart.O(0f, 0f, 0f, 0f);
        binding.chart.setDragDecelerationFrictionCoef(0.65f);

        // Empty data, filled once the record is loaded
        h_2 lineData = new h_2();
        binding.chart.setData(lineData);

        // Hide all axes
        binding.chart.getXAxis().g(false);
        binding.chart.getAxisLeft().g(false);
        binding.chart.getAxisRight().g(false);

        b2.g_2 xAxis = binding.chart.getXAxis();
        xAxis.E(false);
        xAxis.I(false);

        b2.a_2 leftAxis = binding.chart.getAxisLeft();
        // Both axes span 0 to 140 so levels and the padding line at 150 use the same scale.
        leftAxis.C(140f);
        leftAxis.D(0f);
        leftAxis.E(false);

        b2.a_2 rightAxis = binding.chart.getAxisRight();
        rightAxis.C(140f);
        rightAxis.D(0f);
        rightAxis.E(false);

        binding.chart.setOnChartGestureListener(new c_2() {
            private final Handler handler = new Handler();
            boolean touchDown = false;
            boolean resumeOnRelease = false;
            // Runs 100 ms after the last drag or gesture end; resumes playback only if it was
            // playing when the touch began and no finger is down.
            private final Runnable resetTask = () -> {
                if (isFinishing() || isDestroyed()) return;
                if (touchDown) return;
                if (resumeOnRelease) {
                    if (player != null) {
                        player.e();
                        binding.playIcon.setImageResource(R.drawable.pause);
                    }
                }
                resumeOnRelease = false;
                seeking = false;
            };

            @Override
            public void a(MotionEvent motionEvent, i2.b_2.a_2 gesture) {
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 100);
                touchDown = false;
            }

            @Override
            public void e(MotionEvent motionEvent, i2.b_2.a_2 gesture) {
                if (player != null && player.A()) resumeOnRelease = true;
                binding.playIcon.setImageResource(R.drawable.play);
                touchDown = true;
            }

            @Override
            public void d(MotionEvent motionEvent) {

            }

            @Override
            public void f(MotionEvent motionEvent) {

            }

            @Override
            public void b(MotionEvent motionEvent, float v, float v1) {

            }


            @Override
            public void c(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            }

            @Override
            public void g(MotionEvent motionEvent) {

            }

            @Override
            public void h(MotionEvent motionEvent, float v, float v1) {
                seeking = true;
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 100);
                float minX = binding.chart.getLowestVisibleX();
                // Uses lineDataSet's entry count; lineDataSet is only assigned in bindRecord when
                // the levels series is created.
                if (minX > lineDataSet.R() - 1)
                    minX = lineDataSet.R() - 1;
                else if (minX <= 0) minX = 0;
                if (player != null) {
                    if (player.A()) {
                        player.d();
                    }
                    // Chart x to milliseconds, e.g. x 100 → 4643 ms.
                    player.q((int) (sampleInterval * minX));
                }
                binding.seekBar.setProgress((int) (sampleInterval * minX));
                binding.positionLabel.setText(TextFormats.formatDuration((long) (sampleInterval * minX)));
                int noteIndex = (int) minX;
                if (!values.isEmpty() && values.size() > noteIndex) {
                    float db = (float) values.get(noteIndex);
                    binding.levelLabel.setText(TextFormats.formatDbSpan(db, true));
                    Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(Detail.this, db)));
                }
            }
        });

        // Top and side insets pad the root; the bottom inset goes to the ad container so the
        // banner sits above the navigation bar.
        Y_2.p0(binding.getRoot(), (v, windowInsets) -> {
            // Handle Status Bar & Cutout (Top / Sides)
            C.f_2 insets = windowInsets.f(
                    B0_2.n_2.f() | B0_2.n_2.a()
            );

            v.setPadding(
                    insets.a,
                    insets.b,
                    insets.c,
                    0
            );

            // Handle Bottom Padding for Ad Banner
            binding.adContainer.setPadding(
                    0,
                    0,
                    0,
                    insets.d // Adds padding pushing the Ad anchor to the top of the navigation buttons (if present)
            );

            // Deferred to the next layout pass so the ad container height is measured.
            binding.adContainer.post(() -> {
                updateBottomPadding();
            });

            return B0_2.b;
        });

        // System back stops playback before finishing so audio does not continue after the screen
        // closes.
        b().h(this, new androidx.activity.v_2(true) {
            @Override
            public void d() {
                stopPlayback();
                finish();
            }
        });
    }

    private void setupViewModel() {
        // A missing "id" extra is passed through as -1.
        viewModel = new J_2(this, new DetailViewModelFactory(getApplication(), getIntent().getIntExtra("id", -1))).a(DetailViewModel.class);
        viewModel.recording.h(Detail.this, record -> {
            if (record != null) {
                bindRecord(record);
                // Rebuilds the menu so Save is shown only for records with audio.
                invalidateOptionsMenu();
            }
        });
        viewModel.title.h(Detail.this, name -> {
            if (name != null) {
                binding.title.setText(name);
            }
        });
    }

    private void showDeleteDialog(int id) {
        ConfirmBinding dB = ConfirmBinding.inflate(LayoutInflater.from(Detail.this));

        Dialog dA = new androidx.appcompat.app.a_2.a_3(Detail.this)
                .k(dB.getRoot())
                .a();

        dB.okButton.setOnClickListener(v -> {
            // Finishes immediately after requesting the delete; the dialog is dismissed
            // afterwards.
            viewModel.delete(Detail.this, id);
            finish();
            dA.dismiss();
        });

        dB.cancelButton.setOnClickListener(v -> dA.dismiss());

        dA.show();
    }

    private void showRenameDialog(int id, String name) {
        RenameBinding rB = RenameBinding.inflate(LayoutInflater.from(Detail.this));
        rB.nameInput.setText(name);
        rB.nameInput.setHint(getResources().getString(R.string.untitled) + "_" + id);

        Dialog rA = new androidx.appcompat.app.a_2.a_3(Detail.this)
                .k(rB.getRoot())
                .a();

        rB.cancelButton.setOnClickListener(v -> rA.dismiss());
        rB.saveButton.setOnClickListener(v -> {
            String newName = rB.nameInput.getText().toString().trim();
            // A blank name falls back to the same "untitled_id" form shown as the hint.
            if (newName.isEmpty()) {
                newName = getResources().getString(R.string.untitled) + "_" + id;
            }
            viewModel.rename(this, id, newName);
            rA.dismiss();
        });

        rA.show();
    }

    /**
     * Called only when the share list offered audio, which requires a non-empty path.
     */
    private void shareAudio(Recording record) {
        String path = record.getAudioPath();
        if (!path.isEmpty()) {
            File audioFile = new File(path);
            // The authority string must match the file provider declared for this package, or the
            // URI cannot be built.
            Uri uri = FileProvider.h(this, "com.dalrovex.soundmeter.fileprovider", audioFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/mp3");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }

    private void shareCsv(Recording record) {
        // Three-column export only when every level has a matching first-column value from a CSV
        // file.
        boolean hasRawValues = times != null && !times.isEmpty() && times.size() == values.size();

        String recordedTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date((long) record.getTimestamp()));
        String durationStr = (record.getDuration() / 1000L) + "s";
        String fileName = "SM_" + recordedTime + "_" + durationStr + ".csv";

        File exportDir = new File(getExternalFilesDir(null), "exports");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File csvFile = new File(exportDir, fileName);

        long durationMs = record.getDuration();
        // The player's duration is used when known, since it reflects the actual audio length.
        if (player != null && player.G() > 0) {
            durationMs = player.G();
        }

        // Overwrites any earlier export with the same name; on any write error nothing is shared.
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
                // Time column comes from the sample index, not the stored times, e.g. index 3 →
                // 0.139 s.
                double timeInSeconds = (i * (double) sampleInterval) / 1000.0;

                if (hasRawValues) {
                    writer.write(String.format(Locale.US, "%.3f,%.1f,%.1f\n",
                            timeInSeconds, times.get(i), values.get(i)));
                } else {
                    writer.write(String.format(Locale.US, "%.3f,%.1f\n",
                            timeInSeconds, values.get(i)));
                }
            }
            writer.flush();
        } catch (Exception e) {
            return;
        }

        Uri uri = FileProvider.h(this, "com.dalrovex.soundmeter.fileprovider", csvFile);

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
        shareIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getShareText(Detail.this, record));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }

    /**
     * Text sharing is always offered; if it is the only option the picker is skipped.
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
            new androidx.appcompat.app.a_2.a_3(Detail.this)
                    .g(shareOptions.toArray(new String[0]), (dialog, which) -> {
                        String selectedText = shareOptions.get(which);
                        // Matching by label text relies on the three option strings being
                        // distinct.
                        if (selectedText.equals(shareText)) {
                            shareText(record);
                        } else if (selectedText.equals(shareAudio)) {
                            shareAudio(record);
                        } else if (selectedText.equals(shareCSV)) {
                            shareCsv(record);
                        }
                    })
                    .a().show();
        }
    }

    /**
     * Pauses and then stops the player; the player is released only in onDestroy.
     */
    private void stopPlayback() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.d();
            player.stop();
        }
        binding.playIcon.setImageResource(R.drawable.play);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.l_2.a(this);

        binding = ActivityDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        progressHandler = new UpdateHandler(getMainLooper());
        adManager = new AdManager();
        adGate = new ConsentHelper(this);
        bannerAds = new BillingManager(this);
        progressHandler.setListener(this);
        adManager.setCallback(this);
        bannerAds.setCallback(this);
        bannerAds.startConnection();

        setupViews();
        setupViewModel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // The record may not have loaded yet when the menu is first created; Save then keeps its
        // menu default until invalidateOptionsMenu runs.
        if (viewModel.recording.e() != null) {
            Recording record = viewModel.recording.e();
            menu.findItem(R.id.save)
                    .setVisible(record.getAudioPath() != null && !record.getAudioPath().isEmpty());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu actions do nothing until the recording has loaded.
        if (viewModel.recording.e() != null) {
            Recording audioRecord = viewModel.recording.e();

            if (id == R.id.rename) {
                // On "Rename" tapped.
                String oldName = viewModel.title.e() != null ? viewModel.title.e() : "";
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
    public boolean E0() {
        // On "Back Button" tapped.
        stopPlayback();
        finish();
        return super.E0();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress updates from onUpdate and seekTo are ignored here to avoid
        // feedback loops.
        if (!fromUser) return;
        float index = progress / sampleInterval;
        if (player != null) {
            player.q(progress);
            // With audio, the chart follows the position the player reports after seeking rather
            // than the raw progress.
            index = player.K() / sampleInterval;
        }

        if (!values.isEmpty()) {
            binding.chart.L(index);
            int noteIndex = (int) index;
            if (noteIndex >= 0 && noteIndex < values.size()) {
                float db = (float) values.get(noteIndex);
                Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, db)));
                binding.levelLabel.setText(TextFormats.formatDbSpan(db, true));
            }
        }

        binding.positionLabel.setText(TextFormats.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pause during seek-bar drags and remember to resume in onStopTrackingTouch.
        if (player != null && player.A()) {
            player.d();
            resumeAfterSeek = true;
            binding.playIcon.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (resumeAfterSeek) {
            if (player != null) {
                player.e();
                binding.playIcon.setImageResource(R.drawable.pause);
            }
            resumeAfterSeek = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAds.queryPurchases();
        refreshAds();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.f();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressHandler.removeMessages(1);
        if (player != null) {
            player.d();
            binding.playIcon.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onUpdate() {
        if (player != null && player.A()) {
            float index = player.K() / sampleInterval;
            binding.seekBar.setProgress((int) player.K());
            binding.positionLabel.setText(TextFormats.formatDuration(player.K()));
            int noteIndex = (int) index;
            if (!values.isEmpty() && values.size() > noteIndex) {
                binding.chart.L(index);
                float db = (float) values.get(noteIndex);
                binding.levelLabel.setText(TextFormats.formatDbSpan(db, true));
                Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, (int) db)));
            }
        }
        progressHandler.removeMessages(1);
        // Removing first keeps at most one pending tick.
        progressHandler.sendEmptyMessageDelayed(1, 16L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pp) {
            // On "Pause/Play" button tapped.
            if (player == null || seeking) return;
            if (player.A()) {
                player.d();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressHandler.removeMessages(1);
                binding.playIcon.setImageResource(R.drawable.play);
            } else {
                player.e();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessage(1);
                binding.playIcon.setImageResource(R.drawable.pause);
            }
        } else if (v.getId() == R.id.title) {
            // On title tapped.
            if (viewModel.recording.e() != null && viewModel.title.e() != null) {
                showRenameDialog(viewModel.recording.e().getId(), viewModel.title.e());
            }
        } else if (v.getId() == R.id.forward) {
            // Forward and back are visible only with a player; forward clamps to the duration once
            // it is known.
            long newPos = player.K() + 5000;
            long duration = player.G();
            if (duration > 0) {
                newPos = Math.min(newPos, duration);
            }
            seekTo(newPos);
        } else if (v.getId() == R.id.back) {
            long newPos = Math.max(0, player.K() - 5000);
            seekTo(newPos);
        } else if (v.getId() == R.id.summary) {
            if (peakIndex != -1) {
                // Seeks to the peak sample's start time, e.g. index 200 → 9287 ms.
                seekTo((long) (peakIndex * sampleInterval));
                if (peakIndex >= 0 && peakIndex < values.size()) {
                    float peakDb = (float) values.get(peakIndex);
                    Y_2.j0(binding.levelIndicator, ColorStateList.valueOf(TextFormats.levelColorRes(this, peakDb)));
                    binding.levelLabel.setText(TextFormats.formatDbSpan(peakDb, true));
                }
            }
        }
    }

    @Override
    public void onBillingError(int code) {

    }

    @Override
    public void onNetworkChanged(boolean isMobileDataEnabled) {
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
    public void onAdLoaded(z2.i_2 adView) {
        // Premium users never get a banner attached, even if a load finishes late.
        if (PremiumStore.isPremium(Detail.this) == 1) {
            return;
        }
        binding.adContainer.removeAllViews();
        // The ad view may still be attached to another parent from an earlier load; a view can
        // have only one parent.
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
    public void onAdFailed(z2.i_2 adView) {
    }

    private void hideAd() {
        binding.adContainer.removeAllViews();
        binding.adContainer.setVisibility(View.GONE);
        binding.adContainer.post(() -> {
            updateBottomPadding();
        });
    }

    /**
     * Runs on resume and on premium, consent or network changes; banners load only when not
     * premium and consent allows requests.
     */
    private void refreshAds() {
        if (PremiumStore.isPremium(Detail.this) == 1) {
            hideAd();
            return;
        }
        if (adGate.canRequestAds()) {
            adManager.loadBanner(this);
        } else {
            hideAd();
        }
    }

    /**
     * Bottom padding is 24 dp plus the banner height when shown, otherwise plus the inset padding,
     * so content is not hidden behind it.
     */
    private void updateBottomPadding() {
        int basePadding = Dimens.toPx(this, 24.0F);
        int adPadding = (binding.adContainer.getVisibility() == View.VISIBLE) ?
                binding.adContainer.getHeight() : binding.adContainer.getPaddingBottom();

        binding.scrollContent.setPadding(
                binding.scrollContent.getPaddingLeft(),
                binding.scrollContent.getPaddingTop(),
                binding.scrollContent.getPaddingRight(),
                adPadding + basePadding
        );
        // Lets content scroll into the padded area instead of being clipped.
        binding.scrollContent.setClipToPadding(false);
    }
}
