// Stand-in for android-gif-drawable (pl.droidsonroids.gif).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for GifImageView of android-gif-drawable, whose native GIF decoder is built only for
 * Android devices and fails under Robolectric. It is a plain ImageView: a GIF given to it shows
 * as a still image (its first frame, as ImageView decodes it) and is not animated.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
