/*
 * Title bar for the home screen holding a search hint, a search area, a menu toggle and a
 * shopping-cart toggle with a dot indicator. Callers attach click listeners to each area and
 * toggle the cart dot, while the bar's own height is fixed in onMeasure instead of coming from its
 * layout parameters.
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

public class HomeSearchBar extends RelativeLayout {
    private TextView mSearchMention;
    private RelativeLayout mSearchContainer;
    private RelativeLayout mMenuToggle;
    private RelativeLayout mShoppingToggle;
    private View mShoppingCartPoint;


    public HomeSearchBar(Context context) {
        this(context,null);
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout comes from getViewLayoutId, so a subclass may swap it, but the new layout
        // must contain every ID looked up below for the casts and setters to work.
        LayoutInflater.from(context).inflate(getViewLayoutId(), this);
        mSearchMention = (TextView) findViewById(R.id.tv_search_mention);
        mSearchContainer = (RelativeLayout) findViewById(R.id.rl_search_container);
        mMenuToggle = (RelativeLayout) findViewById(R.id.rl_menu_toggle);
        mShoppingToggle = (RelativeLayout) findViewById(R.id.rl_shoppingcart_toggle);
        mShoppingCartPoint = findViewById(R.id.v_shoppingcart_point);
    }

    protected  int getViewLayoutId(){
        return R.layout.item_search_bar;
    }


    public void setTitle(String text){
        mSearchMention.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the original specs first; only this view's own size is
        // overridden afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // On KITKAT and later the status bar height is added and used as top padding so content
        // starts below it; e.g. a 48px title bar and 24px status bar give a 72px height with 24px
        // top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
            height += statusBarHeight;
            int paddingTop = statusBarHeight;
            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingBottom = 0;
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Width is the spec size whatever its mode.
        setMeasuredDimension(width, height);
    }


    public void setMenuOnClickListener(OnClickListener listener){
        mMenuToggle.setOnClickListener(listener);
    }

    public void setSearchOnClickListener(OnClickListener listener){
        mSearchContainer.setOnClickListener(listener);
    }

    public void setShoppingOnClickListener(OnClickListener listener){
        mShoppingToggle.setOnClickListener(listener);
    }

    public void showOrderPoint(boolean show){
        if (show) {
            mShoppingCartPoint.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the dot's space in the layout.
            mShoppingCartPoint.setVisibility(INVISIBLE);
        }
    }

    public boolean hasCartNum(){
        // Reports the dot state as last set by showOrderPoint.
        return mShoppingCartPoint.getVisibility() == VISIBLE;
    }


}
