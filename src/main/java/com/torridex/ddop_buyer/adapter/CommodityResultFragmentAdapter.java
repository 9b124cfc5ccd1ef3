package com.torridex.ddop_buyer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;

import java.util.List;

/**
 * Pages through a given list of CommodityResultFragment instances. getItem hands back the existing
 * fragment at that position instead of creating one, and a null list yields zero pages.
 */
public class CommodityResultFragmentAdapter extends FragmentStatePagerAdapter {

		private List<CommodityResultFragment> fragments;

		public Fragment getItem(int position) {
				return getFragment(position);

		}

		public CommodityResultFragmentAdapter(FragmentManager fragmentManager, List<CommodityResultFragment> fragments) {
				super(fragmentManager);
				this.fragments = fragments;
		}

		/**
		 * Returns the same instance the pager shows, so callers can reach a page's fragment
		 * directly.
		 */
		public CommodityResultFragment getFragment(int position) {
				return fragments.get(position);
		}

		@Override
		public int getCount() {
				return fragments != null ? fragments.size() : 0;
		}

}
