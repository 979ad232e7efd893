// Stand-in for the nend ad SDK's NendAdNativeMediaStateListener (not the real SDK).
package net.nend.android;

public interface NendAdNativeMediaStateListener {
    void onOpenFullScreen(NendAdNativeMediaView view);

    void onCloseFullScreen(NendAdNativeMediaView view);
}
