/*
 * Draws a scrolling level chart: a background, a dashed grid labelled from 110 down to 10 and from
 * -25s to -5s, and a red polyline of recent level values. setPlot keeps at most maxPoints trailing
 * values. onSizeChanged derives the row height, column width, padding, text size and point spacing
 * from the view size. onDraw colours the paints for the current mode, then draws the background,
 * the grid and the plot in that order, so the line lies on top. The grid rows and valueToY share
 * one scale, so a value of 110 lands on the first grid line and 10 on the sixth.
 */
package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.TextFormats;
import core.UnitUtils;

import com.dalrovex.soundmeter.R;

import java.util.ArrayList;
import java.util.List;

public class LevelGraphView extends View {

    public static final int colorBlack = Color.parseColor("#000000");
    public static final int colorLightBackground = Color.parseColor("#EFEFEF");

    public static final int colorDarkGrid = Color.parseColor("#202020");
    public static final int colorLightGrid = Color.parseColor("#CFCFCF");

    public static final int colorLightText = Color.parseColor("#E0E0E0");
    public static final int colorDarkText = Color.parseColor("#202020");

    private static final int colorAccentRed = Color.parseColor("#E54C3C");
    /**
     * Set in onSizeChanged; until the first layout these stay zero, so any grid drawn before then
     * collapses onto the top and left edges.
     */
    float rowHeight = 0;
    float columnWidth = 0;
    float textPadding = 0;
    Context context;
    private Paint backgroundPaint;
    private Paint gridPaint;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Horizontal distance between neighbouring samples, chosen in onSizeChanged so that a full
     * buffer of maxPoints samples spans exactly the width.
     */
    private float pointSpacing;
    /**
     * Read from the first entry of the LevelGraphView styleable; when true, row labels sit above
     * their lines and time labels move to the bottom.
     */
    private boolean labelsOnTop = false;
    private boolean lightMode = false;
    /**
     * Holds at most maxPoints values, oldest first; the last element is drawn at the right edge.
     */
    private List<Float> plotValues = new ArrayList<>();
    private int maxPoints = Math.round(645.9961F);
    private int weighting = 0;

