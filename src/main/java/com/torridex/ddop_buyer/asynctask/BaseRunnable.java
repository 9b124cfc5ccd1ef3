/*
 * Runnable base that keeps its target only through a WeakReference and calls runOn only while that
 * target is still reachable.
 */
package com.torridex.ddop_buyer.asynctask;

import java.lang.ref.WeakReference;

public abstract class BaseRunnable<T> implements Runnable{
    WeakReference<T> ref;

    /**
     * Leaves ref null, so the inherited run does nothing unless a subclass overrides it.
     */
    public BaseRunnable() {
    }

    public BaseRunnable(T t) {
        this.ref = new WeakReference<T>(t);
    }

    @Override
    public void run() {
        if(null != ref) {
            T t = ref.get();
            if(null != t){
                runOn(t);
            }
        }
    }

    protected abstract void runOn(T t);
}
