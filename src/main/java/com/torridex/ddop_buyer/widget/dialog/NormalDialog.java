/*
 * Keeps every setting in fields, builds its view tree once in onCreateView, and copies the fields
 * into the views in onBindView. Each chained setter stores its value and calls refresh, which
 * rebinds. Before the first show the views do not exist yet, so onBindView returns at once and the
 * values are applied when BaseDialog.onStart binds. The constructor sets the width to 85% of the
 * screen and converts the default text sizes from sp to pixels once.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, a message and a row of two buttons: left (usually cancel) and right (usually
 * confirm). The setters return the dialog so they can be chained, and end with show(animStyle).
 * Values set after the dialog is shown are applied at once.
 */
public class NormalDialog extends BaseDialog {

    private LinearLayout container;
    private TextView titleView;
    private View titleLine;
    private TextView contentView;
    private TextView leftButton;
    private View buttonDivider;
    private TextView rightButton;

    /**
     * Default title text; an empty or null title hides the title view just as showTitle(false)
     * does.
     */
    private String title = "温馨提示";
    private boolean titleShown = true;
    private int titleTextColor = Color.parseColor("#333333");
    private float titleTextSize;
    private int titleGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    /**
     * Only 1 changes the layout; any other value gives the plain title.
     */
    private int style;

    private String content;
    private int contentGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private int contentTextColor = Color.parseColor("#333333");
    private float contentTextSize;

    /**
     * The right button shows for any value above 0; see btnNum.
     */
    private int btnNum = 1;
    /**
     * Index 0 is the left button and 1 the right one, in all three button arrays.
     */
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {Color.parseColor("#333333"), Color.parseColor("#333333")};
    /**
     * Held in pixels, as are the title and content sizes, which is why onBindView sets sizes with
     * COMPLEX_UNIT_PX.
     */
    private float[] btnTextSizes;

    /**
     * In dp, converted to pixels at each bind.
     */
    private float cornerRadius = 3;

    private OnBtnLeftClickL leftListener;
    private OnBtnRightClickL rightListener;

    public NormalDialog(Context context) {
        super(context);
        setWidthScale(0.85f);
        titleTextSize = spToPx(17);
        contentTextSize = spToPx(15);
        // Sizes are stored in pixels from the start; with a scaled density of 2, 17 sp is 34
        // pixels.
        btnTextSizes = new float[]{spToPx(15), spToPx(15)};
    }

