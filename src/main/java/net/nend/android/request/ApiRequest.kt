/*
 * Serves as the shared base for ad loaders, holding the ad cache, a weak context reference and the
 * network environment, and running the request pipeline that subclasses start through requestAd.
 * The pipeline fetches a device id on the Downloader executor and switches to the main looper to
 * build the request JSON from the subclass's builder. If the network is active, it then downloads
 * the response with a Downloadable back on the executor. JsonResponseHandler supplies the common
 * response handling: a status check, UTF-8 decoding, and JSON parsing delegated to parseJson.
 */
package net.nend.android.request

import android.content.Context
import java.lang.ref.WeakReference
import net.nend.android.NendAdUserFeature
import net.nend.android.exception.FailedToLoadException
import net.nend.android.internal.utilities.video.NendVideoAdClientError
import net.nend.android.nativevideo.AdCache
import net.nend.android.promise.LooperScheduler
import net.nend.android.promise.Promise
import net.nend.android.promise.Promises
import net.nend.android.utils.Downloader
import net.nend.android.utils.EventTracker
import net.nend.android.utils.StatusCode
import net.nend.android.videoad.VideoAd
import org.json.JSONException
import org.json.JSONObject

internal abstract class ApiRequest(context: Context) {

    protected var cache = AdCache.getInstance(context)
    /**
     * Held weakly, so the context may already be gone when a request runs; requestAd rejects in
     * that case.
     */
    protected var contextRef: WeakReference<Context> = WeakReference(context)
    private val environment: NetworkEnvironment = NetworkEnvironment.getInstance()
    private var userFeature: NendAdUserFeature? = null
    /**
     * Set just before the download task is created, and subclasses subtract it from the current
     * time to report response time.
     */
    protected var lastRequestTime: Long = 0

    init {
        // The environment is initialised only by an instance that finds it not yet initialised.
        if (!environment.isInitialized()) {
            environment.init(context)
        }
    }

    /**
     * Set userFeature for reporting to server
     */
    fun setUserFeature(userFeature: NendAdUserFeature?) {
        this.userFeature = userFeature
    }

    /**
     * The builder returned here carries spot, key and any type-specific fields, and requestAd
     * fills in the device id afterwards.
     */
    protected abstract fun createRequestBuilder(spotId: Int, apiKey: String?, mediationName: String?): AdRequest.Builder<*>

    protected fun <V : VideoAd> requestAd(
        spotId: Int,
        apiKey: String?,
        mediationName: String?,
        userId: String?,
        downloadable: Downloader.Downloadable<V>
    ): Promise<V> {
        val context = contextRef.get()
            ?: return Promises.rejected(IllegalStateException("Context is null"))
        EventTracker.track("ApiKeyEvent", apiKey)
        val executor = Downloader.getInstance().getExecutorService()
        // observeOn with this scheduler makes the following steps, including building the request
        // JSON, run on the context's main looper.
        val uiScheduler = LooperScheduler(context.mainLooper)
        // The builder is created once, before the device id arrives, and is then mutated in the
        // first then step.
        val builder = createRequestBuilder(spotId, apiKey, mediationName)
        return Promises.create(executor, Downloader.DeviceIdTask(context))
            .observeOn(uiScheduler)
            .then { id ->
                builder.deviceInfo.setDeviceId(id)
                execute(context, builder, userId)
            }.then {
                EventTracker.track("JsonRequestEvent", it)
                // Network state is checked only after the JSON is built. When the network is
                // inactive, the chain rejects with NETWORK_IS_NOT_ACTIVE and no download starts.
                if (environment.isNetworkActive()) {
                    lastRequestTime = System.currentTimeMillis()
                    Promises.create(executor, Downloader.RequestTask.create(downloadable, it))
                } else {
                    Promises.rejected(FailedToLoadException(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE))
                }
            }
    }

    fun execute(context: Context?, builder: AdRequest.Builder<*>?, userId: String?): Promise<JSONObject> {
        val request = RequestFactory.create(context, builder, userFeature, AdRequest.getDefaultInfo(), userId)
        // A JSONException thrown during serialisation becomes a rejected promise instead of
        // propagating as a throw.
        return try {
            Promises.resolved(request.toJson())
        } catch (e: JSONException) {
            Promises.rejected<JSONObject>(e)
        }
    }

    abstract class JsonResponseHandler<V> : Downloader.Downloadable<V> {

        override val requestUrl: String
            get() = ApiEndpoints.API_NEND2

        override fun makeResponse(entity: ByteArray): V? = null

        override fun handleResponse(response: ApiResponse): V {
            val statusCode = response.getStatusCode()
            val body = decodeEntity(response.getBody())
            // Any status other than SUCCESS throws FailedToLoadException with the code and the
            // decoded body. For example, a failed status with a null body passes an empty string.
            return if (StatusCode.SUCCESS.getCode() != statusCode) {
                throw FailedToLoadException(statusCode, body)
            } else try {
                parseJson(JSONObject(body))
            } catch (e: JSONException) {
                // Malformed JSON is rethrown as IllegalArgumentException, so it does not surface
                // as FailedToLoadException.
                throw IllegalArgumentException(e)
            }
        }

        /**
         * Null and zero-length bodies both decode to an empty string. A successful response with
         * no body therefore fails in JSONObject and ends as IllegalArgumentException.
         */
        private fun decodeEntity(entity: ByteArray?): String =
            if (entity == null || entity.isEmpty()) "" else entity.toString(charset("UTF-8"))

        protected abstract fun parseJson(json: JSONObject): V
    }
}
