/*
 * Shows the SKU rows of one cart goods entry and turns each row's spot (left) and future (right)
 * quantity controls into cart update requests. Each tap computes a new quantity, checks it against
 * the goods-level minimum order (batchNumLimit), and then sendHttp posts it with this adapter as
 * the HttpListener. onSuccess writes the returned sku list, quantity and price back into
 * listEntity in place. It then tells the cart view and the parent CarListExpandableAdapter to
 * refresh. Each button and dialog shows the loading state before a request, and both response
 * callbacks hide it.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.UpdateCarListApi;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.IShoppingCartView;
import com.torridex.ddop_buyer.utils.ViewHolder;
import com.torridex.ddop_buyer.widget.AddSubEditText;
import com.torridex.ddop_buyer.widget.dialog.CarListDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个sku的适配器
 */
public class SkuAdapter extends BaseAdapter implements HttpListener {
    Context                                                     context;
    private CarListExpandableAdapter                            mAdapter;
    /**
     * Goods-level entry; its quantity and batchNumLimit drive every minimum-order check, and
     * onSuccess mutates it in place.
     */
    CarListBean.DataEntity.CartGoodsListEntity                  listEntity;
    /**
     * Reassigned only in the constructor and setSkuData, so onSuccess replacing the entity's sku
     * list does not change this reference.
     */
    private List<CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity> mList;
    IShoppingCartView                                           mView;

