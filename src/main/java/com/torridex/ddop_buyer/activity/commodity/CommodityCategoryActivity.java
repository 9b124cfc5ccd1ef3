/*
 * Shows a two-level product category browser under a search header: a list of top categories and a
 * grid of subcategories. On creation the activity binds its views, builds the search header and
 * asks the presenter to load categories. The presenter then calls back into showCategories and
 * showSubCategories. Tapping a subcategory marks it as the single checked item and opens the
 * search result screen for it. Any use of the search header opens the search screen.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.activity.gmsearch.component.SearchFrameComponent;
import com.torridex.ddop_buyer.adapter.OneLevelCategoryAdapter;
import com.torridex.ddop_buyer.adapter.TwoLevelCategoryAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityCategoryPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.ICommodityCategoryPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityCategoryView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.CustomGridView;

import java.util.List;

/**
 * 商品分类
 */
public class CommodityCategoryActivity extends BaseActivity implements ICommodityCategoryView {
    /**
     * Package-visible so the generated view binder in this package can assign it.
     */
    @Bind(R.id.lv_one_level_category) ListView oneLevelListView;
    @Bind(R.id.gv_two_level_category) CustomGridView twoLevelGridView;
    @Bind(R.id.title_category) FrameLayout titleFrame;
    private Dialog loadingDialog;
    OneLevelCategoryAdapter oneLevelAdapter;
    TwoLevelCategoryAdapter twoLevelAdapter;
    private SearchFrameComponent searchFrame;
    /**
     * Id of the subcategory shown as checked; -1 means none has been tapped yet.
     */
    int checkedCategoryId = -1;
    private static final int REQUEST_CATEGORY = 90;

    @Override
    protected Presenter createPresenter() {
        // Returns the narrower presenter type, so later code can cast the inherited presenter
        // field to ICommodityCategoryPresenter and call loadCategories or selectTopCategory.
        return newPresenter();
    }

    protected ICommodityCategoryPresenter newPresenter() {
        // The presenter is obtained through getInstance rather than constructed for each activity.
        return CommodityCategoryPresenter.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_category);
        // Binding must come before initSearchFrame, which adds the header into titleFrame.
        ButterKnife.bind(this);
        initSearchFrame();
        ((ICommodityCategoryPresenter)presenter).loadCategories();
    }

    private void initSearchFrame() {
        // The base title bar is hidden because the search header takes its place inside
        // titleFrame.
        findTitleHeaderBar().setVisibility(View.GONE);
        searchFrame = new SearchFrameComponent(this, SearchFrameComponent.Duty.INTENT);
        searchFrame.setType(0, null);
        View v2 = searchFrame.getView2();
        titleFrame.addView(v2);
        // Top padding equal to the status bar height keeps the header's content below the status
        // bar.
        v2.setPadding(0, WindowUtils.getStatusBarHeight((Context) this), 0, 0);
        // Back closes the screen, while search, hint taps and type changes all open SearchActivity
        // with the current type.
        searchFrame.setCallBack(new SearchFrameComponent.SearchCallBack() {
            @Override
            public void onBack(int type, String currentInput) {
                finish();
            }

            @Override
            public void onSearch(int type, String currentInput) {
                startSearchActivity(type);
            }

            @Override
            public void onHintClick(int type, String currentInput) {
                startSearchActivity(type);
            }
        });
        searchFrame.setOnTypeChangedListener(new SearchFrameComponent.OnTypeChangedListener() {
            @Override
            public void onTypeChanged(int type) {
                startSearchActivity(type);
            }
        });
    }

    private void startSearchActivity(int type) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("_type", type);
        startActivityForResult(intent, 19);
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and overwrites the stored one, so hideLoading dismisses
        // only the most recently shown dialog.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean hasLeftButton() {
        return true;
    }

    @Override
    public void showCategories(List<CategoryBean> categories) {
        // The first call creates the adapter from the given list; later calls only notify the
        // existing adapter to redraw.
        if(oneLevelAdapter == null) {
            oneLevelAdapter = new OneLevelCategoryAdapter(categories, this);
            oneLevelListView.setAdapter(oneLevelAdapter);
        } else {
            oneLevelAdapter.notifyDataSetChanged();
        }
        // A tap passes the row position to the presenter's selectTopCategory and moves the
        // highlight to that row.
        oneLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ICommodityCategoryPresenter)presenter).selectTopCategory(position);
                oneLevelAdapter.setCheckedStyle(position);
            }
        });
        // The first row is highlighted after every call, whatever row was highlighted before.
        oneLevelAdapter.setCheckedStyle(0);
    }

    @Override
    public void showSubCategories(List<CategoryBean> categories) {
        if(twoLevelAdapter == null) {
            twoLevelAdapter = new TwoLevelCategoryAdapter(categories, this);
            twoLevelGridView.setAdapter(twoLevelAdapter);
        } else {
            twoLevelAdapter.notifyDataSetChanged();
        }

        twoLevelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read from the adapter's own list, so the position matches
                // what the grid displays.
                CategoryBean categoryBean = twoLevelAdapter.getList().get(position);
                CommodityGoodsBean.DataEntity dataEntity = new CommodityGoodsBean.DataEntity();
                dataEntity.setId(categoryBean.getId());
                dataEntity.setCategoryName(categoryBean.getCategoryName());
                dataEntity.setCategoryNo(categoryBean.getCategoryNo());
                dataEntity.setLevel(categoryBean.getLevel());
                dataEntity.setParentId(categoryBean.getParentId());
                dataEntity.setSort(categoryBean.getSort());
                dataEntity.setStructureName(categoryBean.getStructureName());
                dataEntity.setStructureNo(categoryBean.getStructureNo());

                LogUtil.log(className, categoryBean.getCategoryName());
                // Keeps at most one subcategory checked. Example: with nothing checked (-1),
                // tapping id 5 skips this block and checks 5. Tapping id 7 then unchecks 5, which
                // is fetched from the presenter by id, and checks 7. Tapping 7 again skips both
                // blocks and only reopens the results screen.
                if (checkedCategoryId!=-1 && checkedCategoryId!=categoryBean.getId()) {
                    CategoryBean last = ((ICommodityCategoryPresenter)presenter).getCategory(checkedCategoryId);
                    last.setIsChecked(false);
                    twoLevelAdapter.refreshItem(last);
                }
                if (checkedCategoryId!=categoryBean.getId()) {
                    checkedCategoryId = categoryBean.getId();
                    categoryBean.setIsChecked(true);
                    twoLevelAdapter.refreshItem(categoryBean);
                }
                Intent intent = new Intent(CommodityCategoryActivity.this, CommoditySearchResultActivity.class);
                // The bean is wrapped with PG.convertParcelable so it can travel as a Parcelable
                // extra.
                intent.putExtra("categoryBean", PG.convertParcelable(categoryBean));
                // Opened under REQUEST_CATEGORY, which onActivityResult passes straight to the
                // base class.
                startActivityForResult(intent, REQUEST_CATEGORY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
