package info.androidx.memocalenf;

import android.content.Context;

/**
 * Grid of the sticky-tag images. The position is the tag number: 0 for none, 1 to 6 for a tag.
 */
public class SelectHusenAdapter extends ThumbAdapter {
    /**
     * Index 0 is the no-tag image. Add new tags only at the end, because stored tag numbers index
     * this list.
     */
    public static final Integer[] mThumbIds = {
            R.drawable.husen0b, R.drawable.husen1b, R.drawable.husen2b, R.drawable.husen3b,
            R.drawable.husen4b, R.drawable.husen5b, R.drawable.husen6b,
    };

    public SelectHusenAdapter(Context c) {
        super(c, mThumbIds);
    }
}