    public SkuAdapter(Context context, CarListExpandableAdapter adapter, IShoppingCartView shoppingCartView,
                      CarListBean.DataEntity.CartGoodsListEntity entity) {
        this.context = context;
        this.mAdapter = adapter;
        this.listEntity = entity;
        // A null entity leaves mList null, which getCount reports as zero rows.
        this.mList = entity != null ? entity.getSkuList() : null;
        this.mView = shoppingCartView;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sku_list_item_layout, null);
        }
        CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity entity = mList.get(position);
        final AddSubEditText text = (AddSubEditText) ViewHolder.getView(convertView, R.id.addsubedittext);
        // Only the first row shows the title area.
        text.hideOrShowTitle(position == 0 ? View.VISIBLE : View.GONE);
        text.setTitle(entity.getSkuName());
        text.setLeftEditText(entity.getSpotQuantity());
        text.setRightEditText(entity.getFutureQuantity());
        // Listeners are attached again on every bind because recycled rows must capture the
        // current position, not the one they were first built for.
        AddListener(text, position);
        return convertView;
    }

    /**
     * 为加减按钮和数量输入框设置监听,操作后更新数量
     */
    private void AddListener(final AddSubEditText text, final int position) {
        text.leftAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showLoading();
                // An empty field counts as 0.
                long num = AddSubEditText.parseCount(text.leftEditText());
                // Once the goods total already meets the minimum, adding one is enough; otherwise
                // the request jumps straight to the amount that reaches it.
                if (isMatchCondition(listEntity)) {
                    num += 1;
                } else
                    num = getAddNum(listEntity, num);
                sendHttp("spot", position, num, SkuAdapter.this);
            }
        });
        text.leftReduceTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0.
                long num = AddSubEditText.parseCount(text.leftEditText());
                //如果现货数量不小于1，则数量就可以递减
                if (num >= 1) {
                    // Example: goods quantity 10, limit 10, field 3 to 2 gives 10 - 3 + 2 = 9,
                    // which is below the limit, so an error is shown and no request is sent.
                    if (isLessThanBatchNum(listEntity, text.leftEditText().getText().toString(), "" + (num - 1))) {
                        mView.showError(context.getResources().getString(R.string.car_list_number_error));
                    } else {
                        mView.showLoading();
                        sendHttp("spot", position, num - 1, SkuAdapter.this);
                    }
                }

            }
        });
        text.RightAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showLoading();
                long num = AddSubEditText.parseCount(text.RightEditText());
                if (isMatchCondition(listEntity)) {
                    num += 1;
                } else
                    num = getAddNum(listEntity, num);
                sendHttp("future", position, num, SkuAdapter.this);
            }
        });
        text.RightReduceTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long num = AddSubEditText.parseCount(text.RightEditText());
                //如果期货数量不小于1，则数量就可以递减
                if (num >= 1) {
                    if (isLessThanBatchNum(listEntity, text.RightEditText().getText().toString(), "" + (num - 1))) {
                        mView.showError(context.getResources().getString(R.string.car_list_number_error));
                    } else {
                        mView.showLoading();
                        sendHttp("future", position, num - 1, SkuAdapter.this);
                    }
                }
            }
        });
        //输入数量
        text.leftEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens prefilled with the field's current text, and the confirmed
                // number is checked against the field's text as it is at confirm time.
                CarListDialog carListDialog = new CarListDialog(context,
                        text.leftEditText().getText().toString());
                carListDialog.showDialog();
                carListDialog.setCanceledOnTouchOutside(false);
                carListDialog.setCallBack(new CarListDialog.CallBackInterface() {
                    @Override
                    public void onConfirm(String number) {
                        if (isLessThanBatchNum(listEntity, text.leftEditText().getText().toString(), number)) {
                            mView.showError(context.getResources().getString(R.string.car_list_number_error));
                        } else {
                            mView.showLoading();
                            // The confirmed text is parsed with Long.valueOf here, outside the try
                            // in isLessThanBatchNum.
                            sendHttp("spot", position, Long.valueOf(number), SkuAdapter.this);
                        }
                    }
                });
            }
        });
        text.RightEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarListDialog carListDialog = new CarListDialog(context,
                        text.RightEditText().getText().toString());
                carListDialog.showDialog();
                carListDialog.setCanceledOnTouchOutside(false);
                carListDialog.setCallBack(new CarListDialog.CallBackInterface() {
                    @Override
                    public void onConfirm(String number) {
                        if (isLessThanBatchNum(listEntity, text.RightEditText().getText().toString(), number)) {
                            mView.showError(context.getResources().getString(R.string.car_list_number_error));
                        } else {
                            mView.showLoading();
                            sendHttp("future", position, Integer.valueOf(number), SkuAdapter.this);
                        }
                    }
                });
            }
        });

    }

    /**
     * Computes the goods total after replacing left with right and reports whether it falls under
     * batchNumLimit. Any exception, such as an empty limit or a null entity, is caught and yields
     * false, so the change is allowed.
     */
    final boolean isLessThanBatchNum(CarListBean.DataEntity.CartGoodsListEntity listEntity, String left,
                                     String right) {
        boolean isLess = false;
        try {
            long BathLimit = Long.valueOf(listEntity.getBatchNumLimit());
            long changeNum = Long.valueOf(listEntity.getQuantity()) - Long.valueOf(left)
                    + Long.valueOf(right);
            if (changeNum < BathLimit)
                isLess = true;
            else
                isLess = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLess;
    }

    /**
     * 未达到起订量时，补足起订量后的数量
     */
    final long getAddNum(CarListBean.DataEntity.CartGoodsListEntity listEntity, long num) {
        // An empty limit counts as 0. The method is only called when quantity is below the limit,
        // so the result is larger than num.
        String BatchNumLimit = TextUtils.isEmpty(listEntity.getBatchNumLimit()) ? "0" : listEntity.getBatchNumLimit();
        String quantity = listEntity.getQuantity();
        return (Long.valueOf(BatchNumLimit) - Long.valueOf(quantity)) + num;
    }

    /**
     * Any goods quantity passes when the limit is empty. A non-numeric quantity throws
     * NumberFormatException here, because nothing catches it.
     */
    final boolean isMatchCondition(CarListBean.DataEntity.CartGoodsListEntity listEntity) {
        String BatchNumLimit = listEntity.getBatchNumLimit();
        String BatchNumLimit1 = TextUtils.isEmpty(BatchNumLimit) ? "0" : BatchNumLimit;
        if (Long.valueOf(listEntity.getQuantity()) >= Long.valueOf(BatchNumLimit1))
            return true;
        else
            return false;
    }

    /**
     * entity must be non-null, unlike in the constructor.
     */
    public void setSkuData(CarListBean.DataEntity.CartGoodsListEntity entity) {
        this.listEntity = entity;
        this.mList = entity.getSkuList();
        notifyDataSetChanged();
    }

    /**
     * 组拼http请求参数
     *
     * @param type          现货(spot)或期货(future)
     * @param position      位置
     * @param totalQuantity 新的数量
     */
    final void sendHttp(String type, int position, long totalQuantity, HttpListener listener) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("type", type);
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        params.put("goodsNo", listEntity.getGoodsNo());
        // position indexes the entity's current sku list, which onSuccess may already have
        // replaced with the server's list.
        params.put("skuNo", listEntity.getSkuList().get(position).getSkuNo());
        params.put("skuName", listEntity.getSkuList().get(position).getSkuName());
        // When the minimum is met, the summed spot and future quantities of mList before this
        // change are sent; otherwise the batch limit itself is sent as the goods total.
        if (isMatchCondition(listEntity)) {
            params.put("totalQuantityOnGoods", getTotal());
        } else {
            params.put("totalQuantityOnGoods", Long.valueOf(listEntity.getBatchNumLimit()));
        }
        params.put("newQuantity", totalQuantity);
        params.put("cartType", listEntity.getCartType());
        HttpManager.getInstance().send(new UpdateCarListApi(params, listener));
    }

    /**
     * 获得当前的总的数量
     * 期货加现货的总数
     */
    private String getTotal() {
        // Example: skus (spot 2, future 3) and (spot 0, future 5) give "10". Each quantity string
        // must parse as an int.
        int count = 0;
        for (CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity list : mList) {
            count += Integer.valueOf(list.getFutureQuantity()) + Integer.valueOf(list.getSpotQuantity());
        }
        return "" + count;
    }

    @Override
    public void onSuccess(String url, String json, int requestCode) {
        // Loading is hidden before parsing so it clears on every path, including a null body,
        // which does nothing more.
        mView.hideLoading();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // opt returns the raw value, so this matches only when code is the string "000".
                if ("000".equals(jsonObject.opt("code"))) {
                    String data = jsonObject.optString("data");
                    // data is itself JSON; if it is missing, optString gives "" and the
                    // JSONException path shows the generic error.
                    jsonObject = new JSONObject(data);
                    String quantity = jsonObject.optString("quantity");
                    String skuList = jsonObject.optString("skuList");
                    String price = jsonObject.optString("price");
                    List<CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity> skus = new Gson().fromJson(skuList, new TypeToken<List<CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity>>() {
                    }.getType());
                    // The entity is updated before the notifications so the view and the parent
                    // totals read the new values.
                    listEntity.setSkuList(skus);
                    listEntity.setQuantity(quantity);
                    listEntity.setPrice(price);
                    mView.notifyCartChanged();
                    mAdapter.notifyCartTotals();
                } else {
                    String errorMessage = jsonObject.optString("errorMessage");
                    mView.showError(errorMessage);
                }

            } catch (JSONException e) {
                mView.showError(context.getResources().getString(R.string.update_car_list_error));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String url, String json, int requestCode) {
        mView.hideLoading();
        // Failures always show the generic update error and never the server message.
        mView.showError(context.getResources().getString(R.string.update_car_list_error));
    }
}
