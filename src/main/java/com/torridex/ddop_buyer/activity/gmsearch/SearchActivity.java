/*
 * Hosts the search page and decides how each visit starts. On creation it binds the head layout,
 * adds a black status-bar strip or colour, builds the intent-mode search frame and reads the
 * intent extras. With no keyword, category or label in the extras it opens
 * SearchPrepareDialogFragment; otherwise it searches at once. The dialog reports back through
 * onSearch. onSearch records category and label searches in local history and passes the query to
 * SearchGmPresenter, which places results in the body container.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.gmsearch.component.SearchFrameComponent;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter.SearchGmPresenter;
import com.torridex.ddop_buyer.utils.StatusBarCompat;

import dao.framework.searchgm.HistroryOpert;

import domain.HistorySearchBean;

/**
 * 搜索模块的主界面
 */
public class SearchActivity extends BaseActivity implements ISearchView, OnSearchActionListener {

    @Bind(R.id.searchgm_activity_layouthead)
    LinearLayout layoutHead;

    public static final String EXTRA_TYPE = "_type";
    public static final String EXTRA_KEY = "_key";

    public static final String EXTRA_CATEGORENO = "_CATEGORENO";

    public static final String EXTRA_LABEL_NAME = "_labelName";



    private String categoryNo ;

    private String labelName ;

    SearchGmPresenter presenter2;

    SearchFrameComponent frameComponent;

    SearchPrepareDialogFragment prepareDialog;

    /** 搜索的类型（基础分类） */
    int searchType;

    /** 搜索的关键词 */
    private String keyword;


    /**
     * History records written by onSearch go through this store, the same kind of store the dialog
     * reads its history list from.
     */
    HistroryOpert historyDao = new HistroryOpert();


    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgm_layout);
        // Binding must come before initSearchFrame, which adds views into layoutHead.
        ButterKnife.bind(SearchActivity.this);
        findTitleHeaderBar().setVisibility(View.GONE);
        // Below API 21 the status bar colour cannot be set directly, so the content goes full
        // screen and a black view of status-bar height is put into layoutHead; it is added before
        // initSearchFrame, so it sits above the search frame.
        if(android.os.Build.VERSION.SDK_INT<21) {
            this.setContentFullScreen(true);
            View mTranslucentView = new View(this);
            mTranslucentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarCompat.getStatusBarHeight(this)));
            mTranslucentView.setBackgroundColor(Color.BLACK);
            layoutHead.addView(mTranslucentView);
        }else{
            this.getWindow().setStatusBarColor(Color.BLACK);
        }
        // Order matters: initSearchFrame creates frameComponent, and handleIntent reads it straight
        // away.
        initSearchFrame();
        handleIntent();
    }

    /**
     * Only below API 21 does the base class tint the status bar; from 21 on, onCreate has already
     * set the bar colour to black.
     */
    @Override
    protected void applyStatusBarTint() {
        if(Build.VERSION.SDK_INT<21) {
            super.applyStatusBarTint();
        }
    }
    private void handleIntent() {

        Intent intent = getIntent();
        SearchFrameComponent frameComponent = this.frameComponent;
        // A missing type extra falls back to type 0; missing string extras come back as null and
        // count as empty below.
        searchType = intent.getIntExtra(EXTRA_TYPE, 0);
        keyword = intent.getStringExtra(EXTRA_KEY);
        categoryNo = intent.getStringExtra(EXTRA_CATEGORENO);
        labelName = intent.getStringExtra(EXTRA_LABEL_NAME);
        // The frame shows the incoming type and keyword whichever branch follows.
        frameComponent.setType(searchType, keyword);
        // Example: an intent with only labelName set skips the dialog and calls onSearch(type,
        // null, null, labelName), which saves a label-only history row.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(categoryNo) && TextUtils.isEmpty(labelName)) {
            showPrepareDialog();
        } else {
            onSearch(searchType,keyword,categoryNo,labelName);
        }
    }

    private void initSearchFrame() {
        frameComponent = new SearchFrameComponent(
                this, SearchFrameComponent.Duty.INTENT);
        frameComponent
                .setOnTypeChangedListener(new SearchFrameComponent.OnTypeChangedListener() {
                    // Changing the type in the page frame reopens the prepare dialog for the new
                    // type.
                    @Override
                    public void onTypeChanged(int type) {
                        searchType = type;
                        showPrepareDialog();
                    }
                });
        frameComponent.setCallBack(new SearchFrameComponent.SearchCallBack() {
            @Override
            public void onSearch(int type, String key) {
            }

            @Override
            public void onBack(int type, String key) {
                // The dialog may never have been created if the page started straight from intent
                // values.
                if (prepareDialog != null) {
                    prepareDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onHintClick(int type, String key) {
                // showPrepareDialog makes sure prepareDialog exists and fills in the activity's keyword.
                // The next call then replaces it with the hint's type and key.
                showPrepareDialog();
                prepareDialog.setSearchParams(type, key);
            }
        });
        // The frame's view follows any status-bar strip already in layoutHead.
        layoutHead.addView(frameComponent.getView2());
    }




    /**
     * 显示搜索预备对话框
     */
    final void showPrepareDialog() {
        // One dialog instance is kept for the page and reused on each opening.
        if (prepareDialog == null) {
            prepareDialog = new SearchPrepareDialogFragment(this);
        }
        // Each opening resets the dialog to the activity's current type and keyword.
        prepareDialog.setSearchParams(searchType, keyword);
        prepareDialog.show(getFragmentManager(),
                SearchActivity.class.getName());

    }

    @Override
    protected Presenter createPresenter() {
        // The presenter is kept in presenter2 because onSearch calls its search method directly.
        presenter2=new SearchGmPresenter(this);
        return presenter2;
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
    public void showError(String error) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showFragment(Fragment fragment) {

    }


    /**
     * Called from handleIntent with the intent values and from the dialog when it is dismissed.
     */
    @Override
    public void onSearch(int type, String key,String categoryNo,String labelName) {
        // The page frame is updated to the type and key of the search being run.
        this.frameComponent.setType(type, key);
        // 保存记录
        if(!TextUtils.isEmpty(categoryNo) && !TextUtils.isEmpty(labelName) && TextUtils.isEmpty(key)){
            HistorySearchBean object1 = new HistorySearchBean();
            object1.key = "";
            // The type is stored as decimal text, e.g. type 2 becomes "2", which the dialog parses
            // back with Integer.parseInt.
            object1.value = type + "";
            object1.time = System.currentTimeMillis();
            object1.extend1 = categoryNo;
            object1.extend2 = labelName;
            historyDao.saveData(object1);
        }else if (TextUtils.isEmpty(key) && TextUtils.isEmpty(categoryNo) && !TextUtils.isEmpty(labelName)) {
            HistorySearchBean object1 = new HistorySearchBean();
            object1.key = "";
            object1.value = type + "";
            object1.time = System.currentTimeMillis();
            object1.extend1 = "";
            object1.extend2 = labelName;
            historyDao.saveData(object1);
        }
        // Results go into the view whose id is searchgm_activity_layoutbody.
        presenter2.search(type,key,categoryNo,labelName,R.id.searchgm_activity_layoutbody);
    }
}
