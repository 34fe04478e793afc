/*
 * Tests SoundRecorder end to end: a sine source feeds the audio record, and the levels, the WAV
 * file and the CSV file are checked against numbers worked out from the sine. The record helper
 * installs the source, listens, starts recording and waits for the points; points gather in one
 * field, so recording again keeps counting from the earlier total. Level indexes 0, 1 and 2 are
 * the A, C and Z weightings. tearDown stops recording and clears the source so nothing carries
 * into the next test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import core.RecordingFiles;

import meter.SoundPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testing.SineSource;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SoundRecorder recorder = new SoundRecorder();
    private final List<SoundPoint> points = new ArrayList<>();
    /**
     * Set by onRecordFailed; only the pause test checks it.
     */
    private boolean failed;

    @After
    public void tearDown() {
        recorder.stopRecording();
        ShadowAudioRecord.clearSource();
    }

    private List<SoundPoint> record(double frequency, double amplitude, int buffers) throws InterruptedException {
        SineSource.install(frequency, amplitude, buffers);
        recorder.setListener(new SoundRecorder.RecordListener() {
            public void onPoint(SoundPoint point) { points.add(point); }
            public void onSamples(short[] samples) { }
            public void onSpectrum(double[] magnitudes) { }
            public void onRecordFailed() { failed = true; }
        });
        recorder.startRecording(context);
        // Polls at most 1500 rounds of 10 ms, about 15 s, idling the main looper each round so
        // callbacks posted there run.
        for (int i = 0; i < 1500 && points.size() < buffers; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One point per buffer of the source is expected, no more and no fewer.
        assertEquals(buffers, points.size());
        return points;
    }

    @Test
    public void sineAt1kHzReadsItsRmsLevelUnderEveryWeighting() throws Exception {
        SoundPoint point = record(1000, 10000, 3).get(2);
        // A sine of peak 10000 has RMS 10000/√2 ≈ 7071, which is 20·log10(7071) ≈ 77.0 dB.
        double expected = 20 * Math.log10(10000 / Math.sqrt(2));
        // A and C weighting are near 0 dB at 1 kHz, so their readings get a looser 0.3 dB margin
        // than Z.
        assertEquals(expected, point.getLevel(0), 0.3);
        assertEquals(expected, point.getLevel(1), 0.3);
        assertEquals(expected, point.getLevel(2), 0.05);
    }

    @Test
    public void lowTonesReadLowerWithAThanWithZ() throws Exception {
        SoundPoint point = record(100, 10000, 2).get(1);
        // At 100 Hz the A curve lies about 19.1 dB and the C curve about 0.3 dB below Z.
        assertEquals(-19.1, point.getLevel(0) - point.getLevel(2), 0.5);
        assertEquals(-0.3, point.getLevel(1) - point.getLevel(2), 0.3);
    }

    @Test
    public void calibrationOffsetMovesEveryLevel() throws Exception {
        recorder.setOffset(7.5f);
        SoundPoint point = record(1000, 1000, 1).get(0);
        // Peak 1000 gives 20·log10(707.1) ≈ 57.0 dB, and the 7.5 dB offset lifts it to about 64.5
        // dB.
        assertEquals(20 * Math.log10(1000 / Math.sqrt(2)) + 7.5, point.getLevel(2), 0.05);
    }

    @Test
    public void recordingWritesWavSamplesAndOneCsvLinePerLevel() throws Exception {
        // Weighting 0 is active while recording and weighting 2 when the recording stops.
        recorder.setSensitivity(0);
        record(440, 5000, 4);
        recorder.setSensitivity(2);
        File wav = recorder.stopRecording();

        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8, StandardCharsets.US_ASCII));
        // Four buffers of 2048 16-bit samples plus the 44-byte header make 44 + 16384 = 16428
        // bytes.
        assertEquals(44 + 4 * 2048 * 2, bytes.length);
        // The RIFF size at offset 4 counts everything after its own 8 bytes, here 16420; offset 24
        // holds the sample rate and offset 40 the data size.
        assertEquals(bytes.length - 8, header.getInt(4));
        assertEquals(44100, header.getInt(24));
        assertEquals(4 * 2048 * 2, header.getInt(40));
        // Byte 64 is sample 10: 5000·sin(2π·440·10/44100) = 5000·sin(0.627) ≈ 2933.
        assertEquals((short) Math.round(5000 * Math.sin(2 * Math.PI * 440 * 10 / 44100.0)), header.getShort(44 + 20));

        // The file followed the weighting to its new name.
        assertTrue(!RecordingFiles.getTempCsvFile(context, 0).exists());
        List<String> lines = Files.readAllLines(RecordingFiles.getTempCsvFile(context, 2).toPath());
        assertEquals(4, lines.size());
        for (int i = 0; i < 4; i++) {
            String[] parts = lines.get(i).split(",");
            // Each CSV line holds the Z level first and the A level second, matching its point
            // within 0.01.
            assertEquals(points.get(i).getLevel(2), Float.parseFloat(parts[0]), 0.01);
            assertEquals(points.get(i).getLevel(0), Float.parseFloat(parts[1]), 0.01);
        }
        assertEquals(SoundRecorder.RecordState.STOPPED, recorder.getState());
    }

    @Test
    public void pauseKeepsTheFilesAndResumeAppendsToThem() throws Exception {
        record(1000, 3000, 2);
        // Toggling while recording pauses; the second toggle resumes into the same files.
        recorder.toggleRecording(context);
        assertEquals(SoundRecorder.RecordState.PAUSED, recorder.getState());
        // A one-buffer source feeds the resumed recording, bringing the total to three points.
        SineSource.install(1000, 3000, 1);
        recorder.toggleRecording(context);
        for (int i = 0; i < 1500 && points.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three buffers behind one header make 44 + 12288 = 12332 bytes, so the resumed data was
        // appended rather than started over.
        assertEquals(44 + 3 * 2048 * 2, recorder.stopRecording().length());
        assertTrue(!failed);
    }
}
