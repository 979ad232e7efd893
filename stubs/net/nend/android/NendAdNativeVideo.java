// Stand-in for the nend ad SDK's NendAdNativeVideo (not the real SDK).
package net.nend.android;

public interface NendAdNativeVideo {

    enum VideoClickOption {
        FullScreen(1), LP(2);

        private final int value;

        VideoClickOption(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    boolean hasVideo();

    NendAdNative getFallbackAd();
}
