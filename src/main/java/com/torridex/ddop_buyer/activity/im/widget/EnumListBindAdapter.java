/*
 * Fetches a binder by enum ordinal, so binders must follow enum order.
 */
package com.torridex.ddop_buyer.activity.im.widget;

public abstract class EnumListBindAdapter<TKey extends Enum<TKey>> extends ListBindAdapter {

    public <T extends DataBinder> T getBinder(TKey key) {
        return getBinder(key.ordinal());
    }


}
