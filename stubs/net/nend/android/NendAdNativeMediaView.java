// Stand-in for the nend ad SDK's NendAdNativeMediaView (not the real SDK): a plain View that plays
// nothing.
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdNativeMediaView extends View {
    public boolean fullScreen;

    public NendAdNativeMediaView(Context context) {
        super(context);
    }
}
