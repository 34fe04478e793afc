package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.core.SettingsStore;
import app.core.SoundRecorder;

import meter.SoundPoint;
import meter.SoundStats;

/**
 * Keeps the recorder and the statistics of the main screen across configuration changes. The
 * recorder starts with the saved weighting, calibration and response; each point reaches the
 * statistics before the screen hears of it.
 */
public class MainViewModel extends AndroidViewModel {
    private final SoundRecorder recorder = new SoundRecorder();
    private final SoundStats stats = new SoundStats();
    private SoundRecorder.RecordListener listener;
    private double[] spectrum;
    private short[] samples;

    public MainViewModel(@NonNull Application application) {
        super(application);
        stats.setWeighting(SettingsStore.getWeighting(application));
        // setSensitivity takes the weighting index, the same saved value the statistics get.
        recorder.setSensitivity(SettingsStore.getWeighting(application));
        recorder.setOffset(SettingsStore.getCalibration(application));
        recorder.setSmoothingPreset(SettingsStore.getResponse(application));
        recorder.setListener(new SoundRecorder.RecordListener() {
            @Override
            public void onPoint(SoundPoint point) {
                // The statistics take the point first, so a screen reading getStats inside onPoint
                // already sees it.
                stats.add(point);
                // With no screen attached the statistics still grow; only the forwarding is
                // skipped.
                if (listener != null) listener.onPoint(point);
            }

            @Override
            public void onSamples(short[] data) {
                // The last samples and spectrum are kept so a recreated screen can draw them at
                // once.
                samples = data;
                if (listener != null) listener.onSamples(data);
            }

            @Override
            public void onSpectrum(double[] magnitudes) {
                spectrum = magnitudes;
                if (listener != null) listener.onSpectrum(magnitudes);
            }

            @Override
            public void onRecordFailed() {
                if (listener != null) listener.onRecordFailed();
            }
        });
    }

    /**
     * Hands the recorder's callbacks to the current screen.
     */
    public void init(SoundRecorder.RecordListener listener) {
        // A later call replaces the previous screen's listener; null detaches it.
        this.listener = listener;
    }

    public SoundRecorder getRecorder() {
        return recorder;
    }

    public SoundStats getStats() {
        return stats;
    }

    public double[] getSpectrum() {
        return spectrum;
    }

    public short[] getSamples() {
        return samples;
    }

    /**
     * Forgets the last spectrum and samples, which a redraw would otherwise show again.
     */
    public void resetStats() {
        spectrum = null;
        samples = null;
    }

    @Override
    protected void onCleared() {
        // Dropped before stopping, so a callback raised while stopping reaches no screen.
        listener = null;
        recorder.stopRecording();
    }
}
