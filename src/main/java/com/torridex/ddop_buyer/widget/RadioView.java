/*
 * Two-option selector: tapping rel_image shows or hides tv_bottom, and tapping tv_bottom swaps the
 * two labels and flips queryType between "0" and "1". isShow and queryType are shared by both
 * click listeners, and getQueryType reports the current choice.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

public class RadioView extends RelativeLayout{

    TextView tv_top;
    TextView tv_bottom;
    RelativeLayout rel_image;
    /**
     * Tracks whether tv_bottom is shown; each tv_bottom tap resets it to false so the next
     * rel_image tap shows the option again instead of hiding it.
     */
    boolean isShow=false;
    String queryType="0";//0表示货号，1表示名称

    public RadioView(Context context) {
        super(context);
        initView(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.radio_view_layout, this);
        tv_top= (TextView) findViewById(R.id.tv_top);
        tv_bottom= (TextView) findViewById(R.id.tv_bottom);
        rel_image= (RelativeLayout) findViewById(R.id.rel_image);
        rel_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow=!isShow;
                if(isShow){
                    tv_bottom.setVisibility(RelativeLayout.VISIBLE);
                }else{
                    tv_bottom.setVisibility(RelativeLayout.INVISIBLE);
                }
            }
        });
        tv_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Example: with queryType "0", a tap sets tv_top to the name label, tv_bottom to
                // the item-number label and queryType to "1"; a second tap reverses all three.
                if("0".equals(queryType)){
                    tv_top.setText("名称");
                    queryType="1";
                    tv_bottom.setVisibility(RelativeLayout.INVISIBLE);
                    tv_bottom.setText("货号");
                    isShow=false;
                }else{
                    tv_top.setText("货号");
                    queryType="0";
                    tv_bottom.setVisibility(RelativeLayout.INVISIBLE);
                    tv_bottom.setText("名称");
                    isShow=false;
                }
            }
        });
    }
    public String getQueryType(){
        return queryType;
    }
}
