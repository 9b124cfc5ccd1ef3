/*
 * Lifecycle callbacks that a container forwards to each of its attached components.
 */
package com.torridex.ddop_buyer.fragment.fmanager;

public interface LifeCycleComponent {
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
}
