// Stand-in for the nend ad SDK's native video ad data (net.nend.android.nativevideoad; not the real SDK).
package net.nend.android.nativevideoad

import java.io.File
import net.nend.android.videoad.VideoAd

class NativeVideoAd(videoUrl: String, val imageUrl: String) : VideoAd(videoUrl) {
    /** The folder the video was cached in. */
    val cacheDirectoryPath: String?
        get() = videoPath?.let { File(it).parent }
}
