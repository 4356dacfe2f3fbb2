/*
 * Applies a font chosen by an integer attribute when the view is inflated. The attribute value
 * maps to a font path, the typeface is loaded from that path, and it replaces the default only
 * when loading returned one.
 */
package app.core.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.core.util.FontUtils;

import com.valmedor.funnyjokes.R;

/**
 * A text view that takes a bundled font from the optional typefaceStyle attribute (see
 * {@link FontUtils#getFontPath(Context, int)}).
 */
public class TextView extends AppCompatTextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        try {
            if (a.hasValue(R.styleable.TextView_typefaceStyle)) {
                int style = a.getInt(R.styleable.TextView_typefaceStyle, 0);
                Typeface typeface = FontUtils.loadTypeface(context, FontUtils.getFontPath(context, style));
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray goes back even when loading the font throws.
            a.recycle();
        }
    }
}
