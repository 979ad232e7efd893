/*
 * Loads a native video ad through the shared API request pipeline, caches its video file, then
 * reuses or downloads its image bitmap before handing the ad back as a promise. loadAd chains
 * loadVideoAd and zipWithBitmap. When a fallback spot and key are set, any failure is turned into
 * a null tuple and a normal native ad is loaded instead; otherwise the ad is simply unwrapped from
 * the tuple. The mediation name, user id and fallback setters must be called before loadAd for
 * that request to use them, and addRecentId fills the id list sent with each request.
 */
package net.nend.android.nativevideo

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import net.nend.android.NendAdNativeClient
import net.nend.android.NendAdNativeVideo
import net.nend.android.cache.BitmapCache
import net.nend.android.exception.FailedToLoadException
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import net.nend.android.nativevideoad.NativeVideoAd
import net.nend.android.promise.Promise
import net.nend.android.promise.Promises
import net.nend.android.promise.Tuple
import net.nend.android.request.ApiRequest
import net.nend.android.utils.BitmapRequest
import net.nend.android.utils.Downloader
import net.nend.android.utils.EventTracker
import net.nend.android.utils.HashUtil
import net.nend.android.utils.NendLog
import net.nend.android.videoad.VideoAd

/**
 * The context is asserted non-null with !! before the superclass receives it, so a null context
 * throws NullPointerException at construction.
 */
