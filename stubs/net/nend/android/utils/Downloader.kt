// Stand-in for the nend ad SDK's Downloader (not the real SDK): an executor for ad work, and HTTP
// over HttpURLConnection to the address a request names. No ad server is rebuilt.
package net.nend.android.utils

import android.content.Context
import android.provider.Settings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.nend.android.request.ApiResponse
import org.json.JSONObject

class Downloader private constructor() {

    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "nend-downloader").apply { isDaemon = true }
    }

    interface Downloadable<V> {
        val requestUrl: String

        fun makeResponse(entity: ByteArray): V?

        fun handleResponse(response: ApiResponse): V
    }

    fun getExecutorService(): ExecutorService = executor

    /** The device id sent with a request: here the ANDROID_ID, or "" without one. */
    class DeviceIdTask(context: Context) : Callable<String> {
        private val resolver = context.applicationContext.contentResolver

        override fun call(): String = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** Posts the request JSON to the downloadable's address and hands it the response. */
    object RequestTask {
        fun <V> create(downloadable: Downloadable<V>, json: JSONObject): Callable<V> = Callable {
            downloadable.handleResponse(fetch(downloadable.requestUrl, json.toString().toByteArray()))
        }
    }

    companion object {
        private val instance = Downloader()

        @JvmStatic
        fun getInstance(): Downloader = instance

        /** A GET, or a POST of body when it is given. */
        @JvmStatic
        @Throws(IOException::class)
        fun fetch(url: String, body: ByteArray?): ApiResponse {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body) }
                }
                val code = connection.responseCode
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                return ApiResponse(code, stream?.use { it.readBytes() } ?: ByteArray(0))
            } finally {
                connection.disconnect()
            }
        }

        /** The body of a GET; an HTTP error status throws. */
        @JvmStatic
        @Throws(IOException::class)
        fun get(url: String): ByteArray {
            val response = fetch(url, null)
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + response.getStatusCode() + " for " + url)
            }
            return response.getBody()
        }
    }
}
