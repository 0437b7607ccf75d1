/*
 * Text view that loads a typeface from the app's assets based on an integer style attribute read
 * when it is inflated from XML.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soldeza.inputset.R;

public class FontTextView extends AppCompatTextView {
    private final int BOLD = 1;
    private final int HEAVY = 2;

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0);
        // Attribute index 0 defaults to 1 (BOLD). BOLD and HEAVY load the same asset file, and any
        // other value loads the asset named "1".
        int font = typedArray.getInt(0, 1);
        String fontStr = "";
        switch (font) {
            case BOLD:
                fontStr = "YouSheBiaoTiHei-2.ttf";
                break;
            case HEAVY:
                fontStr = "YouSheBiaoTiHei-2.ttf";
                break;
            default:
                fontStr = "1";
                break;
        }
        // A typeface is created and applied only for a non-empty asset name.
        if (!TextUtils.isEmpty(fontStr)) {
            Typeface typeface = android.graphics.Typeface.createFromAsset(getContext().getAssets(), fontStr);
            setTypeface(typeface);
        }
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The code-only constructor reads no attributes, so it keeps the default typeface.
     */
    public FontTextView(Context context) {
        super(context);
    }
}
