package com.dalrovex.soundmeter.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A round dot. Without a background from the layout it gets a grey oval, so a background tint
 * recolours the whole dot.
 */
public class DottedView extends View {

    public DottedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.GRAY);
            setBackground(dot);
        }
    }
}
