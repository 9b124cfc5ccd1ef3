/*
 * Runs a refund flow of several pages inside one activity. It stacks fragments in a container for
 * choosing the refund type, filling in the application and viewing the details, and keeps the
 * activity's title in step with the top page. The user's input is gathered in one shared
 * RefundApplyInfoBean; validateInput checks it and submitRefund posts it as a new application or
 * as an update. The presenter is its own HttpListener, so onSuccess and onFailure report the
 * outcome to the IRefundView.
 */
package com.torridex.ddop_buyer.mvp.presenter.refundpresenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.refundgoods.fragments.RefundApplyFragment;
import com.torridex.ddop_buyer.activity.refundgoods.fragments.RefundDetailFragment;
import com.torridex.ddop_buyer.activity.refundgoods.fragments.RefundTypeFragment;
import com.torridex.ddop_buyer.api.RefundApplyApi;
import com.torridex.ddop_buyer.api.RefundUpdateApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.RefundApplyInfoBean;
import com.torridex.ddop_buyer.domain.UploadIdBean;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.view.refundview.IRefundView;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.StringUtils;

import java.util.List;

public class RefundManagerPresenter implements HttpListener, IRefundPageManagerPresenter {
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    IRefundView view;
    BaseActivity activity;
    BaseFragment currentFragment;
    /**
     * Shared form state, created on first use by getRefundInfo, validateInput or submitRefund, so
     * it is not null after any of them.
     */
    RefundApplyInfoBean refundInfo;

    int containerId;

