// Stand-in for the nend ad SDK's NativeVideoAdRequest (not the real SDK).
package net.nend.android.nativevideo;

import java.util.List;

import net.nend.android.request.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAdRequest {

    public static class Builder extends AdRequest.Builder<Builder> {
        private List<Integer> recentIds;
        private int videoClickOption;

        public Builder setRecentIds(List<Integer> recentIds) {
            this.recentIds = recentIds;
            return this;
        }

        public Builder setVideoClickOption(int videoClickOption) {
            this.videoClickOption = videoClickOption;
            return this;
        }

        @Override
        protected void fill(JSONObject json) throws JSONException {
            super.fill(json);
            json.put("recentIds", new JSONArray(recentIds));
            json.put("videoClickOption", videoClickOption);
        }
    }
}
