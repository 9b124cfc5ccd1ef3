/*
 * A title bar that inflates the layout from getViewLayoutId into itself and keeps references to
 * its back button, menu toggle, search area, shopping cart toggle, channel name and cart point.
 * Callers attach click listeners through the setters, set the title, and toggle or query the cart
 * point. onMeasure forces a fixed height from the title_bar_height dimension. On KitKat and later
 * it adds the status bar height to that and pads the top by the same amount.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.WindowUtils;

public class ChannelSearchBar extends RelativeLayout {
	private RelativeLayout mBack;
    private RelativeLayout mMenuToggle;
    private RelativeLayout mSearchContainer;
    private RelativeLayout mShoppingToggle;
    private TextView mChannelName;
    private View mShoppingCartPoint;


    public ChannelSearchBar(Context context) {
        this(context, null);
    }

    public ChannelSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChannelSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getViewLayoutId is called from the constructor, so an override runs before the
        // subclass's own fields are initialised. Its layout needs all six ids, or the matching
        // field stays null and later calls on it fail.
        LayoutInflater.from(context).inflate(getViewLayoutId(), this);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mMenuToggle = (RelativeLayout) findViewById(R.id.rl_menu_toggle);
        mShoppingToggle=(RelativeLayout) findViewById(R.id.rl_shoppingcart_toggle);
        mShoppingCartPoint=findViewById(R.id.v_shoppingcart_point);
        mChannelName=(TextView) findViewById(R.id.tv_channel_name);
        mSearchContainer = (RelativeLayout) findViewById(R.id.rl_search_container);
    }

    protected int getViewLayoutId() {
        return R.layout.item_channel_search_bar;
    }


    public void setTitle(String title){
    	mChannelName.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is used whatever the mode, so wrap_content under an AT_MOST spec still
        // takes the full offered width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // For example, a 48px title bar height and a 24px status bar give a measured height of
        // 72px with 24px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
            height += statusBarHeight;
            setPadding(0, statusBarHeight, 0, 0);
        }

        // This replaces the size super.onMeasure set, but the children were already measured
        // against the original specs, not this height.
        setMeasuredDimension(width, height);
    }

    public void setMenuOnClickListener(OnClickListener listener) {
        mMenuToggle.setOnClickListener(listener);
    }
    public void setSearchOnClickListener(OnClickListener listener) {
        mSearchContainer.setOnClickListener(listener);
    }
    
    public void setShoppingOnClickListener(OnClickListener listener) {
    	mShoppingToggle.setOnClickListener(listener);
    }
    
    public void setBackOnClickListener(OnClickListener listener) {
    	mBack.setOnClickListener(listener);
    }
    /**
     * 购物车列表个数提示点
     * @param visible
     */
    public void showOrderPoint(boolean visible){
    	if(visible){
    		mShoppingCartPoint.setVisibility(View.VISIBLE);
    	}else{
    		// INVISIBLE keeps the point's space in the layout.
    		mShoppingCartPoint.setVisibility(View.INVISIBLE);
    	}
    }
    
    public boolean hasCartNum(){
    	// This reflects only the point's current visibility, which is set by the last
    	// showOrderPoint call or by the layout itself before any call.
    	if(mShoppingCartPoint.getVisibility() == View.VISIBLE){
    		return true;
    	}else{
    		return false;
    	}
    }
    public void hideBackBtn(){
    	// GONE removes the back button from layout entirely.
    	mBack.setVisibility(View.GONE);
    	// This replaces all of the menu toggle's padding, leaving only the left side non-zero. The
    	// float dimension is truncated to whole pixels by the cast.
    	mMenuToggle.setPadding((int)getResources().getDimension(R.dimen.DIMEN_30_0PX), 0, 0, 0);
    }
}
