/*
 * Turns an update-check HTTP reply into UpdateObserver callbacks. The observer and the Context are
 * held weakly, so a callback is silently dropped once either has been collected. On success the
 * observer parses the content into its own CheckResult and the status picks the callback; a parse
 * error reports -1 and a transport failure reports -2.
 */
package com.torridex.ddop_buyer.http.listener;

import android.content.Context;

import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.upgrade.CheckResult;
import com.torridex.ddop_buyer.upgrade.UpdateObserver;

import java.lang.ref.WeakReference;

public class UpdateAppHttpListener implements HttpListener {

    WeakReference<UpdateObserver> observerRef;
    WeakReference<Context> contextRef;

    public UpdateAppHttpListener(UpdateObserver observer,Context context) {
        observerRef = new WeakReference<UpdateObserver>(observer);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onSuccess(String apiName, String content, int httpStatus) {
        UpdateObserver observer = observerRef.get();
        if(observer != null){
            Context context = contextRef.get();
            if(context != null){
                try {
                    CheckResult result = observer.parseResult(content);
                    // Statuses 0 and 1 both go to onResult and 3 goes to onCancel; any other
                    // value, for example 2, is passed on to onError as the error code itself.
                    switch (result.getStatus()){
                        case 0:
                        case 1:
                            observer.onResult(context, result);
                            break;
                        case 3:
                            observer.onCancel(context);
                            break;
                        default:
                            observer.onError(context, result.getStatus());
                    }
                } catch (Exception e) {
                    // Any exception thrown here, from parseResult or from a callback inside the
                    // try, becomes error code -1.
                    observer.onError(context, -1);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String apiName, String errorMsg, int httpStatus) {
        UpdateObserver observer = observerRef.get();
        if(observer != null){
            Context context = contextRef.get();
            if(context != null){
                // -2 marks a failed request, kept apart from -1, which means the reply arrived but
                // could not be handled.
                observer.onError(context,-2);
            }
        }
    }
}
