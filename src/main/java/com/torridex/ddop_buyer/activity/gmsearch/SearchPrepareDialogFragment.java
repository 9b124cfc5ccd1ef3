/*
 * Full-screen dialog shown before a search. It shows a search-mode frame and a history list
 * filtered by the current type. Typing a search, picking a history row or going back fills
 * searchType, keyword, categoryNo and labelName and then dismisses the dialog. onDismiss then
 * passes the first non-empty criterion to the listener, or finishes the host activity when none is
 * set. setSearchParams may run before the view exists, so the values are held in fields and
 * applied when the frame is built.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.gmsearch.component.SearchFrameComponent;
import com.torridex.ddop_buyer.utils.StatusBarCompat;

import dao.framework.searchgm.HistroryOpert;

import domain.HistorySearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索之前进行设置和预备的对话框<br>
 * 显示历史中的搜索记录，选择搜索后将搜索条件提交给调用者处理<br>
 * 没有搜索条件时关闭本对话框将直接finish所在页面
 */
public class SearchPrepareDialogFragment extends DialogFragment {

    @Bind(R.id.ll_dialogsearchgm_search)
    LinearLayout layoutSearch;

    @Bind(R.id.ll_searchgm_history)
    ListView historyList;

    HistorySearchAdapter adapter;

    OnSearchActionListener listener;

    List<HistorySearchBean> historyItems;

    SearchFrameComponent frameComponent;

    /**
     * 搜索的基础分类
     */
    int searchType;

    /**
     * 用户输入的内容
     */
    String keyword;

    String categoryNo;

    String labelName;

    HistroryOpert historyDao = new HistroryOpert();

    /**
     * Instances built through this constructor, as the framework does when it recreates fragments,
     * have no listener, so onDismiss can only finish the page or do nothing.
     */
    public SearchPrepareDialogFragment() {

    }

    public SearchPrepareDialogFragment(OnSearchActionListener listener) {
        this.listener = listener;
    }

    // 将DialogFragment显示在StatusBar之上
    @Override
    public void onInflate(Context activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        WindowManager.LayoutParams params= getDialog().getWindow().getAttributes();
        params.type  = WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW+14;
        getDialog().getWindow().setAttributes(params);
    }

    @TargetApi(21)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog style has to be set before super.onCreate; from API 21 the host activity's
        // status bar is also made black.
        if(Build.VERSION.SDK_INT<21) {
            super.setStyle(DialogFragment.STYLE_NORMAL, R.style.dackoveraly);
        }else{
            super.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_OverlayActionModes);
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
    }

    public void setSearchParams(int type, String keyword) {
        this.searchType = type;
        this.keyword = keyword;
        // frameComponent is null until onCreateView runs; the stored values are applied in
        // initSearchView instead.
        if (frameComponent != null) {
            frameComponent.setType(type, keyword);
        }
    }

    final void loadHistory() {
        List<HistorySearchBean> list = queryHistory();
        // A null query result becomes an empty list, so the adapter and the item-click lookup
        // always get a list.
        if (list != null) {
            historyItems = list;
        } else {
            historyItems = new ArrayList<>();
        }
        adapter = new HistorySearchAdapter(historyItems, getActivity());
        // The adapter and historyItems share one list, so a clicked position indexes the same row
        // that was shown.
        historyList.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A configuration change dismisses the dialog while the page is only being recreated; this
        // call may then arrive after the fragment was detached.
        if (getActivity() == null || getActivity().isChangingConfigurations()) {
            return;
        }
        // Dismissing with no criterion, such as pressing back on an empty search, ends the whole
        // search page.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(categoryNo) && TextUtils.isEmpty(labelName)) {
            getActivity().finish();
        }
        // Only the first non-empty value, in the order keyword, categoryNo, labelName, is
        // forwarded; e.g. categoryNo "12" with labelName "x" calls onSearch(type, "", "12", "").
        if (listener != null) {
            if (!TextUtils.isEmpty(keyword)) {
                listener.onSearch(searchType, keyword, "", "");
            } else if (!TextUtils.isEmpty(categoryNo)) {
                listener.onSearch(searchType, "", categoryNo, "");
            } else if (!TextUtils.isEmpty(labelName)) {
                listener.onSearch(searchType, "", "", labelName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume; historyList is bound by then because onCreateView
        // runs first.
        loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_searchgm_layout, null);
        // Binding must come before initSearchView, which adds views to layoutSearch and sets the
        // history click listener.
        ButterKnife.bind(this, root);
        initSearchView();
        return root;
    }


    private void initSearchView() {
        frameComponent = new SearchFrameComponent(
                getActivity(), SearchFrameComponent.Duty.SEARCH);
        // This applies any type and keyword set through setSearchParams before the view existed.
        frameComponent.setType(searchType, keyword);
        frameComponent
                .setOnTypeChangedListener(new SearchFrameComponent.OnTypeChangedListener() {
                    @Override
                    public void onTypeChanged(int type) {
                        // The history query filters by searchType, so a type change reloads the
                        // list.
                        searchType = type;
                        loadHistory();
                    }
                });
        frameComponent.setCallBack(new SearchFrameComponent.SearchCallBack() {
            @Override
            public void onSearch(int type, String key) {
                // Each typed search is saved with its key and type before the dialog closes;
                // onDismiss then forwards the keyword.
                HistorySearchBean object = new HistorySearchBean();
                object.key = key;
                object.value = type + "";
                object.time = System.currentTimeMillis();
                historyDao.saveData(object);
                searchType = type;
                keyword = key;
                dismiss();
            }
            @Override
            public void onBack(int type, String key) {
                dismiss();
            }

            @Override
            public void onHintClick(int type, String key) {

            }
        });
        // Below API 21 a black strip of status-bar height is put above the search frame.
        if (Build.VERSION.SDK_INT < 21) {
            View mTranslucentView = new View(getActivity());
            mTranslucentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarCompat.getStatusBarHeight(getActivity())));
            mTranslucentView.setBackgroundColor(Color.BLACK);
            layoutSearch.addView(mTranslucentView);
        }
        layoutSearch.addView(frameComponent.getView2());
        bindHistoryClick();
    }

    private void bindHistoryClick() {
        historyList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        HistorySearchBean bytes = historyItems.get(position);
                        // parseInt throws on text that is not a number; both save paths write the
                        // type as decimal text.
                        searchType = Integer.parseInt(bytes.value);
                        keyword = bytes.key;
                        // Category and label come from extend1 and extend2, matching how the
                        // activity saves them.
                        categoryNo = bytes.extend1;
                        labelName = bytes.extend2;
                        dismiss();
                    }
                });
    }

    private List<HistorySearchBean> queryHistory() {
        // The query text is the select_historysearhgm_basetype string resource, formatted with the
        // current searchType and the phone value from the application instance.
        String sql = String.format(getString(R.string.select_historysearhgm_basetype), searchType, ZJSJApplication.getInstance().getPhone());
        return historyDao.selectDataFromDb(sql);
    }
}
