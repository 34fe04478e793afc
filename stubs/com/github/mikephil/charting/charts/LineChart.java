/*
 * Stand-in for the line-chart library (not served here), holding only what Detail calls. It draws
 * the real lines of the entries it is given and moves its viewport as told.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Shows a window of visibleRange x units starting at the lowest visible x; y runs from the left
 * axis minimum at the bottom to its maximum at the top. A horizontal drag moves the window. Zoom,
 * deceleration, offsets, legend and description are not drawn.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartGestureListener gestureListener;
    private float lowestVisibleX;
    private float visibleRange;
    private float lastTouchX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The library fills the area behind its grid when this is on, but this stub ignores the
     * switch.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /**
     * This stub keeps only maximumRange as the window width and ignores minimumRange, while the
     * library applies both limits to its viewport.
     */
    public void setVisibleXRange(float minimumRange, float maximumRange) {
        visibleRange = maximumRange;
        moveViewToX(lowestVisibleX);
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    /**
     * Moves the left edge of the window to x, kept within the data.
     */
    public void moveViewToX(float x) {
        if (data != null) {
            float last = Math.max(data.getXMin(), data.getXMax() - visibleRange);
            x = Math.max(data.getXMin(), Math.min(x, last));
        }
        lowestVisibleX = x;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        moveViewToX(lowestVisibleX);
    }

    private float range() {
        return visibleRange > 0 ? visibleRange : data.getXMax() - data.getXMin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || range() <= 0) return;
        float width = getWidth();
        float height = getHeight();
        float yRange = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            for (int i = 1; i < set.getEntryCount(); i++) {
                float x0 = (set.getEntryForIndex(i - 1).getX() - lowestVisibleX) / range() * width;
                float x1 = (set.getEntryForIndex(i).getX() - lowestVisibleX) / range() * width;
                if (x1 < 0 || x0 > width) continue;
                float y0 = height - (set.getEntryForIndex(i - 1).getY() - axisLeft.getAxisMinimum()) / yRange * height;
                float y1 = height - (set.getEntryForIndex(i).getY() - axisLeft.getAxisMinimum()) / yRange * height;
                canvas.drawLine(x0, y0, x1, y1, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || getWidth() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (gestureListener != null) gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.DRAG);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                moveViewToX(lowestVisibleX - dX / getWidth() * range());
                if (gestureListener != null) gestureListener.onChartTranslate(event, dX, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.DRAG);
                return true;
            default:
                return false;
        }
    }
}
