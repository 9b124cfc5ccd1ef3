/*
 * Shows replenishment goods as list rows. Each row has a select checkbox, an image, the name, the
 * colour, the minimum order, the per-goods batch price and a nested grid of SKU quantity steppers.
 * Quantity changes reported by each row's ReplenishSkuAdapter go through the listener set in
 * setStepStyle into mSkuMap and mGoodsSkuMap, and getView reads these maps back so totals survive
 * row recycling. Checkbox toggles keep mSelectedGoods and each bean's selected flag in step.
 * getCartInfo joins the selection with the quantity maps and checks each selected goods against
 * the limits captured in the constructor. Image and inquire clicks start a detail screen or a chat
 * screen through the context, which must be a BaseActivity.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.widget.CustomGridView;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReplenishByTime2Adapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Rows in display order; getView, getItem and onCheckedChanged index into it directly.
     */
    List<ReplenishByTimeBean> mList;
    /**
     * sku 和 数量 的映射
     */
    HashMap<SkuListBean, Integer> mSkuMap = new HashMap<>();
    /**
     * 每件商品对应的 sku 集合的映射
     */
    HashMap<String, Set<SkuListBean>> mGoodsSkuMap = new HashMap<String, Set<SkuListBean>>();
    /**
     * 选中的商品编号集合
     */
    private Set<String> mSelectedGoods = new HashSet<>();
    /**
     * 每件商品的起订量
     */
    private HashMap<String, Integer> mBatchLimit = new HashMap<>();
    /**
     * 选中商品的 sku 与数量的映射集合
     */
    private List<Set<Map<SkuListBean, Integer>>> mSelectedSkuList = new ArrayList<Set<Map<SkuListBean, Integer>>>();
    /**
     * Used for inflating rows and, cast to BaseActivity, for starting activities.
     */
    private Context mContext;

    /**
     * @param list        商品列表
     * @param mReqContext 上下文
     */
    public ReplenishByTime2Adapter(List<ReplenishByTimeBean> list, Context mReqContext) {
        mContext = mReqContext;
        // The loop below dereferences the list and each goods' SKU list, so neither may be null
        // here.
        mList = list;
        //最小起订量是针对商品（包括其sku）的
        for (ReplenishByTimeBean entity : mList) {
            String merchantNo = entity.getMerchantNo();
            String goodsNo = entity.getGoodsNo();
            //批次要求的最小起订量
            mBatchLimit.put(goodsNo, entity.getBatchNumLimit());
            List<SkuListBean> skuLists = entity.getSkuList();
            for (SkuListBean sku : skuLists) {
                // Stamps the owning goods and merchant onto each SKU, because onSKUClick finds the
                // goods' SKU set only through s.getGoodsNo().
                sku.setGoodsNo(goodsNo);
                sku.setMerchantNo(merchantNo);
            }
        }
    }

    @Override
    public int getCount() {
        return null != mList ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning for this list.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        ReplenishByTimeBean group = mList.get(position);

        List<SkuListBean> skuList = group.getSkuList();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_replenish_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_rep);
            childViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_rep_img);
            childViewHolder.title = (TextView) convertView.findViewById(R.id.tv_rep_title);
            childViewHolder.color = (TextView) convertView.findViewById(R.id.tv_rep_color);
            childViewHolder.batchLimit = (TextView) convertView.findViewById(R.id.tv_rep_batchlimit);
            childViewHolder.quantityLabel = (TextView) convertView.findViewById(R.id.tv_x);
            childViewHolder.inquire = (TextView) convertView.findViewById(R.id.tv_req_inquired);
            childViewHolder.quantity = (EnCipherTextView) convertView.findViewById(R.id.tv_rep_quantity);
            childViewHolder.stepPrice = (EnCipherTextView) convertView.findViewById(R.id.ect_rep_step_price);
            childViewHolder.skuGrid = (CustomGridView) convertView.findViewById(R.id.lv_rep_child);
            childViewHolder.divider = convertView.findViewById(R.id.v_rep_divider);

            // The SKU grid adapter is created once per inflated row and later reused with new data
            // through setData on recycling.
            childViewHolder.skuAdapter = new ReplenishSkuAdapter(mContext, group.getSkuList());
            // Layout choice comes only from the first SKU name: a 10-character name gives one
            // column, while a 3-character name gives two.
            if (skuList != null && skuList.size() > 0 && skuList.get(0).getSkuName().length() > 4) {
                childViewHolder.skuGrid.setNumColumns(1);
            } else {
                childViewHolder.skuGrid.setNumColumns(2);
            }
            childViewHolder.skuGrid.setAdapter(childViewHolder.skuAdapter);
            ReplenishPosition replenishPosition = new ReplenishPosition();
            replenishPosition.childIndex = position;
            replenishPosition.goods = group;
            // The tag object is created once per row and updated on every bind, so
            // onCheckedChanged always sees the row's current position.
            childViewHolder.checkBox.setTag(replenishPosition);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
            if (skuList != null && skuList.size() > 0 && skuList.get(0).getSkuName().length() > 4) {
                childViewHolder.skuGrid.setNumColumns(1);
            } else {
                childViewHolder.skuGrid.setNumColumns(2);
            }
            childViewHolder.skuAdapter.setData(group.getSkuList());
            ReplenishPosition replenishPosition = (ReplenishPosition) childViewHolder.checkBox.getTag();
            replenishPosition.childIndex = position;
            replenishPosition.goods = group;
        }
        if (group.isSelected()) {
            // A recycled checkbox still has this adapter as its listener. If its state changes
            // here, onCheckedChanged runs with the bean's own value, re-applies that flag and
            // requests a refresh.
            childViewHolder.checkBox.setChecked(true);
        } else {
            childViewHolder.checkBox.setChecked(false);
        }
        if (null != group) {
            childViewHolder.inquire.setTag(group);
            childViewHolder.inquire.setOnClickListener(this);
        }

        // Resets to the placeholder first so a recycled row does not keep the previous goods'
        // picture while the new one loads or when the URL is empty.
        childViewHolder.image.setImageResource(R.mipmap.default_image_s);
        childViewHolder.image.setTag(group.getGoodsNo());
        childViewHolder.image.setOnClickListener(this);
        if (!TextUtils.isEmpty(group.getPicUrl())) {
            ImageLoader.getInstance().displayImage(group.getPicUrl(), childViewHolder.image);
        }
        if (!TextUtils.isEmpty(group.getGoodsName())) {
            childViewHolder.title.setText(group.getGoodsName());
        }
        if (!TextUtils.isEmpty(group.getColor())) {
            childViewHolder.color.setText(group.getColor());
        }
        //最小起订量
        String batch = String.valueOf(group.getBatchNumLimit());
        // String.valueOf of an int is never empty, so the limit is always written.
        if (!TextUtils.isEmpty(batch)) {
            childViewHolder.batchLimit.setText(batch);
        }
        childViewHolder.checkBox.setOnCheckedChangeListener(this);
        //初始化数字
        int goodsTotalSkuQuantity = 0;
        if (group != null) {
            // The total is rebuilt from the shared maps rather than the row's views, so quantities
            // entered before scrolling reappear when the row is rebound.
            goodsTotalSkuQuantity = computeGoodsTotalSkuQuantity(group, goodsTotalSkuQuantity);
        }
        // Label and number are hidden together when nothing is entered, matching the listener's
        // behaviour in setStepStyle.
        if (goodsTotalSkuQuantity == 0) {
            childViewHolder.quantityLabel.setVisibility(View.INVISIBLE);
            childViewHolder.quantity.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.quantityLabel.setVisibility(View.VISIBLE);
            childViewHolder.quantity.setVisibility(View.VISIBLE);
            childViewHolder.quantity.setText(String.valueOf(goodsTotalSkuQuantity));
        }
        //每件商品的分批价格
        String stepPrice = StringUtils.toJsonNumberString(group.getBatchPrice());
        if (!TextUtils.isEmpty(stepPrice)) {
            childViewHolder.stepPrice.setText(stepPrice);
        }

        //设置点击sku的时候要做的事情
        setStepStyle(group, childViewHolder, childViewHolder.quantityLabel, childViewHolder.quantity, childViewHolder.stepPrice);

        return convertView;
    }

    /**
     * 设置点击sku的时候要做的事情
     *
     * @param group            该商品
     * @param childViewHolder
     * @param quantityTextView 记录所有sku数量的布局（隐藏）
     * @param quantity         记录所有sku数量的text（隐藏）
     * @param price            价格
     */
    private void setStepStyle(final ReplenishByTimeBean group, ChildViewHolder childViewHolder, final TextView quantityTextView, final EnCipherTextView quantity, final EnCipherTextView price) {
        // Replaces the listener on every bind, so the callback always captures the group and views
        // of the goods currently shown in this row.
        childViewHolder.skuAdapter.setOnSkuListener(new SingleAddAndSubView.OnSkuClickListener() {
            @Override
            public void onSKUClick(SkuListBean s, int quantityInt, int costInt) {
                if (null != group) {
                    LogUtil.log("REPLENISH", s.getSkuName() + quantityInt);
                    //记录每个商品的某个Sku的数量
                    //计算每个商品的总量
                    int totalQuantity = 0;
                    double unitPrice = 0;
                    String uniqueGoodsNo = s.getGoodsNo();
                    Set<SkuListBean> skuLists = mGoodsSkuMap.get(uniqueGoodsNo);
                    if (s != null) {
                        // Zero removes the SKU from both maps; a non-zero value stores the count
                        // and adds the SKU to its goods' set, creating the set on first use.
                        if (quantityInt == 0) {
                            mSkuMap.remove(s);
                            if (skuLists != null) {
                                skuLists.remove(s);
                            }
                        } else {
                            mSkuMap.put(s, quantityInt);
                            if (skuLists == null) {
                                skuLists = new HashSet<SkuListBean>();
                                skuLists.add(s);
                                mGoodsSkuMap.put(uniqueGoodsNo, skuLists);
                            } else {
                                skuLists.add(s);
                            }
                        }
                    }
                    // The total is re-summed from scratch. Example: S=3 and M=2 give 5; setting M
                    // to 0 removes it and the total becomes 3.
                    if (skuLists != null && skuLists.size() > 0) {
                        for (SkuListBean sku : skuLists) {
                            totalQuantity += mSkuMap.get(sku);
                        }
                    } else {
                        // Drops the emptied set so computeGoodsTotalSkuQuantity and getCartInfo
                        // treat this goods as having no quantities.
                        mGoodsSkuMap.remove(uniqueGoodsNo);
                    }

                    // The displayed price is the goods' per-unit batch price and does not change
                    // with quantity; the same value is copied onto the SKU.
                    unitPrice = group.getBatchPrice();
                    if (totalQuantity == 0) {
                        quantityTextView.setVisibility(View.INVISIBLE);
                        quantity.setVisibility(View.INVISIBLE);
                    } else {
                        quantityTextView.setVisibility(View.VISIBLE);
                        quantity.setVisibility(View.VISIBLE);
                        quantity.setText(String.valueOf(totalQuantity));
                    }
                    price.setText(StringUtils.toJsonNumberString(unitPrice));
                    s.setPrice(unitPrice);
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_rep:
                Object tag = buttonView.getTag();
                if (tag instanceof ReplenishPosition) {
                    ReplenishPosition replenishPosition = (ReplenishPosition) tag;
                    int childIndex = replenishPosition.childIndex;
                    // Looks the bean up by the index in the tag, which getView keeps current for
                    // recycled rows.
                    ReplenishByTimeBean group = mList.get(childIndex);
                    if (isChecked) {
                        group.setSelected(true);
                        // The bean flag drives the checkbox on rebind, while mSelectedGoods is
                        // what getCartInfo iterates.
                        mSelectedGoods.add(group.getGoodsNo());
                    } else {
                        group.setSelected(false);
                        mSelectedGoods.remove(group.getGoodsNo());
                    }
                    // Refreshes the list so rows rebind with the new selection.
                    notifyDataSetChanged();
                }
                break;
        }
    }

    //计算每个商品所有Sku的总量
    private int computeGoodsTotalSkuQuantity(ReplenishByTimeBean group, int goodsTotalSkuQuantity) {
        Set<SkuListBean> skuBeans1 = mGoodsSkuMap.get(group.getGoodsNo());
        if (skuBeans1 != null) {
            for (SkuListBean sku : skuBeans1) {
                goodsTotalSkuQuantity += mSkuMap.get(sku);
            }
        }
        return goodsTotalSkuQuantity;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        switch (id) {
            case R.id.iv_rep_img:
                // The image tag is the goods number set in getView; the detail screen is started
                // with request code 9.
                if (tag != null && tag instanceof String) {
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    intent.putExtra("goodsNo", (String) tag);
                    ((BaseActivity) mContext).startActivityForResult(intent, 9);
                }
                break;
            case R.id.tv_req_inquired: {
                if (tag instanceof ReplenishByTimeBean) {
                    InquireInfo bean = new InquireInfo();
                    ReplenishByTimeBean child = (ReplenishByTimeBean) tag;
                    String color = child.getColor();
                    int limit = child.getBatchNumLimit();
                    String commodityNo = child.getGoodsNo();
                    List<SkuListBean> skuList = child.getSkuList();
                    // Re-stamps the goods number on every SKU of this goods before they go into
                    // the inquiry.
                    for (SkuListBean skuListBean : skuList) {
                        skuListBean.setGoodsNo(commodityNo);
                    }
                    String merchantNo = child.getMerchantNo();
                    String merchantName = child.getMerchantName();
                    int shopLevel = child.getShopLevel();
                    bean.setColor(color);
                    bean.setLimit(limit);
                    bean.setPrice(child.getBatchPrice());
                    if (!TextUtils.isEmpty(child.getGoodsWillNo())) {
                        bean.setCommodityNo(child.getGoodsWillNo());
                    }
                    bean.setGoodsNo(commodityNo);
                    bean.setSkuListBean(skuList);
                    bean.setMerchantNo(merchantNo);
                    bean.setMerchantName(merchantName);
                    bean.setShopLevel(shopLevel);
                    SkuInfoBean sampleSkuInfo = child.getSampleSkuInfo();
                    if (null != sampleSkuInfo) {
                        sampleSkuInfo.setGoodsNo(child.getGoodsNo());
                        bean.setSampleInfo(sampleSkuInfo);
                    }
                    bean.setImgUrl(child.getPicUrl());

                    Set<SkuListBean> skuListBeans = mGoodsSkuMap.get(child.getGoodsNo());
                    // This sum uses each selected SKU's own quantity and future-quantity fields,
                    // not the stepper values held in mSkuMap.
                    int totalQuantity = 0;
                    if (skuListBeans != null) {
                        for (SkuListBean sku : skuListBeans) {
                            totalQuantity += sku.getQuantity();
                            totalQuantity += sku.getFutureQuantity();
                        }
                    }
                    // Price 0 is passed, so the wanted-goods price is 0 whatever the total
                    // quantity.
                    bean.setWannaBuyBean(buyCommodity(child, skuListBeans, totalQuantity, 0));
                    if (bean != null) {
                        Parcelable p = PG.convertParcelable(bean);
                        try {
                            ArrayList<InquireInfo> list = new ArrayList<>();
                            list.add(bean);
                            // A failure while building the chat message or intent is caught and
                            // printed, and no chat screen is started then.
                            JSONObject s = IMIntentUtils.buildInquireMessage(list);
                            Intent intent = IMIntentUtils.createChatIntent(s, ((BaseActivity) mContext));
                            ArrayList<Parcelable> parcelables = new ArrayList<>();
                            parcelables.add(p);
                            // The inquiry is passed to the chat screen as a message payload and as
                            // a parcelable list extra; the screen is started with request code 17.
                            intent.putParcelableArrayListExtra("inquire", parcelables);
                            ((BaseActivity) mContext).startActivityForResult(intent, 17);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            break;
        }
    }

    /**
     * Builds the wanted-goods record with cart type "0". The price is totalQuantity times the
     * given price, and each SKU in the set becomes an entry with its own quantity as spot quantity
     * and future quantity 0.
     */
    private WannaBuyBean buyCommodity(ReplenishByTimeBean child, Set<SkuListBean> skuListBeans, int totalQuantity, double price) {
        WannaBuyBean wannaBean = new WannaBuyBean();
        String commodityNo1 = child.getMerchantNo();
        wannaBean.setMerchantNo(commodityNo1);
        String goodsNo = child.getGoodsNo();
        wannaBean.setGoodsNo(goodsNo);
        wannaBean.setCartType("0");
        wannaBean.setPrice(totalQuantity * price);
        wannaBean.setTotalQuantity(totalQuantity);
        List<WannaBuySkuBean> skuBeans = new ArrayList<>();
        if (skuListBeans != null) {
            for (SkuListBean sku : skuListBeans) {
                WannaBuySkuBean s1 = new WannaBuySkuBean();
                s1.setSkuName(sku.getSkuName());
                s1.setSkuNo(sku.getSkuNo());
                s1.setSpotQuantity(sku.getQuantity());
                s1.setFutureQuantity(0);
                skuBeans.add(s1);
            }
        }
        wannaBean.setSkuList(skuBeans);
        return wannaBean;
    }

    /**
     * Rebuilds and returns the shared mSelectedSkuList field itself, so a later call clears the
     * list a caller received earlier. Goods are visited in HashSet order, which has no fixed
     * order.
     */
    public List<Set<Map<SkuListBean, Integer>>> getCartInfo() {
        mSelectedSkuList.clear();
        //每个选中商品对应一组 Sku 与数量的映射, 用于添加购物车
        for (String goodsNo : mSelectedGoods) {
            Set<Map<SkuListBean, Integer>> mapSet = new HashSet<>();
            Set<SkuListBean> skus = mGoodsSkuMap.get(goodsNo );
            //该商品所有sku的数量之和
            int amount = 0;
            // A selected goods with no entered quantities adds no set, and its amount stays 0.
            if (skus != null) {
                for (SkuListBean sku : skus) {
                    Integer value = mSkuMap.get(sku);
                    // The unboxing finds a value because every SKU in a goods' set has a non-zero
                    // entry in mSkuMap.
                    amount += value;
                    Map<SkuListBean, Integer> map = new HashMap<>();
                    map.put(sku, value);
                    mapSet.add(map);
                }
                mSelectedSkuList.add(mapSet);
            }
            //如果任何一个选中的商品没有满起订量就返回空
            if (amount < mBatchLimit.get(goodsNo)) {
                return null;
            }
        }
        return mSelectedSkuList;
    }

    /**
     * Holds one row's views, created when a row is inflated and reused through the row's tag on
     * recycling.
     */
    public static class ChildViewHolder {
        public TextView title;
        public ReplenishSkuAdapter skuAdapter;
        public TextView color;
        public CheckBox checkBox;
        public TextView batchLimit;
        public CustomGridView skuGrid;
        public TextView quantityLabel;
        public EnCipherTextView quantity;
        public ImageView image;
        public View divider;
        private EnCipherTextView stepPrice;
        private TextView inquire;
    }

}
