// Stand-in for the nend ad SDK's VideoAd (not the real SDK): a video's address and, once cached,
// its file.
package net.nend.android.videoad

open class VideoAd(val videoUrl: String) {
    @JvmField
    var videoPath: String? = null
}
