/*
 * Backs the replenish screen: it loads replenish suggestions grouped by time or by merchant, reads
 * the cart, and adds chosen SKUs to the cart. Each of these goes through its own API request with
 * this object as the HttpListener. Every query method stores its callback in a field before
 * sending, and onSuccess or onFailure later pick that field by the api name string. A new call of
 * the same kind therefore replaces the callback an earlier pending call would have used. The two
 * replenish queries share one ReplenishDeserializer, and a successful add also posts an
 * UpdateShoppingCart event on the default EventBus.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddCartApi;
import com.torridex.ddop_buyer.api.CarListApi;
import com.torridex.ddop_buyer.api.GetReplenishByMerchantApi;
import com.torridex.ddop_buyer.api.GetReplenishByTimeApi;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.domain.api_bean.GetReplenishByMerchantApiBean;
import com.torridex.ddop_buyer.domain.api_bean.GetReplenishByTimeApiBean;
import com.torridex.ddop_buyer.domain.serializer.ReplenishDeserializer;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplenishModel implements HttpListener, IReplenishModel {
    DefaultPresenterCallBack<List<ReplenishByTimeBean>> replenishByTimeCallback;
    DefaultPresenterCallBack<List<ReplenishByMerchantBean>> replenishByMerchantCallback;
    ReplenishDeserializer deserializer = new ReplenishDeserializer();

    private DefaultPresenterCallBack<List<CarListBean.DataEntity>> carListCallback;
    private DefaultPresenterCallBack<Set<String>> addCartCallback;
    /**
     * Filled by addToCart with the goods number of each cart entry. Each call starts a new
     * set, and the whole set is handed to the add-cart callback on success.
     */
    private Set<String> goodsNos = new HashSet<>();

    @Override
    public void onSuccess(String apiName, String result, int id) {
        GetReplenishByTimeApiBean apiBean;
        switch (apiName) {
            case "GetReplenishByTimeApi":
                // ParseUtils builds the bean with the deserializer applied for SkuInfoBean. A null
                // bean is treated as an unreadable body and reported with parse_error. A bean
                // whose isSuccess is false reports its code and errorMessage joined with no
                // separator, so code "101" and message "fail" arrive as "101fail".
                apiBean = ParseUtils.parseBean(result, GetReplenishByTimeApiBean.class, SkuInfoBean.class, deserializer);
                if (apiBean != null && apiBean.isSuccess) {
                    replenishByTimeCallback.onSuccess(apiBean.data);
                } else {
                    if (apiBean != null) {
                        replenishByTimeCallback.onError(apiBean.code + apiBean.errorMessage);
                    } else {
                        replenishByTimeCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                    }
                }
                break;

            case "GetReplenishByMerchantApi":
                // Same three outcomes as the by-time branch, using the merchant-grouped bean and
                // callback.
                GetReplenishByMerchantApiBean apiBean1 = ParseUtils.parseBean(result, GetReplenishByMerchantApiBean.class, SkuInfoBean.class, deserializer);
                if (apiBean1 != null && apiBean1.isSuccess) {
                    replenishByMerchantCallback.onSuccess(apiBean1.data);
                } else {
                    if (apiBean1 != null) {
                        replenishByMerchantCallback.onError(apiBean1.code + apiBean1.errorMessage);
                    } else {
                        replenishByMerchantCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                    }
                }
                break;
            case "CarListApi":

                handleCarListResponse(result);
                break;
            case "AddCartApi":
                handleAddCartResponse(result);
                break;
        }
    }

    /**
     * Posts on the default EventBus so that subscribers outside this model can refresh the cart.
     */
    private void notifyShoppingCartUpdated() {
        EventBus.getDefault().post(new UpdateShoppingCart());
    }

    /**
     * Reads only the code field. "000" hands the goods numbers gathered by the latest addToCart to
     * the callback before the cart event is posted, and any other non-empty code passes the
     * server's errorMessage. An empty or missing code (optString turns it into an empty string)
     * and a body that is not a JSON object both end in parse_error.
     */
    private void handleAddCartResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");

            if (TextUtils.equals("000", code)) {
                addCartCallback.onSuccess(goodsNos);
                // Only a cart that changed is announced: the replenish screen reads it as added.
                notifyShoppingCartUpdated();

            } else {
                if (!TextUtils.isEmpty(code)) {
                    String errorMessage = jsonObject.optString("errorMessage");
                    addCartCallback.onError(errorMessage);
                } else {
                    addCartCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            addCartCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));

        }
    }

    /**
     * Failures carry no usable server text, so each known api name gets the fixed net_error string
     * on its own callback; other names are ignored.
     */
    @Override
    public void onFailure(String apiName, String result, int id) {
        switch (apiName) {
            case "GetReplenishByTimeApi":
                replenishByTimeCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "GetReplenishByMerchantApi":
                replenishByMerchantCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "CarListApi":
                carListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddCartApi":
                addCartCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void queryReplenishByTime(DefaultPresenterCallBack<List<ReplenishByTimeBean>> callback) {
        replenishByTimeCallback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Without a token no request is sent and the callback is not called; an
        // InvalidTokenIdEvent is posted instead for subscribers to react to.
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            GetReplenishByTimeApi replenishByTimeApi = new GetReplenishByTimeApi(params, this);
            HttpManager.getInstance().send(replenishByTimeApi);
        } else {
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }
    }

    @Override
    public void queryReplenishByMerchant(DefaultPresenterCallBack<List<ReplenishByMerchantBean>> callback) {
        replenishByMerchantCallback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Same token rule as queryReplenishByTime.
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            GetReplenishByMerchantApi replenishByMerchantApi = new GetReplenishByMerchantApi(params, this);
            HttpManager.getInstance().send(replenishByMerchantApi);
        } else {
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }
    }

    @Override
    public void queryCarList(String member_no, DefaultPresenterCallBack<List<CarListBean.DataEntity>> callback) {
        carListCallback = callback;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("memberNo", member_no);
        CarListApi carListApi = new CarListApi(params, this);
        HttpManager.getInstance().send(carListApi);
    }

    @Override
    public void addToCart(List<Set<Map<SkuListBean, Integer>>> skuListBeans, DefaultPresenterCallBack<Set<String>> callback) {
        addCartCallback = callback;
        // A fresh set per call, so the success callback sees only this request's goods numbers.
        // One number is added for each outer set that holds at least one SKU, and repeated numbers
        // collapse into one.
        goodsNos = new HashSet<>();
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", tokenId);

        List<WannaBuyBean> wannaBuyBeans = new ArrayList<>();
        for (Set<Map<SkuListBean, Integer>> skuListBeanSet : skuListBeans) {
            WannaBuyBean wannaBuyBean = new WannaBuyBean();
            wannaBuyBean.setCartType("0");
            int totalQuantity = 0;

            List<WannaBuySkuBean> wannaBuySkuBeans = new ArrayList<>();
            // Reset for each outer set so that each cart entry takes its goods fields from its own
            // first SKU, never from an earlier set.
            boolean ifFirst = false;
            for (Map<SkuListBean, Integer> skuBeanIntegerMap : skuListBeanSet) {
                Set<Map.Entry<SkuListBean, Integer>> entries = skuBeanIntegerMap.entrySet();
                for (Map.Entry<SkuListBean, Integer> entry : entries) {
                    SkuListBean skuListBean = entry.getKey();
                    int quantity = entry.getValue();
                    totalQuantity +=quantity;
                    WannaBuySkuBean wannaBuySkuBean = new WannaBuySkuBean();
                    wannaBuySkuBean.setSkuNo(skuListBean.getSkuNo());
                    wannaBuySkuBean.setSkuName(skuListBean.getSkuName());
                    wannaBuySkuBean.setSpotQuantity(quantity);
                    wannaBuySkuBean.setFutureQuantity(0);

                    String goodsNo = skuListBean.getGoodsNo();
                    String merChantNo = skuListBean.getMerchantNo();
                    double price = skuListBean.getPrice();
                    // goods-level fields are taken from the first SKU of the set
                    if (!ifFirst) {
                        wannaBuyBean.setGoodsNo(goodsNo);
                        goodsNos.add(goodsNo);
                        wannaBuyBean.setPrice(price);
                        wannaBuyBean.setMerchantNo(merChantNo);

                        ifFirst = true;
                    }

                    wannaBuySkuBeans.add(wannaBuySkuBean);
                }
            }
            // An outer set with no SKUs still yields an entry, with total 0, an empty SKU list and
            // no goods number, price or merchant set.
            wannaBuyBean.setTotalQuantity(totalQuantity);
            wannaBuyBean.setSkuList(wannaBuySkuBeans);
            wannaBuyBeans.add(wannaBuyBean);
        }

        try {
            // The Gson string is read back as a JSONArray so that cartParamList is put as a
            // JSONArray object rather than as the plain string.
            String s = GsonUtil.toJson(wannaBuyBeans);
            JSONArray jsonArray = new JSONArray(s);
            LogUtil.log("tag", jsonArray.toString());

            params.put("cartParamList", jsonArray);

            AddCartApi addCartApi = new AddCartApi(params, this);
            HttpManager.getInstance().send(addCartApi);

        } catch (JSONException e) {
            // If the Gson output cannot be read as a JSON array, the stack trace is printed, no
            // request is sent and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * A null body is ignored. Only code "000" passes the data list on. Any other code reports the
     * code and errorMessage joined without a separator. Any exception thrown while parsing or
     * inside the callbacks ends in parse_error.
     */
    private void handleCarListResponse(String result) {

        if (result != null) {
            try {
                CarListBean carListBean = GsonUtil.fromJson(result, CarListBean.class);
                if ("000".equals(carListBean.getCode())) {
                    carListCallback.onSuccess(carListBean.getData());
                } else {
                    if (carListBean != null) {
                        carListCallback.onError(carListBean.getCode() + carListBean.getErrorMessage());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                carListCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        }
    }
}