    public LevelGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before readAttributes, which dereferences the context field this call stores.
        initPaints(context);
        readAttributes(attrs);
    }

    private void drawPlot(Canvas canvas) {
        // A line needs two points, so zero or one value draws nothing.
        if (plotValues.size() < 2) return;

        int width = getWidth();

        int size = plotValues.size();

        // Start at the x position of the newest data point
        float x = width;

        // Start at the y position of the newest data point
        float y = valueToY(plotValues.get(size - 1));

        // Iterate through the data, from second newest to oldest
        for (int i = size - 2; i >= 0; i--) {

            // The x position of the current data point
            float newX = x - pointSpacing;

            // Get the next y position
            float newY = valueToY(plotValues.get(i));

            // Draw a line from the last position to the new position
            canvas.drawLine(x, y, newX, newY, linePaint);

            // Move on to the new position
            x = newX;
            y = newY;
        }

    }

    private void drawGrid(Canvas canvas) {
        Rect textBounds = new Rect();
        Rect maxTextBounds = new Rect();
        String weightingUnit = TextFormats.weightingUnit(weighting);

        // The widest label sets a shared right edge, so every row label is right-aligned at leftX.
        textPaint.getTextBounds("110", 0, 3, maxTextBounds);

        float leftX = maxTextBounds.width() + textPadding;

        for (int i = 0; i < 6; i++) {
            // Rows 1 to 6 of seven. With valueToY, i = 0 puts label 110 at h/7, since h - (110 +
            // 10) / 140 * h = h/7, and i = 5 puts label 10 at 6h/7.
            float y = rowHeight * (i + 1);
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
            String label = String.valueOf(110 - i * 20);
            textPaint.getTextBounds(label, 0, label.length(), textBounds);

            float textY;
            if (labelsOnTop) {
                textY = y - textPadding;
            } else {
                textY = y + textBounds.height() + textPadding;
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, leftX, textY, textPaint);

            // The weighting unit follows only the bottom label (10), one padding to the right of
            // the number column.
            if (i == 5) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(weightingUnit, leftX + textPadding, textY, textPaint);
            }
        }
        // The row loop leaves the alignment at LEFT after its last pass; it is set again here so
        // the time labels start just right of their lines.
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < 5; i++) {
            float x = columnWidth * (i + 1);
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            // i = 0 gives "-25s" and i = 4 gives "-5s", one label for each of the five columns.
            String label = (5 * i - 25) + "s";
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            float textY;
            if (labelsOnTop) {
                // Places the time labels below the sixth row, in the bottom seventh of the view.
                textY = rowHeight * 6 + textBounds.height() + textPadding;
            } else {
                textY = rowHeight - textPadding;
            }
            canvas.drawText(label, x + textPadding, textY, textPaint);
        }
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // With no attributes, labelsOnTop keeps its false default.
        if (attrs == null) return;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LevelGraphView, 0, 0);
        try {
            labelsOnTop = a.getBoolean(0, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            a.recycle();
        }
    }

    private void initPaints(Context context) {
        this.context = context;
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStrokeWidth(UnitUtils.toPx(context, 1.5f));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(colorAccentRed);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(UnitUtils.toPx(context, 1));
        float pattern1 = UnitUtils.toPx(context, 8);
        float pattern2 = UnitUtils.toPx(context, 4);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{pattern1, pattern2}, 0));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    private float valueToY(float value) {
        float height = getHeight();
        // Levels from -10 to 130 span the full height
        float valueRange = 140f;
        // Out-of-range levels are pinned to the edges: 130 or more maps to y = 0, and -10 or less
        // maps to y = height.
        float clampedValue = Math.max(-10f, Math.min(value, 130f));
        return height - (clampedValue - -10f) / valueRange * height;
    }

    public void clearPlot() {
        plotValues = new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours are applied on every draw, so a setMode change shows on the next invalidate.
        backgroundPaint.setColor(lightMode ? colorLightBackground : colorBlack);
        gridPaint.setColor(lightMode ? colorLightGrid : colorDarkGrid);
        textPaint.setColor(lightMode ? colorDarkText : colorLightText);

        int width = getWidth();
        int height = getHeight();

        canvas.drawRect(0, 0, width, height, backgroundPaint);
        drawGrid(canvas);
        drawPlot(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int minDim = Math.min(w, h);

        columnWidth = w / 6f;
        rowHeight = h / 7f;
        // Padding follows the shorter side (minDim / 90) but is clamped between UnitUtils.toPx of
        // 4 and of 8.
        textPadding = minDim / 90f;
        textPadding = Math.max(UnitUtils.toPx(context, 4), Math.min(textPadding, UnitUtils.toPx(context, 8)));

        // For example, minDim 500 gives 20, which is then clamped to the toSp range of 8 to 14.
        float textSize = minDim / 25f;
        textSize = Math.max(UnitUtils.toSp(context, 8), Math.min(textSize, UnitUtils.toSp(context, 14)));
        textPaint.setTextSize(textSize);

        // With w / (maxPoints - 1), the oldest value of a full buffer sits at x = 0; shorter plots
        // fill only the right part.
        pointSpacing = maxPoints > 1 ? w / (float) (maxPoints - 1) : 0;
    }

    public void setMode(boolean lightMode) {
        this.lightMode = lightMode;
        invalidate();
    }

    public void setPlot(@Nullable List<Float> levels) {
        if (levels == null || levels.isEmpty()) {
            plotValues = new ArrayList<>();
            invalidate();
            return;
        }
        // Only the last maxPoints levels are kept; a shorter list is kept whole because the start
        // index clamps to 0.
        int effectiveStart = Math.max(levels.size() - maxPoints, 0);
        // The ArrayList copy constructor detaches the plot from later changes to the caller's
        // list.
        plotValues = new ArrayList<>(levels.subList(effectiveStart, levels.size()));
        invalidate();
    }

    /**
     * drawGrid passes this value to TextFormats.weightingUnit to get the unit text.
     */
    public void setWeighting(int weighting) {
        this.weighting = weighting;
        invalidate();
    }

}
