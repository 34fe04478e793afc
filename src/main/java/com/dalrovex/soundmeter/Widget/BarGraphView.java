/*
 * Custom view that draws a vertical level bar for a decibel value on a scale of 120 dB plus 5 dB
 * headroom, coloured by level band. setDecibel stores the current value and raises the peak, which
 * is drawn as a 5 dB marker above the bar. While the peak is above the current value, onDraw keeps
 * invalidating itself and, once 500 ms have passed since the last peak, lowers it by 2 dB per
 * frame.
 */
package com.dalrovex.soundmeter.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

public class BarGraphView extends View {

    Paint paint;
    float decibel;
    float peakDecibel;
    public final float maxDecibel = 120;

    long peakTime = 0;

    int theme;


    public BarGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(false);
    }

    /**
     * Bands: below 40, 40 to below 60, 60 to below 80, and 80 or more.
     */
    private String getBarGraphColor() {
        if (decibel < 40 ) return "#4BB6EB";
        if (decibel < 60 ) return "#78CB8E";
        if (decibel < 80 ) return "#F1B95D";
        return "#C75A48";
    }

    private float getDecibelHeight() {
        // Pixels per dB; a 500 px tall view gives 500 / 125 = 4 px per dB.
        return (float) getHeight() / (maxDecibel + 5);
    }

    public void reset() {
        decibel = 0f;
        peakDecibel = 0f;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String graphColor = getBarGraphColor();
        float height = getHeight();
        float width = getWidth();

        // Top of the bar; 60 dB in a 500 px view at 4 px per dB gives 500 - 240 = 260.
        float startHeight = height - decibel * getDecibelHeight();
        float peakOverlayHeight = 5*getDecibelHeight();
        float peakHeight = peakDecibel * getDecibelHeight();

        paint.setColor(Color.parseColor((theme == 0) ? "#202020" : "#E0E0E0"));
        canvas.drawRect(0f, 0f, width, height, paint);
        paint.setColor(Color.parseColor(graphColor));
        canvas.drawRect(0, 0f+startHeight, width, height, paint);
        paint.setColor(Color.parseColor(graphColor));
        // The peak marker spans from the peak level up 5 dB; a 70 dB peak at 4 px per dB fills y
        // 200 to 220.
        canvas.drawRect(0f,  0f+height-peakHeight-peakOverlayHeight, width, height - peakHeight, paint);

        if (peakDecibel > decibel) {
            //Redraw view only when there are peak
            invalidate();

            long diff = new Date().getTime() - peakTime;
            if (diff >= 500 ) {
                // The decay step is per drawn frame, so its speed follows the frame rate; the loop
                // stops once the peak falls to or below the current value.
                peakDecibel-=2;
            }
        }

    }

    public void setDecibel(float decibel) {
        this.decibel = decibel;
        // Using >= means an equal reading also restarts the 500 ms hold.
        if (decibel >= peakDecibel) {
            peakDecibel = decibel;
            peakTime = new Date().getTime();
        }
        invalidate();
    }

    /**
     * Mode 0 paints the dark background, any other value the light one.
     */
    public void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }
}
