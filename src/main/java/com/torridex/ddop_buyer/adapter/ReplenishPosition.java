/*
 * Mutable tag on header and goods checkboxes, rewritten on every bind to name the shown group,
 * child and beans.
 */
package com.torridex.ddop_buyer.adapter;

import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;

class ReplenishPosition {
    public int groupIndex;
    public int childIndex;
    public ReplenishByMerchantBean merchant;
    public ReplenishByTimeBean goods;
}
