/*
 * Drives the chat input bar: the text field, emoji, picture and send buttons, and a bottom panel.
 * That panel either reserves the keyboard's height or hosts the image picker view. A soft-keyboard
 * listener sets the shared keyboardShown flag and resizes or hides the panel. showingPic records
 * whether the picture panel should come back once the keyboard goes away. Height changes reach
 * KeyBoardBarViewListener.onHeightChanged, each time with type 0, and the send button goes to
 * onSend; both listeners come from setListeners and are skipped while null. initViews must run
 * before bindListeners, because bindListeners attaches to the views it finds.
 */
package com.torridex.ddop_buyer.activity.im.components;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseComponents;
import com.torridex.ddop_buyer.im.emoji.EmojiconEditText;
import com.torridex.ddop_buyer.im.utils.SoftKeyBoardListener;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;

/**
 * @Description: 自定义布局聊天组件
 */
public class ResizeKeyboardChatComponents extends BaseComponents implements
        View.OnClickListener {

    /**
     * onHeightChanged receives the keyboard height, the picker view's height, or -1 when the input
     * field changes size and no height is measured.
     */
    public interface KeyBoardBarViewListener {
        void onHeightChanged(int type, int height);

        void onSend(EditText content, String text);
    }

    /**
     * Height from a dimension resource; used whenever the picture panel opens or is restored after
     * the keyboard hides.
     */
    int panelHeight;
    boolean showingPic;
    LinearLayout bottomToolLayout;
    KeyBoardBarViewListener keyBoardBarListener;
    ImageSlectedComponents.OnImgSelectedListener imgSelectedListener;
    private RelativeLayout bottomMenuLayout;
    EmojiconEditText inputEditText;
    // 底部栏三个按钮
    private ImageView emojiButton;
    TextView sendButton;
    ImageView picButton;

    public ImageSlectedComponents imageSelectedComponents;

    public ResizeKeyboardChatComponents(Context context, View rootView) {
        super(context, rootView);
        initViews();
        bindListeners();

        imageSelectedComponents = new ImageSlectedComponents(context);
        panelHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_211_0PX);
    }

    /**
     * 初始化组件 警告：如已初始化，勿再调用，避免重复绑定监听器
     */
    private void initViews() {
        inputEditText = (EmojiconEditText) rootView.findViewById(R.id.im_chat_input_sms_et);
        bottomMenuLayout = (RelativeLayout) rootView.findViewById(R.id.im_chat_bottommenu_rl);
        emojiButton = (ImageView) rootView.findViewById(R.id.im_chat_tool_showemoji);
        sendButton = (TextView) rootView.findViewById(R.id.im_chat_sendsms_bt);
        picButton = (ImageView) rootView.findViewById(R.id.im_chat_tools_showpic);
        bottomToolLayout = (LinearLayout) rootView.findViewById(R.id.im_chat_bottom_tool_ll);

        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(inputEditText, context);
            }
        });

        // Casts context to Activity, so this component must be built with an Activity.
        SoftKeyBoardListener.setOnSoftKeyBoardChangeListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onSoftKeyBoardShow(int height) {
                keyboardShown = true;
                // On API 19 and above the panel stays visible at the keyboard's height so the
                // layout keeps that space; on older versions it is hidden instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    bottomToolLayout.setVisibility(View.VISIBLE);
                    updateBottomHeight(height);
                } else {
                    bottomToolLayout.setVisibility(View.GONE);
                }

                if (keyBoardBarListener != null) {
                    keyBoardBarListener.onHeightChanged(0, height);
                }
            }

            @Override
            public void onSoftKeyBoardHide(int height) {
                keyboardShown = false;
                // Whether the panel stays open depends on showingPic: the picture button sets it
                // before hiding the keyboard, so the picker returns here.
                refreshBottomPanel();
                if (keyBoardBarListener != null) {
                    keyBoardBarListener.onHeightChanged(0, height);
                }
            }
        });
    }

    /**
     * 更新底部栏高度
     */
    public void updateBottomHeight(final int height) {
        // Posted so the resize runs later on the UI thread rather than inside the current
        // callback.
        bottomToolLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomToolLayout
                        .getLayoutParams();
                layoutParams.height = height;
                bottomToolLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 刷新底部栏
     */
    public void refreshBottomPanel() {
        bottomToolLayout.post(new Runnable() {
            @Override
            public void run() {
                // When showing, the height goes through updateBottomHeight, which posts again, so
                // visibility changes one message before the height is applied.
                if (!showingPic) {
                    bottomToolLayout.setVisibility(View.GONE);
                } else {
                    updateBottomHeight(panelHeight);
                    bottomToolLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending clears the picture state and brings the keyboard back; nothing happens
                // without a listener, which gets the EditText and its current text.
                showingPic = false;
                if (keyBoardBarListener != null) {
                    KeyBoardUtils.showSoftInput(inputEditText, context);
                    keyBoardBarListener.onSend(inputEditText, inputEditText.getText()
                            .toString());
                }
            }
        });

        emojiButton.setOnClickListener(this);
        picButton.setOnClickListener(this);

        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run; focus and the keyboard are requested here instead.
                if (!inputEditText.isFocused()) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                }
                KeyBoardUtils.showSoftInput(inputEditText, context);
                return true;
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus makes the field unfocusable and hides the keyboard; the touch
                // listener above restores focusability on the next tap.
                if (hasFocus) {
                    setInputFocus(true);
                } else {
                    setInputFocus(false);
                }
            }
        });

        inputEditText.setOnSizeChangedListener(new EmojiconEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                // Posted so the listener is told after the size change completes; -1 carries no
                // height.
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (keyBoardBarListener != null) {
                            keyBoardBarListener.onHeightChanged(0, -1);
                        }
                    }
                });
            }
        });

    }

    /**
     * 设置输入框是否为焦点
     */
    private void setInputFocus(boolean isFocus) {
        if (isFocus) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
        } else {
            inputEditText.setFocusable(false);
            inputEditText.setFocusableInTouchMode(false);
            KeyBoardUtils.hideSoftInput(inputEditText, context);
        }
    }

    /**
     * 切换底部栏
     */
    private void toggleToolPanel() {
        // When the panel is hidden, it is sized to panelHeight and filled with only the image
        // picker view. When the panel is visible, it is hidden and showingPic is cleared, so the
        // keyboard hiding later will not reopen it.
        if (bottomToolLayout.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomToolLayout
                    .getLayoutParams();
            layoutParams.height = panelHeight;
            bottomToolLayout.setLayoutParams(layoutParams);
            View view;
            view = imageSelectedComponents.getView2();
            bottomToolLayout.removeAllViews();
            bottomToolLayout.setVisibility(View.VISIBLE);
            bottomToolLayout.addView(view);
            if (keyBoardBarListener != null) {
                keyBoardBarListener.onHeightChanged(0, view.getHeight());
            }
            if (imgSelectedListener != null) {
                // The image listener is handed to the picker only when the panel opens, and only
                // if setListeners supplied one.
                imageSelectedComponents.setImageListener(imgSelectedListener);
            }
        } else {
            showingPic = false;
            bottomToolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hide keyboard
     */
    public void hideKeyboard() {
        KeyBoardUtils.hideSoftInput(inputEditText, context);
    }

    /**
     * onclick FOR emojiButton and picButton
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_chat_tool_showemoji) {
            showingPic = false;
            // The emoji button only toggles the keyboard and cancels the picture state; no emoji
            // panel is opened here.
            if (keyboardShown) {
                KeyBoardUtils.hideSoftInput(inputEditText, context);
            } else {
                KeyBoardUtils.showSoftInput(inputEditText, context);
            }
        } else if (id == R.id.im_chat_tools_showpic) {
            showingPic = true;
            // With the keyboard up, it is hidden and the panel forced to GONE so toggleToolPanel
            // takes its opening branch. With the keyboard down and the panel open, the same tap
            // closes it.
            if (keyboardShown) {
                KeyBoardUtils.hideSoftInput(inputEditText, context);
                bottomToolLayout.setVisibility(View.GONE);
            }
            toggleToolPanel();
        }
    }

    @Override
    public void init() {
    }

    /**
     * Written only by the soft-keyboard listener; the emoji and picture buttons read it to decide
     * between showing and hiding the keyboard.
     */
    boolean keyboardShown = false;

    /**
     * Until this is called, height, send and image callbacks are skipped.
     */
    public void setListeners(KeyBoardBarViewListener listener,
                             ImageSlectedComponents.OnImgSelectedListener imgSelectedListener) {
        this.keyBoardBarListener = listener;
        this.imgSelectedListener = imgSelectedListener;
    }

}
