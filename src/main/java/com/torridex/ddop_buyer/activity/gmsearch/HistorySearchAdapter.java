/*
 * Binds each saved search to a row of item_searchgm_history and writes its text into
 * tv_searchgm_history.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;

import domain.HistorySearchBean;

import java.util.List;

/**
 * 搜索历史列表：输入的关键词，没有关键词的(分类、标签搜索)显示标签名
 */
public class HistorySearchAdapter extends LIBBaseAdapter<HistorySearchBean> {

    public HistorySearchAdapter(List<HistorySearchBean> list, Context context) {
        super(list);
    }

    @Override
    public void convert(ViewHolder holder, HistorySearchBean item, int position, int viewType) {
        // TextUtils.isEmpty treats null and "" alike, so any entry without a key shows extend2
        // instead. For example, key "" with extend2 "X" shows X.
        holder.setText(R.id.tv_searchgm_history, TextUtils.isEmpty(item.key) ? item.extend2 : item.key);
    }

    @Override
    public int getLayoutId(HistorySearchBean item, int position, int viewType) {
        return R.layout.item_searchgm_history;
    }
}
