/*
 * Shows one commodity's intro page inside CommodityDetailActivity, with one CommodityDetail per
 * color: title, price, purchase limit, mix rule, sample option, favorite icon, detail-picture
 * access and SKU quantity views. showDetails, the ICommodityDetailView entry point, stores the
 * list, renders color 0 and installs a color click handler that re-renders the same sections for
 * the index kept in selectedPosition. Taps on download, favorite, the sample checkbox and SKU
 * views go to the presenter together with selectedPosition, and results come back through
 * showDetailInfo, resetDownloadButton and the download callbacks. The host must be a
 * CommodityDetailActivity, because many methods cast getActivity() to it.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.adapter.AlreadyChooseAdapter;
import com.torridex.ddop_buyer.adapter.ColorItemAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.AlreayChooseBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.ICommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityDetailView;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.ArrowDownloadButton;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;
import com.torridex.ddop_buyer.widget.FullyLinearLayoutManager;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.popupwindow.DownloadPicsWindow;
import com.torridex.ddop_buyer.widget.slidebottompanel.DarkImageView;
import com.torridex.ddop_buyer.widget.slidebottompanel.SlideBottomPanel;
import com.torridex.ddop_buyer.widget.verticalslide.CustScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for view clicks (onClick), for the sample CheckBox state
 * (onCheckedChanged) and for quantity changes from each SingleAddAndSubView created in showSkus
 * (onSKUClick).
 */
public class CommodityIntroFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        ICommodityDetailView, SingleAddAndSubView.OnSkuClickListener {
    /**
     * 最新商品信息列表
     */
    List<CommodityDetail> commodities;
    /**
     * 商品标题
     */
    @Bind(R.id.tv_intro_title)
    TextView titleText;
    /**
     * 经销商名称
     */
    @Bind(R.id.tv_intro_merchant_name)
    TextView merchantNameText;
    /**
     * 商家名称容器
     */
    @Bind(R.id.rl_intro_merchant_name)
    RelativeLayout merchantNameContainer;
    /**
     * 批发价
     */
    @Bind(R.id.tv_price)
    EnCipherTextView priceText;
    /**
     * VIP价
     */
    @Bind(R.id.tv_vip_price)
    TextView vipPriceText;
    /**
     * 已选项目
     */
    @Bind(R.id.gv_intro_already_choose)
    GridView chooseGridView;
    /**
     * 样品价
     */
    @Bind(R.id.tv_publish_price)
    EnCipherTextView samplePriceText;
    /**
     * 样品柜
     */
    @Bind(R.id.rl_sample_container)
    RelativeLayout sampleContainer;
    /**
     * 关注
     */
    @Bind(R.id.aixin)
    DarkImageView favoriteImage;
    /**
     * 购买样品
     */
    @Bind(R.id.cb_buy_sample)
    CheckBox buySampleCheckBox;
    /**
     * 购买样品1
     */
    @Bind(R.id.tv_intro_buy_sample1)
    TextView buySample1Text;
    /**
     * 购买样品2
     */
    @Bind(R.id.tv_intro_buy_sample2)
    TextView buySample2Text;
    /**
     * 购买样品3
     */
    @Bind(R.id.tv_intro_buy_sample3)
    TextView buySample3Text;
    /**
     * 购买数量
     */
    @Bind(R.id.tv_intro_buy_limit)
    TextView buyLimitText;
    /**
     * 是否按比例混装
     */
    @Bind(R.id.tv_mix_condition)
    TextView mixConditionText;
    /**
     * 详情图提示
     */
    @Bind(R.id.tv_divider_text)
    TextView dividerText;
    /**
     * 上拉布局
     */
    @Bind(R.id.custScrollView)
    CustScrollView scrollView;
    /**
     * 已选颜色
     */
    @Bind(R.id.rcy_commodity_color)
    RecyclerView colorRecyclerView;
    /**
     * sku列表
     */
    @Bind(R.id.fl_intro_amount)
    BGAFlowLayout flowLayout;

    /**
     * 下载按钮
     */
    @Bind(R.id.arrow_download_button)
    ArrowDownloadButton downloadButton;

