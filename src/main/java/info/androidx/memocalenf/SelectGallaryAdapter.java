package info.androidx.memocalenf;

import android.content.Context;

/**
 * Grid of the repeat-entry icons. Osirase.icon stores an index into mThumbIds.
 */
public class SelectGallaryAdapter extends ThumbAdapter {
    /**
     * Saved entries refer to icons by index, so new icons go at the end. Reordering would change
     * saved entries.
     */
    public static final Integer[] mThumbIds = {
            R.drawable.gallary0, R.drawable.gallary1, R.drawable.gallary2, R.drawable.gallary3,
            R.drawable.gallary4, R.drawable.gallary5, R.drawable.gallary6, R.drawable.gallary7,
    };

    public SelectGallaryAdapter(Context c) {
        super(c, mThumbIds);
    }
}
