// Stand-in for the nend ad SDK's NendAdNativeViewHolder (not the real SDK): the views a native ad
// is shown in, filled in by the app.
package net.nend.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NendAdNativeViewHolder {
    public View itemView;
    public TextView titleTextView, contentTextView, promotionUrlTextView, promotionNameTextView,
            prTextView, actionTextView;
    public ImageView adImageView, logoImageView;
    public String prText;
}
