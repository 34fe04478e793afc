/*
 * Draws a row of 15 coloured bars from the light or dark palette, fully opaque up to the current
 * value and faded beyond it; setCurrentValue and setMode store state and invalidate.
 */
package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ReferenceView extends View {

    public Paint barPaint;
    private boolean lightMode = true;
    float value = 0;

    public static final String[] lightPalette = {
            //   Blue through green and yellow to red
            "#2A75A8", "#2F80B7", "#2D8ABF", "#238B8D", "#2D9A62", "#4A9F38", "#B89A20", "#D28A1E", "#D96B1C", "#D94A38", "#C9342E", "#B52D2B", "#9C2928", "#842423", "#6E1F1F"
    };
    public static final String[] darkPalette = {
            //   Blue through green and yellow to red
            "#6BB8EA", "#5FAEE3", "#4FA3D9", "#3B9EA0", "#43B373", "#6ABF4B", "#D2B63A", "#E0A13A", "#E48334", "#E35B45", "#D9443D", "#C43A38", "#AA3332", "#902D2D", "#762626"
    };

    public ReferenceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint(){
        barPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into 16 steps. The 14 gaps of step / 14 add up to one more step, so
        // the last bar ends at 15 steps plus 14 gaps, exactly the width.
        float step = getWidth()/16f;
        float bottom = getHeight();
        float margin = step / 14f;
        for (int i = 0; i < 15; i++) {
            float left = (step * i) + (margin * i);
            float right = left + step;

            barPaint.setColor(Color.parseColor(lightMode ? lightPalette[i] : darkPalette[i]));
            // Bar i is lit when value >= 10 * i. For value 45, bars 0 to 4 are opaque and the rest
            // use alpha 120 in light mode or 80 in dark mode.
            barPaint.setAlpha(value >= i * 10 ? 255 : lightMode ? 120 : 80);

            canvas.drawRect(left, 0, right, bottom, barPaint);
        }
    }

    public void setCurrentValue(float value){
        this.value = value;
        invalidate();
    }

    public void setMode(boolean lightMode){
        this.lightMode = lightMode;
        invalidate();
    }
}
