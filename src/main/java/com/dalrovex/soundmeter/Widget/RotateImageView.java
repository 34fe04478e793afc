/*
 * Image view that eases toward a target rotation, moving 75% of the remaining angle on each draw
 * and asking for another draw.
 */
package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {

    float currentRotation;
    float targetRotation;

    public RotateImageView(Context context, AttributeSet attribs) {
        super(context, attribs);
    }

    public void setTargetRotation(float targetRotation) {
        this.targetRotation = targetRotation;
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // From 0 toward 100 the angle goes 75, then 93.75, then 98.44.
        currentRotation += (targetRotation - currentRotation) * 0.75f;
        setRotation(currentRotation);
        invalidate();
    }
}
