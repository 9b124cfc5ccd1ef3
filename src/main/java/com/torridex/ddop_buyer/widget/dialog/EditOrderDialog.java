/*
 * A bottom-anchored sheet for editing an inquiry order. It shows a horizontal strip of InquireInfo
 * entries and, for the selected one, its image, price, batch limit, sample option and SKU list.
 * selectedIndex names the selected entry; switching entries moves the checked flag and reruns the
 * per-entry binders. Each entry's choices live in the InquireInfo object itself, either its SKU
 * WannaBuyBean or a sample WannaBuyBean, and the add-to-cart click collects one bean per entry for
 * AddCartClickListener. The add, sample and close listeners are attached in onBindView.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.ColorItemInquireAdapter;
import com.torridex.ddop_buyer.adapter.EditSkuAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.FullyLinearLayoutManager;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

import java.util.ArrayList;
import java.util.List;

public class EditOrderDialog extends BaseDialog implements View.OnClickListener {

    private EnCipherTextView commodityText;


    private TextView vipPriceView;
    RecyclerView colorRecyclerView;
    List<InquireInfo> inquireList;
    private ImageView productImage;
    private TextView batchLimitView;
    private ImageView closeView;
    private TextView addCartView;

    private RelativeLayout sampleContainer;
    private TextView publishPriceView;
    private TextView sampleIntroView1, sampleIntroView2, sampleIntroView3;
    EditSkuAdapter skuAdapter;
    private ListView skuListView;
    private CheckBox sampleCheckBox;
    /**
     * Index into inquireList of the entry whose details are shown. It starts at the first entry
     * and changes only through the strip's click handler.
     */
    int selectedIndex = 0;

    private AddCartClickListener addCartListener;

    /**
     * data must not be null, because onCreateView calls size() on it.
     */
    public EditOrderDialog(Context context, List<InquireInfo> data) {

        super(context);
        this.inquireList = data;
    }


    @Override
    public View onCreateView() {
        setWidthScale(1.0f);
        setHeightScale(0.9f);
        setDimEnabled(false);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        View view = View.inflate(weakContext.get(), R.layout.dialog_edit_inquire, null);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        productImage = (ImageView) view.findViewById(R.id.iv_img);
        commodityText = (EnCipherTextView) view.findViewById(R.id.ect_commodity);
        vipPriceView = (TextView) view.findViewById(R.id.tv_vip_price);
        colorRecyclerView = (RecyclerView) view.findViewById(R.id.rcy_commodity_color);
        batchLimitView = (TextView) view.findViewById(R.id.tv_batchNumLimit);
        addCartView = (TextView) view.findViewById(R.id.tv_edit_add);
        sampleCheckBox = (CheckBox) view.findViewById(R.id.cb_buy_sample);
        skuListView = (ListView) view.findViewById(R.id.lv_edit);
        publishPriceView = (TextView) view.findViewById(R.id.tv_publish_price);
        sampleContainer = (RelativeLayout) view.findViewById(R.id.rl_sample_container);
        sampleIntroView1 = (TextView) view.findViewById(R.id.tv_intro_buy_sample1);
        sampleIntroView2 = (TextView) view.findViewById(R.id.tv_intro_buy_sample2);
        sampleIntroView3 = (TextView) view.findViewById(R.id.tv_intro_buy_sample3);

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(linearLayoutManager);
        // The first entry is marked checked before the strip's adapter is built, so it shows as
        // selected on the first draw. An empty list leaves every detail view unbound.
        if (inquireList.size() > 0) {
            inquireList.get(selectedIndex).setIsChecked(true);
        }
        ColorItemInquireAdapter adapter = new ColorItemInquireAdapter(getContext(), inquireList);
        colorRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {

                // Clicking the selected entry again does nothing. Otherwise the old entry is
                // unchecked, the new one is checked, and the detail views are rebound for it.
                // setVipPrice is not rerun here, so the VIP text stays as it was bound for the
                // first entry.
                if (selectedIndex == position)
                    return;
                inquireList.get(selectedIndex).setIsChecked(false);
                selectedIndex = position;
                inquireList.get(selectedIndex).setIsChecked(true);
                colorRecyclerView.getAdapter().notifyDataSetChanged();

                loadProductImage(selectedIndex);
                setBatchLimit(selectedIndex);
                setSampleInfo(selectedIndex);
                // setSampleChecked uses skuAdapter before bindSkuList runs here. This works
                // because the adapter already exists from the initial binding in onCreateView,
                // which runs whenever the list has entries and so before any click.
                setSampleChecked(selectedIndex);
                bindSkuList(selectedIndex);
                skuAdapter.informProcessData();
            }
        });
        // bindSkuList must run before setSampleChecked, because the latter calls skuAdapter, which
        // bindSkuList creates on its first call.
        if (inquireList.size() > 0) {
            setVipPrice(selectedIndex);
            loadProductImage(selectedIndex);
            setBatchLimit(selectedIndex);
            setSampleInfo(selectedIndex);
            bindSkuList(selectedIndex);
            setSampleChecked(selectedIndex);
        }

        return view;
    }



    private void setVipPrice(int index) {
        // memberLevel must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // The text shows the higher of the two levels: shop level 3 with member level 2 shows 3,
        // and equal levels show the member level.
        String vipLevel = ZJSJApplication.getInstance().getUserBean().memberLevel;
        int shopLevel = inquireList.get(index).getShopLevel();
        Integer level = Integer.valueOf(vipLevel);
        if (shopLevel > level) {
            vipPriceView.setText(getContext().getString(R.string.vip_p, shopLevel));
        } else {
            vipPriceView.setText(getContext().getString(R.string.vip_p, level));
        }

    }

    /**
     * Creates the SKU adapter on the first call. Later calls swap in the given entry's wanted-buy
     * bean and SKU list, so the ListView keeps one adapter across selections. The price text is
     * refreshed each time from the entry's price, formatted through StringUtils.formatTwoDecimals.
     */
    final void bindSkuList(int index) {
        if (skuAdapter == null) {
            skuAdapter = new EditSkuAdapter(inquireList.get(index).getSkuListBean(), inquireList.get(index).getWannaBuyBean(), weakContext.get());
            skuListView.setAdapter(skuAdapter);
        } else {
            skuAdapter.setWanna(inquireList.get(index).getWannaBuyBean());
            skuAdapter.setData(inquireList.get(index).getSkuListBean());

        }
        String price = StringUtils.formatTwoDecimals(inquireList.get(index).getPrice());
        commodityText.setText(price);
    }

    final void loadProductImage(int index) {
        // An entry whose image URL is null or empty keeps the image of the previously shown entry.
        if (!TextUtils.isEmpty(inquireList.get(index).getImgUrl()))
            ImageLoader.getInstance().displayImage(inquireList.get(index).getImgUrl(), productImage);
    }

    final void setBatchLimit(int index) {
        // A limit of zero or less leaves the text as it was, which may be the previous entry's
        // limit. A positive limit such as 5 shows as 5 followed by the BatchNumLimit string.
        if (inquireList.get(index).getLimit() > 0) {
            batchLimitView.setText(inquireList.get(index).getLimit() + weakContext.get().getString(R.string.BatchNumLimit));
        }
    }

    final void setSampleInfo(int index) {
        SkuInfoBean skuInfoBean = inquireList.get(index).getSampleInfo();
        // The sample container appears only when the entry offers sample info, and then shows that
        // sample's price.
        if (skuInfoBean != null) {
            sampleContainer.setVisibility(View.VISIBLE);
            sampleContainer.setOnClickListener(this);
            publishPriceView.setText(skuInfoBean.getPrice());
        } else {
            sampleContainer.setVisibility(View.GONE);
        }
    }

    final void setSampleChecked(int index) {
        // An entry that holds a sample bean shows the box checked and disables the SKU list,
        // matching onClick, where the sample bean takes the place of the SKU bean. Without a
        // sample bean the list is enabled again.
        if (inquireList.get(index).getWannaBuySample() != null) {
            sampleCheckBox.setChecked(true);
            skuAdapter.setIsEnable(false);
            if (sampleIntroView1 != null) {
                sampleIntroView1.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                sampleIntroView2.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                sampleIntroView3.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                publishPriceView.setTextColor(weakContext.get().getResources().getColor(R.color.black));
            }
        } else {
            sampleCheckBox.setChecked(false);
            skuAdapter.setIsEnable(true);
        }
    }

    @Override
    public boolean onBindView() {
        // The click listeners for these three views are attached here, not in onCreateView. Each
        // null check skips a view that has not been inflated yet.
        if (addCartView != null) {
            addCartView.setOnClickListener(this);
        }
        if (sampleCheckBox != null) {
            sampleCheckBox.setOnClickListener(this);
        }
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        return false;
    }

    public void setAddCartListener(AddCartClickListener listener) {
        addCartListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_add:
                if (addCartView != null && addCartListener != null) {

                    // One bean per entry, in list order: the sample bean when one is set,
                    // otherwise the entry's SKU wanted-buy bean.
                    ArrayList<WannaBuyBean> wannaBuys = new ArrayList<>();
                    for (InquireInfo inquireInfo : inquireList) {
                        WannaBuyBean wannaBuySample = inquireInfo.getWannaBuySample();
                        if (wannaBuySample != null) {
                            wannaBuys.add(wannaBuySample);
                        } else {
                            wannaBuys.add(inquireInfo.getWannaBuyBean());
                        }
                    }

                    addCartListener.onAddToCart(wannaBuys);
                }
                break;
            case R.id.cb_buy_sample:

                // The checkbox has already flipped when the click arrives, so isChecked is the new
                // state. Checking stores a sample bean on the selected entry and disables the SKU
                // list. Unchecking removes the sample bean and re-enables the list.
                if (sampleCheckBox.isChecked()) {
                    SkuInfoBean skuInfoBean = inquireList.get(selectedIndex).getSampleInfo();
                    if (skuInfoBean != null) {

                        WannaBuyBean sampleWannaBuy = buildSampleWannaBuy(skuInfoBean);
                        inquireList.get(selectedIndex).setWannaBuySample(sampleWannaBuy);
                    }
                    skuAdapter.informProcessData();
                    skuAdapter.notifyDataSetChanged();
                    skuAdapter.setIsEnable(false);
                    sampleIntroView1.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                    sampleIntroView2.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                    sampleIntroView3.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                    publishPriceView.setTextColor(weakContext.get().getResources().getColor(R.color.black));
                } else {
                    //取消选中的购买样板
                    skuAdapter.informProcessData();
                    inquireList.get(selectedIndex).setWannaBuySample(null);
                    skuAdapter.notifyDataSetChanged();
                    skuAdapter.setIsEnable(true);
                    sampleIntroView1.setTextColor(weakContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
                    sampleIntroView2.setTextColor(weakContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
                    sampleIntroView3.setTextColor(weakContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
                    publishPriceView.setTextColor(weakContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
                }
                break;

            case R.id.iv_close:
                UIUtils.dismissDialog(this);
                break;

            default:
                break;
        }
    }



    /**
     * Replaces the list reference and notifies the SKU adapter. The detail views are not rebound
     * here.
     */
    public void updateInquireList(List<InquireInfo> data) {
        this.inquireList = data;
        if (skuAdapter != null) {
            skuAdapter.informProcessData();
        }
    }

    /**
     * Builds the sample order for the selected entry: one SKU with spot quantity 1 and future
     * quantity 0, total quantity 1, cart type "1", and the sample price parsed from its string.
     * That string must be numeric, or Double.valueOf throws.
     */
    private WannaBuyBean buildSampleWannaBuy(SkuInfoBean skuInfoBean) {
        WannaBuyBean wannaBuyBean = new WannaBuyBean();
        List<WannaBuySkuBean> skuList = new ArrayList<>();
        wannaBuyBean.setMerchantNo(inquireList.get(selectedIndex).getMerchantNo());
        wannaBuyBean.setGoodsNo(inquireList.get(selectedIndex).getGoodsNo());
        wannaBuyBean.setCartType("1");
        wannaBuyBean.setPrice(Double.valueOf(skuInfoBean.getPrice()));
        WannaBuySkuBean sku = new WannaBuySkuBean();
        sku.setSkuName("购买样板");
        sku.setSkuNo(skuInfoBean.getSkuNo());
        sku.setSpotQuantity(1);
        sku.setFutureQuantity(0);
        skuList.add(sku);
        wannaBuyBean.setTotalQuantity(1);
        wannaBuyBean.setSkuList(skuList);
        return wannaBuyBean;
    }

    public interface AddCartClickListener {
        void onAddToCart(List<WannaBuyBean> data);
    }
}
