package meter;

import app.core.SoundRecorder;
import app.core.TextFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics of the running measurement. Every point is kept with its levels under all three
 * weightings, so a change of weighting recalculates the current, min, average (energy mean) and
 * max levels and the plot from the same points. The calibration offset here is the working value
 * of the calibration dialog; the recorder applies the saved one.
 */
public class SoundStats {
    /**
     * Newest levels handed to the level graph: 30 s of buffers.
     */
    private static final int PLOT_SIZE = 646;

    private final List<SoundPoint> points = new ArrayList<>();
    /**
     * Replaced, not cleared, on every reset, so a list taken from getPlot() earlier stops
     * receiving levels.
     */
    private List<Float> plot = new ArrayList<>();
    private int weighting = 0;
    private float calibrationOffset = 0;
    private float current;
    private float min;
    private float max;
    private double energySum;

    public SoundStats() {
        clear();
    }

    public void add(SoundPoint point) {
        points.add(point);
        include(point.getLevel(weighting));
    }

    private void include(float level) {
        current = level;
        // min and max start at ±infinity, so the first level sets both.
        min = Math.min(min, level);
        max = Math.max(max, level);
        // Summed as energy. For example, 60 and 70 dB add 1e6 + 1e7, and getAvgDb gives
        // 10·log10(5.5e6) ≈ 67.4 dB, not 65.
        energySum += Math.pow(10, level / 10.0);
        plot.add(level);
        // Drops the oldest level so the plot never holds more than PLOT_SIZE values.
        if (plot.size() > PLOT_SIZE) plot.remove(0);
    }

    private void resetValues() {
        current = -1;
        min = Float.POSITIVE_INFINITY;
        max = Float.NEGATIVE_INFINITY;
        energySum = 0;
        plot = new ArrayList<>();
    }

    /**
     * Rebuilds every value from the kept points with the current weighting.
     */
    public void recalculate() {
        resetValues();
        for (SoundPoint point : points) include(point.getLevel(weighting));
    }

    public void clear() {
        points.clear();
        // The weighting and the calibration offset survive a clear.
        resetValues();
    }

    public boolean hasReading() {
        return !points.isEmpty();
    }

    /**
     * The newest level, or -1 (the meter's "no value") before the first one.
     */
    public float getCurrentDb() {
        return current;
    }

    public float getMinDb() {
        return hasReading() ? min : Float.NaN;
    }

    public float getMaxDb() {
        return hasReading() ? max : Float.NaN;
    }

    public float getPeakDb() {
        return getMaxDb();
    }

    public float getAvgDb() {
        // Averages over every kept point, not only the plotted ones.
        return hasReading() ? (float) (10 * Math.log10(energySum / points.size())) : Float.NaN;
    }

    /**
     * Measured time in milliseconds: one buffer per point.
     */
    public long getDuration() {
        return (long) (points.size() * SoundRecorder.BUFFER_MILLIS);
    }

    public List<Float> getPlot() {
        return plot;
    }

    public String formatCurrent(boolean withUnit) {
        return TextFormats.formatDb(current, withUnit);
    }

    public String getRecordText() {
        return hasReading() ? TextFormats.formatDb(max, true) : "–.–";
    }

    public String getTitleText() {
        return hasReading() ? TextFormats.formatDb(getAvgDb(), true) : "–.–";
    }

    public String getElapsedText() {
        return TextFormats.formatDuration(getDuration());
    }

    public void setWeighting(int weighting) {
        // Does not rebuild the values; call recalculate() afterwards for the new weighting to
        // show.
        this.weighting = weighting;
    }

    public float getCalibrationOffset() {
        return calibrationOffset;
    }

    public void setCalibrationOffset(float offset) {
        this.calibrationOffset = offset;
    }

    public void adjustCalibration(float delta) {
        calibrationOffset += delta;
    }
}
