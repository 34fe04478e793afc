/*
 * Plots a buffer of 16-bit audio samples as a line across the full width, over a dashed grid of 12
 * columns and 9 rows, on a background chosen by the light or dark mode. setAudioData and clearData
 * replace the buffer and invalidate. onDraw draws the background and grid on every pass, and the
 * waveform only when the buffer holds samples.
 */
package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import core.UnitUtils;

public class WaveGraphView extends View {

    public static final int colorBlack = Color.parseColor("#000000");
    public static final int colorLightBackground = Color.parseColor("#EFEFEF");

    public static final int colorDarkGrid = Color.parseColor("#202020");

    public static final int colorLightGrid = Color.parseColor("#CFCFCF");
    public static final int colorAccentRed = Color.parseColor("#E54C3C");
    Context context;
    private Paint backgroundPaint;
    private Paint wavePaint;
    private Paint gridPaint;
    /**
     * The array is stored by reference, so changes the caller makes to it show on the next draw.
     */
    private short[] audioData;
    private boolean lightMode = false;

    public WaveGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void drawWaveform(Canvas canvas) {
        int width = getWidth();
        float halfHeight = getHeight() / 2f;
        // Samples are amplified threefold: a sample of Short.MAX_VALUE / 3 reaches the top edge,
        // and larger samples fall outside the view.
        float verticalScale = halfHeight / Short.MAX_VALUE * 3f;
        // Spaces the samples so the first lands at x = 0 and the last at x = width.
        float horizontalScale = (float) width / (audioData.length - 1);

        // The first segment runs from the centre line at the left edge to the first sample.
        float previousX = 0, previousY = halfHeight;
        for (int i = 0; i < audioData.length; i++) {
            float currentX = i * horizontalScale;
            // Canvas y grows downward, so positive samples are drawn above the centre line.
            float currentY = (halfHeight - audioData[i] * verticalScale);
            canvas.drawLine(previousX, previousY, currentX, currentY, wavePaint);
            previousX = currentX;
            previousY = currentY;
        }
    }

    private void drawVerticalGrid(Canvas canvas) {
        float column = getWidth() / 12f;
        // Eleven lines at multiples of width / 12, leaving both edges bare.
        for (int i = 0; i < 11; i++) {
            canvas.drawLine(column, 0, column, getHeight(), gridPaint);
            column += getWidth() / 12f;
        }
    }

    private void drawHorizontalGrid(Canvas canvas) {
        float row = getHeight() / 9f;
        // Eight lines at multiples of height / 9, leaving both edges bare.
        for (int i = 0; i < 8; i++) {
            canvas.drawLine(0, row, getWidth(), row, gridPaint);
            row += getHeight() / 9f;
        }
    }

    private void initPaints(Context context) {
        this.context = context;
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(UnitUtils.toPx(context, 1));
        gridPaint.setAntiAlias(true);

        float pattern1 = UnitUtils.toPx(context, 8);
        float pattern2 = UnitUtils.toPx(context, 4);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{pattern1, pattern2}, 0));

        wavePaint = new Paint();
        wavePaint.setStrokeWidth(UnitUtils.toPx(context, 1.5f));
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(colorAccentRed);
        wavePaint.setAntiAlias(true);
    }

    public void clearData() {
        audioData = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        backgroundPaint.setColor(lightMode ? colorLightBackground : colorBlack);
        gridPaint.setColor(lightMode ? colorLightGrid : colorDarkGrid);

        canvas.drawRect(0, 0, width, height, backgroundPaint);

        drawVerticalGrid(canvas);
        drawHorizontalGrid(canvas);

        // drawWaveform reads the array directly, so it runs only when samples are present.
        if (audioData != null && audioData.length > 0) {
            drawWaveform(canvas);
        }
    }

    public void setAudioData(short[] audioData) {
        this.audioData = audioData;
        invalidate();
    }

    public void setMode(boolean lightMode) {
        this.lightMode = lightMode;
        invalidate();
    }

}
