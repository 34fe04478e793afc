/*
 * Draws a gauge: an arc from 220 to 320 degrees on which levels 20 to 120 map at one degree per
 * unit, ticks every 5 units with labels every 10, a warning colour from 95 upward, an optional
 * min-to-max arc with labels, an average marker and a needle. onSizeChanged derives every radius,
 * the centre and all stroke widths from the width alone, so the whole gauge scales with w. Most
 * setters store a value and invalidate. setCurrentValue instead animates currentValue from where
 * the needle is to the new value and repaints on each frame. Min, average and peak start as NaN
 * and are drawn only once set; reset returns them to NaN.
 */
package com.dalrovex.soundmeter.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrovex.soundmeter.R;

import app.core.TextFormats;

import java.util.Locale;

public class MeterView extends View {

    private static final int colorLightGray = Color.parseColor("#E0E0E0");
    private static final int colorOrange = Color.parseColor("#E5543D");

    private static final int colorDarkGray = Color.parseColor("#202020");
    private static final int colorRed = Color.parseColor("#D83A2E");

    private static final int colorNeedle = Color.parseColor("#E54C3C");
    /**
     * Needle animation length, passed to ValueAnimator.setDuration, which takes milliseconds.
     */
    private static final long animDuration = Math.round(43.066406F);
    private Paint arcPaint;
    private Paint minMaxArcPaint;
    private Paint tickPaint;
    private Paint minorTickPaint;
    private Paint textPaint;
    private Paint labelPaint;
    private Paint needlePaint;
    private float majorTickLength = 0;
    private float padding = 0;
    private float radius = 0;
    private float tickInnerRadius = 0;
    private float textRadius = 0;
    private float minorTickLength = 0;
    private float halfMinorTickLength = 0;
    private float needleWidth = 0;
    private float centerX = 0;
    private float centerY = 0;
    /**
     * Both bounds are replaced in onSizeChanged and stay empty until the first layout.
     */
    private RectF arcBounds = new RectF(0, 0, 0, 0);
    private RectF minMaxArcBounds = new RectF(0, 0, 0, 0);
    private ValueAnimator animator;
    private boolean lightMode = true;
    /**
     * -1 marks "no reading yet": setCurrentValue then jumps straight to its first value. Meanwhile
     * valueToAngle clamps -1 to 20, so the needle rests at the start of the scale.
     */
    private float currentValue = -1;
    private float minValue = Float.NaN;
    private float avgValue = Float.NaN;
    private float peakValue = Float.NaN;
    Context context;

    public MeterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void drawAvgMarker(Canvas canvas, float angle) {
        double radians = Math.toRadians(angle);

        float width = needleWidth;
        // The tip lies markerLength inside textRadius and the base 1.4 needle widths further in,
        // so the triangle points outward toward the range arc.
        float markerLength = padding * 0.75f;

        // --- Tip position ---
        float tipX = (float) (centerX + Math.cos(radians) * (textRadius - markerLength));
        float tipY = (float) (centerY + Math.sin(radians) * (textRadius - markerLength));

        // Base center (farther along the needle)
        float baseX = (float) (centerX + Math.cos(radians) * (textRadius - markerLength - width * 1.4f));
        float baseY = (float) (centerY + Math.sin(radians) * (textRadius - markerLength - width * 1.4f));

        // Perpendicular direction for triangle base
        float perpX = (float) Math.cos(radians + Math.PI / 2) * (width * 0.75f);
        // Each side extends 0.75 needle widths, so the base is 1.5 needle widths wide.
        float perpY = (float) Math.sin(radians + Math.PI / 2) * (width * 0.75f);

        // --- Triangle base points ---
        float baseLeftX = baseX + perpX;
        float baseLeftY = baseY + perpY;
        float baseRightX = baseX - perpX;
        float baseRightY = baseY - perpY;

        // --- Draw triangle ---
        Path triangle = new Path();
        triangle.moveTo(tipX, tipY);           // point
        triangle.lineTo(baseLeftX, baseLeftY);
        triangle.lineTo(baseRightX, baseRightY);
        triangle.close();

        // Marker color follows the mode
        needlePaint.setColor(lightMode ? colorDarkGray : colorLightGray);

        canvas.drawPath(triangle, needlePaint);
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        arcPaint.setAntiAlias(true);

        minMaxArcPaint = new Paint();
        minMaxArcPaint.setStyle(Paint.Style.STROKE);
        minMaxArcPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);

