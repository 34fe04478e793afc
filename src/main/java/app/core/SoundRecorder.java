/*
 * Captures microphone audio on its own thread and turns each full buffer into A, C and Z levels, a
 * spectrum and a copy of the samples, which are posted to the listener on the main thread. The
 * state moves STOPPED → STARTED → PAUSED and back. Files are opened only when leaving STOPPED, so
 * a resume from PAUSED appends to the same WAV and CSV. fileLock serialises file access between
 * the capture thread and callers. stopRecording patches the WAV header and returns the file.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import core.RecordingFiles;

import meter.SoundPoint;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Locale;

/**
 * Measures sound from the microphone: 44100 Hz mono 16-bit PCM, read in 2048-sample buffers.
 * Each buffer gives one level per weighting (A, C, Z) with the calibration offset and the
 * response smoothing applied, a magnitude spectrum and the samples themselves, all handed to the
 * listener on the main thread. While recording, the PCM goes to a WAV file and one "raw,weighted"
 * line per level to the temporary CSV of the chosen weighting.
 */
public class SoundRecorder {
    public static final int SAMPLE_RATE = 44100;
    public static final int BUFFER_SIZE = 2048;
    /**
     * About 46.44 ms: 2048 × 1000 / 44100.
     */
    public static final float BUFFER_MILLIS = BUFFER_SIZE * 1000f / SAMPLE_RATE;
    /**
     * Time constants in seconds of the response presets: fast, medium, slow and very slow.
     */
    private static final double[] TIME_CONSTANTS = {0.125, 0.5, 1.0, 4.0};
    /**
     * A periodic Hann window, dividing by N rather than N − 1; it is filled in the static block.
     */
    private static final double[] HANN = new double[BUFFER_SIZE];
    /**
     * Mean of the squared window, which scales a windowed power sum back to the signal's power.
     */
    private static final double HANN_POWER;
    /**
     * Linear power gain of each FFT bin under the A (0) and C (1) weighting.
     */
    private static final double[][] BIN_GAINS = new double[2][BUFFER_SIZE / 2];

    static {
        double sum = 0;
        for (int i = 0; i < BUFFER_SIZE; i++) {
            HANN[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / BUFFER_SIZE);
            sum += HANN[i] * HANN[i];
        }
        // For this periodic window the mean of the squared weights is exactly 0.375.
        HANN_POWER = sum / BUFFER_SIZE;
        for (int w = 0; w < 2; w++) {
            // Bin k is centred at k × 44100 / 2048 ≈ k × 21.53 Hz. Bin 0 (DC) keeps gain 0 and is
            // never weighted, which also avoids log10(0) in weightingDb at 0 Hz.
            for (int k = 1; k < BUFFER_SIZE / 2; k++) {
                // A dB gain becomes a power factor as 10^(dB/10), so −10 dB gives 0.1.
                BIN_GAINS[w][k] = Math.pow(10, weightingDb(w, k * (double) SAMPLE_RATE / BUFFER_SIZE) / 10);
            }
        }
    }

    public enum RecordState {STARTED, PAUSED, STOPPED}

    /**
     * onPoint, onSamples and onSpectrum arrive together on the main thread, once per buffer.
     * onRecordFailed runs on the thread that failed, which is the capture thread when a read
     * fails.
     */
    public interface RecordListener {
        void onPoint(SoundPoint point);

        void onSamples(short[] samples);

        void onSpectrum(double[] magnitudes);

        void onRecordFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards wavFile, wav and csv, which both the capture thread and the calling thread touch.
     */
    private final Object fileLock = new Object();
    private volatile RecordListener listener;
    private volatile RecordState state = RecordState.STOPPED;
    /**
     * Volatile fields are written from the caller and read by the capture loop without a lock.
     */
    private volatile boolean running;
    private volatile int weighting;
    private volatile float offset;
    private volatile int preset;
    /**
     * Set only by pauseMonitoring, so resumeMonitoring restarts only a capture that
     * pauseMonitoring stopped.
     */
    private boolean resumeOnStart;
    private Context context;
    private Thread thread;
    /**
     * Smoothed mean squares, indexed 0 = A, 1 = C, 2 = Z. They are reset on each startCapture so
     * the first buffer seeds them.
     */
    private double[] smoothed;
    private File wavFile;
    private RandomAccessFile wav;
    private Writer csv;