    /**
     * 购买样品下划线，购买中下划线
     */
    @Bind(R.id.v_divider)
    View alreadyBuyDivider;
    /**
     * Made visible when the sample checkbox is checked and INVISIBLE otherwise, always the
     * opposite of alreadyBuyDivider. INVISIBLE keeps the row's space, so the layout does not jump
     * when the state toggles.
     */
    @Bind(R.id.v_sample_divider)
    View sampleDivider;

    /**
     * 状态
     */
    @Bind(R.id.tv_intro_status_1)
    TextView status1Text;
    /**
     * 没有权限
     */
    @Bind(R.id.v_single_sku_no_sample_buwei)
    View buweiView;

    /**
     * Built on the first showChosen call and only given new data afterwards, so the GridView keeps
     * one adapter. It stays null until showDetails runs, and getChosenList then returns null.
     */
    private AlreadyChooseAdapter chooseAdapter;

    // 被点击的position
    int selectedPosition = 0;

    /**
     * 下载页面
     */
    private DownloadPicsWindow downloadPicsWindow;
    /**
     * Keeps the most recent wifi warning dialog so the buttons and onDestroyView can dismiss it.
     * Each showWifiDialog call replaces it.
     */
    NormalDialog dialog;
    /**
     * Set through setDownloading and cleared by onDownloadError. While true, onClick ignores taps
     * on the download button.
     */
    private boolean downloading;

    /**
     * Delegates to createDetailPresenter so a subclass can supply another detail presenter. The
     * presenter field is cast to ICommodityDetailPresenter throughout this class, so whatever is
     * returned must implement that interface.
     */
    @Override
    protected Presenter createPresenter() {
        return createDetailPresenter();
    }

