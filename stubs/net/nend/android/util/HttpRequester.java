// Stand-in for the nend ad SDK's HttpRequester (not the real SDK): fetches an address with an HTTP
// GET off the main thread and calls back on the main thread.
package net.nend.android.util;

import android.os.Handler;
import android.os.Looper;

import net.nend.android.utils.Downloader;

public class HttpRequester {

    public interface RequestHandler<T> {
        T makeResponse(byte[] bytes);

        String getRequestUrl();
    }

    public interface Callback<T> {
        void onComplete(T result, Exception e);
    }

    public static class RequestTask<T> {
        private final RequestHandler<T> handler;

        public RequestTask(RequestHandler<T> handler) {
            this.handler = handler;
        }
    }

    private static final HttpRequester INSTANCE = new HttpRequester();

    public static HttpRequester getInstance() {
        return INSTANCE;
    }

    public <T> void execute(final RequestTask<T> task, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Downloader.getInstance().getExecutorService().execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = task.handler.makeResponse(Downloader.get(task.handler.getRequestUrl()));
            } catch (Exception e) {
                error = e;
            }
            final T r = result;
            final Exception x = error;
            main.post(() -> callback.onComplete(r, x));
        });
    }
}