    /**
     * The gain in dB of the A (0), C (1) or Z (2) frequency weighting of IEC 61672 at a frequency.
     */
    public static double weightingDb(int weighting, double frequency) {
        // Any value other than 1 or 2 is treated as A. The constants 0.06 and 2.0 shift the C and
        // A curves to about 0 dB at 1 kHz.
        if (weighting == 2) return 0;
        double f2 = frequency * frequency;
        double pole1 = 20.6 * 20.6;
        double pole4 = 12194.0 * 12194.0;
        if (weighting == 1) {
            return 20 * Math.log10(pole4 * f2 / ((f2 + pole1) * (f2 + pole4))) + 0.06;
        }
        double ra = pole4 * f2 * f2 / ((f2 + pole1) * Math.sqrt((f2 + 107.7 * 107.7) * (f2 + 737.9 * 737.9)) * (f2 + pole4));
        return 20 * Math.log10(ra) + 2.0;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public RecordState getState() {
        return state;
    }

    public boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
    }

    public void requestPermission(ActivityResultLauncher<String> launcher) {
        launcher.launch(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Starts a new recording, or resumes a paused one into the same files.
     */
    public void startRecording(Context context) {
        if (state == RecordState.STARTED) return;
        // Keeps the application context, which outlives the calling screen and is later used for
        // file paths.
        this.context = context.getApplicationContext();
        // Only a fresh start opens (and truncates) the files; a PAUSED recording keeps writing to
        // the open ones.
        if (state == RecordState.STOPPED && !openFiles()) {
            fail();
            return;
        }
        // Set before capture begins; if startCapture fails, fail moves the state back to STOPPED.
        state = RecordState.STARTED;
        startCapture();
    }

    public void toggleRecording(Context context) {
        if (state == RecordState.STARTED) {
            // Pausing stops only the capture thread; the files stay open for the resume.
            stopCapture();
            state = RecordState.PAUSED;
        } else {
            startRecording(context);
        }
    }

    /**
     * Ends the recording and returns its finished WAV file, or null when nothing was recorded.
     */
    public File stopRecording() {
        stopCapture();
        // Clears resumeOnStart so a later resumeMonitoring cannot restart a stopped recording.
        resumeOnStart = false;
        state = RecordState.STOPPED;
        return closeFiles();
    }

    /**
     * Drops what was recorded; a running recording starts again from nothing.
     */
    public void resetRecording(Context context) {
        boolean wasStarted = state == RecordState.STARTED;
        // A PAUSED recording is also discarded here and ends as STOPPED; only a STARTED one is
        // restarted.
        File audio = stopRecording();
        if (audio != null) audio.delete();
        RecordingFiles.getTempCsvFile(context, weighting).delete();
        if (wasStarted) startRecording(context);
    }

    /**
     * Releases the microphone while the screen is hidden; resumeMonitoring takes it back.
     */
    public void pauseMonitoring() {
        // The state stays STARTED, so the recording resumes without a new openFiles.
        if (state == RecordState.STARTED && running) {
            stopCapture();
            resumeOnStart = true;
        }
    }

    public void resumeMonitoring(Context context) {
        if (resumeOnStart && state == RecordState.STARTED) {
            resumeOnStart = false;
            startCapture();
        }
    }

    /**
     * Chooses the weighting of the CSV's second column. A running recording's temporary CSV moves
     * to the new weighting's name, so the save step finds it.
     */
    public void setSensitivity(int weighting) {
        // The lock keeps the capture thread from writing between the close and the reopen. The
        // file is reopened in append mode so earlier lines are kept. If this fails, csv becomes
        // null and only the WAV keeps growing.
        synchronized (fileLock) {
            if (csv != null && weighting != this.weighting) {
                File moved = RecordingFiles.getTempCsvFile(context, weighting);
                try {
                    csv.close();
                    RecordingFiles.getTempCsvFile(context, this.weighting).renameTo(moved);
                    csv = new BufferedWriter(new FileWriter(moved, true));
                } catch (IOException e) {
                    csv = null;
                }
            }
            this.weighting = weighting;
        }
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setSmoothingPreset(int preset) {
        // An out-of-range preset falls back to 0, the fast 0.125 s constant.
        this.preset = preset >= 0 && preset < TIME_CONSTANTS.length ? preset : 0;
    }

    private void fail() {
        // Clearing running ends the capture loop when fail is called from the capture thread
        // itself.
        running = false;
        state = RecordState.STOPPED;
        closeFiles();
        RecordListener l = listener;
        if (l != null) l.onRecordFailed();
    }

    private void startCapture() {
        AudioRecord record;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BUFFER_SIZE * 4));
            // An AudioRecord that fails to initialise, for example without the RECORD_AUDIO
            // permission, is released before reporting the failure.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                fail();
                return;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            fail();
            return;
        }
        // Cleared so stale levels from before a pause do not blend into the new capture.
        smoothed = null;
        running = true;
        thread = new Thread(() -> capture(record), "SoundRecorder");
        thread.start();
    }

