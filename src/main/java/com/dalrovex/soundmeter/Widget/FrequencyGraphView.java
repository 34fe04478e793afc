package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.SoundRecorder;
import app.core.TextFormats;
import core.UnitUtils;

/**
 * Magnitude spectrum of the newest buffer on a logarithmic frequency axis from 20 Hz to 20 kHz,
 * with the chosen weighting and the saved calibration applied, on the level scale of
 * LevelGraphView (-10 to 130 dB).
 */
public class FrequencyGraphView extends View {
    private static final float MIN_FREQUENCY = 20f;
    private static final float MAX_FREQUENCY = 20000f;
    private static final int[] GRID_FREQUENCIES = {100, 1000, 10000};
    private static final String[] GRID_LABELS = {"100", "1k", "10k"};
    private final Paint backgroundPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Path path = new Path();
    private double[] magnitudes;
    private int weighting = 0;
    private float calibrateDb = 0;
    private boolean lightMode = false;

    public FrequencyGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(UnitUtils.toPx(context, 1));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{UnitUtils.toPx(context, 8), UnitUtils.toPx(context, 4)}, 0));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UnitUtils.toSp(context, 10));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(UnitUtils.toPx(context, 1.5f));
        linePaint.setColor(WaveGraphView.colorAccentRed);
    }

    private float frequencyToX(double frequency) {
        return (float) (Math.log(frequency / MIN_FREQUENCY) / Math.log(MAX_FREQUENCY / MIN_FREQUENCY) * getWidth());
    }

    private float valueToY(double value) {
        double clamped = Math.max(-10, Math.min(value, 130));
        return (float) (getHeight() - (clamped + 10) / 140 * getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(lightMode ? LevelGraphView.colorLightBackground : LevelGraphView.colorBlack);
        gridPaint.setColor(lightMode ? LevelGraphView.colorLightGrid : LevelGraphView.colorDarkGrid);
        textPaint.setColor(lightMode ? LevelGraphView.colorDarkText : LevelGraphView.colorLightText);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        float padding = UnitUtils.toPx(getContext(), 4);
        for (int i = 0; i < GRID_FREQUENCIES.length; i++) {
            float x = frequencyToX(GRID_FREQUENCIES[i]);
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            canvas.drawText(GRID_LABELS[i] + "Hz", x + padding, getHeight() - padding, textPaint);
        }
        for (int level = 10; level <= 110; level += 20) {
            float y = valueToY(level);
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
            canvas.drawText(String.valueOf(level), padding, y - padding, textPaint);
        }
        canvas.drawText(TextFormats.weightingUnit(weighting), padding, textPaint.getTextSize() + padding, textPaint);

        if (magnitudes == null || magnitudes.length < 2) return;
        // Bin k of the half spectrum sits at k * (sample rate / 2) / bins.
        double binWidth = SoundRecorder.SAMPLE_RATE / 2.0 / magnitudes.length;
        path.reset();
        boolean started = false;
        for (int k = 1; k < magnitudes.length; k++) {
            double frequency = k * binWidth;
            if (frequency < MIN_FREQUENCY) continue;
            float x = frequencyToX(frequency);
            float y = valueToY(magnitudes[k] + SoundRecorder.weightingDb(weighting, frequency) + calibrateDb);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        canvas.drawPath(path, linePaint);
    }

    public void setData(@Nullable double[] magnitudes) {
        this.magnitudes = magnitudes;
        invalidate();
    }

    public void reset() {
        setData(null);
    }

    public void setWeighting(int weighting) {
        this.weighting = weighting;
        invalidate();
    }

    public void setCalibrateDb(float calibrateDb) {
        this.calibrateDb = calibrateDb;
        invalidate();
    }

    public void setMode(boolean lightMode) {
        this.lightMode = lightMode;
        invalidate();
    }
}
