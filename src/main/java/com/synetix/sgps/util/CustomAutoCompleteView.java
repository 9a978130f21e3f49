package com.synetix.sgps.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that does no filtering of its own: the screen's text watcher
 * (CustomAutoCompleteTextChangedListener) sets an adapter that already holds only the matching
 * suggestions, and this view shows all of them.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Filtering on "" lets every entry of the adapter through.
        super.performFiltering("", keyCode);
    }
}
