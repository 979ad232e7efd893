// Stand-in for the nend ad SDK's NendAdNative (not the real SDK): a native ad's texts and image
// addresses, a per-ad bitmap cache and the impression flag. No beacons are sent.
package net.nend.android;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class NendAdNative {

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e);
    }

    private final String clickUrl, titleText, contentText, promotionUrl, promotionName, actionText,
            adImageUrl, logoImageUrl;
    private final Map<String, Bitmap> cache = new HashMap<>();
    private boolean sentImpression;

    public NendAdNative(String clickUrl, String titleText, String contentText, String promotionUrl,
                        String promotionName, String actionText, String adImageUrl, String logoImageUrl) {
        this.clickUrl = clickUrl;
        this.titleText = titleText;
        this.contentText = contentText;
        this.promotionUrl = promotionUrl;
        this.promotionName = promotionName;
        this.actionText = actionText;
        this.adImageUrl = adImageUrl;
        this.logoImageUrl = logoImageUrl;
    }

    public String getClickUrl() { return clickUrl; }

    public String getTitleText() { return titleText; }

    public String getContentText() { return contentText; }

    public String getPromotionUrl() { return promotionUrl; }

    public String getPromotionName() { return promotionName; }

    public String getActionText() { return actionText; }

    public String getAdImageUrl() { return adImageUrl; }

    public String getLogoImageUrl() { return logoImageUrl; }

    /** The click is not reported anywhere. */
    public void onClick() {
    }

    /** The ad service's information page is not rebuilt: nothing opens. */
    public void onClickInformation(Context context) {
    }

    public void onImpression() {
        sentImpression = true;
    }

    public boolean isSentImpression() {
        return sentImpression;
    }

    public synchronized Bitmap getCache(String url) {
        return cache.get(url);
    }

    public synchronized void setCache(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
