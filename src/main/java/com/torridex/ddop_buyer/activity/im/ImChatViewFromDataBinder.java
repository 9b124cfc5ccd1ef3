/*
 * Renders a plain chat message received from the merchant, either text or a single image, beside
 * the merchant's avatar. bindViewHolder takes the message at the position from the shared
 * IMChatAdapter list and lets the adapter decide on the time label, using the previous message's
 * time. It shows one content view and hides the other according to messageType. The avatar URL is
 * looked up per merchant through MessageIconOperation and is loaded only when that URL is
 * non-empty. The adapter's bindItemView runs last.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.widget.DataBindAdapter;
import com.torridex.ddop_buyer.activity.im.widget.DataBinder;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageIconOperation;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;

import java.util.ArrayList;

/**
 * 聊天产生
 */
public class ImChatViewFromDataBinder extends DataBinder {

    /**
     * One lookup helper per binder, queried on every bind for the merchant's avatar URL.
     */
    MessageIconOperation messageIconOperation = new MessageIconOperation();
    IMChatAdapter chatAdapter;
    public ImChatViewFromDataBinder(DataBindAdapter imChatAdapter) {
        super(imChatAdapter);
        this.chatAdapter = ((IMChatAdapter) imChatAdapter);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false resolves the XML layout params
        // without adding the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_msgfrom, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(ViewHolder v, int position) {
        final TableMessageBean bean = this.chatAdapter.messages.get(position);
        TableMessageBean msgTotime;
        // The first message has no predecessor, so 0 is passed as the previous time.
        if (position - 1 >= 0) {
            msgTotime = chatAdapter.messages.get(position - 1);
        } else {
            msgTotime = null;
        }
        chatAdapter.showMessageTime(v.timeView, bean.dateTime, msgTotime == null ? 0 : msgTotime.dateTime);
        // Type 1 is an image and type 0 is text; for any other type neither branch runs, so a
        // recycled holder keeps the visibility and content of the message it showed before.
        if (bean.messageType == 1) {
            // Loads the image URL, with the mipmap drawable passed as the third argument.
            chatAdapter.loadImage(bean.url, v.contentImage,R.mipmap.im_chat_from_hec);
            v.contentImage.setVisibility(View.VISIBLE);
            v.textView.setVisibility(View.GONE);
            // A tap opens the photo pager with a one-element list holding only this image's URL;
            // the adapter's context is cast to Activity for this.
            v.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(bean.url);
                    IMIntentUtils.openPhotoPager((Activity) chatAdapter.getContext(), strings);
                }
            });
        } else if (bean.messageType == 0) {
            v.contentImage.setVisibility(View.GONE);
            v.textView.setVisibility(View.VISIBLE);
            v.textView.setText(bean.text);
        }
        String iconUrl = messageIconOperation.getIconValue(bean.merchantNo);
        // With no stored icon the avatar view is left untouched, so a recycled holder keeps
        // whatever avatar it last displayed.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, v.avatarView, this.chatAdapter.getDisplayOptions());
        }
        // Runs after all content is set, for both message types.
        chatAdapter.bindItemView(v.itemView, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView avatarView;
        TextView textView;
        ImageView contentImage;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.im_chat_item_iv);
            textView = (TextView) itemView.findViewById(R.id.im_chat_item_tv);
            contentImage = (ImageView) itemView.findViewById(R.id.im_chat_msgfrom_content_iv);
            timeView = (TextView) itemView.findViewById(R.id.im_chat_msgfrom_item_time);
        }

    }
}
