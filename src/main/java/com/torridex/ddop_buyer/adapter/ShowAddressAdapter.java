/*
 * Shows a list of address strings, each with the last literal occurrence of the search key
 * coloured, in recycled row views that keep their ViewHolder in the view tag. The type passed in
 * picks the key colour and whether the location icon shows. Clicks on a row's text go to the
 * listener set through setOnItemClickListener, which must be set before any row is clicked.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.utils.SpannableUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowAddressAdapter extends BaseAdapter {

    private final List<String> mList;
    private final Context mContext;
    private final String key;
    OnItemClickListener mListener;
    /**
     * Type 3 behaves like 2 but colours the key with message_red.
     */
    private int type = 1;// type为1时，普通颜色，不显示定位图片；为2时，显示定位图片，高亮颜色
    /**
     * Shared across getView calls; each call with type 1, 2 or 3 overwrites it before it is read.
     */
    private SpannableString spannableString = null;

    public ShowAddressAdapter(Context context, List<String> list, String key, int type) {
        this.mContext = context;
        this.mList = list;
        this.key = key;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so child views are looked up
        // only when a new row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_popup_address, null);
            holder = new ViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_item_address);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_icon_dingwei);
            convertView.setTag(holder);
        }
        final String item = mList.get(position);
        // Pattern.quote makes the key match literally, so characters such as ( or . in the key are
        // not read as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(item);
        int start = -1;
        // Only the last match is kept: key "ab" in "abcab" matches at 0 and 3, so start ends as 3
        // and the span covers 3 to 5. With no match start stays -1.
        while (matcher.find()) {
            start = matcher.start();
        }
        if (1 == type) {
            holder.locationIcon.setVisibility(View.GONE);
            // With start 0 the end key.length() equals start + key.length(), so both branches pass
            // the same range.
            if (start == 0) {
                spannableString = SpannableUtils.spanForegroundColor(item, start, key.length(), Color.WHITE);

            } else {
                spannableString = SpannableUtils.spanForegroundColor(item, start, start + key.length(), Color.WHITE);
            }
        } else if (2 == type) {
            holder.locationIcon.setVisibility(View.VISIBLE);
            if (start == 0) {
                spannableString = SpannableUtils.spanForegroundColor(item, start, key.length(), mContext.getResources().getColor(R.color.theme));
            } else {
                spannableString = SpannableUtils.spanForegroundColor(item, start, start + key.length(), mContext.getResources().getColor(R.color.theme));
            }
            // Types 2 and 3 also set the rest of the text to the secondary font colour.
            holder.addressText.setTextColor(mContext.getResources().getColor(R.color.font_secondary_color));
        } else if (3 == type) {
            holder.locationIcon.setVisibility(View.VISIBLE);
            if (start == 0) {
                spannableString = SpannableUtils.spanForegroundColor(item, start, key.length(), mContext.getResources().getColor(R.color.message_red));
            } else {
                spannableString = SpannableUtils.spanForegroundColor(item, start, start + key.length(), mContext.getResources().getColor(R.color.message_red));
            }
            holder.addressText.setTextColor(mContext.getResources().getColor(R.color.font_secondary_color));
        }

        // If no span was built, or it is empty, the plain item string is shown instead.
        if (!TextUtils.isEmpty(spannableString))
            holder.addressText.setText(spannableString);
        else
            holder.addressText.setText(item);
        // A new listener is attached on every bind so it captures this row's position and item,
        // not those of the row the view was recycled from.
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view, position, item);
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    static class ViewHolder {
        TextView addressText;
        ImageView locationIcon;
    }

}
