/*
 * Fills the popup list of remembered login phone numbers, showing at most three rows. getCount
 * caps the row count. getView inflates a row only when none is recycled, keeps its TextView in a
 * ViewHolder stored as the row's tag, and sets the phone of the entry at that position. The list
 * is kept by reference, so the caller's later changes appear once the list is refreshed.
 */
package com.torridex.ddop_buyer.activity.login.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

import domain.LoginPhoneEntity;

import java.util.List;

/**
 * 记住登陆账号
 */
public class LoginShowPhoneAdapter extends BaseAdapter {

    private final List<LoginPhoneEntity> strs;
    private final Context context;

    public LoginShowPhoneAdapter(Context context,List<LoginPhoneEntity> strs){
        this.context=context;
        this.strs=strs;
    }

    @Override
    public int getCount() {
        // For 5 entries this returns 3, so only positions 0 to 2 (the first three entries) are
        // ever drawn; for 2 entries it returns 2.
        if(strs.size()>3&&strs!=null){
            return 3;
        }else {
            return strs.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries the ViewHolder that the else branch attached, so
        // findViewById runs only once per row.
        if (view != null) {// 如果convertView被缓存下来了
            // 就取出缓存
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_loginshowphone_popup,
                    null);
            viewHolder.phoneText = (TextView)view.findViewById(R.id.tv);
            view.setTag(viewHolder);
        }
        // position is always below getCount, so it stays within both the list and the three-row
        // cap.
        viewHolder.phoneText.setText(strs.get(position).getPhone());
        return view;
    }
    static class ViewHolder {
        TextView phoneText;
    }
}
