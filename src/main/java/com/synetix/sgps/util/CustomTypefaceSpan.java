package com.synetix.sgps.util;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A span that draws its text in a Typeface already loaded by the caller (used for the drawer
 * menu titles).
 */
public class CustomTypefaceSpan extends android.text.style.TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(newType);
    }
}
