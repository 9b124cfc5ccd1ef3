/*
 * Shows one commodity in a three-page ViewPager: objective images, reference images and a
 * specification list, with a tab header kept in step with the pager. The presenter hands the
 * detail list to showDetails, which stores it. setupPagerAdapter can only build the pager after
 * that, and it builds it once per fragment view. CommodityPagerAdapter fills each page from the
 * entry at selectedIndex when the page is instantiated. setCurrentIndex switches to another entry
 * and forces every page to be rebuilt, and onDestroyView resets the shared state so a new view
 * starts over.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.adapter.CommodityImagesAdapter;
import com.torridex.ddop_buyer.adapter.SpecAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.AttrListEntity;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.ObjectiveImageListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.ICommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityDetailView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.IntercepteClickRelativeLayout;
import com.torridex.ddop_buyer.widget.verticalslide.CustListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommodityPicFragment extends BaseFragment implements View.OnTouchListener, ICommodityDetailView {

    /**
     * Matched against pager positions in onPageSelected. onClick uses the literal 1 for the same
     * page.
     */
    private static final int REFERENCE_TAB_INDEX = 1; //参考图片位于第2位

    /**
     * Matched against pager positions in onPageSelected. onClick uses the literal 2 for the same
     * page.
     */
    private static final int SPEC_TAB_INDEX = 2; //规格位于第三位

    @Bind(R.id.tv_intro_objective_image)
    TextView objectiveImageTab;

    @Bind(R.id.tv_intro_reference_image)
    TextView referenceImageTab;

    @Bind(R.id.tv_intro_spec)
    TextView specTab;

    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Created on the first fill of page 1, then reused through setData until onDestroyView drops
     * it.
     */
    CommodityImagesAdapter referenceImagesAdapter;

    /**
     * Created on the first fill of page 0, then reused through setData until onDestroyView drops
     * it.
     */
    CommodityImagesAdapter objectiveImagesAdapter;

    @Bind(R.id.iv_return_top)
    ImageView returnTopButton;

    private SpecAdapter specAdapter;

    /**
     * Written by showLoading and read back by hideLoading to dismiss the same dialog.
     */
    private WeakReference<Dialog> loadingDialogRef;


    /**
     * Set by setupPagerAdapter and cleared in onDestroyView, so the pager adapter is built at most
     * once per fragment view.
     */
    private boolean detailLoaded = false;

    /**
     * Stays null when showDetails skips a goods type "1" list, and then setupPagerAdapter does
     * nothing.
     */
    private List<CommodityDetail> commodityDetails;

    /**
     * Index into commodityDetails read by setupPagerAdapter and by every page fill.
     */
    private int selectedIndex = 0;    //选中的那同一商品的某一个规格

    /**
     * Holds the three page views in pager order, so a page position is also the index here. It is
     * filled by the adapter constructor and emptied in onDestroyView.
     */
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Overridable factory for the presenter that createPresenter returns.
     */
    protected ICommodityDetailPresenter createDetailPresenter() {
        return CommodityDetailPresenter.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before the listener below, because viewPager is null until then.
        ButterKnife.bind(this, rootView);

        // Keeps the tab colours in step when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (0 == position) {
                    selectObjectiveTab();
                } else if (REFERENCE_TAB_INDEX == position) {
                    selectReferenceTab();
                } else if (SPEC_TAB_INDEX == position) {
                    selectSpecTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;

    }

    @Override
    public View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_commodity_pic, null);
        getTitleHeaderBar().setVisibility(View.GONE);
        // With the header bar hidden, the content is pushed down by the title bar height.
        rootView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.title_bar_height), 0, 0);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All four clicks go to onClick, which switches on the view id.
        objectiveImageTab.setOnClickListener(this);
        referenceImageTab.setOnClickListener(this);
        specTab.setOnClickListener(this);
        returnTopButton.setOnClickListener(this);
    }

    public void setupPagerAdapter() {
        // The flag check keeps a second call from adding three more views to pageViews.
        if (!detailLoaded && commodityDetails != null) {
            detailLoaded = true;
            String detailPicViewAuth = commodityDetails.get(selectedIndex).getDetailPicViewAuth();
            String referPicViewAuth = commodityDetails.get(selectedIndex).getReferPicViewAuth();

            // TextUtils.equals accepts null, so a missing flag counts as not authorized, the same
            // as "0".
            boolean isDetailAuth = TextUtils.equals("1", detailPicViewAuth);
            boolean isReferAuth = TextUtils.equals("1", referPicViewAuth);

            CommodityPagerAdapter mPagerAdapter = new CommodityPagerAdapter(isDetailAuth, isReferAuth);
            // A limit of 4 exceeds the three pages, so no page is destroyed while the user swipes
            // between them.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(mPagerAdapter);
        }

    }

    @Override
    public void showLoading() {
        loadingDialogRef = new WeakReference<>(LoadingDialogUtils.createLoadingDialog(getActivity(), null));
        loadingDialogRef.get().show();
    }


    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialogRef.get());
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void resetDownloadButton() {

    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intro_objective_image:
                // When the page actually changes, onPageSelected restyles the tabs as well. The
                // direct call covers the case where the page is already current.
                viewPager.setCurrentItem(0);
                selectObjectiveTab();
                break;

            case R.id.tv_intro_reference_image:
                viewPager.setCurrentItem(1);
                selectReferenceTab();
                break;

            case R.id.tv_intro_spec:
                viewPager.setCurrentItem(2);
                selectSpecTab();
                break;

            case R.id.iv_return_top:
                ((CommodityDetailActivity) getActivity()).backToTop();
                break;

        }

    }

    /**
     * The highlighted tab gets radio_button_normal text on white, while the other two get
     * font_secondary_color text on a radio_button_normal background. The three select methods
     * differ only in which tab is highlighted.
     */
    final void selectObjectiveTab() {
        objectiveImageTab.setTextColor(getResources().getColor(R.color.radio_button_normal));
        objectiveImageTab.setBackgroundColor(0xffffffff);

        referenceImageTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        referenceImageTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

        specTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        specTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

    }

    final void selectReferenceTab() {
        referenceImageTab.setTextColor(getResources().getColor(R.color.radio_button_normal));
        referenceImageTab.setBackgroundColor(0xffffffff);

        objectiveImageTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        objectiveImageTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

        specTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        specTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

    }

    final void selectSpecTab() {
        specTab.setTextColor(getResources().getColor(R.color.radio_button_normal));
        specTab.setBackgroundColor(0xffffffff);

        referenceImageTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        referenceImageTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

        objectiveImageTab.setTextColor(getResources().getColor(R.color.font_secondary_color));
        objectiveImageTab.setBackgroundColor(getResources().getColor(R.color.radio_button_normal));

    }


    @Override
    public void showDetails(List<CommodityDetail> commodityDetails) {
        // 商品类型为"1"时不保存详情
        if (!TextUtils.isEmpty(commodityDetails.get(0).getGoodsType()) && TextUtils.equals(commodityDetails.get(0).getGoodsType(), "1")) {
        } else {
            // Only the first entry's goods type is checked. An empty list throws at get(0) before
            // anything is stored.
            this.commodityDetails = commodityDetails;
        }


    }

    @Override
    public void showDetailInfo(String getAssignDate, String actPrice, boolean canRealName) {

    }


    /**
     * The list adapters are dropped so the next instantiateItem builds new ones for the new list
     * views instead of updating adapters bound to destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated binder.
        ButterKnife.unbind(this);
        referenceImagesAdapter = null;
        objectiveImagesAdapter = null;
        specAdapter = null;
        // Resetting the flag and the list means showDetails and then setupPagerAdapter must run
        // again before the new view gets a pager adapter.
        detailLoaded = false;
        commodityDetails = null;
        // Emptied so the next adapter constructor starts from zero pages rather than appending to
        // the old three.
        pageViews.clear();
    }


    /**
     * Before the adapter exists, this only stores the index that setupPagerAdapter will read. The
     * authorization flags stay as they were read for the entry selected when the adapter was
     * built.
     */
    public void setCurrentIndex(int index) {
        selectedIndex = index;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(0);
            // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
            // re-instantiate every page from the new index.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the no-data layouts it is attached to.
        return true;
    }

    /**
     * Builds its three pages once in the constructor, then fills or refills them with data each
     * time the pager instantiates a position.
     */
    class CommodityPagerAdapter extends PagerAdapter {

        boolean detailAuthorized;
        boolean referenceAuthorized;

        public CommodityPagerAdapter(boolean isDetailAuth, boolean isReferAuth) {
            // Pages 0 and 1 share one layout, and instantiateItem looks up the same three ids in
            // each of the three views.
            View view1 = View.inflate(getActivity(), R.layout.view_objective_image, null);
            View view2 = View.inflate(getActivity(), R.layout.view_objective_image, null);
            View view3 = View.inflate(getActivity(), R.layout.view_spec_list, null);
            pageViews.add(view1);
            pageViews.add(view2);
            pageViews.add(view3);
            this.referenceAuthorized = isReferAuth;
            this.detailAuthorized = isDetailAuth;

        }

        @Override
        public int getCount() {
            // Three once the constructor has run, since pageViews is emptied only in
            // onDestroyView.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(pageViews.get(position), position);
            // The list is reused for the images of pages 0 and 1 and for the specifications of
            // page 2.
            final CustListView lvImages = (CustListView) view.findViewById(R.id.lv_images);
            RelativeLayout noImagesLayout = (RelativeLayout) view.findViewById(R.id.rl_reference_no_data);
            TextView tvNoDataTip = (TextView) view.findViewById(R.id.tv_images_auth_mention);

            // Any of the three lookups can return null for a layout without that id, but only this
            // one is checked.
            if (noImagesLayout != null) {
                noImagesLayout.setOnTouchListener(CommodityPicFragment.this);
            }


            //商品详情
            if (0 == position) {

                // Title and description headers are added only when the entry has description
                // text.
                if (detailAuthorized) {
                    if (!TextUtils.isEmpty(commodityDetails.get(selectedIndex).getDetails())) {
                        int leftPadding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_content);
                        int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_78_0PX);
                        // The ids 2 (title) and 1 (description) are set by hand so that a later
                        // fill finds the existing headers and reuses them instead of adding
                        // duplicates.
                        TextView tvTitle = (TextView) lvImages.findViewById(2);
                        if (tvTitle == null) {
                            tvTitle = (TextView) View.inflate(getContext(), R.layout.item_textview, null);
                            tvTitle.setId(2);
                            tvTitle.setTextColor(getResources().getColor(R.color.font_main_color));
                            tvTitle.setBackgroundResource(R.color.white);
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_36_0PX));
                            tvTitle.getPaint().setFakeBoldText(true);
                            tvTitle.setTextColor(getResources().getColor(R.color.black));
                            tvTitle.setPadding(leftPadding, topPadding, leftPadding, 0);
                            lvImages.addHeaderView(tvTitle);
                        }
                        TextView tvDetail = (TextView) lvImages.findViewById(1);
                        if (tvDetail == null) {
                            tvDetail = (TextView) View.inflate(getContext(), R.layout.item_textview, null);
                            tvDetail.setTextColor(getResources().getColor(R.color.font_main_color));
                            tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_30_0PX));
                            tvDetail.setBackgroundResource(R.color.white);
                            tvDetail.setId(1);
                            tvDetail.setPadding(leftPadding, leftPadding / 2, 0, leftPadding);
                            lvImages.addHeaderView(tvDetail);
                        }
                        tvDetail.setText(commodityDetails.get(selectedIndex).getDetails());
                        tvTitle.setText(R.string.commodity_des);
                    } else {
                        // An entry without description text removes any headers left by a
                        // previously selected entry.
                        View oldTitle = lvImages.findViewById(2);
                        if (oldTitle != null) {
                            lvImages.removeHeaderView(oldTitle);
                        }
                        View oldDetail = lvImages.findViewById(1);
                        if (oldDetail != null) {
                            lvImages.removeHeaderView(oldDetail);
                        }
                    }
                    // On the first fill an adapter is created and attached. After a
                    // setCurrentIndex rebuild, only its data is swapped.
                    if (objectiveImagesAdapter == null) {
                        objectiveImagesAdapter = new CommodityImagesAdapter(commodityDetails.get(selectedIndex).getObjectiveImageList(), (BaseActivity) getActivity());
                        lvImages.setAdapter(objectiveImagesAdapter);
                    } else {
                        objectiveImagesAdapter.setData(commodityDetails.get(selectedIndex).getObjectiveImageList());
                    }

                } else {
                    // Without authorization the image list is left untouched and the no-auth
                    // message is shown instead.
                    noImagesLayout.setVisibility(View.VISIBLE);
                    tvNoDataTip.setText(getString(R.string.no_auth_check_objective_images));
                }

            } else if (1 == position) {

                // The label is reset before each fill. For example, an entry with three reference
                // images ends with the reference_image string followed by "(3)", and an
                // unauthorized or empty one keeps "(0)".
                referenceImageTab.setText(getString(R.string.reference_image) + "(0)");
                if (referenceAuthorized) {
                    List<ObjectiveImageListBean> referenceImages = commodityDetails.get(selectedIndex).getReferImageList();
                    if (referenceImages.size() > 0) {
                        referenceImageTab.setText(getString(R.string.reference_image) + "(" + referenceImages.size() + ")");
                        if (referenceImagesAdapter == null) {
                            referenceImagesAdapter = new CommodityImagesAdapter(referenceImages, (BaseActivity) getActivity());
                            lvImages.setAdapter(referenceImagesAdapter);
                        } else {
                            referenceImagesAdapter.setData(referenceImages);
                        }
                        if (noImagesLayout.getVisibility() != View.GONE) {
                            noImagesLayout.setVisibility(View.GONE);
                        }
                        // The intercept flag is cleared when images exist and set when the list is
                        // empty.
                        if (view instanceof IntercepteClickRelativeLayout) {
                            ((IntercepteClickRelativeLayout) view).setIntercept(false);
                        }
                    } else {
                        if (view instanceof IntercepteClickRelativeLayout) {
                            ((IntercepteClickRelativeLayout) view).setIntercept(true);
                        }
                        noImagesLayout.setVisibility(View.VISIBLE);
                        tvNoDataTip.setText(getString(R.string.merchant_has_not_upload_reference_image));
                    }
                } else {
                    noImagesLayout.setVisibility(View.VISIBLE);
                    tvNoDataTip.setText(getString(R.string.no_auth_check_reference_images));
                }


            } else if (2 == position) {
                List<AttrListEntity> attrList = commodityDetails.get(selectedIndex).getAttrList();
                // Only a non-null empty list shows the no-specification message. A null list falls
                // through to the adapter branch with null data.
                if (attrList != null && attrList.size() == 0) {
                    noImagesLayout.setVisibility(View.VISIBLE);
                    tvNoDataTip.setText(getString(R.string.no_specification));
                } else {
                    noImagesLayout.setVisibility(View.GONE);
                    if (specAdapter == null) {
                        specAdapter = new SpecAdapter(attrList, (BaseActivity) getActivity());
                        lvImages.setAdapter(specAdapter);
                    } else {
                        specAdapter.setData(attrList);
                    }
                }

            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pageViews so the next instantiateItem for that
            // position reuses it.
            container.removeView(pageViews.get(position));
        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, which is what lets setCurrentIndex refill all three
            // pages.
            return POSITION_NONE; // 返回 POSITION_NONE，使 notifyDataSetChanged 时重新创建页面
        }

    }


}
