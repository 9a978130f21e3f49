// Stand-in for aakira ExpandableLayout (com.github.aakira.expandablelayout).
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for ExpandableRelativeLayout of the aakira ExpandableLayout library, which no registry
 * serves. It is a plain RelativeLayout whose toggle() shows or hides it at once (VISIBLE / GONE);
 * there is no animation and no library XML attribute (start it collapsed with
 * android:visibility="gone").
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Collapses the layout when it is shown, expands it when it is hidden. */
    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
