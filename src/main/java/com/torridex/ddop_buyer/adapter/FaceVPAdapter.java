/*
 * Feeds a ViewPager from a fixed list of pre-built views. instantiateItem adds the view at a
 * position to the pager and returns that view as its key, isViewFromObject matches by identity,
 * and destroyItem removes the same view. No pager state is saved or restored.
 */
package com.torridex.ddop_buyer.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FaceVPAdapter extends PagerAdapter{  
  
    private List<View> views;  
      

    public FaceVPAdapter(List<View> views) {  
        this.views = views;  
    }  
  
     //获得当前界面数  
    @Override  
    public int getCount() {  
        // A null list gives zero pages.
        return views != null ? views.size() : 0;  
    }  
  
     //判断是否由对象生成界面  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        // The key returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return arg0 == arg1;  
    }  
  
     	//销毁position位置的界面  
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
	
	//初始化position位置上的界面view
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position), 0);
		
		// Inserted at child index 0; the pager matches pages by key, not by child order.
		return views.get(position);
	}
	
	@Override
	public void finishUpdate(View arg0) {}
	
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}
	
	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores what it is given.
		return null;
	}
	
	@Override
	public void startUpdate(View arg0) {}
	
}
