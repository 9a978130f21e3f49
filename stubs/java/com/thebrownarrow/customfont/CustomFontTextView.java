// Stand-in for thebrownarrow customfont (com.thebrownarrow.customfont).
package com.thebrownarrow.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for CustomFontTextView of the thebrownarrow "customfont" library, which no registry
 * serves. The app only casts it and calls setText, so it is a plain TextView: it reads no custom
 * font attribute and keeps the default typeface.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
