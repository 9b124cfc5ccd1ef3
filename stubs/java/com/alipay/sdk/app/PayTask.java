package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK, written for this project so that the app runs with no network and
 * no Alipay client. Alipay is a billing service, so this stand-in never takes a payment:
 * {@link #pay(String)} answers at once with the result string of a payment the user cancelled
 * (resultStatus 6001), which the app reads as not paid.
 * Only a test's own call to {@link #setPaidForTest(boolean)} makes later payments answer
 * resultStatus 9000 (paid); nothing in the app calls it.
 */
public class PayTask {

    private static volatile boolean paidForTest;

    /**
     * The activity is ignored here; the real PayTask uses it to open the Alipay client or its web
     * payment page.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: when true, later payments answer resultStatus 9000 (paid) instead of 6001.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order described by the signed order string; returns
     * "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
