/*
 * Binds a chat row of the im_chat_msgto layout. It shows the local user's avatar from the
 * application's UserBean and, depending on messageType, either an image or a text body. Like the
 * other binders, it needs an IMChatAdapter and reads the message at the given position from that
 * adapter's list. Tapping an image opens the photo pager on the same source that was loaded.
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
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.im.widget.DataBindAdapter;
import com.torridex.ddop_buyer.activity.im.widget.DataBinder;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;

import java.util.ArrayList;

public class ImChatViewToDataBinder extends DataBinder {
    IMChatAdapter chatAdapter;
    public ImChatViewToDataBinder(DataBindAdapter dataBindAdapter) {
        super(dataBindAdapter);
        // Any adapter that is not an IMChatAdapter throws ClassCastException here.
        chatAdapter = (IMChatAdapter)dataBindAdapter;
    }


    public ViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_msgto, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder( ViewHolder holder, int position) {
        final TableMessageBean imMessageBean = chatAdapter.messages.get(position);
        TableMessageBean imMessageBean_previous = null;
        // For position 0 the previous time is 0; every later row passes the dateTime of the
        // message before it to showMessageTime.
        if(position-1>=0){
            imMessageBean_previous = chatAdapter.messages.get(position-1);
        }
        chatAdapter.showMessageTime(holder.time, imMessageBean.dateTime,imMessageBean_previous==null?0:imMessageBean_previous.dateTime);
        UserBean localUser = ZJSJApplication.getInstance().getUserBean();
        // The avatar is requested only when a user exists and its iconUrl is non-empty and
        // contains "/"; otherwise no load is issued and the icon keeps whatever it already shows.
        if(localUser!=null && !TextUtils.isEmpty(localUser.iconUrl))
        {
            if(localUser.iconUrl.contains("/"))
            {
                ImageLoader.getInstance().displayImage(localUser.iconUrl, holder.icon, chatAdapter.getDisplayOptions());
            }
        }
        // Type 1 binds an image and type 0 binds text; any other value changes neither view's
        // visibility.
        if(imMessageBean.messageType == 1) {
            // A stored local path takes precedence over the remote url.
            if(!TextUtils.isEmpty(imMessageBean.localPath)) {
                String local = imMessageBean.localPath;
                if(!local.startsWith("file://")){
                    local = "file://"+local;
                }
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> uris = new ArrayList<>();
                        uris.add(imMessageBean.localPath);
                        IMIntentUtils.openPhotoPager((Activity)chatAdapter.getContext(),uris);
                    }
                });
                // im_chat_to_hec is passed to loadImage as the drawable for this bubble.
                chatAdapter.loadImage(local, holder.contentImage, R.mipmap.im_chat_to_hec);
            }else{
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> uris = new ArrayList<>();
                        uris.add(imMessageBean.url);
                        IMIntentUtils.openPhotoPager((Activity)chatAdapter.getContext(),uris);
                    }
                });
                chatAdapter.loadImage(imMessageBean.url, holder.contentImage, R.mipmap.im_chat_to_hec);
            }
            // Both visibilities are set on every bind, because a holder may earlier have shown the
            // other kind of message.
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
        }else if(imMessageBean.messageType == 0){
            holder.contentImage.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(imMessageBean.text);
        }

        // The adapter's shared item hook runs after all fields are set.
        chatAdapter.bindItemView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, whatever the size of the message list.
        return 1;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position ) {
        // The holder must come from this binder's createViewHolder, or the cast fails.
        this.bindViewHolder( (ImChatViewToDataBinder.ViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }


    /**
     * Caches the avatar, text, image and time views so that rebinding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView content;
        ImageView contentImage;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.im_chat_msgto_icon_iv);
            content = (TextView)itemView.findViewById(R.id.im_chat_msgto_content_tv);
            contentImage = (ImageView)itemView.findViewById(R.id.im_chat_msgto_content_iv);
            time = (TextView)itemView.findViewById(R.id.im_chat_msgto_item_time);
        }
    }
}
