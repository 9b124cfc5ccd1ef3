package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK's address suggestion search, written for this project so that
 * the app runs with no network: Baidu's service can't be reached here, so every request is
 * answered, on the main thread as the SDK does, with a result that holds no suggestions.
 */
public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is never read: whatever its keyword or city, the answer is empty, where Baidu's
     * search sends them to its server.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetSuggestionResultListener l = listener;
                if (l != null) {
                    l.onGetSuggestionResult(new SuggestionResult(null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
