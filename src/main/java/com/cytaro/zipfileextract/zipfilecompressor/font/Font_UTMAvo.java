/*
 * A TextView that sets its typeface from the first attribute of the CustomTextView styleable,
 * loading it through TypefaceCache and, if that throws, falling back to a bundled asset font and
 * then to Typeface.DEFAULT.
 */
package com.cytaro.zipfileextract.zipfilecompressor.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class Font_UTMAvo extends TextView {
    private int textColor = Color.BLACK;
    private String fontName = "fonts/Rubik-BlackItalic.ttf";

    /**
     * Built from code alone, no typeface is applied and fontName keeps its default path.
     */
    public Font_UTMAvo(Context context) {
        super(context);
    }

    public Font_UTMAvo(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getCurrentTextColor();
        try {
            TypedArray attributeArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.CustomTextView,
                    0, 0);
            // getString returns null when the attribute is absent; a null returned by loadTypeface
            // is passed to setTypeface as is, because only a thrown exception reaches the
            // fallbacks below.
            fontName = attributeArray.getString(0);
            Typeface typeface = TypefaceCache.loadTypeface(context, fontName);
            setTypeface(typeface);
            attributeArray.recycle();
        } catch (Exception e) {
            // Fall back to the bundled default font, then to the system default
            try {
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-BlackItalic.ttf"));
            } catch (Exception e1) {
                setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Returns the attribute value, which may be null, once the XML constructor has run, and
     * otherwise the default path.
     */
    public String getTypeFont() {
        return fontName;
    }
}
