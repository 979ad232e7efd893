/*
 * Feeds a GridView one ImageView per id in the array given to the constructor. The subclasses only
 * supply their own arrays.
 */
package info.androidx.memocalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of square images, one per drawable id; the selection grids share it.
 */
public class ThumbAdapter extends BaseAdapter {
    private Context mContext;
    private Integer[] mIds;

    public ThumbAdapter(Context c, Integer[] ids) {
        mContext = c;
        mIds = ids;
    }

    public int getCount() {
        return mIds.length;
    }

    /**
     * Returns the drawable id itself. position must lie from 0 to getCount() - 1, or the array
     * access throws.
     */
    public Object getItem(int position) {
        return mIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // This is 48 dp in pixels, so a density 2 screen gives 96 by 96. A recycled view keeps
            // its size and scale type and only gets a new image.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(mIds[position]);
        return imageView;
    }
}
