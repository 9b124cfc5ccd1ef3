/*
 * Chat list adapter that picks a binder for each message and gives the binders shared helpers.
 * getItemViewType maps messageType to a binder index: 2 and 3 go to index 2, 4 to index 4 and 5 to
 * index 3. Any other type goes to index 0 when the sender equals the IM client's current user, and
 * to index 1 otherwise. The binders read the public messages list by position and call back here
 * for the time label, image loading and row tagging. Until setMessages is called, the list has no
 * rows.
 */
package com.torridex.ddop_buyer.activity.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.widget.ListBindAdapter;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;

import java.util.List;

/**
 * 聊天列表适配器: one row a message of {@link #messages}, each drawn by the binder of its kind (the
 * view type is the binder's index): the user's own text and pictures, the other side's text and
 * pictures, inquiry cards (types 2 and 3), order cards (type 5) and recommended goods (type 4).
 * Binders are handed the adapter position, which is the index into messages.
 */
public class IMChatAdapter extends ListBindAdapter {

    /**
     * Indices into the binder list added in the constructor; reordering that list changes which
     * binder each constant selects.
     */
    private static final int TYPE_TO = 0;
    private static final int TYPE_FROM = 1;
    private static final int TYPE_ORDER = 2;
    private static final int TYPE_FROM_ORDER = 3;
    private static final int TYPE_RECOMMEND_GOOD = 4;

    /**
     * A message's time is shown when it comes this long after the message before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Held by reference, not copied. Changes made to the list from outside need
     * notifyDataSetChanged, which only setMessages calls here.
     */
    public List<TableMessageBean> messages;
    private Context context;
    private DisplayImageOptions displayOptions;

    public IMChatAdapter(Context context) {
        this.context = context;
        // The order of the binders gives the view types above.
        addBinders(new ImChatViewToDataBinder(this), new ImChatViewFromDataBinder(this),
                new ImChatViewOrderDataBinder(this), new IMChatViewFromOrderDataBinder(this),
                new ImChatViewRecommendGoodBinder(this));
        // Avatar options with the customer-service icon as placeholder, built once and shared by
        // the binders.
        displayOptions = buildOptions(R.mipmap.im_chat_custormservice_icon);
    }

    public void setMessages(List<TableMessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Options for avatars and goods pictures.
     */
    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Loads the picture at uri (http or file://) into imageView, showing placeholderRes until it
     * arrives or when it fails.
     */
    public void loadImage(String uri, ImageView imageView, int placeholderRes) {
        // A fresh option set is built on each call so that each picture gets its own placeholder,
        // with memory and disk caching turned on.
        ImageLoader.getInstance().displayImage(uri, imageView, buildOptions(placeholderRes));
    }

    /**
     * Shows the time above the first message and above any message sent more than TIME_GAP after
     * the one before it (previousTime 0 means there is none); hides it otherwise.
     */
    public void showMessageTime(TextView timeView, long time, long previousTime) {
        // Example: previous at 10:00:00 and this one at 10:05:01 gives 301000 ms > 300000, so the
        // time shows. At exactly 10:05:00 it stays hidden.
        if (previousTime == 0 || time - previousTime > TIME_GAP) {
            timeView.setText(IMDataExchangeUtils.formatMessageTime(context, time));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Ties the row's view to the message it now shows (its tag), since rows are reused.
     */
    public void bindItemView(View itemView, int position) {
        itemView.setTag(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows before setMessages, so the list can be attached with no data.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        TableMessageBean message = messages.get(position);
        switch (message.messageType) {
            case 2:
            case 3:
                return TYPE_ORDER;
            case 4:
                return TYPE_RECOMMEND_GOOD;
            case 5:
                return TYPE_FROM_ORDER;
            default:
                // When the current user is null, every ordinary message counts as the other
                // side's.
                return IMClient.getInstance().currentUser != null
                        && IMClient.getInstance().currentUser.equals(message.sender) ? TYPE_TO : TYPE_FROM;
        }
    }

    private static DisplayImageOptions buildOptions(int placeholderRes) {
        // RGB_565 uses two bytes per pixel instead of four and has no alpha. considerExifParams
        // rotates pictures by their EXIF orientation.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).showImageOnLoading(placeholderRes).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
