/*
 * Base for list items that keep a soft link to the ViewHolder showing them. Through that link an
 * item can ask its own row to redraw without a full list refresh.
 */
package com.torridex.ddop_buyer.adapter.base;

import java.lang.ref.SoftReference;

public abstract class LIBBaseEntity {

    @SuppressWarnings("UnusedDeclaration")
    private SoftReference<ViewHolder> holder;//声明一个以viewHolder为实体的软引用

    public final void setViewHolder(ViewHolder viewHolder) {
        //如果有就清除
        clearHolder();
        //重新赋值
        holder = new SoftReference<>(viewHolder);
    }

    public final ViewHolder getViewHolder() {
        return (holder == null) ? null : holder.get();//通过软引用的get获得辅助类
    }

    public final boolean notifyHolder() {
        ViewHolder holderTemp = getViewHolder();

        // The holder may since have been reused for another item. The change is passed on only
        // while the holder's data still equals this entity; otherwise the stale link is dropped.
        if (holderTemp != null && equals(holderTemp.getData())) {
            return holderTemp.notifyChange();
        } else {
            clearHolder();
        }

        return false;
    }

    private void clearHolder() {//清除
        if (holder != null) holder.clear();

        holder = null;
    }
}
