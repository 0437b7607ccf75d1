/*
 * TextView that, when inflated from XML, uses the app-wide PApplication.sTypeface and optionally
 * fake-bold text chosen by the isBlack attribute.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.interf.PApplication;

public class BlackTextView extends AppCompatTextView {
    public BlackTextView(Context context) {
        // Instances created in code keep the default typeface and weight; only the XML constructor
        // applies them.
        super(context);
    }

    public BlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(PApplication.sTypeface);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlackTextView);
        final boolean isBlack = a.getBoolean(R.styleable.BlackTextView_isBlack, false);
        // Recycled right after reading, since a TypedArray must not be used after recycle.
        a.recycle();
        if (isBlack) {
            final TextPaint paint = getPaint();
            // Fake bold thickens the glyphs when drawing, which also works for typefaces that have
            // no bold weight.
            paint.setFakeBoldText(true);
        }

    }
}
