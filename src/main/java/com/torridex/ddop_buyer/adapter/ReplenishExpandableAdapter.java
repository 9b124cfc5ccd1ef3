/*
 * Shows replenishment goods as an expandable list: each group is a merchant with a header
 * checkbox, and each child is one goods row with a checkbox, image, price and a grid of SKU
 * quantity steppers. Stepper changes arrive through the listener set in bindSkuListener and are
 * stored in skuCounts and skusByGoods. Checkbox events keep the merchant and goods selected flags
 * and selectedGoodsNos in step, and notifyDataSetChanged redraws the rows from those flags. Each
 * checkbox carries a ReplenishPosition tag that is rewritten on every bind, so a recycled view's
 * handler acts on the row now shown. getSelectedSkuGroups later joins these stores with the
 * per-goods batch limits; tapping the image opens the goods detail, and tapping the inquiry label
 * opens a chat.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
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

/**
 * 补货 适配器
 */
public class ReplenishExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Used to inflate rows and, after a cast to BaseActivity, to start the detail and chat
     * screens.
     */
    private Context context;
    private List<ReplenishByMerchantBean> merchants;
    /**
     * Set when a goods checkbox is checked but its merchant still has unchecked goods; the next
     * unchecked event on the header branch clears it and returns before unselecting that
     * merchant's goods.
     */
    private boolean suppressHeaderToggle;
    private ImageLoader imageLoader;
    private ExpandableListView listView;
    /**
     * Chosen count per SKU; an entry exists only while the count is above zero, because a count of
     * 0 from a stepper removes it.
     */
    HashMap<SkuListBean, Integer> skuCounts = new HashMap<>();
    /**
     * For each goodsNo, the SKUs that currently have an entry in skuCounts; the key is dropped
     * once its set becomes empty.
     */
    HashMap<String, Set<SkuListBean>> skusByGoods = new HashMap<>();
    /**
     * goodsNo of every goods row whose checkbox is on, kept by both checkbox handlers;
     * getSelectedSkuGroups visits only these.
     */
    private Set<String> selectedGoodsNos = new HashSet<>();
    /**
     * Minimum total count per goodsNo. Filled in the constructor and in setMerchants, and read by
     * getSelectedSkuGroups.
     */
    private HashMap<String, Integer> batchLimitByGoods = new HashMap<>();
    /**
     * Returned by getSelectedSkuGroups and cleared and refilled on each call, so callers receive
     * the same list instance every time.
     */
    private List<Set<Map<SkuListBean, Integer>>> selectedSkuGroups = new ArrayList<>();

    /**
     * Walks every merchant and goods once; the merchant list and each goods list and SKU list must
     * be non-null, because a for-each over a null list throws NullPointerException.
     */
    public ReplenishExpandableAdapter(List<ReplenishByMerchantBean> merchants, Context context, ExpandableListView listView) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();

        this.merchants = merchants;
        this.listView = listView;
        for (ReplenishByMerchantBean merchant : merchants) {
            for (ReplenishByTimeBean goods : merchant.getGoodsList()) {
                // Replenish Goods Bean 缺少商家和商品Id 这里进行补全
                String goodsNo = goods.getGoodsNo();
                String merchantNo = goods.getMerchantNo();
                // Stored per goodsNo, so a later goods with the same goodsNo overwrites the
                // earlier limit.
                batchLimitByGoods.put(goodsNo, goods.getBatchNumLimit());
                // Copies the goods numbers onto each SKU, so a SKU reported on its own by a
                // stepper can be traced back to its goodsNo in bindSkuListener.
                for (SkuListBean sku : goods.getSkuList()) {
                    sku.setGoodsNo(goodsNo);
                    sku.setMerchantNo(merchantNo);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        // A null list shows as an empty list instead of failing.
        return merchants != null ? merchants.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A merchant with no goods list shows as a group with no children.
        return merchants.get(groupPosition).getGoodsList() != null ? merchants.get(groupPosition).getGoodsList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMerchant(groupPosition);
    }

    public ReplenishByMerchantBean getMerchant(int groupPosition) {
        return merchants.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGoodsItem(groupPosition, childPosition);
    }

    public ReplenishByTimeBean getGoodsItem(int groupPosition, int childPosition) {
        return merchants.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids restart at 0 in each group, which matches hasStableIds reporting false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder viewHolder = null;
        final ReplenishByMerchantBean bean = merchants.get(groupPosition);

        // A new header view gets its holder and position tag once; a recycled view reuses both and
        // only the tag's fields are rewritten, so the click handler reads the merchant now shown.
        if (view == null) {
            view = View.inflate(context, R.layout.item_replenish_header, null);
            viewHolder = new GroupViewHolder();
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_rep_header);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_rep_title);
            viewHolder.headerView = view.findViewById(R.id.viewHead);

            ReplenishPosition position = new ReplenishPosition();
            position.groupIndex = groupPosition;
            position.merchant = bean;
            viewHolder.checkBox.setTag(position);

            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
            ReplenishPosition position = (ReplenishPosition) viewHolder.checkBox.getTag();
            position.groupIndex = groupPosition;
            position.merchant = bean;
        }
        // 只有第一个头部显示顶部视图
        if (0 == groupPosition){
            viewHolder.headerView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.headerView.setVisibility(View.GONE);
        }

        // Mirrors the merchant's selected flag, which the checkbox handlers set before calling
        // notifyDataSetChanged.
        if (bean.isSelected()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        String merchantNameStr = bean.getMerchantName();
        // With an empty name, a recycled title keeps the text it last had.
        if (!TextUtils.isEmpty(merchantNameStr)){
            viewHolder.titleView.setText(merchantNameStr);
        }
        // The header is driven by clicks; setChecked above does not fire an OnClickListener.
        viewHolder.checkBox.setOnClickListener(this);

        return view;
    }

    public static class GroupViewHolder{
        public CheckBox checkBox;
        public TextView titleView;
        public View     headerView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder = null;
        // The goods is looked up by position on every bind, because the same view is reused for
        // other rows.
        ReplenishByTimeBean bean = merchants.get(groupPosition).getGoodsList().get(childPosition);
        List<SkuListBean> skuListBeen = bean.getSkuList();
        if (null == view) {
            view = View.inflate(context, R.layout.item_replenish_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_rep);
            childViewHolder.image = (ImageView) view.findViewById(R.id.iv_rep_img);
            childViewHolder.titleView = (TextView) view.findViewById(R.id.tv_rep_title);
            childViewHolder.colorView = (TextView) view.findViewById(R.id.tv_rep_color);
            childViewHolder.batchLimitView = (TextView)view.findViewById(R.id.tv_rep_batchlimit);
            childViewHolder.unitLabel = (TextView) view.findViewById(R.id.tv_x);
            childViewHolder.inquiredView = (TextView)view.findViewById(R.id.tv_req_inquired);
            childViewHolder.quantityView = (EnCipherTextView)view.findViewById(R.id.tv_rep_quantity);
            childViewHolder.stepPriceView = (EnCipherTextView)view.findViewById(R.id.ect_rep_step_price);
            childViewHolder.skuGridView = (CustomGridView) view.findViewById(R.id.lv_rep_child);
            childViewHolder.dividerView = view.findViewById(R.id.v_rep_divider);

            // The SKU adapter is created once per inflated view and afterwards only receives new
            // data through setData.
            childViewHolder.skuAdapter = new ReplenishSkuAdapter(context, bean.getSkuList());
            // Only the first SKU's name decides the layout: a name of five characters gives one
            // column, and one of three characters gives two.
            if (skuListBeen != null && skuListBeen.size() > 0 && skuListBeen.get(0).getSkuName().length() > 4) {
                childViewHolder.skuGridView.setNumColumns(1);
            } else {
                childViewHolder.skuGridView.setNumColumns(2);
            }
            childViewHolder.skuGridView.setAdapter(childViewHolder.skuAdapter);

            ReplenishPosition position = new ReplenishPosition();
            position.groupIndex = groupPosition;
            position.childIndex = childPosition;
            position.goods = bean;
            childViewHolder.checkBox.setTag(position);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
            if (skuListBeen != null && skuListBeen.size() > 0 && skuListBeen.get(0).getSkuName().length() > 4) {
                childViewHolder.skuGridView.setNumColumns(1);
            } else {
                childViewHolder.skuGridView.setNumColumns(2);
            }
            // Rebinds the existing SKU adapter to this goods' SKUs instead of creating a new one.
            childViewHolder.skuAdapter.setData(bean.getSkuList());
            // Rewrites the tag reused from the earlier bind, so the checkbox handler sees this
            // row's indexes and goods.
            ReplenishPosition position = (ReplenishPosition) childViewHolder.checkBox.getTag();
            position.groupIndex = groupPosition;
            position.childIndex = childPosition;
            position.goods = bean;
        }
        // 最后一个child不要下边的分割线
        if (isLastChild) { // 最后一个child
            childViewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        if (null != bean) {
            // The inquiry label carries the goods bean itself, which onClick reads to build the
            // inquiry.
            childViewHolder.inquiredView.setTag(bean);
            childViewHolder.inquiredView.setOnClickListener(this);

        }

        // Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view
        //  which implements ImageAware interface)
        childViewHolder.image.setImageResource(R.mipmap.default_image_s);
        childViewHolder.image.setTag(bean.getGoodsNo());// 用来点击image时候获取值用
        childViewHolder.image.setOnClickListener(this);
        // Without a URL the default image set above stays, so a recycled row does not keep the
        // previous goods' picture.
        if (!TextUtils.isEmpty(bean.getPicUrl())){
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), childViewHolder.image);
        }
        if (!TextUtils.isEmpty(bean.getGoodsName())){
            childViewHolder.titleView.setText(bean.getGoodsName());
        }
        if (!TextUtils.isEmpty(bean.getColor())){
            childViewHolder.colorView.setText(bean.getColor());
        }
        // String.valueOf of an int is never empty, so the limit is always written, 0 included.
        String BatchNumLimitStr = String.valueOf(bean.getBatchNumLimit());
        if (!TextUtils.isEmpty(BatchNumLimitStr)){
            childViewHolder.batchLimitView.setText(BatchNumLimitStr);
        }
        // 全选，半选
        if (bean.isSelected()) {
            childViewHolder.checkBox.setChecked(true);
        } else {
            childViewHolder.checkBox.setChecked(false);
        }
        // The listener is attached after setChecked, but on a recycled view the one from the
        // earlier bind is already in place, so setChecked can reach onCheckedChanged with this
        // row's updated tag.
        childViewHolder.checkBox.setOnCheckedChangeListener(this);


        int totalQuantity;
        if (bean != null) {
            // Rebuilds the total from the stored stepper counts, so a row scrolled back into view
            // shows what was chosen earlier.
            totalQuantity = countSelectedSkus(bean, 0);
        } else {
            totalQuantity = 0;
        }
        // A zero total hides both the multiplier label and the number; counts of 3 and 2 show a
        // visible 5.
        if (totalQuantity == 0) {
            childViewHolder.unitLabel.setVisibility(View.INVISIBLE);
            childViewHolder.quantityView.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.unitLabel.setVisibility(View.VISIBLE);
            childViewHolder.quantityView.setVisibility(View.VISIBLE);

            childViewHolder.quantityView.setText(String.valueOf(totalQuantity));
        }

        // An empty result from StringUtils.toJsonNumberString leaves the view's old price text.
        String priceStr = StringUtils.toJsonNumberString(bean.getBatchPrice());
        if (!TextUtils.isEmpty(priceStr)){

            childViewHolder.stepPriceView.setText(priceStr);
        }

        // The SKU listener is replaced on every bind, so stepper events update the views and goods
        // of the row now shown.
        bindSkuListener(bean, childViewHolder, childViewHolder.unitLabel, childViewHolder.quantityView, childViewHolder.stepPriceView);

        return view;
    }

    /**
     * Adds the stored counts of this goods' chosen SKUs to the start value; with no entry in
     * skusByGoods the start value is returned unchanged.
     */
    private int countSelectedSkus(ReplenishByTimeBean bean, int totalQuantity) {
        Set<SkuListBean> skuSet = skusByGoods.get(bean.getGoodsNo());
        if (skuSet != null) {
            for (SkuListBean sku : skuSet) {
                totalQuantity += skuCounts.get(sku);
            }
        }
        return totalQuantity;
    }

    private void bindSkuListener(final ReplenishByTimeBean bean, ChildViewHolder viewHolder, final TextView unitLabel, final EnCipherTextView quantityView, final EnCipherTextView stepPriceview) {
        // The listener closes over the views and goods of this bind; the next bind replaces it.
        viewHolder.skuAdapter.setOnSkuListener(new SingleAddAndSubView.OnSkuClickListener() {
            @Override
            public void onSKUClick(SkuListBean skuBean, int num, int lossQuantity) {
                LogUtil.log("REPLENISH", skuBean.getSkuName() + num);
                // goodsNo is taken from the SKU, which depends on the back-fill done in the
                // constructor.
                String goodsNo = skuBean.getGoodsNo();

                Set<SkuListBean> added = skusByGoods.get(goodsNo);
                if (skuBean != null) {
                    // A count of 0 removes the SKU from both maps; any other count replaces the
                    // stored one and adds the SKU to its goods' set, creating the set on first
                    // use.
                    if (num == 0) {
                        skuCounts.remove(skuBean);
                        if (added != null) {
                            added.remove(skuBean);
                        }
                    } else {
                        skuCounts.put(skuBean, num);
                        // 加到对应的set里面
                        if (added == null) {
                            added = new HashSet<SkuListBean>();
                            added.add(skuBean);
                            skusByGoods.put(goodsNo, added);
                        } else {
                            added.add(skuBean);
                        }
                    }
                }

                int totalQuantity;
                // The total is rebuilt from all of this goods' SKUs, not only the changed one: A=3
                // and B=2 give 5, and then setting B to 0 gives 3. An empty set is dropped from
                // skusByGoods.
                if (null != added && added.size() > 0) {
                    totalQuantity = 0;
                    for (SkuListBean sku : added) {
                        Integer count = skuCounts.get(sku);
                        totalQuantity += count;
                    }
                } else {
                    totalQuantity = 0;
                    skusByGoods.remove(goodsNo);
                }
                double batchPrice = bean.getBatchPrice();

                if (totalQuantity == 0) {
                    unitLabel.setVisibility(View.INVISIBLE);
                    quantityView.setVisibility(View.INVISIBLE);
                } else {
                    unitLabel.setVisibility(View.VISIBLE);
                    quantityView.setVisibility(View.VISIBLE);

                    quantityView.setText(String.valueOf(totalQuantity));
                }
                // 每次点击都设置下价格
                stepPriceview.setText(StringUtils.toJsonNumberString(batchPrice));
                // Stamps the goods' batch price onto the SKU object as well as onto the price
                // view.
                skuBean.setPrice(batchPrice);

            }
        });

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; input comes through the checkboxes, image,
        // inquiry label and steppers.
        return false;
    }

    /**
     * Child 维护成员
     */
    public static class ChildViewHolder {
        public CheckBox checkBox;
        public ImageView image;
        public TextView titleView;
        public TextView colorView;
        public TextView batchLimitView;
        private TextView inquiredView;
        public EnCipherTextView quantityView;
        private EnCipherTextView stepPriceView;
        public TextView unitLabel;
        public CustomGridView skuGridView;
        public ReplenishSkuAdapter skuAdapter;
        public View dividerView;
    }

    /**
     * Routes clicks by view id; the image and inquiry paths cast context to BaseActivity to start
     * activities.
     */
    @Override
    public void onClick(View view) {
        Object tag;
        switch (view.getId()) {
            case R.id.iv_rep_img:// 进入详情
                tag = view.getTag();
                // Opens the goods detail for the goodsNo tagged in getChildView, using request
                // code 9.
                if (null != tag && tag instanceof String) {
                    Intent intent = new Intent(context, CommodityDetailActivity.class);
                    intent.putExtra("goodsNo", (String) tag);
                    ((BaseActivity)context).startActivityForResult(intent, 9);
                }
                break;

            case R.id.cb_rep_header:// header checkbox 点击
                tag = view.getTag();
                if (tag instanceof ReplenishPosition) {
                    if (view instanceof CheckBox) {
                        CheckBox cb = (CheckBox) view;
                        // isChecked already holds the state after this click, so it is the state
                        // applied to the whole merchant.
                        boolean checked = cb.isChecked();
                        int groupPosition = ((ReplenishPosition) tag).groupIndex;
                        // 全选 或者 全不选
                        List<ReplenishByTimeBean> goodsList = merchants.get(groupPosition).getGoodsList();
                        if (checked) {
                            // 修改model
                            ((ReplenishPosition) tag).merchant.setSelected(true);
                            for (ReplenishByTimeBean goods : goodsList) {
                                goods.setSelected(true);

                                selectedGoodsNos.add(goods.getGoodsNo());
                            }
                        } else {
                            // 修改model
                            ((ReplenishPosition) tag).merchant.setSelected(false);
                            for (ReplenishByTimeBean goods : goodsList) {
                                goods.setSelected(false);

                                selectedGoodsNos.remove(goods.getGoodsNo());
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_req_inquired: //询货
                tag = view.getTag();
                // Builds an InquireInfo from the tagged goods and its chosen SKUs and opens a chat
                // with it, using request code 17.
                if (tag instanceof ReplenishByTimeBean) {
                    InquireInfo info = new InquireInfo();
                    ReplenishByTimeBean bean = (ReplenishByTimeBean) tag;
                    String color = bean.getColor();
                    int batchNumLimit = bean.getBatchNumLimit();
                    String goodsNo = bean.getGoodsNo();
                    List<SkuListBean> skuList = bean.getSkuList();
                    // Sets goodsNo on each SKU again, which also covers lists passed in through
                    // setMerchants.
                    for (SkuListBean skuListBean : skuList) {
                        skuListBean.setGoodsNo(goodsNo);
                    }
                    // 补全skuList 的goodsId
                    String merchantNo = bean.getMerchantNo();
                    String merchantName = bean.getMerchantName();
                    info.setColor(color);
                    info.setLimit(batchNumLimit);
                    info.setPrice(bean.getBatchPrice());
                    if(!TextUtils.isEmpty(bean.getGoodsWillNo())){
                        info.setCommodityNo(bean.getGoodsWillNo());
                    }
                    info.setGoodsNo(goodsNo);
                    info.setSkuListBean(skuList);
                    info.setMerchantNo(merchantNo);
                    info.setMerchantName(merchantName);
                    info.setShopLevel(bean.getShopLevel());
                    SkuInfoBean sampleSkuInfo = bean.getSampleSkuInfo();
                    if (sampleSkuInfo != null) {
                        info.setSampleInfo(sampleSkuInfo);
                    }
                    info.setImgUrl(bean.getPicUrl());

                    // This total adds each chosen SKU's quantity and future quantity rather than
                    // reading skuCounts; ReplenishSkuAdapter writes the stepper count into
                    // quantity after each change.
                    int totalQuantity = 0;
                    Set<SkuListBean> skuSet = skusByGoods.get(bean.getGoodsNo());
                    if (skuSet != null) {
                        for (SkuListBean sku : skuSet) {
                            totalQuantity =  totalQuantity + sku.getQuantity() + sku.getFutureQuantity();
                        }
                    }
                    // With unitPrice 0.0, the wanna-buy price on this path is always 0.
                    WannaBuyBean wannaBuyBean = buildWannaBuyBean(bean, skuSet, totalQuantity, 0.0);
                    info.setWannaBuyBean(wannaBuyBean);

                    LogUtil.log("info", info.toString());
                    if (info != null){
                        // The info is sent both inside the built inquire message and as the
                        // parcelable "inquire" extra; an exception while building the intent is
                        // printed and no chat is opened.
                        Parcelable parcelable = PG.convertParcelable(info);
                        try{
                            ArrayList<InquireInfo> inquireMsg = new ArrayList<>();
                            inquireMsg.add(info);
                            Intent intent = IMIntentUtils.createChatIntent(IMIntentUtils.buildInquireMessage(inquireMsg), (BaseActivity) context);
                            ArrayList chatObj = new ArrayList();
                            chatObj.add(parcelable);
                            intent.putParcelableArrayListExtra("inquire",chatObj);
                            ((BaseActivity)context).startActivityForResult(intent, 17);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
                break;
        }
    }

    /**
     * 构建购物车需要的对象
     */
    private WannaBuyBean buildWannaBuyBean(ReplenishByTimeBean bean, Set<SkuListBean> skuListSet, int totalQuantity, double unitPrice) {
        WannaBuyBean wannaBuyBean = new WannaBuyBean();
        wannaBuyBean.setMerchantNo(bean.getMerchantNo());
        wannaBuyBean.setGoodsNo(bean.getGoodsNo());
        wannaBuyBean.setCartType("0");
        // Price is totalQuantity times unitPrice: 5 and 2.0 give 10.0. The cart type is fixed at
        // "0".
        wannaBuyBean.setPrice(totalQuantity * unitPrice);
        wannaBuyBean.setTotalQuantity(totalQuantity);
        List<WannaBuySkuBean> buySkuList = new ArrayList<>();
        if (null != skuListSet) {
            // One WannaBuySkuBean is added per chosen SKU, with the SKU's quantity as its spot
            // quantity.
            for (SkuListBean skuListBean : skuListSet) {
                WannaBuySkuBean wannaBuySkuBean = new WannaBuySkuBean();
                wannaBuySkuBean.setSkuName(skuListBean.getSkuName());
                wannaBuySkuBean.setSkuNo(skuListBean.getSkuNo());
                wannaBuySkuBean.setSpotQuantity(skuListBean.getQuantity());
                //有现货的 先不考虑期货
                wannaBuySkuBean.setFutureQuantity(0);
                buySkuList.add(wannaBuySkuBean);
            }
        }
        wannaBuyBean.setSkuList(buySkuList);
        return wannaBuyBean;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Handles checked-change events for both checkbox ids; each branch updates the flags and
        // selectedGoodsNos, then redraws.
        switch (button.getId()){
            case R.id.cb_rep_header:// header checkbox 点击
                Object tag = button.getTag();
                if (tag instanceof ReplenishPosition) {

                    int groupPosition = ((ReplenishPosition) tag).groupIndex;
                    // 全选 或者 全不选
                    List<ReplenishByTimeBean> goodsList = merchants.get(groupPosition).getGoodsList();
                    if (isChecked) {
                        // 修改model
                        ((ReplenishPosition) tag).merchant.setSelected(true);
                        for (ReplenishByTimeBean goods : goodsList) {
                            goods.setSelected(true);

                            selectedGoodsNos.add(goods.getGoodsNo());
                        }
                    } else {
                        // 修改model
                        ((ReplenishPosition) tag).merchant.setSelected(false);
                        // Consumes a pending suppress flag: the merchant stays unselected, but its
                        // goods keep their flags and no redraw happens.
                        if (suppressHeaderToggle){
                            suppressHeaderToggle = false;
                            return;
                        }
                        for (ReplenishByTimeBean goods : goodsList) {
                            goods.setSelected(false);

                            selectedGoodsNos.remove(goods.getGoodsNo());
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
            case R.id.cb_rep:
                tag = button.getTag();
                if (tag instanceof ReplenishPosition){
                    int groupPosition = ((ReplenishPosition) tag).groupIndex;
                    ReplenishByTimeBean goods = ((ReplenishPosition) tag).goods;
                    ReplenishByMerchantBean merchantBean = merchants.get(groupPosition);
                    List<ReplenishByTimeBean> goodsList = merchantBean.getGoodsList();
                    // Checking a goods first marks its merchant selected, then undoes that if any
                    // goods in the list is still unchecked. With two of three checked, the
                    // merchant stays unselected and suppressHeaderToggle is set.
                    if (isChecked){
                        selectedGoodsNos.add(goods.getGoodsNo());
                        goods.setSelected(true);
                        merchantBean.setSelected(true);
                        for (ReplenishByTimeBean goodsBean : goodsList){
                            if (!goodsBean.isSelected()){
                                suppressHeaderToggle = true;
                                merchantBean.setSelected(false);
                                break;
                            }
                        }
                    }else {
                        // Unchecking any one goods clears the merchant's flag.
                        selectedGoodsNos.remove(goods.getGoodsNo());
                        goods.setSelected(false);
                        merchantBean.setSelected(false);
                    }
                    notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * The selection maps are keyed by goodsNo and survive this swap. The new list gets no SKU
     * back-fill; its batch limits are recorded.
     */
    public void setMerchants(List<ReplenishByMerchantBean> merchants){
        this.merchants = merchants;
        // A null list is accepted; getGroupCount then reports 0.
        if (merchants != null) {
            for (ReplenishByMerchantBean merchant : merchants) {
                if (merchant.getGoodsList() != null) {
                    for (ReplenishByTimeBean goods : merchant.getGoodsList()) {
                        batchLimitByGoods.put(goods.getGoodsNo(), goods.getBatchNumLimit());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns, for each selected goods with chosen SKUs, a set of single-entry maps from SKU to
     * count. It returns null as soon as one selected goods' total is below its batch limit.
     */
    public List<Set<Map<SkuListBean, Integer>>> getSelectedSkuGroups(){
        // selectedGoodsNos 为选中的goods, skusByGoods 为每个goods选择的sku, skuCounts 为每个sku的数量

        selectedSkuGroups.clear();
        for (String goodsNo : selectedGoodsNos){
            Set<Map<SkuListBean,Integer>> skuSet = new HashSet<>();

            // A selected goods with no chosen SKUs adds no set and is checked with a total of 0,
            // so a limit of 3 yields null.
            int skuListCount = 0;
            Set<SkuListBean> skuListBeanSet = skusByGoods.get(goodsNo);
            if (null != skuListBeanSet){
                for (SkuListBean sku : skuListBeanSet){
                    Integer count = skuCounts.get(sku);
                    skuListCount += count;
                    Map<SkuListBean,Integer> map = new HashMap<>();
                    map.put(sku, count);
                    skuSet.add(map);
                }

                selectedSkuGroups.add(skuSet);
            }
            // With a limit of 6, counts of 3 and 2 give 5, which is below 6, so the result is
            // null; counts of 4 and 2 pass. Goods are visited in HashSet order, so groups added
            // before a failing goods stay in the field until the next call clears it.
            if (skuListCount < batchLimitByGoods.get(goodsNo)){
                return null;
            }
        }



        return selectedSkuGroups;
    }
}
