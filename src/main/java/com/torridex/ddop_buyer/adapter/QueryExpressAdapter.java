/*
 * Lists courier tracking entries as an expandable list. Each ExpressEntity is a group that shows
 * its content text and has exactly one child that shows its time. The first group is highlighted
 * with the theme colour and a red oval, and later groups use the secondary colour and a gray oval.
 * getChildView takes its text from getChild, which returns the entity's time.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.ExpressEntity;

import java.util.List;

public class QueryExpressAdapter extends BaseExpandableListAdapter {
    private List<ExpressEntity> expressList;
    private final Context context;
    private LayoutInflater inflater = null;

    public QueryExpressAdapter(Context context, List<ExpressEntity> expressList) {
        this.context = context;
        this.expressList = expressList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // expressList must be non-null; a null list would fail here, unlike the other adapters'
        // null checks.
        return expressList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each entry has exactly one child row, its time, regardless of the group position.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expressList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expressList.get(groupPosition).time;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new holder is built and its views are looked up on every call; no holder is stored in
        // the tag for group rows.
        GroupViewHolder groupHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_status_item, null);
        }
        groupHolder.statusView = (TextView) convertView.findViewById(R.id.one_status_name);
        groupHolder.ovalView = (ImageView) convertView.findViewById(R.id.iv_oval);
        // Both branches set the colour and the oval, so a recycled row that was once group 0 is
        // restyled correctly at any other position.
        if (groupPosition==0){
            groupHolder.statusView.setTextColor(context.getResources().getColor(R.color.theme));
            groupHolder.ovalView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_red_oval));
        }else{
            groupHolder.statusView.setTextColor(context.getResources().getColor(R.color.font_secondary_color));
            groupHolder.ovalView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_oval));
        }
        groupHolder.statusView.setText(expressList.get(groupPosition).content);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childHolder = null;
        // Depends on getChild returning the entity's time field; the cast assumes that field holds
        // a String.
        String msg = (String) getChild(groupPosition, childPosition);

        // A recycled child view carries its ChildViewHolder in its tag, which is written back on
        // every call.
        if (convertView != null) {
            childHolder = (ChildViewHolder) convertView.getTag();
        } else {
            childHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.child_status_item, null);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.two_complete_time);
        }
        childHolder.timeView.setText(msg);
        convertView.setTag(childHolder);
        return convertView;
    }

    private class GroupViewHolder {
        TextView statusView;
        ImageView ovalView;
    }

    private class ChildViewHolder {
        public TextView timeView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Time rows cannot be selected, so tapping them triggers no child click handling.
        return false;
    }
}