internal class NativeVideoAdLoader(
    context: Context?, private val spotId: Int,
    private val apiKey: String, private val videoClickOption: NendAdNativeVideo.VideoClickOption
) : ApiRequest(context!!) {

    private val responseHandler = NativeVideoResponseHandler()
    private var mediationName: String? = null
    private var userId: String? = null
    private var fallbackSpotId: Int = 0
    private var fallbackApiKey: String? = null

    /**
     * Kept to at most four entries by addRecentId. The same list instance is returned by
     * getRecentIds and passed to setRecentIds in createRequestBuilder.
     */
    private val recentIdList = ArrayList<Int>()

    fun loadAd(): Promise<NativeVideoAd> {
        val promise = loadVideoAd(spotId, apiKey, mediationName, userId, responseHandler)
            .then { zipWithBitmap(it) }
        // Fallback needs both a positive spot id and a non-empty key; a spot id of 0 or a null key
        // leaves it off.
        return if (fallbackSpotId > 0 && !TextUtils.isEmpty(fallbackApiKey)) {
            // On failure, fall back to a normal native ad
            promise.onRejected { onFallbackError(it) }
                .then { resolveFallback(it) }
        } else {
            NendLog.i("You can use fallback option at Native Video Ad. Let's check the wiki.")
            // Only the ad is returned here; the bitmap fetched alongside it has already been
            // stored in BitmapCache by loadBitmap.
            promise.then { unwrapAd(it) }
        }
    }

    fun getRecentIds(): ArrayList<Int> = recentIdList

    fun getVideoClickOption(): NendAdNativeVideo.VideoClickOption = videoClickOption

    fun deleteCache(ad: NativeVideoAd) {
        if (!TextUtils.isEmpty(ad.cacheDirectoryPath)) {
            cache.deleteDirectory(ad.cacheDirectoryPath)
        }
    }

    fun setMediationName(mediationName: String?) {
        this.mediationName = mediationName
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    // Keeps only the four most recent ids
    fun addRecentId(id: Int) {
        recentIdList.add(id)
        // For example, adding 5 to [1,2,3,4] removes index 0 and leaves [2,3,4,5].
        if (recentIdList.size > 4) {
            recentIdList.removeAt(0)
        }
    }

    fun setFallbackSpot(spotId: Int, apiKey: String?) {
        fallbackSpotId = spotId
        fallbackApiKey = apiKey
    }

    /**
     * Called by ApiRequest.requestAd to start each request. Recent ids and the click option's int
     * value come from this loader's state, not from the arguments.
     */
    public override fun createRequestBuilder(spotId: Int, apiKey: String?, mediationName: String?): NativeVideoAdRequest.Builder =
        NativeVideoAdRequest.Builder()
            .setSpotId(spotId)
            .setApiKey(apiKey)
            .setMediationName(mediationName)
            .setRecentIds(recentIdList)
            .setVideoClickOption(videoClickOption.intValue())

    private fun <V : VideoAd> loadVideoAd(
        spotId: Int,
        apiKey: String?,
        mediationName: String?,
        userId: String?,
        downloadable: Downloader.Downloadable<V>
    ): Promise<V> {
        // The context is read before the request starts, so a cleared reference throws here
        // synchronously instead of producing a rejected promise.
        val context = contextRef.get() ?: throw IllegalStateException("Context is null")
        return requestAd(spotId, apiKey, mediationName, userId, downloadable)
            .then { videoAd: V ->
                EventTracker.track("ApiResponseTimeEvent", System.currentTimeMillis() - lastRequestTime)
                // The cache file name is HashUtil.hash of the video URL, and that file is handed
                // to cacheVideo as the target.
                val fileName = HashUtil.hash(videoAd.videoUrl)
                val videoFile = cache.getCacheFile(fileName)
                return@then cache.cacheVideo(videoAd, context, fileName, videoFile)
            }
    }

    /**
     * Logs the failure and returns null so that resolveFallback can tell a failed load apart from
     * a loaded tuple.
     */
    private fun onFallbackError(throwable: Throwable): Tuple<NativeVideoAd, Bitmap>? {
        NendLog.i("Failed to load Native Video Ad. Fallback normal Native ad.")
        return null
    }

    private fun resolveFallback(tuple: Tuple<NativeVideoAd, Bitmap>?): Promise<NativeVideoAd> =
        if (tuple != null) {
            Promises.resolved(tuple.first)
        } else {
            loadFallbackAd()
        }

    private fun unwrapAd(tuple: Tuple<NativeVideoAd, Bitmap>?): Promise<NativeVideoAd> =
        Promises.resolved<NativeVideoAd>(tuple?.first)

    /**
     * Combines the already resolved ad with the image load into a single tuple promise.
     */
    private fun zipWithBitmap(ad: NativeVideoAd): Promise<Tuple<NativeVideoAd, Bitmap>> =
        Promises.zip(Promises.resolved(ad), loadBitmap(ad))

    /**
     * The fallback client reports back through an AdLoadListener that holds the deferred, so the
     * returned promise stays pending until that listener settles it.
     */
    private fun loadFallbackAd(): Promise<NativeVideoAd> {
        val context = contextRef.get()
        val deferred = Promises.deferred<NativeVideoAd>()
        NendAdNativeClient(context, fallbackSpotId, fallbackApiKey)
            .loadAd(AdLoadListener(deferred))
        return deferred.promise()
    }

    companion object {

        @JvmStatic
        fun loadBitmap(ad: NativeVideoAd?): Promise<Bitmap> =
            if (ad != null) {
                val imageUrl = ad.imageUrl
                val cachedBitmap = BitmapCache.getBitmap(imageUrl)
                // A cached bitmap that has already been recycled is ignored and downloaded again.
                if (cachedBitmap != null && !cachedBitmap.isRecycled) {
                    Promises.resolved(cachedBitmap)
                } else {
                    // Runs the download on the shared Downloader executor, and a non-null result
                    // is stored in BitmapCache under its image URL for later calls.
                    Promises.create(Downloader.getInstance().getExecutorService(), BitmapRequest.create(imageUrl))
                        .then { newBitmap: Bitmap? ->
                            if (newBitmap != null) {
                                BitmapCache.putBitmap(imageUrl, newBitmap)
                                Promises.resolved(newBitmap)
                            } else {
                                // A null download result gets the same FAILED_AD_DOWNLOAD error
                                // that a null ad gets.
                                Promises.rejected(FailedToLoadException(NendVideoAdClientError.FAILED_AD_DOWNLOAD))
                            }
                        }
                }
            } else Promises.rejected(FailedToLoadException(NendVideoAdClientError.FAILED_AD_DOWNLOAD))
    }
}