    /**
     * Like dpToPx but in sp units, so the result also follows the user's font scale.
     */
    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        int padding = (int) dpToPx(15);
        // Hairline thickness never falls below one pixel: at density 1, 0.5 dp gives 0.5, which
        // the cast cuts to 0, so 1 is used.
        int line = Math.max(1, (int) dpToPx(0.5f));

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        // Half padding below the title keeps it close to the message.
        titleView.setPadding(padding, padding, padding, padding / 2);
        container.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleLine = new View(context);
        titleLine.setBackgroundColor(Color.parseColor("#E2E2E2"));
        container.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line));

        contentView = new TextView(context);
        contentView.setPadding(padding, padding, padding, padding);
        // At least 60 dp tall, even for a one-line or empty message.
        contentView.setMinHeight((int) dpToPx(60));
        container.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E2E2E2"));
        container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) dpToPx(45);
        leftButton = new TextView(context);
        leftButton.setGravity(Gravity.CENTER);
        // Weight 1 on both buttons with width 0 splits the row evenly around the fixed-width
        // divider; if one button is GONE, the other takes the whole row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#E2E2E2"));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(line, buttonHeight));
        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        container.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Without a listener a button just closes the dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default close, so the listener has to dismiss the
                // dialog itself if it should close.
                if (leftListener != null) {
                    leftListener.onBtnLeftClick();
                } else {
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onBtnRightClick();
                } else {
                    dismiss();
                }
            }
        });
        return container;
    }

    @Override
    public boolean onBindView() {
        // Null until onCreateView has run, that is, before the first show; the stored values are
        // then applied later from onStart.
        if (container == null) {
            return false;
        }
        // A new background at each bind so a changed cornerRadius takes effect.
        container.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dpToPx(cornerRadius)));

        boolean hasTitle = titleShown && !TextUtils.isEmpty(title);
        // Hidden with GONE so the title takes no space and the message moves up.
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // Style 1 centres the title over a line that parts it from the message.
        titleView.setGravity(style == 1 ? Gravity.CENTER : titleGravity);
        titleLine.setVisibility(hasTitle && style == 1 ? View.VISIBLE : View.GONE);

        contentView.setText(content);
        contentView.setGravity(contentGravity);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

        // Indices 0 and 1 are read directly, so the three button arrays must keep two entries
        // each.
        leftButton.setText(btnTexts[0]);
        leftButton.setTextColor(btnTextColors[0]);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSizes[0]);
        rightButton.setText(btnTexts[1]);
        rightButton.setTextColor(btnTextColors[1]);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSizes[1]);

        // Subclasses can drop the left button by overriding isLeftButtonShown; the divider appears
        // only when both buttons do.
        boolean left = isLeftButtonShown();
        boolean right = btnNum > 0;
        leftButton.setVisibility(left ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(right ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(left && right ? View.VISIBLE : View.GONE);
        return false;
    }

    /**
     * The left button is always there in this dialog.
     */
    protected boolean isLeftButtonShown() {
        return true;
    }

    /**
     * Shared tail of all setters: rebinds and returns this for chaining.
     */
    private NormalDialog refresh() {
        onBindView();
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return refresh();
    }

    public NormalDialog titleTextColor(int color) {
        titleTextColor = color;
        return refresh();
    }

    /**
     * In pixels.
     */
    public NormalDialog titleTextSize(float size) {
        titleTextSize = size;
        return refresh();
    }

    public NormalDialog titleTextGravity(int gravity) {
        titleGravity = gravity;
        return refresh();
    }

    /**
     * false hides the title.
     */
    public NormalDialog showTitle(boolean show) {
        titleShown = show;
        return refresh();
    }

    /**
     * 0: title at the left, straight above the message. 1: title centred, with a line under it.
     */
    public NormalDialog style(int style) {
        this.style = style;
        return refresh();
    }

    public NormalDialog content(String content) {
        this.content = content;
        return refresh();
    }

    public NormalDialog contentGravity(int gravity) {
        contentGravity = gravity;
        return refresh();
    }

    public NormalDialog contentTextColor(int color) {
        contentTextColor = color;
        return refresh();
    }

    /**
     * In pixels.
     */
    public NormalDialog contentTextSize(float size) {
        contentTextSize = size;
        return refresh();
    }

    /**
     * Number of action buttons beside the left one: 1 (the default) shows the right button as well,
     * 0 leaves only the left one.
     */
    public NormalDialog btnNum(int num) {
        // Only the right button depends on this: 2 or more behaves like 1, and a negative value
        // behaves like 0.
        btnNum = num;
        return refresh();
    }

    /**
     * Left text first, then right. A missing one keeps its default.
     */
    public NormalDialog btnText(String... texts) {
        // Copies pairwise up to the shorter length, so a third text is dropped and btnText("OK")
        // renames only the left button.
        for (int i = 0; i < texts.length && i < btnTexts.length; i++) {
            btnTexts[i] = texts[i];
        }
        return refresh();
    }

    public NormalDialog btnTextColor(int... colors) {
        // The same pairwise copy as btnText: colors[0] goes to the left button.
        for (int i = 0; i < colors.length && i < btnTextColors.length; i++) {
            btnTextColors[i] = colors[i];
        }
        return refresh();
    }

    /**
     * In pixels, left first.
     */
    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < btnTextSizes.length; i++) {
            btnTextSizes[i] = sizes[i];
        }
        return refresh();
    }

    /**
     * In dp.
     */
    public NormalDialog cornerRadius(float radius) {
        cornerRadius = radius;
        return refresh();
    }

    /**
     * Not followed by refresh; the click handlers read the listener at click time, so it may be
     * set before or after show.
     */
    public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
        leftListener = listener;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL listener) {
        rightListener = listener;
    }
}
