// Stand-in for the nend ad SDK's NativeVideoResponseHandler (not the real SDK): reads the ad's
// video and image addresses from the response JSON.
package net.nend.android.nativevideo

import net.nend.android.nativevideoad.NativeVideoAd
import net.nend.android.request.ApiRequest
import org.json.JSONObject

internal class NativeVideoResponseHandler : ApiRequest.JsonResponseHandler<NativeVideoAd>() {
    override fun parseJson(json: JSONObject): NativeVideoAd =
        NativeVideoAd(json.getString("videoUrl"), json.getString("imageUrl"))
}