    protected ICommodityDetailPresenter createDetailPresenter() {
        return CommodityDetailPresenter.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // at this point.
        return inflater.inflate(R.layout.fragment_commodity_intro, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow the base class building the view. The @Bind fields have to be filled
        // before favoriteImage and downloadButton are handed to the activity's slide panel below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        getTitleHeaderBar().setVisibility(View.GONE);
        ((CommodityDetailActivity) getActivity()).getSlideBottomPanel()
                .setObeseverOtherView(favoriteImage, downloadButton);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {
        // Presenter errors appear only as a toast. No retry view is shown, since showRetry and the
        // loading hooks do nothing.
        showToast(msg);
    }

    @Override
    public void onClick(View view) {
        // Handles four ids and ignores every other id. The download and favorite branches read
        // commodities, so those listeners are attached only at the end of showDetails.
        switch (view.getId()) {
            case R.id.arrow_download_button:
                // While a download is running the tap is dropped. Otherwise the presenter is asked
                // to check the user's rights and run action "2" for the current color.
                if (!downloading) {
                    ((ICommodityDetailPresenter) presenter)
                            .checkAuthorityAndRun("2", selectedPosition);
                }
                break;
            case R.id.aixin:
                // A value of exactly "1" runs presenter action "4"; any other value, including
                // null, calls cancelCollection (un-collect). This listener is attached only in
                // showDetails after commodities is assigned, so commodities is non-null here.
                if (TextUtils.equals(commodities.get(selectedPosition).getIsFavorite(),
                        "1"))
                    ((ICommodityDetailPresenter) presenter)
                            .checkAuthorityAndRun("4", selectedPosition);
                else
                    ((ICommodityDetailPresenter) presenter).cancelCollection(selectedPosition);
                break;
            case R.id.cb_buy_sample:
                // A CheckBox toggles itself before its click listener runs, so checked already
                // holds the new state. That value goes to the presenter, and the restyling happens
                // separately in onCheckedChanged.
                boolean checked = buySampleCheckBox.isChecked();
                ((ICommodityDetailPresenter) presenter).setSampleSelected(checked, selectedPosition);
                break;
            case R.id.rl_intro_merchant_name:
                // 查看经销商
                Object tag = view.getTag();
                // The tag is set in showDetails only when both a merchant name and a merchant
                // number exist. Without a Merchant tag the tap does nothing.
                if (tag != null && tag instanceof Merchant) {
                    Merchant merchant = (Merchant) tag;
                    Intent intent = new Intent(getActivity(), SingleMerchantDetailActivity.class);
                    // PG.convertParcelable wraps the Merchant as a Parcelable so it can travel in
                    // the Intent under the key "merchant".
                    intent.putExtra("merchant", PG.convertParcelable(merchant));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void resetDownloadButton() {
        // downloadButton becomes null once onDestroyView unbinds, so this check lets the call
        // arrive at any point in the fragment's life.
        if (downloadButton != null) {
            downloadButton.reset();
        }
    }

    // 显示title
    final void showTitle(List<CommodityDetail> commodities, int position) {
        // An empty or null name leaves the previous color's title on screen rather than clearing
        // it.
        if (!TextUtils.isEmpty(commodities.get(position).getGoodsName())) {
            titleText.setText(commodities.get(position).getGoodsName());
        }
    }

    // 显示价格，原价和vip价
    final void showPrice(List<CommodityDetail> commodities, int position) {
        // An index outside the list throws here, and a null entry leaves both prices unchanged.
        if (commodities.get(position) != null) {
            CommodityDetail commodityDetail = commodities.get(position);
            String memberLevel = ZJSJApplication.getInstance().getUserBean().memberLevel;
            if (!TextUtils.isEmpty(memberLevel)) {
                try {
                    Integer memberInt = Integer.valueOf(memberLevel);
                    int shopLevel = commodityDetail.getShopLevel();
                    // The VIP label shows the larger of the shop level and the user's level. With
                    // shopLevel 3 and memberLevel "2" it shows 3; with memberLevel "5" it shows
                    // "5"; when the two are equal, memberLevel is used.
                    if (shopLevel > memberInt) {
                        vipPriceText.setText(getString(R.string.vip_p, String.valueOf(shopLevel)));
                    } else {
                        vipPriceText.setText(getString(R.string.vip_p, memberLevel));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            double discountPrice = -1.0;
            if (discountPrice != -1.0) {
                priceText.setText(StringUtils.formatDecimal(discountPrice));
            } else {
                priceText.setText(StringUtils.formatDecimal(commodityDetail
                        .getPrice()));
            }
        }
    }

    /**
     * 显示限买提示
     * 限购提醒：最小起购量，
     * 并且显示对应该颜色的限购量
     */
    final void showBuyLimit(List<CommodityDetail> commodities, int position) {
        // The text is the format string filled with the color name, then the raw limit value, then
        // the unit string. For example, color "Red" and limit "6" give the formatted prefix for
        // Red, followed by "6" and the unit. An empty or null limit clears the text.
        if (!TextUtils.isEmpty(commodities.get(position).getBatchNumLimit())) {
            buyLimitText.setText(getString(R.string.limit_num_text_format,
                    commodities.get(position).getColor()) + commodities.get(position).getBatchNumLimit() + getString(R.string.amount_unit));
        } else {
            buyLimitText.setText(getString(R.string.empty));
        }
    }

    /**
     * Returns the presenter's selection state for this color's sample, or false when the color has
     * no sample. showDetails' click handler passes this result to showSkus, which disables the SKU
     * views when it is true.
     */
    final boolean bindSample(List<CommodityDetail> commodities, int position) {
        boolean sampleChecked = false;
        // Only a sample flag of exactly "1" shows the sample area. Null or any other value hides
        // it.
        if (TextUtils.equals("1", commodities.get(position).getSampleFlag())) {// 有样品
            sampleContainer.setVisibility(View.VISIBLE);
            String samplePrice = commodities.get(position).getSamplePrice();
            samplePriceText.setText(samplePrice);
            buySample2Text.setText(getString(R.string.publish_price, commodities.get(position).getColor()));
            // 设置点击问题
            buySampleCheckBox.setOnClickListener(this);
            // 设置是否选中
            sampleChecked = ((ICommodityDetailPresenter) presenter).isItemChecked(position);
            buySampleCheckBox.setChecked(sampleChecked);
            // 选中时处理
            buySampleCheckBox.setOnCheckedChangeListener(this);
        } else {
            // Hiding the container leaves the checkbox's state and listeners from an earlier color
            // unchanged.
            sampleContainer.setVisibility(View.GONE);
        }
        return sampleChecked;
    }

    /**
     * 是否混装
     */
    final void showMixCondition(List<CommodityDetail> commodities, int position) {
        String batchMsg = commodities.get(position).getBatchMsg();
        // A null or empty message hides the row entirely (GONE) instead of showing blank text.
        if (!TextUtils.isEmpty(batchMsg)) {
            mixConditionText.setVisibility(View.VISIBLE);
            mixConditionText.setText(batchMsg);
        } else {
            mixConditionText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示每个颜色的商品属性，库存
     */
    final void showSkus(List<CommodityDetail> commodities, int position, boolean needFullReflash, boolean enable) {
        // The layout is emptied first, so each call rebuilds every SKU view and discards the
        // quantities that were shown before.
        flowLayout.removeAllViews();

        // A position at or beyond the list size leaves the flow layout empty, but the panel
        // relayout below still runs.
        if (position < commodities.size()) {
            List<SkuListBean> skuLists = commodities.get(position).getSkuList();
            if (skuLists != null) {
                for (int skuIndex = 0; skuIndex < skuLists.size(); skuIndex++) {
                    SingleAddAndSubView singleView = new SingleAddAndSubView(getContext());
                    SkuListBean skuListBean = skuLists.get(skuIndex);
                    // The stock shown is looked up through the presenter for the color at
                    // selectedPosition, not for the position argument.
                    singleView.setSkuStock(((ICommodityDetailPresenter) presenter).getSkuCount(skuListBean, selectedPosition));
                    singleView.setSkuBean(skuListBean);
                    singleView.setOnChangeListener(CommodityIntroFragment.this);
                    // The flag is inverted: enable true, meaning the sample is checked, disables
                    // every SKU view. onCheckedChanged applies the same rule.
                    singleView.setEnabled(!enable);
                    flowLayout.addView(singleView);
                }
            }
        }
        // The panel's layout block is lifted before requestLayout, so the panel can resize to the
        // new set of SKU rows.
        if (needFullReflash) {
            SlideBottomPanel panel = ((CommodityDetailActivity) getActivity()).getSlideBottomPanel();
            panel.setForbidOnLayout(false);
            panel.requestLayout();
        }
    }

    /**
     * Lets the host activity read which color is currently shown.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void showDetails(List<CommodityDetail> commodities) {
        // Does nothing when the first entry's goods type is exactly "1". Any other value, null or
        // empty, renders the page. An empty list throws at get(0).
        if (TextUtils.isEmpty(commodities.get(0).getGoodsType())
                || !TextUtils.equals(commodities.get(0).getGoodsType(), "1")) {

            // Kept in a field because the color click handler, onClick and the download listener
            // all read it later by selectedPosition.
            this.commodities = commodities;
            FullyLinearLayoutManager mLinearLayoutManager = new FullyLinearLayoutManager(getContext());
            // The color chips are laid out as one horizontal row.
            mLinearLayoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
            colorRecyclerView.setLayoutManager(mLinearLayoutManager);
            // Color 0 is marked checked before the adapter is built, so the first draw already
            // highlights it. This matches selectedPosition starting at 0.
            commodities.get(0).setChecked(true);// 默认选中第一个颜色
            ColorItemAdapter adapter = new ColorItemAdapter(getContext(), commodities);

            colorRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object date) {
                    // Tapping the color that is already selected is ignored, so nothing is redrawn
                    // or rebuilt.
                    if (selectedPosition == position)
                        return;
                    // Updated before any re-rendering, because showSkus, onClick and the download
                    // listener read selectedPosition and not the position parameter.
                    selectedPosition = position;

                    // 不管当前颜色是否控制素材图片
                    // 都要将已经选中的颜色值正确设置
                    for (int k = 0; k < CommodityIntroFragment.this.commodities.size(); k++) {
                        if (position == k)
                            CommodityIntroFragment.this.commodities.get(k).setChecked(true);
                        else
                            CommodityIntroFragment.this.commodities.get(k).setChecked(false);
                    }
                    ((RecyclerView.Adapter) colorRecyclerView.getAdapter()).notifyDataSetChanged();

                    // 第二个参数为颜色的position
                    showTitle(CommodityIntroFragment.this.commodities, position);
                    showPrice(CommodityIntroFragment.this.commodities, position);
                    showBuyLimit(CommodityIntroFragment.this.commodities, position);
                    showMixCondition(CommodityIntroFragment.this.commodities, position);
                    // 是否阻止集合上移动
                    boolean checked = bindSample(CommodityIntroFragment.this.commodities, position);
                    // 详情图文描述
                    showAuthority(CommodityIntroFragment.this.commodities, position);
                    // 收藏
                    showFavorite(CommodityIntroFragment.this.commodities, position);
                    // 展示引用图
                    CommodityDetailActivity activity = (CommodityDetailActivity) getActivity();
                    // The activity swaps its window images and main picture page to match the
                    // chosen color.
                    activity.showWindowImages(CommodityIntroFragment.this.commodities, position);
                    // 选中颜色， 切换主题视图
                    activity.updatePicPage(position);

                    //// 注意，这里并没有阻止主容器的移动
                    showSkus(CommodityIntroFragment.this.commodities, position, true, checked);// 设置选中的SKU状态
                }
            });

            // 填充已选择GridView
            List<AlreayChooseBean> dataList = new ArrayList<>();
            for (CommodityDetail commodity : commodities) {
                AlreayChooseBean bean = new AlreayChooseBean();
                String goodsNo = commodity.getGoodsNo();
                String goodsName = commodity.getColor();
                bean.setSkuNo(goodsNo);
                bean.setName(goodsName);
                bean.setNum(0);
                dataList.add(bean);
            }

            showChosen(dataList);

            // 显示商家名称，点击查看
            String merchantName = commodities.get(0).getMerchantName();
            if (!TextUtils.isEmpty(merchantName)) {
                // The label reads the access string, one blank and then the merchant name.
                merchantNameText.setText(getString(R.string.access) + getString(R.string.one_blank) + merchantName);
                merchantNameContainer.setOnClickListener(this);
                // Without a merchant number the tag is not set and keeps any earlier value.
                if (!TextUtils.isEmpty(commodities.get(0).getMerchantNo())) {
                    Merchant merchant = new Merchant();
                    merchant.merchantNo = commodities.get(0).getMerchantNo();
                    merchant.pictureUrl = commodities.get(0).getMerchantListPic();
                    merchantNameContainer.setTag(merchant);
                }
            } else {
                // Clearing the tag makes later taps on the container do nothing, even though a
                // listener set by an earlier call stays attached.
                merchantNameText.setText(getString(R.string.empty));
                merchantNameContainer.setTag(null);
            }

            // 顺序：title------>price----->buy_limit------>min_limit------>buy_sample
            {
                // 显示第一个颜色的信息
                int position = 0;
                showTitle(commodities, position);
                showPrice(commodities, position);
                showBuyLimit(commodities, position);
                showMixCondition(commodities, position);
                bindSample(commodities, position);
                // 详情图文描述
                showAuthority(commodities, position);
                // 收藏
                showFavorite(commodities, position);
                // 底部总额
                ((CommodityDetailActivity) getActivity()).showDetailInfo("0", "0.00", true);
            }

            // Attached only here, after commodities has been assigned, because both click branches
            // index into it.
            downloadButton.setOnClickListener(CommodityIntroFragment.this);
            favoriteImage.setOnClickListener(CommodityIntroFragment.this);

            // 不阻塞父容器上移
            showSkus(commodities, 0, true, false);
        }
    }

    // 填充已选择GridView
    private void showChosen(List<AlreayChooseBean> dataList) {
        // On later calls only the data changes, so the GridView keeps its adapter and the
        // no-recycle flag set the first time.
        if (chooseAdapter == null) {
            chooseAdapter = new AlreadyChooseAdapter(dataList, getContext());
            chooseAdapter.setNoRecycleFlag(true);
            chooseGridView.setAdapter(chooseAdapter);
        } else {
            chooseAdapter.setData(dataList);
        }
    }

    /**
     * Returns null before showDetails has run; afterwards it returns the adapter's current list.
     */
    public List<AlreayChooseBean> getChosenList() {
        if (chooseAdapter != null)
            return chooseAdapter.getList();
        return null;
    }

    /**
     * 收藏
     */
    final void showFavorite(List<CommodityDetail> commodities, int position) {
        // A value of exactly "0" calls setFavorite(true) on both this fragment and the activity.
        // Any other value, including null, uses false.
        if (TextUtils.equals("0", commodities.get(position).getIsFavorite())) {
            setFavorite(true);
            ((CommodityDetailActivity) getActivity()).setFavorite(true);
        } else {
            setFavorite(false);
            ((CommodityDetailActivity) getActivity()).setFavorite(false);
        }
    }

    // 详情图文描述
    final void showAuthority(List<CommodityDetail> commodities, int position) {
        String check_authority = commodities.get(position).getDetailPicViewAuth();
        String memberViewAuthority = commodities.get(position).getReferPicViewAuth();
        // Either flag equal to "1" allows viewing the details. Otherwise the no-authority text is
        // shown and buweiView becomes visible.
        if (TextUtils.equals("1", check_authority) || TextUtils.equals("1", memberViewAuthority)) {// 可以阅览详情
            dividerText.setText(getString(R.string.pull_get_more_info));
            // Both branches pass true, so scrolling on to the next page stays allowed. Only the
            // hint text and buweiView's visibility differ.
            scrollView.goNextPageAuth(true);
            buweiView.setVisibility(View.GONE);
        } else {
            dividerText.setText(getString(R.string.no_authority_check_detail));
            // 可以无限下滑
            scrollView.goNextPageAuth(true);
            buweiView.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 视图销毁时解绑控件并关闭弹窗
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view field is null. Callbacks that arrive later rely on the
        // null checks in resetDownloadButton and setDownloading.
        ButterKnife.unbind(this);
        UIUtils.dismissPopupWindow(downloadPicsWindow);
        UIUtils.dismissDialog(dialog);
    }

    @Override
    public void onSKUClick(SkuListBean skuBean, int skuStock, int position) {
        // Logs the SKU name followed directly by the stock value.
        LogUtil.info(className, skuBean.getSkuName() + skuStock);
        SlideBottomPanel panel = ((CommodityDetailActivity) getActivity()).getSlideBottomPanel();
        // The panel flags are set before the presenter updates the SKU, so the relayout it
        // triggers is not blocked.
        panel.setForbidOnLayout(false);
        panel.setSkuOnLayout(true);
        ((ICommodityDetailPresenter) presenter).updateSku(skuBean, skuStock, position, selectedPosition);
    }

    /**
     * 显示详情底部总额
     *
     * @param amount          总数量
     * @param money           总金额
     * @param refreshDetailUI 是否刷新详情页底部信息
     */
    @Override
    public void showDetailInfo(String amount, String money, boolean refreshDetailUI) {
        // 1.
        CommodityDetailActivity activity = (CommodityDetailActivity) getActivity();
        // With refreshDetailUI false the activity's bottom totals are left alone, but the chosen
        // grid and the panel are still refreshed below.
        if (refreshDetailUI)
            activity.showDetailInfo(amount, money, refreshDetailUI);

        // 2.更新已选商品信息列表
        if (chooseAdapter != null)
            chooseAdapter.notifyDataSetChanged();

        // 3.重新布局底部面板
        SlideBottomPanel panel = activity.getSlideBottomPanel();
        // Lifts the layout block and then requests layout, so the panel can resize after the
        // chosen grid changes height.
        panel.setForbidOnLayout(false);
        panel.requestLayout();

    }

    /**
     * 购买样品选中状态的样式
     */
    public void applyCheckedStyle(boolean checked) {// 选中
        // Checked means sample mode: the wholesale price, limit, mix rule and status are dimmed
        // and the sample texts turn black. Unchecked reverses this, and the limit and mix rule use
        // the main font color instead of black.
        if (checked) {
            alreadyBuyDivider.setVisibility(View.INVISIBLE);
            sampleDivider.setVisibility(View.VISIBLE);

            priceText.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));// 价格颜色淡
            buyLimitText.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            mixConditionText.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            status1Text.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            buySample1Text.setTextColor(getResources().getColor(R.color.black));
            buySample2Text.setTextColor(getResources().getColor(R.color.black));
            buySample3Text.setTextColor(getResources().getColor(R.color.black));
            samplePriceText.setTextColor(getResources().getColor(R.color.black));
        } else {
            buySample1Text.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            buySample2Text.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            buySample3Text.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            samplePriceText.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));

            alreadyBuyDivider.setVisibility(View.VISIBLE);
            sampleDivider.setVisibility(View.INVISIBLE);

            priceText.setTextColor(getResources().getColor(R.color.black));
            buyLimitText.setTextColor(getResources().getColor(R.color.font_main_color));
            mixConditionText.setTextColor(getResources().getColor(R.color.font_main_color));
            status1Text.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // 设置收藏图标
    public void setFavorite(boolean isFavorite) {
        // true selects the aixinghei icon and false the aixinhei icon. invalidate then forces a
        // redraw.
        if (isFavorite) {
            favoriteImage.setImageResource(R.mipmap.aixinghei);
        } else {
            favoriteImage.setImageResource(R.mipmap.aixinhei);
        }
        favoriteImage.invalidate();
    }

    public void startDownload(final List<ZIPBean> lists) {
        // Without wifi the user is asked first, and only the dialog's right button goes on to
        // showDownloadWindow. With wifi the window opens directly.
        if (!NetWorkUtil.isWifiConnected()) {
            showWifiDialog(lists);
        } else {
            showDownloadWindow(lists);

        }
    }

    /**
     * 非wifi状态下的提示对话框
     */
    private void showWifiDialog(final List<ZIPBean> lists) {

        // A new dialog is built on every call and replaces the reference that onDestroyView
        // dismisses.
        dialog = new NormalDialog(getActivity());
        dialog.title(getContext().getString(R.string.save_flow));
        dialog.titleTextSize(28.0f)
                .titleTextColor(getResources().getColor(R.color.font_blue))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(ZJSJApplication.getInstance().getString(R.string.open_wifi_mention))
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.no), getString(R.string.ok))
                .cornerRadius(5f).btnNum(1)
                .btnTextColor(getResources().getColor(R.color.font_blue), getResources().getColor(R.color.font_blue))
                .show(R.style.myDialogAnim);


        // Touching outside does not close the dialog, so it stays until one of its buttons is
        // tapped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                // The left button only closes the dialog, and nothing is downloaded.
                UIUtils.dismissDialog(dialog);
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                UIUtils.dismissDialog(dialog);
                // The right button closes the dialog and then opens the download window with the
                // same list.
                showDownloadWindow(lists);

            }
        });

    }

    /**
     * 显示下载图片的popuwindow
     */
    private void showDownloadWindow(final List<ZIPBean> lists) {
        // A new window is created on each call and placed at the bottom centre of the activity's
        // ll_inquired_order view, so that view must exist in the host layout.
        downloadPicsWindow = new DownloadPicsWindow(getActivity(), lists);

        downloadPicsWindow.showAtLocation((View) getActivity()
                .findViewById(R.id.ll_inquired_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        downloadPicsWindow.setDownloadListener(new DownloadPicsWindow.OnDownloadListener() {
            @Override
            public void onDownload(List<ZIPBean> selectedLists) {
                // The color is read from selectedPosition when the download is confirmed, not when
                // the window was opened.
                CommodityDetail commidity = ((CommodityDetail) commodities.get(selectedPosition));
                // This check applies only when the presenter reports isWannaBuyEnabled and more
                // than one item is selected. For example, with three items selected and two of
                // them marked for download, count is 2, a tip is shown and no download starts.
                if (((ICommodityDetailPresenter) presenter).isWannaBuyEnabled() && selectedLists.size() > 1) {
                    int count = 0;/// 判断下载高清图的个数
                    for (ZIPBean bean : selectedLists) {
                        if (bean.isDownload()) {
                            count++;
                        }
                    }
                    if (count > 1) {// 判断高清图的个数
                        ((CommodityDetailActivity) getActivity()).showDownloadTip("120",
                                ZJSJApplication.getInstance().getString(R.string.download_time_only_one));

                        return;
                    }

                }
                // A task is built only for items marked for download. Unmarked selections are
                // skipped, and each marked item is handed to the activity on its own.
                String userName = ZJSJApplication.getInstance().getUserBean().getUsername();
                for (ZIPBean bean : selectedLists) {
                    String path = FileHelper.getDownloadPath(commidity.getGoodsNo(), bean.getPicType());
                    if (bean.isDownload()) {
                        DownloadTask downloadInfo = new DownloadTask();

                        // The id and the save path are both built from the goods number and the
                        // picture type. Two items of the same type for one goods therefore share
                        // the same id and path.
                        downloadInfo.setId(FileHelper.getDownloadKey(commidity.getGoodsNo(), bean.getPicType()));
                        downloadInfo.setSavePath(path);
                        downloadInfo.setUsername(userName);
                        downloadInfo.setName(commidity.getGoodsName());
                        downloadInfo.setUrl(bean.getZipUrl());
                        // A new task starts with status 0.
                        downloadInfo.setStatus(0);
                        downloadInfo.setPicType(bean.getPicType());
                        downloadInfo.setPicQuantity(bean.getQty());
                        downloadInfo.setPicSize(bean.getPicSize());
                        downloadInfo.setGoodsNo(commidity.getGoodsNo());

                        LogUtil.info(className, "add" + downloadInfo.getName() + "picType:" + downloadInfo.getPicType() + "ids:" + downloadInfo.getId());
                        // The preview URL is the color's first window image and is skipped when
                        // the color has none.
                        if (commidity.getWindowImageList() != null && commidity.getWindowImageList().size() > 0) {// 避免经销商没图片
                            downloadInfo.setPicUrl(commidity.getWindowImageList()
                                    .get(0).getPicUrl());
                        }
                        ((CommodityDetailActivity) getActivity()).startDownload(downloadInfo);
                    }
                }
            }
        });
    }

    /**
     * false means the download has finished: it shows the completion toast and fills the button to
     * 100. true starts the animation unless the button is already animating or loading.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        if (downloadButton != null && !downloading) {
            showToast(ZJSJApplication.getInstance().getString(R.string.alreay_download_completed));
            downloadButton.setProgress(100.0f);

        } else if (downloadButton != null && !downloadButton.isAnimating() &&
                !downloadButton.isLoading()) {
            downloadButton.startAnimating();
        }
    }

    /**
     * Clearing the flag lets the next tap on the download button start again. The button itself is
     * not reset here.
     */
    public void onDownloadError() {
        downloading = false;
        showToast("下载出错");
    }

    /**
     * The button is reset first so the animation always starts from an empty state.
     */
    public void onDownloadStart() {
        resetDownloadButton();
        if (downloadButton != null) {
            downloadButton.startAnimating();
        }
    }

    /**
     * This requires the view to still be bound, because downloadButton is null after
     * onDestroyView.
     */
    public void clearDownloadButton() {
        downloadButton.reset();
    }

    /**
     * 获取Sku Flow 顶部距离
     */
    public int getAmountTop() {
        // The value is the flow layout's top edge relative to its parent, in pixels.
        return flowLayout.getTop();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The child count is read once, and every SKU view is disabled when the sample is checked
        // and enabled when it is unchecked.
        int childCount = this.flowLayout.getChildCount();
        applyCheckedStyle(isChecked);
        for (int i = 0; i < childCount; i++) {
            this.flowLayout.getChildAt(i).setEnabled(!isChecked);
        }
    }

}