    /**
     * The activity passed in must also implement IRefundView, because it is cast to that type and
     * serves as the view for titles, errors and results.
     */
    public RefundManagerPresenter(BaseActivity context, int containerId) {
        this.activity = context;
        this.view = (IRefundView) context;
        this.containerId = containerId;
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // With three entries, the fragment at index 1 is read, and its stored fragmentTag becomes
        // the title of the page being returned to.
        if (backStackEntryCount >= 2) {
            int index = backStackEntryCount - 2;
            String tag = ((BaseFragment) fragmentManager.getFragments().get(index)).fragmentTag;
            view.showPageTitle(tag);
        }
        // When one entry is left, the activity is finished instead of popping, so the container is
        // never shown empty.
        if (backStackEntryCount == 1) {
            activity.finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void navigateTo(int type, int refundType) {
        int backStackCount = fragmentManager.getBackStackEntryCount();
        BaseFragment newInstance = null;
        String titleText = null;
        // Types 1 and 2 open the type page and the application page. Types 3, 4 and 5 all open the
        // detail page the same way, after popToFragment removes earlier pages.
        switch (type) {
            case 1:
                newInstance = new RefundTypeFragment();
                ((RefundTypeFragment) newInstance).attachPresenter(this);
                titleText = activity.getString(R.string.refund_title_main);
                break;
            case 2:
                newInstance = new RefundApplyFragment();
                // When more than one entry exists, the stack is popped inclusively by the
                // application fragment's class name before the new application page is added.
                if (backStackCount > 1) {
                    fragmentManager.popBackStackImmediate(newInstance.getClassName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                Bundle bundle = new Bundle();
                // The chosen refund type reaches the application page through its arguments, under
                // the key refundType.
                bundle.putInt("refundType", refundType);
                newInstance.setArguments(bundle);
                titleText = activity.getString(R.string.refund_title_main);
                ((RefundApplyFragment) newInstance).setPresenter(this);
                break;
            case 3:
                newInstance = createDetailFragment();
                popToFragment(newInstance, backStackCount);
                titleText = activity.getString(R.string.refund_title_detail);
                break;
            case 4:
                newInstance = createDetailFragment();
                popToFragment(newInstance, backStackCount);
                titleText = activity.getString(R.string.refund_title_detail);
                break;
            case 5:
                newInstance = createDetailFragment();
                popToFragment(newInstance, backStackCount);
                titleText = activity.getString(R.string.refund_title_detail);
                break;
        }
        // Each page is added over the container with a fade rather than replacing it, and goes on
        // the back stack so that goBack can pop it.
        transaction = fragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.add(containerId, newInstance, newInstance.getClassName());
        transaction.addToBackStack(null);
        transaction.commit();
        // goBack reads this field later to restore the title when the pages above this one are
        // popped.
        newInstance.fragmentTag = titleText;
        if (!TextUtils.isEmpty(titleText)) {
            view.showPageTitle(titleText);
        }
    }

    /**
     * With several entries, this pops inclusively by the detail fragment's class name. With one
     * entry, it pops only when the first fragment is the application page, so the detail page
     * takes that page's place.
     */
    private void popToFragment(BaseFragment newInstance, int backStackCount) {
        if (backStackCount > 1) {
            fragmentManager.popBackStackImmediate(newInstance.getClassName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (backStackCount == 1) {
            BaseFragment mainFragment = (BaseFragment) fragmentManager.getFragments().get(0);
            String mainFName = RefundApplyFragment.class.getSimpleName();
            if (TextUtils.equals(mainFragment.getClassName(), mainFName)) {
                fragmentManager.popBackStack();
            }
        }
    }

    @NonNull
    private RefundDetailFragment createDetailFragment() {
        RefundDetailFragment newInstance = new RefundDetailFragment();
        newInstance.setPresenter(this);
        Bundle arg = new Bundle();
        arg.putString("orderCode", getRefundInfo().getOrderCode());
        newInstance.setArguments(arg);
        return newInstance;
    }

    /**
     * 通知所有子页面可见状态变化
     *
     * @param hidden
     */
    @Override
    public void notifyPagesVisibleChanged(boolean hidden) {
        // Every non-null fragment in the manager is cast to BaseFragment, so the container may
        // hold only BaseFragment pages.
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (null != f) {
                    ((BaseFragment) f).onUserVisibleChanged(hidden);
                }
            }
        }
    }

    @Override
    public void submitRefund() {
        if (refundInfo == null) {
            refundInfo = new RefundApplyInfoBean();
        }
        // The reason id is read every time, and the goods status id only for service 1.
        // validateInput rejects exactly these null cases, so it should return true before this is
        // called.
        int service = refundInfo.getService();
        UploadIdBean goodStatus = refundInfo.getGoodStatus();
        UploadIdBean reason = refundInfo.getRefundReason();
        double amount = refundInfo.getAmount();
        String remark = refundInfo.getComment();
        List<String> imgUrls = refundInfo.getImgUrls();

        LogUtil.debug("COMMIT", "commit info");
        ZJSJRequestParams params1 = new ZJSJRequestParams();
        params1.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params1.put("refundType", service);
        params1.put("refundReason", reason.getId());
        if (service == 1) {
            params1.put("goodsStatus", goodStatus.getId());
        }
        params1.put("refundFee", Double.valueOf(amount));
        // The remark and the pictures are sent only when they are not empty, and the pictures go
        // as one string joined with commas.
        if (!TextUtils.isEmpty(remark)) {
            params1.put("remark", remark);
        }
        if (imgUrls != null && imgUrls.size() > 0) {
            params1.put("pics", StringUtils.joinWithComma(imgUrls));
        }

        BaseApi api = null;
        // The update flag chooses the request. An update sends refundNo to RefundUpdateApi, and a
        // new application sends orderCode to RefundApplyApi; both report back to this presenter.
        if (getRefundInfo().isUpdateFlag()) {
            params1.put("refundNo", refundInfo.getRefundNo());
            api = new RefundUpdateApi(view.getContext(), params1, this);
        } else {
            params1.put("orderCode", refundInfo.getOrderCode());
            api = new RefundApplyApi(view.getContext(), params1, this);
        }
        HttpManager.getInstance().send(api);
    }

    @Override
    public boolean validateInput() {
        if (refundInfo == null) {
            refundInfo = new RefundApplyInfoBean();
        }
        int service = refundInfo.getService();
        UploadIdBean goodStatus = refundInfo.getGoodStatus();
        UploadIdBean reason = refundInfo.getRefundReason();
        double amount = refundInfo.getAmount();
        // Checks run in the order goods status, reason, amount, and the first failure shows its
        // message and returns false.
        if (service == 1) {
            if (goodStatus == null) {
                view.showError(view.getContext()
                        .getString(R.string.please_select_goods_status));
                return false;
            }
        }
        if (reason == null) {
            // The message for a missing reason depends on the service: 1, 0 and any other value
            // each get their own string.
            if (service == 1) {
                view.showError(view.getContext()
                        .getString(R.string.please_select_refundmoney_reason));
                return false;
            } else if (service == 0) {
                view.showError(view.getContext()
                        .getString(R.string.please_select_refund_reason));
                return false;
            } else {
                view.showError(view.getContext()
                        .getString(R.string.please_select_refundgood_reason));
                return false;
            }
        }
        // The amount is not checked for service 2. Otherwise it must be nonzero and not above the
        // limit: with a limit of 2000, amounts of 2500 and 0 fail, while 2000 passes.
        if (service != 2) {
            if (amount > refundInfo.getAmountLimit() || amount == 0) {
                view.showError(view.getContext()
                        .getString(R.string.at_most_refund_2000, StringUtils.formatDecimal(refundInfo.getAmountLimit())));
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the shared bean on first call, so every caller gets the same instance and never
     * null.
     */
    public RefundApplyInfoBean getRefundInfo() {
        if (refundInfo == null) {
            refundInfo = new RefundApplyInfoBean();
        }
        return refundInfo;
    }


    @Override
    public void onSuccess(String apiName, String jsonObj, int failCode) {
        // Only responses named RefundUpdateApi or RefundApplyApi are handled. ParseUtils decides
        // from the body whether the call succeeded, and on success the view is given the refund's
        // order code.
        switch (apiName) {
            case "RefundUpdateApi":
            case "RefundApplyApi":
                ParseUtils.parseResponse(jsonObj, new DefaultPresenterCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        view.showRefundApplied(refundInfo.getOrderCode());
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                        view.hideLoading();
                    }
                });
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String errmessage, int failCode) {
        // Any transport failure shows the general network error string, and the server's message
        // and code are not shown.
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
        view.hideLoading();
    }

    /**
     * Left empty because the constructor already takes the view from the activity.
     */
    @Override
    public void attachView(MvpView molView) {

    }

    @Override
    public void detachView(boolean retainInstance) {
        activity = null;
    }
}
