/*
 * Checks a consignee-address form and sends it to the server as a new address, reporting the
 * outcome back to an address view. validateAndSubmit runs the field checks and, when all pass,
 * hands the values to view.saveAddress instead of sending anything itself. submitAddress shows
 * loading and builds the request. The AddConsigneeAddressApi reply comes back through onSuccess,
 * which hides loading and either signals the save or shows the server's message.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddConsigneeAddressApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ISaveAddressActivityView;
import com.torridex.ddop_buyer.utils.DataTools;

import org.json.JSONObject;

public class SaveAddressActivityPresenter  implements HttpListener,ISaveAddressActivityPresenter{

    /**
     * Set once in the constructor; attachView and detachView leave it unchanged.
     */
    private final ISaveAddressActivityView view;


    public SaveAddressActivityPresenter(ISaveAddressActivityView view) {
        this.view = view;
    }

    @Override
    public void attachView(ISaveAddressActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }


    /**
     * Only the AddConsigneeAddressApi tag is handled; replies with any other tag are dropped.
     */
    @Override
    public void onSuccess(String tag, String response, int statusCode) {
        switch (tag){
            case "AddConsigneeAddressApi":
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    String errorMessage = json.optString("errorMessage");
                    if ("000".equals(code)) {
                        view.hideLoading();
                        // The view receives the literal success code as its argument.
                        view.onAddressSaved("000");
                    }else {
                        view.hideLoading();
                        // Code "004" hides loading silently with no message; every other
                        // non-success code shows the server's errorMessage.
                        if(!"004".equals(code)) {
                            view.showError(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /**
     * Any network failure hides loading and shows the generic network-error text.
     */
    @Override
    public void onFailure(String tag, String response, int statusCode) {

        view.hideLoading();
        view.showError(view.getContext().getString(R.string.net_error));

        view.hideLoading();
    }

    /**
     *
     * @param token                     用户 tokenId
     * @param consigneeName             收件人姓名
     * @param consigneePhone            收件人手机号码
     * @param regioncode                区域编码
     * @param postalcode                邮政编码
     * @param region                    区域名称
     * @param provinceNo                省编号
     * @param cityNo                    市编号
     * @param countyNo                  县/区编号
     * @param detailAddress             详细地址
     * @param type                      为 1 时附加 joinType 参数
     */
    private void requestAddAddress(String token, String consigneeName, String consigneePhone,
                                   String regioncode, String postalcode,
                                   String region, String provinceNo,
                                   String cityNo, String countyNo,
                                   String detailAddress, int type){
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", token);
        params.put("consigneeName",consigneeName);
        params.put("consigneePhone",consigneePhone);
        params.put("provinceNo",provinceNo);
        params.put("cityNo",cityNo);
        params.put("countyNo",countyNo);
        params.put("detailAddress",detailAddress);
        // Every address saved through here is sent as non-default ("0").
        params.put("defaultFlag", "0");
        // Only type 1 adds joinType "2"; any other value sends the request without that field.
        if (1 == type) {
            params.put("joinType", "2");
        }
        AddConsigneeAddressApi addConsigneeAddressApi = new AddConsigneeAddressApi(params,this);
        HttpManager.getInstance().send(addConsigneeAddressApi);
    }


    /**
     * Does no checks of its own; callers are expected to have validated the values, for example
     * through validateAndSubmit.
     */
    @Override
    public void submitAddress(String tokenId,String consignee, String consigneePhone, String regioncode, String postalcode, String region, String provinceNo, String cityNo, String countyNo,
                              String detailAddress,int type) {

        view.showLoading();
        requestAddAddress(tokenId,consignee,consigneePhone,regioncode,postalcode,region,provinceNo,cityNo,countyNo,detailAddress,type);
    }

    /**
     * Each check stops at the first failure with one message. Region code is checked before the
     * detail address, and the province, city and county numbers are checked last.
     */
    @Override
    public void validateAndSubmit(String tokenId,String consignee, String consigneePhone, String regioncode, String postalcode, String region, String provinceNo, String cityNo, String countyNo, String detailAddress) {
        if (TextUtils.isEmpty(consignee)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_receiver_name));
        } else if (!consignee.matches("^[\u4e00-\u9fa5a-zA-Z]+$")) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_text_must_ch_and_en));
        }
        else if (consignee.length() > 10) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.name_lenth_less_than_10));
        }
        else if (TextUtils.isEmpty(consigneePhone)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_mobilephone));
        } else if (consigneePhone.length() < 11) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.mobilePhone_error));
        } else if (!DataTools.isPhoneNumber(consigneePhone)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.mobilePhone_error));

        } else if (TextUtils.isEmpty(regioncode)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_inputProvinceAndCity));
        } else if (TextUtils.isEmpty(detailAddress)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_address));
        } else if (detailAddress.length() < 5 || detailAddress.length() > 60) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_address_need_lengh));
        } else if ( TextUtils.isEmpty(provinceNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.provinceNo_null));
        }
        else if ( TextUtils.isEmpty(cityNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.cityno_null));
        }
        else if ( TextUtils.isEmpty(countyNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.countyNo_null));
        }

        else {
            // Validation ends here by handing every value to the view, which decides when
            // submitAddress is called.
            view.saveAddress(tokenId,consignee, consigneePhone, regioncode, postalcode, region, provinceNo, cityNo, countyNo, detailAddress);
        }
    }
}
