package com.torridex.ddop_buyer.widget.tabbar;

/**
 * The lazy page fragment for tab pages; see fragment.lazyfragment.LazyFragment.
 */
public abstract class LazyFragment extends com.torridex.ddop_buyer.fragment.lazyfragment.LazyFragment {
}
