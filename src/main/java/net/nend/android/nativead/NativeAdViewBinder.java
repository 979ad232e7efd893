/*
 * Fills a view holder's text and image views from a native ad, then wires click and impression
 * tracking onto the ad's root view. bind writes text only into views that exist, are VISIBLE and
 * receive non-empty text. Images come from the ad's cache or from an HTTP request, and bind then
 * calls activate. activate attaches the click listeners and, until the ad says its impression was
 * sent, a pre-draw listener that reports the impression once at least half the view is on screen.
 * A static weak map shared by every binder lets a reused view drop a listener left by an earlier
 * activation.
 */
package net.nend.android.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeViewHolder;
import net.nend.android.util.AdLog;
import net.nend.android.util.BrowserUtil;
import net.nend.android.util.ErrorCode;
import net.nend.android.util.HttpRequester;

/**
 * NendAdNativeViewHolder用のバインダークラス
 */
public class NativeAdViewBinder {

    /**
     * Both fields are set by activate and read by the listeners below, so the listeners act on the
     * view and ad from the latest activate call. Before any activate they are null.
     */
    private View adView;
    private NendAdNative nativeAd;

    /**
     * Opens the ad's click URL in a browser first, then reports the click to the ad.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BrowserUtil.openUrl(v.getContext(), nativeAd.getClickUrl());
            nativeAd.onClick();
        }
    };
    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nativeAd.onClickInformation(v.getContext());
        }
    };

    /**
     * Runs before each draw of the view tree. Returning true lets every draw go ahead whether or
     * not the impression was counted.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // The root view serves as the container, so visibility is measured against the whole
            // window content.
            if (isViewVisibleEnough(adView.getRootView(), adView, 50)) {
                nativeAd.onImpression();
                // removeOnPreDrawListener throws IllegalStateException on an observer that is no
                // longer alive, hence the check. Without removal the impression would be reported
                // on every later draw.
                if (adView.getViewTreeObserver().isAlive()) {
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    preDrawListeners.remove(adView);
                }
            }

            return true;
        }
    };

    /**
     * Static so a view reused by another binder instance can still find the old listener. Weak
     * keys let an entry go away once its view is collected.
     */
    private static WeakHashMap<View, ViewTreeObserver.OnPreDrawListener> preDrawListeners = new WeakHashMap<>();

    /**
     * One lock shared by all binders, so only one bitmap decode runs at a time.
     */
    private static final Object[] decodeLock = new Object[0];