    private void stopCapture() {
        running = false;
        Thread t = thread;
        thread = null;
        // A thread joining itself would just wait out the timeout, so the join is skipped. The 2 s
        // wait lets the current read and write finish before files are closed.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void capture(AudioRecord record) {
        short[] buffer = new short[BUFFER_SIZE];
        try {
            while (running) {
                int filled = 0;
                // A read may return fewer samples than asked (0 included), so this loop keeps
                // filling until the buffer is full or capture stops.
                while (running && filled < BUFFER_SIZE) {
                    int read = record.read(buffer, filled, BUFFER_SIZE - filled);
                    if (read < 0) {
                        fail();
                        return;
                    }
                    filled += read;
                }
                // A buffer cut short by a stop is dropped rather than measured.
                if (filled == BUFFER_SIZE) process(buffer);
            }
        } finally {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    private void process(short[] samples) {
        int n = BUFFER_SIZE;
        double[] re = new double[n];
        double[] im = new double[n];
        double sumSquares = 0;
        for (int i = 0; i < n; i++) {
            // Z is measured in the time domain from the unwindowed samples; A and C come from the
            // weighted FFT bins below.
            sumSquares += (double) samples[i] * samples[i];
            re[i] = samples[i] * HANN[i];
        }
        fft(re, im);
        double[] meanSquares = {0, 0, sumSquares / n};
        // Bin 0 stays 0. The floor of 1 in log10 keeps silent bins at 0 dB instead of −infinity.
        double[] spectrum = new double[n / 2];
        for (int k = 1; k < n / 2; k++) {
            double power = re[k] * re[k] + im[k] * im[k];
            meanSquares[0] += power * BIN_GAINS[0][k];
            meanSquares[1] += power * BIN_GAINS[1][k];
            // Amplitude of a sine in this bin: the Hann window halves it.
            spectrum[k] = 20 * Math.log10(Math.max(4 * Math.sqrt(power) / n, 1));
        }
        // By Parseval's theorem, doubled one-sided bin power summed and divided by n² gives the
        // mean square, and dividing by HANN_POWER undoes the window. Example: a full-scale sine of
        // amplitude 32767 has mean square ≈ 5.37e8, about 87.3 dB before the offset.
        for (int w = 0; w < 2; w++) meanSquares[w] *= 2.0 / ((double) n * n * HANN_POWER);

        // Exponential smoothing with alpha = 1 − e^(−Δt/τ). Example: fast (τ = 0.125 s) gives 1 −
        // e^(−0.3715) ≈ 0.31 per buffer, and slow (τ = 1 s) gives about 0.045.
        double alpha = 1 - Math.exp(-BUFFER_MILLIS / 1000.0 / TIME_CONSTANTS[preset]);
        if (smoothed == null) {
            // meanSquares is a new array on every call, so keeping it as the running state is safe
            // to mutate.
            smoothed = meanSquares;
        } else {
            for (int w = 0; w < 3; w++) smoothed[w] += alpha * (meanSquares[w] - smoothed[w]);
        }
        float[] levels = new float[3];
        for (int w = 0; w < 3; w++) {
            // The offset is added in dB after the log, and the floor of 1 makes silence read as
            // the offset itself.
            levels[w] = (float) (10 * Math.log10(Math.max(smoothed[w], 1))) + offset;
        }
        // The first CSV column is always the Z level, the second the chosen weighting's level,
        // both with the offset included.
        write(samples, levels[2], levels[weighting]);

        SoundPoint point = new SoundPoint(levels[0], levels[1], levels[2]);
        // The capture loop refills buffer before the posted task runs, so the main thread gets a
        // copy; spectrum is already fresh for each call.
        short[] copy = samples.clone();
        mainHandler.post(() -> {
            RecordListener l = listener;
            if (l == null) return;
            l.onPoint(point);
            l.onSamples(copy);
            l.onSpectrum(spectrum);
        });
    }

    /**
     * In-place radix-2 FFT; the length must be a power of two.
     */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        // Bit-reversal permutation: j steps through reversed indices, and each pair is swapped
        // once where i < j.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        // Butterfly stages with lengths 2, 4, …, n, combining halves with the twiddle
        // e^(−2πik/len).
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = i + k;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }

    private boolean openFiles() {
        synchronized (fileLock) {
            try {
                wavFile = RecordingFiles.getTempAudioFile(context);
                wav = new RandomAccessFile(wavFile, "rw");
                // Truncates any earlier temporary WAV. The header with size 0 is a placeholder
                // that closeFiles overwrites.
                wav.setLength(0);
                wav.write(wavHeader(0));
                // false means overwrite, so a new recording starts with an empty CSV.
                csv = new BufferedWriter(new FileWriter(RecordingFiles.getTempCsvFile(context, weighting), false));
                return true;
            } catch (IOException e) {
                closeFiles();
                return false;
            }
        }
    }

    private void write(short[] samples, float raw, float weighted) {
        synchronized (fileLock) {
            // wav is null after closeFiles, so a buffer that finishes after a stop is dropped.
            if (wav == null) return;
            byte[] bytes = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                // WAV stores 16-bit samples little-endian: the low byte comes first.
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            try {
                wav.write(bytes);
                if (csv != null) csv.write(String.format(Locale.US, "%.2f,%.2f\n", raw, weighted));
            } catch (IOException ignored) {
                // A full disk ends the file early; the measurement itself goes on.
            }
        }
    }

    /**
     * Closes the CSV and finishes the WAV header with the final sizes.
     */
    private File closeFiles() {
        synchronized (fileLock) {
            File finished = null;
            try {
                if (csv != null) csv.close();
                if (wav != null) {
                    // 44 is the header length. Example: ten buffers give 10 × 2048 × 2 = 40960
                    // data bytes and a RIFF size of 41004.
                    long dataSize = wav.length() - 44;
                    wav.seek(0);
                    wav.write(wavHeader(dataSize));
                    wav.close();
                    finished = wavFile;
                }
            } catch (IOException ignored) {
            }
            // Both fields are cleared even after an I/O error, so a later openFiles starts fresh
            // and null is returned when nothing was open.
            csv = null;
            wav = null;
            return finished;
        }
    }

    private static byte[] wavHeader(long dataSize) {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataSize));
        putAscii(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        // Byte rate is 44100 samples × 2 bytes = 88200. The single-byte fields rely on the array's
        // zero fill for their high bytes.
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putAscii(byte[] target, int at, String text) {
        for (int i = 0; i < text.length(); i++) target[at + i] = (byte) text.charAt(i);
    }

    private static void putInt(byte[] target, int at, int value) {
        // Writes the value little-endian in four bytes, as RIFF requires.
        for (int i = 0; i < 4; i++) target[at + i] = (byte) (value >> (8 * i));
    }
}
