package info.androidx.memocalenf;

import android.content.Context;

/**
 * Grid of the day-mark images. DayMemo.markid and mark2id store an index into mThumbIds.
 */
public class SelectMarkAdapter extends ThumbAdapter {
    /**
     * Saved marks are stored as indexes into this list, so append new marks only. Reordering
     * changes existing days.
     */
    public static final Integer[] mThumbIds = {
            R.drawable.markimg0, R.drawable.markimg1, R.drawable.markimg2, R.drawable.markimg3,
            R.drawable.markimg4, R.drawable.markimg5, R.drawable.markimg6, R.drawable.markimg7,
    };

    public SelectMarkAdapter(Context c) {
        super(c, mThumbIds);
    }
}
