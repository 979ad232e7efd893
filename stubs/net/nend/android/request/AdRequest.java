// Stand-in for the nend ad SDK's AdRequest (not the real SDK): what an ad request sends, as JSON.
package net.nend.android.request;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    public static class DeviceInfo {
        private String deviceId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public abstract static class Builder<T extends Builder<T>> {
        private final DeviceInfo deviceInfo = new DeviceInfo();
        private int spotId;
        private String apiKey;
        private String mediationName;

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public T setSpotId(int spotId) {
            this.spotId = spotId;
            return self();
        }

        public T setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return self();
        }

        public T setMediationName(String mediationName) {
            this.mediationName = mediationName;
            return self();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        protected void fill(JSONObject json) throws JSONException {
            json.put("spotId", spotId);
            json.putOpt("apiKey", apiKey);
            json.putOpt("mediationName", mediationName);
            json.putOpt("deviceId", deviceInfo.deviceId);
        }
    }

    private final Builder<?> builder;
    private final Map<String, String> defaultInfo;
    private final String userId;

    AdRequest(Builder<?> builder, Map<String, String> defaultInfo, String userId) {
        this.builder = builder;
        this.defaultInfo = defaultInfo;
        this.userId = userId;
    }

    /** What every request tells: the OS and its version. */
    public static Map<String, String> getDefaultInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject(defaultInfo);
        builder.fill(json);
        json.putOpt("userId", userId);
        return json;
    }
}
