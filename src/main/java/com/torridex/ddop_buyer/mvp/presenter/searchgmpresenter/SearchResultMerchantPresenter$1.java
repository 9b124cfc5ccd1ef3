package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the level tip response. The view must be a BaseFragment for the error paths.
 */
class SearchResultMerchantPresenter$1 implements HttpListener {
    final  SearchResultMerchantPresenter presenter;
    SearchResultMerchantPresenter$1(SearchResultMerchantPresenter presenter) {
        this.presenter =presenter;
    }

    @Override
    public void onSuccess(String api, String response, int type) {
        try {
            JSONObject object = new JSONObject(response);
            String stringCode = object.optString("code");
            // Only code "000" is shown. Any other code is ignored without feedback.
            if ("000".equals(stringCode)) {
                LeveTipBean bean = GsonUtil.fromJson(response, LeveTipBean.class);
                presenter.view.showAuthority(bean.data);
            }
        } catch (JSONException e) {
            // Unparsable JSON is reported to the user as a network error.
            e.printStackTrace();
            ((BaseFragment) presenter.view).setResult("网络异常");

        }
    }
    @Override
    public void onFailure(String api, String response, int type) {
        ((BaseFragment) presenter.view).setResult("网络异常");

    }
}
