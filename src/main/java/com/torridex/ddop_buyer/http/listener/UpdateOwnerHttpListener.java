/*
 * Fills the owner page from the owner-info reply. On a successful "OwnerApi" parse it passes the
 * profile to OwnerFragment, caches the total order count per username, sets badge counts, the
 * balance text and the apply layout, and sends the cart count to the hosting MainActivity. The
 * fragment is held weakly, and all work is skipped once it has been collected. The need-refresh
 * flag is cleared only after a full success and set again on failure, while hideLoading runs after
 * any reply that reaches a live fragment.
 */
package com.torridex.ddop_buyer.http.listener;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.domain.api_bean.GetOwnerInfoBean;
import com.torridex.ddop_buyer.fragment.OwnerFragment;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.StringUtils;

import java.lang.ref.WeakReference;

public class UpdateOwnerHttpListener implements HttpListener {

    WeakReference<OwnerFragment> fragmentRef;

    public UpdateOwnerHttpListener(OwnerFragment fragment) {
        fragmentRef = new WeakReference<OwnerFragment>(fragment);
    }

    @Override
    public void onSuccess(String apiName, String content, int httpStatus) {
        OwnerFragment fragment = fragmentRef.get();
        if(fragment != null){
            switch (apiName){
                // Only this API name is handled; for any other name the switch does nothing and
                // only hideLoading below runs.
                case "OwnerApi":
                    final GetOwnerInfoBean bean = ParseUtils.parseBean(content,GetOwnerInfoBean.class);
                    // A null bean or isSuccess false skips every update and leaves the
                    // need-refresh flag as it was.
                    if(bean != null&&bean.isSuccess){
                        fragment.setOwnerInfo(bean);

                        ACache mACache = ACache.get(ZJSJApplication.getInstance());
                        if(ZJSJApplication.getInstance().getUserBean() != null){
                            // The key is the username followed by TOTAL_ORDER_NUM, so each account
                            // keeps its own count; nothing is cached when no user bean is set.
                            mACache.put(ZJSJApplication.getInstance().getUserBean().getUsername()+"TOTAL_ORDER_NUM", ((GetOwnerInfoBean.OwnerBean) bean.data).orderNum + "");
                        }

                        // Zero or negative counts show as 0 on this item, whereas the three order
                        // badges below call dispearMessageCount instead.
                        if (((GetOwnerInfoBean.OwnerBean) bean.data).replenishNum > 0) {
                            fragment.getReplenishmentItem().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).replenishNum);
                        } else {
                            fragment.getReplenishmentItem().setMessageCount(0);
                        }

                        if (((GetOwnerInfoBean.OwnerBean) bean.data).notPayOrderNum > 0) {
                            fragment.getUnpayView().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).notPayOrderNum);
                        }else{
                            fragment.getUnpayView().dispearMessageCount();
                        }

                        if (((GetOwnerInfoBean.OwnerBean) bean.data).unshippedNum > 0) {
                            fragment.getUndeliverView().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).unshippedNum);
                        }else{
                            fragment.getUndeliverView().dispearMessageCount();
                        }
                        if (((GetOwnerInfoBean.OwnerBean) bean.data).untakeOrderNum > 0) {
                            fragment.getUnreceiveView().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).untakeOrderNum);
                        }else{
                            fragment.getUnreceiveView().dispearMessageCount();
                        }
                        // An amount longer than 10 characters, for example "12345678.90" with 11,
                        // switches the balance view to the DIMEN_24_0PX pixel size; a shorter one
                        // leaves the view at whatever size it already has.
                        if (((GetOwnerInfoBean.OwnerBean) bean.data).availableAmount != null && ((GetOwnerInfoBean.OwnerBean) bean.data).availableAmount.length() > 10) {
                            fragment.getBalanceView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ZJSJApplication.getInstance().getResources().getDimension(R.dimen.DIMEN_24_0PX));
                        }
                        // The amount must parse as a double. It is shown after the balance label,
                        // two spaces and the money unit.
                        if (!TextUtils.isEmpty(((GetOwnerInfoBean.OwnerBean) bean.data).availableAmount)) {
                            fragment.getBalanceView().setText(ZJSJApplication.getInstance().getResources().
                                    getString(R.string.balance) + "  " + ZJSJApplication.getInstance().getResources().getString(R.string.money_unit) +
                                    StringUtils.formatNumber(Double.valueOf(((GetOwnerInfoBean.OwnerBean) bean.data)
                                            .availableAmount).doubleValue(), ",###,##0.00"));
                        }
                        // After this block the same cart count goes to the hosting activity, which
                        // must be a MainActivity for that cast to succeed.
                        if (((GetOwnerInfoBean.OwnerBean) bean.data).cartNum > 0) {
                            fragment.getShoppingCartItem().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).cartNum);
                        }else{
                            fragment.getShoppingCartItem().setMessageCount(0);
                        }
                        ((MainActivity)fragment.getActivity()).refreshCartNum(((GetOwnerInfoBean.OwnerBean) bean.data).cartNum);
                        if (((GetOwnerInfoBean.OwnerBean) bean.data).subscribeNum > 0) {
                            fragment.getBoughtItem().setMessageCount(((GetOwnerInfoBean.OwnerBean) bean.data).subscribeNum);
                        }else{
                            fragment.getBoughtItem().setMessageCount(0);
                        }

                        // Only an applyFlag of exactly "0" shows the apply layout; null or any
                        // other value hides it.
                        if("0".equals(((GetOwnerInfoBean.OwnerBean) bean.data).applyFlag)){
                            fragment.getApplyLayout().setVisibility(View.VISIBLE);
                        }else{
                            fragment.getApplyLayout().setVisibility(View.GONE);
                        }

                        fragment.setNeedRefresh(false);
                    }
                    break;
            }
            // Runs for every apiName, whether or not the parse succeeded.
            fragment.hideLoading();
        }
    }

    @Override
    public void onFailure(String apiName, String errorMsg, int httpStatus) {
        OwnerFragment fragment = fragmentRef.get();
        if(fragment != null){
            fragment.hideLoading();
            // A failed request leaves the page marked as still needing a refresh.
            fragment.setNeedRefresh(true);
        }
    }
}
