/*
 * Provides the search bar at the top of a search screen: a type label that switches between
 * commodity and merchant search through a drop-down popup, an input field, a hint view, and search
 * and back buttons. The Duty given to the constructor, or later to updateDuty, decides whether the
 * bar edits text in place (SEARCH) or only shows a tappable hint (INTENT). User actions reach a
 * SearchCallBack as the current type plus a text. A type switch made in the popup is reported to
 * the OnTypeChangedListener. The popup and the bar share currentType, and both read and write it.
 */
package com.torridex.ddop_buyer.activity.gmsearch.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseComponents;

public class SearchFrameComponent extends BaseComponents implements View.OnClickListener {
    /**
     * Values of currentType that every callback receives; the popup's toggle only ever produces
     * these two.
     */
    public static final int TYPE_COMMODITY = 0;
    public static final int TYPE_MERCHANT = 1;
    EditText inputEditText;
    View searchButton;
    TextView typeText;
    View backButton;
    TextView inputHint;
    ImageView arrowImage;
    SearchCallBack callBack;
    OnTypeChangedListener typeChangedListener;
    int currentType = TYPE_COMMODITY;
    SearchFramePopu popup;

    /**
     * updateDuty and setType both touch the bound views, so those views must exist before these
     * calls run. The popup is built before setType so that setType can show the starting commodity
     * label and hint.
     */
    public SearchFrameComponent(Context context, Duty duty) {
        super(null, context);
        updateDuty(duty);
        popup = new SearchFramePopu();
        setType(currentType, "");
    }

    private void bindViews() {
        inputEditText = (EditText) rootView.findViewById(R.id.et_searchgm_input);
        searchButton = rootView.findViewById(R.id.iv_searchgm_search);
        typeText = (TextView) rootView.findViewById(R.id.tv_searchgm_type);
        backButton = rootView.findViewById(R.id.iv_searchgm_back);
        inputHint = (TextView) rootView.findViewById(R.id.tv_searchgm_input);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_layout_component_searchgm_topanddown);
    }


    /**
     * Stores the type first, because the popup's refresh reads currentType to choose the label and
     * hint.
     */
    public void setType(int type, String content) {
        currentType = type;
        popup.refresh(content);
    }

    public enum Duty{INTENT,SEARCH}

    @Override
    public void init() {
        rootView = View.inflate(context, R.layout.layout_component_searchgm,null);
        bindViews();
    }

    /**
     * Runs on every setCallBack call. The hint view's click listener is attached only while the
     * search button is disabled, which updateDuty does for INTENT. So the duty must be set before
     * the callback, and switching duty afterwards neither adds nor removes that listener.
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        typeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (!searchButton.isEnabled()) {
            inputHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the hint view's text rather than the edit text, because in INTENT
                    // mode the edit text cannot take focus.
                    if (callBack != null)
                        callBack.onHintClick(currentType, inputHint.getText().toString()
                        );
                }
            });
        }
    }

    public void setCallBack(SearchCallBack callBack) {
        this.callBack = callBack;
        bindListeners();
    }

    /**
     * INTENT makes the edit text unfocusable but clickable, disables the search button and shows
     * the hint view. SEARCH makes the edit text focusable, enables searching and hides the hint
     * view, but it does not reset clickability.
     */
    public void updateDuty(Duty duty) {
        switch (duty) {
            case INTENT:
                inputEditText.setFocusable(false);
                searchButton.setEnabled(false);
                inputEditText.setClickable(true);
                inputHint.setVisibility(View.VISIBLE);
                break;
            case SEARCH:
                inputEditText.setFocusable(true);
                searchButton.setEnabled(true);
                inputHint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed only when a callback is set, and the back text is passed
        // untrimmed, unlike the search text.
        if (v == backButton) {
            if (callBack != null) {
                callBack.onBack(currentType,
                        inputEditText.getText().toString());
                popup.dismiss();
            }
        } else if (v == searchButton) {
            if (callBack != null) {
                // Trimmed, so input made only of spaces sends no search at all.
                String input = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    callBack.onSearch(currentType, input);
                }
            }
        } else if (v == typeText) {
            popup.show();
        }
    }

    public void setOnTypeChangedListener(OnTypeChangedListener typeChangedListener) {
        this.typeChangedListener = typeChangedListener;
    }

    public interface OnTypeChangedListener{
        void onTypeChanged(int type);
    }


    public interface SearchCallBack {
        void onBack(int type, String content);

        void onSearch(int type, String content);

        void onHintClick(int type, String content);
    }

    class SearchFramePopu {
        TextView typeItemText;
        PopupWindow popupWindow;
        View popupView;
        public String merchantLabel = context.getString(R.string.tab_merchant);
        public String commodityLabel = context.getString(R.string.tab_commodity);

        public SearchFramePopu() {
        }

        /**
         * The window is built on the first call and reused afterwards. Each call relabels the
         * single item with the type not currently chosen; with currentType commodity it reads the
         * merchant label. The arrow points up while the window shows, and the dismiss listener
         * turns it back down.
         */
        public void show(){
            if (popupWindow == null){
                popupView = View.inflate(context, R.layout.popu_searchgm_typeselector,
                        null);
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Set together with the focusable flag and a background drawable, so that a touch
                // outside the window can dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                typeItemText = (TextView) popupView.findViewById(R.id.tv_searchgm_type);
                typeItemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between the two types, then copies the item's label, which names
                        // the newly chosen type, to the bar's type text.
                        if (currentType == TYPE_COMMODITY) {
                            currentType = TYPE_MERCHANT;
                        }else {
                            currentType = TYPE_COMMODITY;
                        }
                        typeText.setText(typeItemText.getText());
                        if (typeChangedListener != null) {
                            typeChangedListener.onTypeChanged(currentType);
                        }
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(popupView);
            }
            if (currentType == TYPE_COMMODITY) {
                typeItemText.setText(merchantLabel);
            }else {
                typeItemText.setText(commodityLabel);
            }
            arrowImage.setBackgroundResource(R.mipmap.drawable_hint_top);
            popupWindow.showAsDropDown(typeText);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowImage.setBackgroundResource(R.mipmap.drawable_hint_down);
                }
            });
        }

        public void dismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void refresh(String content) {
            if (currentType == TYPE_COMMODITY) {
                typeText.setText(commodityLabel);
                inputHint.setHint("搜索" + "商品");
            }else {
                typeText.setText(merchantLabel);
                inputHint.setHint("搜索" + "商家");
            }
            // Null or empty content keeps whatever text the hint view already shows; only
            // non-empty content replaces it.
            if (!TextUtils.isEmpty(content)) {
                inputHint.setText(content);
            }
        }
    }
}
