/*
 * Waits for a fixed splash duration in the background and then calls SplashInitData.onInitialized.
 */
package com.torridex.ddop_buyer.asynctask;

public class SplashTask extends AsyncTask<Void, Void, Void> {
    /**
     * Time in milliseconds passed to Thread.sleep.
     */
    private static final int SPLASH_DURATION = 2000;
    private SplashInitData initData;

    public SplashTask() {
    }

    public SplashTask(SplashInitData initData) {
        this.initData = initData;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        // Both timestamps are read back to back, so the elapsed time is close to 0 and the sleep
        // lasts close to the full 2000 ms.
        long caseTime = currentTime - startTime;
        if ((SPLASH_DURATION - caseTime) > 0){
            try {
                Thread.sleep(SPLASH_DURATION - caseTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Needs the constructor that takes initData; the no-argument form leaves it null.
        initData.onInitialized();
    }

    public interface SplashInitData {
        void onInitialized();
    }
}
