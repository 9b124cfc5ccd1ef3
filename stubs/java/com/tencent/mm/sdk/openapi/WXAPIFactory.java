package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK, written for this project so that the app runs with no network
 * and no WeChat client. WeChat Pay is a billing service, so this stand-in never takes a payment:
 * <ul>
 * <li>it behaves as an installed WeChat that supports the API, so the app's pay flow goes on;</li>
 * <li>{@link IWXAPI#sendReq} with a {@link PayReq} ends as an unpaid payment: the payment answer
 * (type 5) with errCode -2 (cancelled by the user) is delivered the way WeChat delivers it, by
 * starting the app's {@code <package>.wxapi.WXPayEntryActivity}, whose
 * {@link IWXAPI#handleIntent} call hands it to the activity's {@link IWXAPIEventHandler#onResp}.</li>
 * </ul>
 * Only a test's own call to {@link #setPaidForTest(boolean)} makes later payments answer errCode 0
 * (paid); nothing in the app calls it.
 */
public class WXAPIFactory {

    private static final int TYPE_PAY = 5;
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private static final String EXTRA_RESP_TYPE = "stub_wxapi_resp_type";
    private static final String EXTRA_RESP_ERRCODE = "stub_wxapi_resp_errcode";

    private static volatile boolean paidForTest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubWXAPI(context);
    }

    /**
     * For tests only: when true, later payment requests answer errCode 0 (paid) instead of -2.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static final class StubWXAPI implements IWXAPI {

        private final Context context;

        StubWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RESP_TYPE, TYPE_PAY);
            intent.putExtra(EXTRA_RESP_ERRCODE, paidForTest ? ERR_OK : ERR_USER_CANCEL);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