    /**
     * Wraps the URL in a request task whose handler decodes the downloaded bytes. Null bytes, an
     * OutOfMemoryError or an IllegalStateException all yield null, which loadImage turns into a
     * failure callback.
     */
    private HttpRequester.RequestTask<Bitmap> loadBitmap(final String url) {
        HttpRequester.RequestHandler<Bitmap> parser = new HttpRequester.RequestHandler<Bitmap>() {
            @Override
            public Bitmap makeResponse(byte[] bytes) {
                if (bytes != null) {
                    try {
                        synchronized (decodeLock) {
                            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (OutOfMemoryError error) {
                        // Asks the VM to collect garbage after running out of memory, then logs
                        // the error.
                        System.gc();
                        AdLog.log(ErrorCode.ERR_HTTP_REQUEST, error);
                    } catch (IllegalStateException error) {
                        AdLog.log(ErrorCode.ERR_HTTP_REQUEST, error);
                    }
                }
                return null;
            }

            @Override
            public String getRequestUrl() {
                return url;
            }
        };

        return new HttpRequester.RequestTask<>(parser);
    }


    /**
     * NendAdNativeの値をHolderに格納
     *
     * @param holder ネイティブ広告を表示するholder
     * @param ad     表示したいネイティブ広告
     */
    public void bind(final NendAdNativeViewHolder holder, final NendAdNative ad) {
        // A null ad returns early, so activate is not called and listeners from an earlier bind
        // stay in place.
        if (ad == null) {
            return;
        }

        setTextIfVisible(holder.titleTextView, ad.getTitleText());
        setTextIfVisible(holder.contentTextView, ad.getContentText());
        setTextIfVisible(holder.promotionUrlTextView, ad.getPromotionUrl());
        setTextIfVisible(holder.promotionNameTextView, ad.getPromotionName());
        // The PR text is taken from the holder, not from the ad.
        setTextIfVisible(holder.prTextView, holder.prText);
        setTextIfVisible(holder.actionTextView, ad.getActionText());

        setImageIfVisible(holder.adImageView, ad.getAdImageUrl(), ad);
        setImageIfVisible(holder.logoImageView, ad.getLogoImageUrl(), ad);

        // The PR text view also serves as the information view. If it or itemView is null,
        // activate only logs and attaches nothing.
        activate(holder.itemView, holder.prTextView, ad);
    }

    /**
     * Old text is never cleared. For example, a reused holder keeps the previous ad's title when
     * the new ad has an empty title.
     */
    private void setTextIfVisible(TextView textView, String text) {
        if (textView != null
                && textView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    private void setImageIfVisible(final ImageView imageView, String url, final NendAdNative ad) {
        if (imageView != null
                && imageView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(url)) {
            // The view is tagged with the ad it shows; an answer for an ad it no longer shows is
            // dropped.
            imageView.setTag(ad);
            loadImage(url, ad, new NendAdNative.Callback() {
                @Override
                public void onFailure(Exception e) {
                    // Both callbacks check the tag, so only a reply for the ad the view still
                    // shows changes the image.
                    if (imageView.getTag() == ad) {
                        imageView.setImageDrawable(null);
                    }
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (imageView.getTag() == ad) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * 画像キャッシュの取得・設定
     *
     * @param url      画像のURL
     * @param nendAd   nendインスタンス
     * @param callback 画像取得結果の通知先
     */
    public void loadImage(final String url, final NendAdNative nendAd, final NendAdNative.Callback callback) {
        // A cached bitmap that is not recycled is handed to the callback at once, before loadImage
        // returns.
        Bitmap bitmap = nendAd.getCache(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            callback.onSuccess(bitmap);
        } else {
            HttpRequester.Callback<Bitmap> listener = new HttpRequester.Callback<Bitmap>() {
                @Override
                public void onComplete(Bitmap bitmap, Exception e) {
                    if (bitmap != null) {
                        callback.onSuccess(bitmap);
                        nendAd.setCache(url, bitmap);
                    } else {
                        // Every null bitmap is reported as ERR_UNEXPECTED, whatever e holds.
                        callback.onFailure(new net.nend.android.exception.AdException(ErrorCode.ERR_UNEXPECTED));
                    }
                }
            };
            HttpRequester.getInstance().execute(loadBitmap(url), listener);
        }
    }

    /**
     * インプレッション・クリックの計測処理開始メソッド
     *
     * @param adView   広告の内容を表示しているView
     * @param infoView 外部遷移用のView
     * @param ad       表示する広告
     */
    public void activate(View adView, TextView infoView, NendAdNative ad) {
        if (adView == null || infoView == null || ad == null) {
            AdLog.d("Parameter is invalid for activateAd.");
            return;
        }

        // Takes off any listener an earlier activate put on this view, so the view never holds two
        // impression trackers.
        ViewTreeObserver.OnPreDrawListener removeTarget = preDrawListeners.get(adView);
        if (removeTarget != null) {
            ViewTreeObserver viewObserver = adView.getViewTreeObserver();
            if (viewObserver.isAlive()) {
                viewObserver.removeOnPreDrawListener(removeTarget);
            }
            preDrawListeners.remove(adView);
        }

        this.nativeAd = ad;
        this.adView = adView;

        adView.setOnClickListener(clickListener);
        infoView.setOnClickListener(infoClickListener);

        // An ad that has already sent its impression gets click handling only.
        if (!this.nativeAd.isSentImpression()) {
            if (adView.getViewTreeObserver().isAlive()) {
                adView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                preDrawListeners.put(adView, preDrawListener);
            }
        }
    }

    /**
     * scrollContainerの中のtargetViewがpercentage%以上見えているかをチェック
     *
     * @param scrollContainer リストなどのスクロールコンテナ
     * @param target          対象のView
     * @param percentage      描画完了とみなすパーセンテージ
     * @return 描画が完了したかのフラグ
     */
    public static boolean isViewVisibleEnough(View scrollContainer, View target, int percentage) {
        Rect rect = new Rect();

        // Reject adView (child of the ScrollView) if it is not visible at all
        if (target == null
                || target.getVisibility() != View.VISIBLE
                || (scrollContainer != null && scrollContainer.getParent() == null)) {
            return false;
        }

        // Reject adView if no part of it is visible on screen
        if (!target.getGlobalVisibleRect(rect)) {
            return false;
        }

        // Reject adView if less than the given percentage of it is visible
        long visibleArea = (long) rect.height() * (long) rect.width();
        long totalViewArea = (long) target.getHeight() * (long) target.getWidth();
        // Longs keep the products from overflowing, and cross-multiplying avoids division. For
        // example, a 100x200 view with 100x100 visible gives 10000*100 = 1000000 against 50*20000
        // = 1000000, so it passes. A zero-size view always fails.
        return totalViewArea > 0 && visibleArea * 100 >= (long) percentage * totalViewArea;
    }
}
