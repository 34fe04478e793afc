/*
 * Tests the Detail screen under Robolectric with real rows in the app database and real files in
 * the app's files folder: levels read from a CSV file, a plain list or JSON, notices for missing
 * audio or data, playback and seeking, chart dragging, rename, delete, sharing and saving. open
 * inserts a row off the main thread, starts the activity with its id and waits for the title; wav
 * and dataFile write the files the row points to. Levels lie about 46.4 ms apart, as the export's
 * 0.046 s second row shows, which turns level indexes into the positions asserted below. tearDown
 * closes the activity and the database so each test starts empty.
 */
package com.dalrovex.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.dalrovex.soundmeter.Database.AppDatabaseObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import entity.Recording;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import testing.Robo;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can close the activity the test opened last.
     */
    private ActivityController<Detail> controller;
    private Detail activity;

    @After
    public void tearDown() throws Exception {
        // Tests that open several screens close the earlier ones themselves; only the last is left
        // to close here.
        if (controller != null) controller.pause().stop().destroy();
        Robo.closeDatabase();
    }

    /**
     * A WAV of the given length in milliseconds of a quiet tone.
     */
    private File wav(long millis) throws IOException {
        // millis is a long, so 44100 * millis cannot overflow; 2000 ms gives 88200 samples.
        int samples = (int) (44100 * millis / 1000);
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte PCM header: RIFF size of 36 plus the data, a 16-byte fmt chunk, format 1, one
        // channel, 44100 Hz, 88200 bytes per second, 2-byte frames, 16 bits, then the data chunk
        // size.
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        // A tone of amplitude 1000 out of 32767, one cycle about every 63 samples.
        for (int i = 0; i < samples; i++) data.putShort((short) (1000 * Math.sin(i / 10.0)));
        // The fixed name means every call overwrites the same file, the path the delete, share and
        // save tests check.
        File file = new File(context.getFilesDir(), "records/test.wav");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.array());
        return file;
    }

    private File dataFile(String name, String content) throws IOException {
        File file = new File(context.getFilesDir(), "records/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private void open(String json, String audioPath, String dataPath) throws Exception {
        Recording row = new Recording("Street", 10_000, 80f, 60f, 40f, 1_700_000_000_000L, json, audioPath, dataPath, 1);
        // The insert runs off the main thread; the returned Long id is unboxed and narrowed to the
        // int the intent carries.
        int id = (int) (long) Robo.offMain(() -> AppDatabaseObject.getInstance(context).recordDao().insert(row));
        controller = Robolectric.buildActivity(Detail.class, new Intent(context, Detail.class).putExtra("id", id)).setup();
        activity = controller.get();
        // The title appears only once the row has been read, so this wait covers the asynchronous
        // load.
        Robo.until(() -> !Robo.text(activity.getWindow().getDecorView(), R.id.title_text).isEmpty());
    }

    private String text(int id) {
        return Robo.text(activity.getWindow().getDecorView(), id);
    }

    private LineData chart() {
        return ((LineChart) activity.findViewById(R.id.chart)).getData();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void openWithLevels() throws Exception {
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < 40; i++) csv.append(50 + i).append(',').append(i == 25 ? 90 : 45 + i % 5).append('\n');
        open("", wav(2000).getPath(), dataFile("test.csv", csv.toString()).getPath());
        // Waits until the player knows the 2 s length.
        Robo.until(() -> text(R.id.footer_text_two).equals("00:02"));
    }

    @Test
    public void showsTheStatisticsChartAndPeak() throws Exception {
        openWithLevels();
        assertEquals("Street", text(R.id.title_text));
        // Min, average and max come from the row, not from the level file, whose highest value is
        // 90.
        assertEquals("40.0 dB", text(R.id.min_label));
        assertEquals("60.0 dB", text(R.id.average_text));
        assertEquals("80.0 dB", text(R.id.max_label));
        // The row's weighting 1 is shown as C-weighting.
        assertEquals("C-weighting", text(R.id.noise_text));
        assertEquals("00:02", text(R.id.time_text));
        // Sets 0 and 2 hold 150 entries while set 1 holds the 40 levels; the spike at index 25
        // shows it is the weighted column.
        assertEquals(150, chart().getDataSetByIndex(0).getEntryCount());
        assertEquals(40, chart().getDataSetByIndex(1).getEntryCount());
        assertEquals(150, chart().getDataSetByIndex(2).getEntryCount());
        assertEquals(90f, chart().getDataSetByIndex(1).getEntryForIndex(25).getY(), 0);
        // Level 25 at about 46.4 ms each lies near 1.16 s, so the peak label reads 00:01.
        assertEquals("00:01 • 90.0 dB", text(R.id.peak_text));
        assertEquals(View.GONE, visibility(R.id.status_text));

        activity.findViewById(R.id.footer_layout).performClick();
        // Tapping the footer seeks to the peak, near 1160 ms, and shows its 90.0 dB.
        assertEquals(1160, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());
        assertEquals("90.0 dB", text(R.id.level_text));
    }

    @Test
    public void readsPlainListsAndJsonAndTellsWhatIsMissing() throws Exception {
        // Values split on commas and line breaks with spaces ignored, and the comma before the
        // line break adds no empty value, so three levels result.
        open("", "", dataFile("levels.txt", "41.5, 52.5,\n63.5").getPath());
        assertEquals(3, chart().getDataSetByIndex(1).getEntryCount());
        assertEquals("The audio of this recording is missing.", text(R.id.status_text));
        assertEquals(View.GONE, visibility(R.id.control_layout));
        assertEquals("00:00", text(R.id.footer_text_two));
        // Each screen is closed before the next open replaces controller.
        controller.pause().stop().destroy();

        // With no data file the JSON in the row supplies the levels; level 1 lies at about 46 ms,
        // so the peak reads 00:00.
        open("[70.0, 72.5]", "", "");
        assertEquals(2, chart().getDataSetByIndex(1).getEntryCount());
        assertEquals("00:00 • 72.5 dB", text(R.id.peak_text));
        controller.pause().stop().destroy();

        // Audio without levels hides the chart but keeps the playback controls.
        open("", wav(1000).getPath(), "");
        assertEquals("The level data of this recording is missing.", text(R.id.status_text));
        assertEquals(View.GONE, visibility(R.id.chart_layout));
        assertEquals(View.VISIBLE, visibility(R.id.control_layout));
        controller.pause().stop().destroy();

        open("", "", "");
        assertEquals("The level data and the audio of this recording are missing.", text(R.id.status_text));
        // With neither file the whole top section is hidden.
        assertEquals(View.GONE, visibility(R.id.top_layout));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work run before the caller asserts.
        Robo.idle(20);
    }

    private Dialog menu(int item) {
        // The item is clicked through the Robolectric shadow, and whatever dialog it opened is
        // taken as the latest one.
        shadowOf(activity).clickMenuItem(item);
        Robo.idle(20);
        return ShadowDialog.getLatestDialog();
    }

    private Intent shared(int option) {
        ((AlertDialog) menu(R.id.share)).getListView().performItemClick(null, option, option);
        // Returns the intent the chosen share option started; options 0, 1 and 2 share text, audio
        // and CSV.
        return Robo.started(activity);
    }

    @Test
    public void playPauseAndSkipMoveThePlayerAndTheSeekBar() throws Exception {
        open("", wav(12_000).getPath(), "");
        Robo.until(() -> text(R.id.footer_text_two).equals("00:12"));
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // The seek bar counts milliseconds: 12 s gives a maximum of 12000.
        assertEquals(12_000, seekBar.getMax());

        // Checked before the looper runs on: the short file may play to its end at once here.
        activity.findViewById(R.id.control_layout).performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(R.drawable.pause, shadowOf(((ImageView) activity.findViewById(R.id.icon_two)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.control_layout).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(R.drawable.play, shadowOf(((ImageView) activity.findViewById(R.id.icon_two)).getDrawable()).getCreatedFromResId());

        activity.player.seekTo(0);
        // Each forward skip moves 5 s: 0 to 5000 to 10000.
        click(R.id.bottom_layout);
        click(R.id.bottom_layout);
        assertEquals(10_000, seekBar.getProgress());
        assertEquals(10_000, activity.player.getCurrentPosition());
        assertEquals("00:10", text(R.id.footer_text_one));
        // Each back skip moves 5 s and stops at the start: 10000 to 5000, then 0, then still 0.
        click(R.id.side_layout);
        assertEquals(5_000, activity.player.getCurrentPosition());
        click(R.id.side_layout);
        click(R.id.side_layout);
        assertEquals(0, seekBar.getProgress());

        // A change made by the user (fromUser true) seeks the player and updates the elapsed time.
        activity.onProgressChanged(seekBar, 3_000, true);
        assertEquals(3_000, activity.player.getCurrentPosition());
        assertEquals("00:03", text(R.id.footer_text_one));
    }

    @Test
    public void draggingTheChartSeeksToTheCentredLevel() throws Exception {
        openWithLevels();
        LineChart chart = activity.findViewById(R.id.chart);
        float width = chart.getWidth();
        long t = 0;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width / 2, 10, 0));
        // A drag to the left by 10.5 % of the width moves the 300-unit window 31.5 units on.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width * 0.395f, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width * 0.395f, 10, 0));
        assertEquals(31.5, chart.getLowestVisibleX(), 0.01);
        assertEquals(1462, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(1462, activity.player.getCurrentPosition());
        assertEquals("46.0 dB", text(R.id.level_text));
    }

    @Test
    public void renameTakesTheNameOrFallsBackToUntitled() throws Exception {
        openWithLevels();
        Dialog dialog = menu(R.id.rename);
        ((EditText) dialog.findViewById(R.id.name_input)).setText("  Park  ");
        dialog.findViewById(R.id.save_button).performClick();
        Robo.until(() -> text(R.id.title_text).equals("Park"));

        // Tapping the title opens the same rename dialog.
        click(R.id.title_text);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText(" ");
        dialog.findViewById(R.id.save_button).performClick();
        // A blank name falls back to untitled_1 instead of an empty title.
        Robo.until(() -> text(R.id.title_text).equals("untitled_1"));
    }

    @Test
    public void deleteRemovesTheRowAndItsFiles() throws Exception {
        openWithLevels();
        File audio = new File(context.getFilesDir(), "records/test.wav");
        // Confirming closes the screen at once, while the row and files are removed in the
        // background.
        menu(R.id.delete).findViewById(R.id.confirm_ok).performClick();
        assertTrue(activity.isFinishing());
        // The row goes last, after its files.
        Robo.until(() -> Robo.offMain(() -> AppDatabaseObject.getInstance(context).recordDao().findById(1)) == null);
        assertFalse(audio.exists());
        assertFalse(new File(context.getFilesDir(), "records/test.csv").exists());
    }

    @Test
    public void sharesTextAudioAndCsv() throws Exception {
        openWithLevels();
        Intent text = shared(0);
        // The text share begins with the title on its own line and includes the stored maximum.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Street\n"));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Max: 80.0 dB"));

        Uri audio = shared(1).getParcelableExtra(Intent.EXTRA_STREAM);
        // The audio is shared as a content URI from the app's file provider under a records path.
        assertEquals("content://com.dalrovex.soundmeter.fileprovider/records/test.wav", audio.toString());

        Intent csv = shared(2);
        assertEquals("text/csv", csv.getType());
        // The CSV export is written to exports in the external files folder; the test expects one
        // file there and reads the first.
        File[] exports = new File(context.getExternalFilesDir(null), "exports").listFiles();
        List<String> lines = Files.readAllLines(exports[0].toPath());
        assertEquals("# Title: Street", lines.get(0));
        assertEquals("time_sec,raw_db,weighted_db", lines.get(6));
        // Six lines before the header, the header and 40 data rows make 47 lines.
        assertEquals(47, lines.size());
        // Row 8 is level 1: time 0.046 s, raw 50 + 1 = 51 and weighted 45 + 1 % 5 = 46.
        assertEquals("0.046,51.0,46.0", lines.get(8));
    }

    @Test
    public void saveCopiesTheAudioToTheChosenDocument() throws Exception {
        openWithLevels();
        menu(R.id.save);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Saving opens the system document picker for a new file, proposing the audio's own file
        // name.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("test.wav", picker.intent.getStringExtra(Intent.EXTRA_TITLE));

        File target = new File(context.getCacheDir(), "chosen.wav");
        // The picker's result is a file URI in the cache folder, where the copy is written.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        // The wait gives the copy time to finish before the toast and the size are checked.
        Robo.idle(800);
        assertEquals("File saved.", ShadowToast.getTextOfLatestToast());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        Files.copy(new File(context.getFilesDir(), "records/test.wav").toPath(), expected);
        // Only the byte counts of source and copy are compared.
        assertEquals(expected.size(), target.length());
    }

    @Test
    public void saveBeforeAndroid10ClosesTheProgressWhenTheFolderCannotBeMade() throws Exception {
        openWithLevels();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A dangling link stands where the folder would be, so it can be neither found nor made.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File blocker = File.createTempFile("blocker", null, context.getCacheDir());
        Files.createSymbolicLink(new File(downloads, "SoundMeter").toPath(), new File(blocker, "x").toPath());
        // SDK_INT is a static field that outlives this test, so finally puts back the real value
        // even if the menu click throws.
        int sdk = Build.VERSION.SDK_INT;
        // API 28 is below Android 10, which sends the save down the older path to a public
        // Downloads folder.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            menu(R.id.save);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Robo.idle(800);
        // After the failure the progress dialog is no longer showing and the failure toast has
        // appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The file could not be saved.", ShadowToast.getTextOfLatestToast());
    }
}