        minorTickPaint = new Paint();
        minorTickPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);

        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Clamps to 20..120 and maps linearly to 0..100 degrees; for example 65 becomes 45, which
     * onDraw turns into 265 degrees by adding 220.
     */
    private float valueToAngle(float value) {
        // Clamp
        if (value >= 120) {
            value = 120;
        } else if (value <= 20) {
            value = 20;
        }

        // Shift so that 20 dB = 0
        value -= 20;

        // Range in dB
        float dbRange = 100;

        // Map dB to 0-100 degrees
        return (value * 100 / dbRange);
    }

    public void reset(){
        peakValue = Float.NaN;
        minValue = Float.NaN;
        avgValue = Float.NaN;

        if (animator != null && animator.isRunning())
            animator.cancel();

        currentValue = -1;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setColor(lightMode ? colorDarkGray : colorLightGray);
        // Canvas angles run clockwise from the positive x axis with y pointing down, so 270 points
        // straight up and the scale spans 220 to 320 degrees, centred on the top.
        int startAngle = 220;
        int sweepAngle = 70;
        // This neutral arc covers values 20 to 90 (220 to 290 degrees).
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
        arcPaint.setColor(lightMode ? colorRed : colorOrange);
        // This warning arc covers 295 to 320 degrees, which is values 95 to 120, matching the tick
        // colour rule below.
        canvas.drawArc(arcBounds, 295, 25, false, arcPaint);
        // Draw ticks and labels every 10 units, with minor ticks every 5
        for (int angleValue = 20; angleValue <= 120; angleValue += 5) {
            float angleDegrees = startAngle + valueToAngle(angleValue);
            double angleRad = Math.toRadians(angleDegrees);
            // Calculate outer and inner positions
            float startX = (float) (centerX + radius * Math.cos(angleRad));
            float startY = (float) (centerY + radius * Math.sin(angleRad));
            // Ticks and labels from 95 upward take the warning colour, in step with the warning
            // arc.
            int color = (angleValue >= 95) ? (lightMode ? colorRed : colorOrange) : (lightMode ? colorDarkGray : colorLightGray);
            tickPaint.setColor(color);
            minorTickPaint.setColor(color);
            textPaint.setColor(color);

            if (angleValue % 10 == 0) {
                // A major tick runs from the outer radius in to tickInnerRadius, a length of
                // minorTickLength.
                float stopRadius = tickInnerRadius;
                float stopX = (float) (centerX + stopRadius * Math.cos(angleRad));
                float stopY = (float) (centerY + stopRadius * Math.sin(angleRad));

                canvas.drawLine(startX, startY, stopX, stopY, tickPaint);

                String label = String.valueOf(angleValue);
                // Labels sit outside the outer radius by majorTickLength.
                float labelDistance = radius + majorTickLength;
                float textX = (float) (centerX + labelDistance * Math.cos(angleRad));
                float textY = (float) (centerY + labelDistance * Math.sin(angleRad));

                canvas.save();
                canvas.translate(textX, textY);
                // Rotating by angle - 270 turns each label to follow the arc; the label at 270
                // degrees (value 70) stays upright.
                canvas.rotate(angleDegrees - 270);
                canvas.drawText(label, 0, 0, textPaint);
                canvas.restore();


            } else {
                // A minor tick starts halfMinorTickLength inside the outer radius and ends at
                // tickInnerRadius, so it is half as long as a major tick.
                float stopX = (float) (centerX + (radius - (minorTickLength - halfMinorTickLength)) * Math.cos(angleRad));
                float stopY = (float) (centerY + (radius - (minorTickLength - halfMinorTickLength)) * Math.sin(angleRad));
                canvas.drawLine(stopX, stopY, (float) (centerX + tickInnerRadius * Math.cos(angleRad)), (float) (centerY + tickInnerRadius * Math.sin(angleRad)), minorTickPaint);
            }
        }

        // The range arc needs both ends, so it is skipped until min and peak are both set.
        if (!Float.isNaN(minValue) && !Float.isNaN(peakValue)){
            minMaxArcPaint.setColor(lightMode ? colorDarkGray : colorLightGray);

            float minAngleDegrees = startAngle + valueToAngle(minValue);
            float maxAngleDegrees = startAngle + valueToAngle(peakValue);
            // For example, min 40 and peak 80 map to 240 and 280 degrees, giving a sweep of 40.
            canvas.drawArc(minMaxArcBounds, minAngleDegrees, maxAngleDegrees - minAngleDegrees, false, minMaxArcPaint);

            float textSize = labelPaint.getTextSize();

            labelPaint.setColor(lightMode ? colorDarkGray : colorLightGray);

            // The MIN and MAX words sit just outside the range arc; the numbers sit one label
            // height plus padding inside it.
            float labelDistance = textRadius + padding;
            float textX = (float) (centerX + labelDistance * Math.cos(Math.toRadians(minAngleDegrees)));
            float textY = (float) (centerY + labelDistance * Math.sin(Math.toRadians(minAngleDegrees)));

            canvas.save();
            canvas.translate(textX, textY);
            canvas.rotate(minAngleDegrees - 270);
            canvas.drawText(getResources().getString(R.string.min).toUpperCase(Locale.getDefault()), 0, 0, labelPaint);
            canvas.restore();

            textX = (float) (centerX + (textRadius - textSize - padding) * Math.cos(Math.toRadians(minAngleDegrees)));
            textY = (float) (centerY + (textRadius - textSize - padding) * Math.sin(Math.toRadians(minAngleDegrees)));

            String label = TextFormats.formatDb(minValue, false);
            canvas.save();
            canvas.translate(textX, textY);
            canvas.rotate(minAngleDegrees - 270);
            canvas.drawText(label, 0, 0, labelPaint);
            canvas.restore();

            textX = (float) (centerX + labelDistance * Math.cos(Math.toRadians(maxAngleDegrees)));
            textY = (float) (centerY + labelDistance * Math.sin(Math.toRadians(maxAngleDegrees)));

            canvas.save();
            canvas.translate(textX, textY);
            canvas.rotate(maxAngleDegrees - 270);
            canvas.drawText(getResources().getString(R.string.max).toUpperCase(Locale.getDefault()), 0, 0, labelPaint);
            canvas.restore();

            textX = (float) (centerX + (textRadius - textSize - padding) * Math.cos(Math.toRadians(maxAngleDegrees)));
            textY = (float) (centerY + (textRadius - textSize - padding) * Math.sin(Math.toRadians(maxAngleDegrees)));

            label = TextFormats.formatDb(peakValue, false);
            canvas.save();
            canvas.translate(textX, textY);
            canvas.rotate(maxAngleDegrees - 270);
            canvas.drawText(label, 0, 0, labelPaint);
            canvas.restore();
        }

        // Drawn after the range arc, so the marker overlaps it.
        if (!Float.isNaN(avgValue)){
            float avgAngleDegrees = startAngle + valueToAngle(avgValue);
            drawAvgMarker(canvas, avgAngleDegrees);
        }

        // Draw needle at currentValue
        float needleAngleDegrees = startAngle + valueToAngle(currentValue);
        double needleAngleRad = Math.toRadians(needleAngleDegrees);
        float startX = (float) (centerX + radius * Math.cos(needleAngleRad));
        float startY = (float) (centerY + radius * Math.sin(needleAngleRad));
        // The needle runs from the outer radius inward by three minor-tick lengths.
        float endX = (float) (centerX + (radius - minorTickLength * 3) * Math.cos(needleAngleRad));
        float endY = (float) (centerY + (radius - minorTickLength * 3) * Math.sin(needleAngleRad));
        // needlePaint is shared with drawAvgMarker, which leaves it grey, so the needle colour
        // must be set again here.
        needlePaint.setColor(colorNeedle);

        canvas.drawLine(startX, startY, endX, endY, needlePaint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // All sizes derive from the width. For w = 1200: unit is 10, padding 12, minorTickLength
        // 60, radius 600, tickInnerRadius 540 and textRadius 540 - 24 - 30 = 486.
        float unit = w / 120f;

        float textSize = unit * 5;
        float labelSize = unit * 3;
        // Calculate sizes and positions based on view dimensions
        this.needleWidth = 1.25f * unit;
        this.padding = w / 100f;
        this.majorTickLength = 2 * padding;
        this.minorTickLength = w / 20f;
        this.halfMinorTickLength = minorTickLength / 2f;
        this.radius = w / 2f;
        this.tickInnerRadius = radius - minorTickLength;
        this.textRadius = tickInnerRadius - 2 * padding - labelSize;
        this.centerX = w / 2f;
        // Puts the top of the outer circle textSize + 5 * padding below the view top (110 px for w
        // = 1200), leaving room for the major labels drawn outside it.
        this.centerY = textSize + 5 * padding + radius;
        // Define the bounds for the arc drawing
        this.arcBounds = new RectF(centerX - tickInnerRadius, centerY - tickInnerRadius, centerX + tickInnerRadius, centerY + tickInnerRadius);
        // The range arc uses textRadius, inside the tick labels.
        this.minMaxArcBounds = new RectF(centerX - textRadius, centerY - textRadius, centerX + textRadius, centerY + textRadius);

        // Update paints with new stroke widths
        this.arcPaint.setStrokeWidth(unit);
        this.minMaxArcPaint.setStrokeWidth(unit);
        this.tickPaint.setStrokeWidth(unit);
        this.minorTickPaint.setStrokeWidth(0.75f * unit);
        this.needlePaint.setStrokeWidth(needleWidth);
        this.textPaint.setTextSize(textSize);
        this.labelPaint.setTextSize(labelSize);
    }

    /**
     * Passing NaN hides the marker again.
     */
    public void setAvgValue(float value){
        this.avgValue = value;
        invalidate();
    }

    public void setCurrentValue(float value) {
        // Cancelling first ensures that only one animator writes currentValue at a time.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }

        // With the -1 sentinel the animator runs from value to value, so the first reading appears
        // at once.
        if (this.currentValue == -1){
            this.currentValue = value;
        }

        // Create new animator to animate from old value to new value
        animator = ValueAnimator.ofFloat(currentValue, value);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation ->  {
            // Update current value to animate smoothly
            currentValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Passing NaN here or to setPeakValue hides the range arc and its labels.
     */
    public void setMinValue(float value){
        this.minValue = value;
        invalidate();
    }

    public void setMode(boolean lightMode){
        this.lightMode = lightMode;
        invalidate();
    }

    public void setPeakValue(float value){
        this.peakValue = value;
        invalidate();
    }

}
