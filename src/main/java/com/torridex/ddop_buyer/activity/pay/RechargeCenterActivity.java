/*
 * Runs the member recharge screen. onCreate binds the views, wires the listeners and asks the
 * presenter for the grade list, and a loading dialog stays up until showGradeList or
 * showLoadFailed answers. The grade data fills four preset tiles (V3 to V6), the member level and
 * the balance. It also decides whether the preset-plus-custom layout (level 5 or below) or the
 * amount-only layout (level 6) is shown. The current choice lives in selectedLevelView, which is
 * null when a typed amount is used. The confirm buttons read that field together with the shared
 * fields currentLevel, level and money. Some confirm paths wait for presenter.checkUpgrade and its
 * confirm dialog before opening BalanceRechargeActivity; others start the next activity directly.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.paymodel.RechargeCenterModel;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.IRechargeCenterPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.RechargeCenterPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.IRechargeCenterView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.RechargeSelectLevelView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalOnlyOneButtonDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as the view for the recharge presenter. It is also the shared click listener for the
 * other-amount row, both confirm buttons and the reload button, all of which are handled in
 * onClick.
 */
public class RechargeCenterActivity extends BaseActivity<IRechargeCenterPresenter>  implements IRechargeCenterView{

	@Bind(R.id.level_v6)
	RechargeSelectLevelView levelV6;
	@Bind(R.id.level_v5)
	RechargeSelectLevelView levelV5;
	@Bind(R.id.level_v4)
	RechargeSelectLevelView levelV4;
	@Bind(R.id.level_v3)
	RechargeSelectLevelView levelV3;
	@Bind(R.id.cb_other_money)
	CheckBox otherMoneyCheckBox;
	@Bind(R.id.et_othermoney)
	EditText otherMoneyInput;
	@Bind(R.id.tv_othermoney_text)
	TextView otherMoneyText;
	@Bind(R.id.ll_othermoney_root)
	LinearLayout otherMoneyRoot;
	@Bind(R.id.tv_recharge_info)
	TextView rechargeInfo;
	@Bind(R.id.ll_content)
	RelativeLayout contentRoot;
	@Bind(R.id.tv_memberlevel)
	TextView memberLevel;
	@Bind(R.id.tv_member_balance)
	TextView memberBalance;
	@Bind(R.id.ll_bottom_content)
	LinearLayout bottomContent;
	@Bind(R.id.vs_load_error)
	ViewStub loadFailedStub;
	@Bind(R.id.bt_confim_recharge)
	Button confirmRechargeButton;
	@Bind(R.id.bt_confim_recharge_final)
	Button confirmRechargeFinalButton;
	@Bind(R.id.ll_level_one)
	LinearLayout levelOneLayout;
	@Bind(R.id.ll_level_six)
	LinearLayout levelSixLayout;
	@Bind(R.id.et_input_money)
	EditText sixLevelMoneyInput;
	@Bind(R.id.sv_ScrollView)
	ScrollView scrollView;
	/**
	 * Measured in initTitleBar. onKeyboardShown subtracts it when working out how far to slide the
	 * content.
	 */
	int titleBarHeight;
	View errorView;
	/**
	 * keyboardHideTime is stamped when the keyboard appears and keyboardShowTime when it goes
	 * away. keyboardDuration is therefore the time the keyboard stayed down before its latest
	 * showing. keyboardDelta is the time it stayed up before its latest hiding.
	 */
	long keyboardDelta;
	/**
	 * Set to false when a preset tile is confirmed and to true once a typed amount passes
	 * validation. It is passed on as the "isFirstinput" extra.
	 */
	boolean firstInput;
	Handler handler = new Handler();
	long keyboardShowTime;
	long keyboardHideTime;
	long keyboardDuration;
	/**
	 * Field initializers run before ButterKnife.bind, so levelV6 is still null here. A tile click
	 * or showGradeList assigns the real selection.
	 */
	RechargeSelectLevelView selectedLevelView = levelV6;
	
	/**
	 * Holds the latest grade list from the presenter. It is wrapped with PG.createParcelable and
	 * handed to both follow-up activities.
	 */
	GradeListData gradeData;
	private Dialog loadingDialog;
	
	/**
	 * level and money are set before presenter.checkUpgrade is called. The asynchronous reply in
	 * showUpgradeCheckResult builds its dialog from these same fields.
	 */
	private String level = null;
	private String money = null;
	@Override
	protected IRechargeCenterPresenter createPresenter() {
		// buildPresenter builds the presenter. Any replacement must return an
		// IRechargeCenterPresenter.
		return buildPresenter();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		// With ADJUST_RESIZE the window shrinks when the soft keyboard opens. That size change is
		// what the keyboard layout listener in bindListeners reacts to.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_rechargecenter);
		// Must follow setContentView because the views are looked up in the inflated layout.
		// bindListeners and loadGradeList both use the bound fields.
		ButterKnife.bind(this);
		bindListeners();
        loadGradeList();
	}
	
    /**
     * The dialog opened here is dismissed at the end of showGradeList.
     */
    private void loadGradeList() {
    	showLoading();
        presenter.loadGradeList();
    }
    private void bindListeners() {
    	// V6 is selectable without a level check, and it calls resetSelection before setting the
    	// tile states. The other tiles call it after setting theirs, and resetSelection does not
    	// touch tile state, so both orders give the same result.
    	levelV6.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelection();
                levelV6.setClick(true);
                levelV5.setClick(false);
                levelV4.setClick(false);
                levelV3.setClick(false);
                selectedLevelView = levelV6;
            }
        });
    	levelV5.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A tile at or below the member's current level opens the upgrade notice instead
            	// of being selected. For example, currentLevel "5" gives 5-5=0, so the dialog
            	// shows; currentLevel "4" gives 1, so V5 is selected.
            	if((5-Integer.valueOf(currentLevel)) <= 0){
            		showUpgradeDialog();
            	}else {         		
            		levelV5.setClick(true);
            		levelV6.setClick(false);
            		levelV4.setClick(false);
            		levelV3.setClick(false);
            		// Clears the custom amount, its check box and its highlight so that only the
            		// tile stays selected.
            		resetSelection();
            		selectedLevelView = levelV5;
            	}
            }
        });
    	levelV4.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if((4-Integer.valueOf(currentLevel)) <= 0){
            		showUpgradeDialog();
            	}else{
            		levelV5.setClick(false);
            		levelV6.setClick(false);
            		levelV4.setClick(true);
            		levelV3.setClick(false);
            		resetSelection();
            		selectedLevelView = levelV4;
            	}
            }
        });
    	levelV3.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if((3-Integer.valueOf(currentLevel)) <= 0){
            		showUpgradeDialog();
            	}else{
            		levelV5.setClick(false);
            		levelV6.setClick(false);
            		levelV4.setClick(false);
            		levelV3.setClick(true);
            		resetSelection();
            		selectedLevelView = levelV3;
            	}
            }
        });
    	// A tap on the other-amount row is handled by the ll_othermoney_root case in onClick.
    	otherMoneyRoot.setOnClickListener(this);
    	// Focusing the input directly applies the same switch as tapping the row. It unchecks all
    	// four tiles and clears selectedLevelView, so the confirm buttons read the typed amount.
    	otherMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    		@Override
    		public void onFocusChange(View v, boolean hasFocus) {
    			if (hasFocus) {
    				otherMoneyInput.setFocusableInTouchMode(true);
    				otherMoneyInput.setFocusable(true);
    				otherMoneyCheckBox.setChecked(true);
    				otherMoneyText
    				.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius4_solid_black));
    				otherMoneyInput
    				.setBackground(getResources().getDrawable(R.drawable.radius_solid_white_stroke_black));
    				rechargeInfo.setTextColor(getResources().getColor(R.color.theme));
    				levelV5.setClick(false);
    				levelV6.setClick(false);
    				levelV4.setClick(false);
    				levelV3.setClick(false);
    				
    				selectedLevelView = null;
    			}else{
    				// resetSelection can make the input unfocusable. This branch makes it
    				// focusable again so the next tap can focus it.
    				otherMoneyInput.setFocusable(true);
    				otherMoneyInput.setFocusableInTouchMode(true);
    			}
    		}
    	});
    	KeyBoardUtils.addLayoutListener(RechargeCenterActivity.this,
    			new KeyBoardUtils.OnResultCallBack() {
    		@Override
    		public void onKeyboardShown(int keyboardHeight) {
    			keyboardHideTime = System.currentTimeMillis();
    			keyboardDuration = keyboardHideTime - keyboardShowTime;
    			int[] location = new int[2];
    			View focusView = getCurrentFocus();
    			if (focusView != null) {
    				focusView.getLocationInWindow(location);
    				// The slide is half of the focused view's window y minus the title bar height.
    				// For example, y=1000 with titleBarHeight=150 gives moveY=350, so the content
    				// rises 350 px over 300 ms.
    				int moveY = location[1] / 2 - titleBarHeight;
    				contentRoot.animate().translationY(-moveY)
    				.setDuration(300)
    				.start();
    				// The extra 200 px of bottom padding leaves room to scroll the lower part of
    				// levelOneLayout above the keyboard.
    				levelOneLayout.setPadding(0, 0, 0, 200);
    			}
    		}
    		@Override
    		public void onKeyboardHidden() {
    			keyboardShowTime = System.currentTimeMillis();
    			// Restore the content position once the layout has settled
    			handler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    					// Read 200 ms after hiding. By then keyboardShowTime holds the hide stamp
    					// and keyboardHideTime the last show stamp.
    					keyboardDelta = keyboardShowTime - keyboardHideTime;
    					// Both branches undo the slide and the padding. The first runs when the
    					// keyboard had been down more than 200 ms before its last showing;
    					// otherwise the restore needs a positive delta. Scrolling to the top
    					// happens only when currentLevel is known and at most 5, which is when
    					// levelOneLayout is the visible layout.
    					if (keyboardDuration > 200) {
    						contentRoot.animate().translationY(0)
    						.setDuration(250).start();
    						keyboardDelta = 0;
    						levelOneLayout.setPadding(0, 0, 0, 0);
    						if (!TextUtils.isEmpty(currentLevel) && (Integer.valueOf(currentLevel) <= 5)) {
    							scrollView.smoothScrollTo(0, 0);
    						}
    					} else if (keyboardDelta > 0) {
    						keyboardDelta = 0;
    						contentRoot.animate().translationY(0)
    						.setDuration(250).start();
    						levelOneLayout.setPadding(0, 0, 0, 0);
    						if (!TextUtils.isEmpty(currentLevel) && (Integer.valueOf(currentLevel) <= 5)) {
    							scrollView.smoothScrollTo(0, 0);
    						}
    					}
    				}
    			}, 200);
    		}
    	});
    	confirmRechargeButton.setOnClickListener(this);
    	confirmRechargeFinalButton.setOnClickListener(this);
        // Both amount inputs share the same length and decimal limits.
        addMoneyWatcher(otherMoneyInput);
        addMoneyWatcher(sixLevelMoneyInput);
    }
    /**
     * Shows a notice naming the member's current level, such as "V5". Both buttons only dismiss
     * it, and a touch outside does not close it.
     */
    final void showUpgradeDialog() {
        final NormalOnlyOneButtonDialog dialog = new NormalOnlyOneButtonDialog(getContext(), "2");
        dialog.content(getString(R.string.already_have)+"V"+currentLevel+","+getString(R.string.please_select_higher_level))
                .title("温馨提示")
                .cornerRadius(5.0F)
                .titleTextSize(getResources().getDimensionPixelSize(R.dimen.DIMEN_28_0PX))
                .contentTextSize((getContext().getResources().getDimension(R.dimen.DIMEN_30_0PX)))
                .contentTextColor(getResources().getColor(R.color.font_main_color))
                .titleTextColor(getResources().getColor(R.color.font_main_color))
                .style(1)
                .btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(getString(R.string.cancel),getString(R.string.confirm))
                .show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();

            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
            }
        });

    }
    /**
     * Puts the custom-amount controls back in their unselected look and empties the input.
     */
    final void resetSelection() {
		otherMoneyCheckBox.setChecked(false);
		otherMoneyText.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_999));
		otherMoneyInput.setBackground(getResources().getDrawable(R.drawable.radius_solid_white_stroke_999999));
		rechargeInfo.setTextColor(getResources().getColor(R.color.font_main_color));
		// Making the input unfocusable while it holds focus takes focus away from it. Its focus
		// listener then makes it focusable again.
		if (getCurrentFocus() != null && R.id.et_othermoney == getCurrentFocus().getId()) {
			otherMoneyInput.setFocusable(false);
		}
		otherMoneyInput.setText("");
	}
    /**
     * Kept protected so a subclass can supply another presenter through createPresenter.
     */
    protected IRechargeCenterPresenter buildPresenter() {
        return new RechargeCenterPresenter(RechargeCenterActivity.this, new RechargeCenterModel());
    }
    
    private void initTitleBar() {
        // get titleBarHeight
        titleBarHeight = UIUtils.measureViewHeight(findTitleHeaderBar());
        setTitle2(getString(R.string.recharge_center_title));
        // The right-hand title button opens the privileges page under GetURL.WEB_BASE_URL.
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.member_level));
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AppManager.openWebPage(RechargeCenterActivity.this, GetURL.WEB_BASE_URL+"/privileges.html?from=app");
            }
        });
    }
    /**
     * Each call creates a new dialog and overwrites loadingDialog, and hideLoading dismisses only
     * the one stored last.
     */
    @Override
	public void showLoading() {
    	loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
    	loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		UIUtils.dismissDialog(loadingDialog);
	}

	@Override
	public void showRetry() {
	}

	@Override
	public void hideRetry() {
	}

	/**
	 * A null or empty message is ignored.
	 */
	@Override
	public void showError(String message) {
		if (!TextUtils.isEmpty(message)) {
			showShortToast(message);
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_othermoney_root:
			otherMoneyInput.setFocusableInTouchMode(true);
			otherMoneyInput.setFocusable(true);
			otherMoneyCheckBox.setChecked(true);
			otherMoneyText
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius4_solid_black));
			otherMoneyInput
					.setBackground(getResources().getDrawable(R.drawable.radius_solid_white_stroke_black));
			rechargeInfo.setTextColor(getResources().getColor(R.color.theme));
			levelV5.setClick(false);
			levelV6.setClick(false);
			levelV4.setClick(false);
			levelV3.setClick(false);
			
			selectedLevelView = null;
			break;
		case R.id.bt_confim_recharge://确认充值
			// Preset tile path: level and money come from the tile's data, and firstInput is set
			// to false before asking the server.
			if (selectedLevelView != null) {
				firstInput = false;
				level = selectedLevelView.getData().level;
				money = selectedLevelView.getData().advancePayment;
				showLoading();
				presenter.checkUpgrade(level,money);
			}else {
				// The amount is read from whichever input belongs to the visible layout:
				// otherMoneyInput for levels 5 and below, sixLevelMoneyInput for level 6.
				if (Integer.valueOf(currentLevel)<= 5) {
					money = otherMoneyInput.getText().toString().trim();
				}else {
					money = sixLevelMoneyInput.getText().toString().trim();
				}
				// Rejects an empty amount and any amount starting with a dot before it reaches
				// Double.valueOf.
				if (TextUtils.isEmpty(money) || ".".equals(money) || money.startsWith(".")) {
					showError(getString(R.string.please_input_right_money));
					break;
				}
				// Locale.US keeps '.' as the decimal separator, so the formatted text parses again
				// with Double.valueOf. For example, "12.5" becomes "12.50".
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				money = df.format(Double.valueOf(money));
				// A positive result means the amount is below 0.01. "0.00" gives 0.01 and is
				// rejected; "0.01" gives 0 and passes.
				double balanceMin = 0.01 - Double.valueOf(money);
				if (Double.valueOf(balanceMin) > 0) {
					showError(getString(R.string.please_input_right_money));
					break;
				}
				firstInput = true;
				// Picks the highest tile whose advancePayment the amount reaches, or "-1" below
				// V3. Suppose the tiles ask 1000, 3000, 5000 and 10000: then 4000 gives
				// diff4=1000≥0 and diff5=-1000<0, so the level is "4". The chain assumes the
				// thresholds rise from V3 to V6; if they do not, no branch matches and level keeps
				// its earlier value.
				if (Integer.valueOf(currentLevel) <= 5) {
					Double diffLevel3 = Double.valueOf(money)-Double.valueOf(levelV3.getData().advancePayment);
					Double diffLevel4 = Double.valueOf(money)-Double.valueOf(levelV4.getData().advancePayment);
					Double diffLevel5 = Double.valueOf(money)-Double.valueOf(levelV5.getData().advancePayment);
					Double diffLevel6 = Double.valueOf(money)-Double.valueOf(levelV6.getData().advancePayment);
					if (diffLevel3 <0) {
						level = "-1";
					}else if (diffLevel3 >=0 && diffLevel4 < 0) {
						level = "3";
					}else if (diffLevel4 >=0 && diffLevel5 < 0) {
						level = "4";
					}else if (diffLevel5 >=0 && diffLevel6 < 0) {
						level = "5";
					}else if (diffLevel6 >=0) {
						level = "6";
					}
					showLoading();
					// Levels up to 5 go through the server first. The reply arrives in
					// showUpgradeCheckResult, which opens the confirm dialog.
					presenter.checkUpgrade(level,money);
				}else {
					// For a level 6 member, the same level is derived, but no server check or
					// confirm dialog follows. BalanceRechargeActivity is started at once with the
					// extras the confirm dialog would pass.
					Double diffLevel3 = Double.valueOf(money)-Double.valueOf(levelV3.getData().advancePayment);
					Double diffLevel4 = Double.valueOf(money)-Double.valueOf(levelV4.getData().advancePayment);
					Double diffLevel5 = Double.valueOf(money)-Double.valueOf(levelV5.getData().advancePayment);
					Double diffLevel6 = Double.valueOf(money)-Double.valueOf(levelV6.getData().advancePayment);
					if (diffLevel3 <0) {
						level = "-1";
					}else if (diffLevel3 >=0 && diffLevel4 < 0) {
						level = "3";
					}else if (diffLevel4 >=0 && diffLevel5 < 0) {
						level = "4";
					}else if (diffLevel5 >=0 && diffLevel6 < 0) {
						level = "5";
					}else if (diffLevel6 >=0) {
						level = "6";
					}
					Intent intent1 = new Intent(getContext(), BalanceRechargeActivity.class);
					intent1.putExtra("level",level);
					intent1.putExtra("money",money);
					intent1.putExtra("isFirstinput",firstInput);
					intent1.putExtra("CurrentLevel",currentLevel);
					intent1.putExtra("GradeData", PG.createParcelable(gradeData));
					startActivity(intent1);
				}
			}
			break;
		// Unlike the confirm path, an empty amount is not rejected here. It skips formatting and
		// goes to BankcardTransferActivity as it is.
		case R.id.bt_confim_recharge_final://最终充值
			if (selectedLevelView != null) {
				level = selectedLevelView.getData().level;
				money = selectedLevelView.getData().advancePayment;
			}else {
				if (Integer.valueOf(currentLevel) <= 5) {
					money = otherMoneyInput.getText().toString().trim();
				}else {
					money = sixLevelMoneyInput.getText().toString().trim();
				}
			}
			if (!TextUtils.isEmpty(money)) {
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				money = df.format(Double.valueOf(money));
				double balanceMin = 0.01 - Double.valueOf(money);
				if (Double.valueOf(balanceMin) > 0) {
					showError(getString(R.string.please_input_right_money));
					break;
				}
			}
			Intent intent = new Intent(getContext(), BankcardTransferActivity.class);
			intent.putExtra("money", money);
			intent.putExtra("input", true);
			intent.putExtra("CurrentLevel",currentLevel);
			intent.putExtra("GradeData", PG.createParcelable(gradeData));
			startActivity(intent);
			break;
		// Reloads the grade list. The error view is hidden again only when showGradeList succeeds.
		case R.id.tv_reload:
			showLoading();
			presenter.loadGradeList();
			break;

		default:
			break;
		}
	}
	/**
	 * When flag is false, the title always uses the no-upgrade wording. When flag is true, it
	 * compares currentLevel with level: a target level above the current one shows "V"+level, and
	 * an equal or lower one shows the no-upgrade wording. For example, current "3" and level "5"
	 * give diffJ=-2, so the title shows "V5". Level "-1" gives a positive diffJ, so it gets the
	 * no-upgrade wording.
	 */
	private void showRechargeConfirm(final String level, final String money,boolean flag){
		final NormalDialog dialog = new NormalDialog(getContext());
		dialog.content(getString(R.string.do_you_confim_recharge)+"?")
		.titleTextSize(getResources().getDimensionPixelSize(R.dimen.DIMEN_24_0PX))
		.contentTextSize((getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX)))
		.cornerRadius(5.0F)
		.contentTextColor(getResources().getColor(R.color.font_main_color))
		.titleTextColor(getResources().getColor(R.color.Color_673ab7))
		.style(1)
		.btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
		.btnText(getString(R.string.crop__cancel),getString(R.string.confirm))
		.btnTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX),getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
		.show(R.style.myDialogAnim);
		dialog.setCanceledOnTouchOutside(false);
		if (flag) {
			int diffJ = Integer.valueOf(currentLevel)-Integer.valueOf(level);
			if (diffJ > 0) {
				dialog.title(
						getString(R.string.this_time_recharge)+getString(R.string.money_unit)+money+"\n"
								+getString(R.string.upgrade_no_level)+"\n"+getString(R.string.money_fail_of_level));
			}else if(diffJ < 0){
				dialog.title(
						getString(R.string.this_time_recharge)+getString(R.string.money_unit)+money+"\n"
								+getString(R.string.able_level)+"V"+level
								);
			}else if (diffJ==0) {
				dialog.title(
						getString(R.string.this_time_recharge)+getString(R.string.money_unit)+money+"\n"
								+getString(R.string.upgrade_no_level)+"\n"+getString(R.string.money_fail_of_level));
			}
		}else {
			dialog.title(
					getString(R.string.this_time_recharge)+getString(R.string.money_unit)+money+"\n"
							+getString(R.string.upgrade_no_level)+"\n"+getString(R.string.money_fail_of_level));
		}

		dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				dialog.dismiss();
			}
		});
		// Confirming starts BalanceRechargeActivity. firstInput is read when the button is
		// pressed, not when the dialog was built.
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				dialog.dismiss();
				Intent intent1 = new Intent(getContext(), BalanceRechargeActivity.class);
				intent1.putExtra("level",level);
				intent1.putExtra("money",money);
				intent1.putExtra("isFirstinput",firstInput);
				intent1.putExtra("CurrentLevel",currentLevel);
				intent1.putExtra("GradeData", PG.createParcelable(gradeData));
				startActivity(intent1);
			}
		});
	}
	/**
	 * The member's level as a string. Integer.valueOf parses it wherever it is compared.
	 */
	String currentLevel;
	@Override
	public void showGradeList(GradeListData gradeListData) {
		currentLevel = gradeListData.level;
		gradeData = gradeListData;
		memberLevel.setText("V"+gradeListData.level);
		if (!TextUtils.isEmpty(gradeListData.balance.availableAmount)) {
			memberBalance.setText(getString(R.string.money_unit)+StringUtils.formatDecimal(Double.valueOf(gradeListData.balance.availableAmount)));
		}else {
			memberBalance.setText("");
		}
		
		for (int i = 0; i < gradeListData.prepayList.size(); i++) {
			switch (gradeListData.prepayList.get(i).level) {
			case "6":
				levelV6.setData(gradeListData.prepayList.get(i));
				break;
			case "5":
				levelV5.setData(gradeListData.prepayList.get(i));
				break;
			case "4":
				levelV4.setData(gradeListData.prepayList.get(i));
				break;
			case "3":
				levelV3.setData(gradeListData.prepayList.get(i));
				break;

			default:
				break;
			}
		}
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		contentRoot.setVisibility(View.VISIBLE);
		bottomContent.setVisibility(View.VISIBLE);
		
		// Level 5 or below preselects V6 and shows the preset layout. Level 6 clears the selection
		// and shows the amount-only layout, so the confirm buttons read sixLevelMoneyInput. Any
		// other value changes neither layout.
		if(Integer.valueOf(currentLevel) <= 5){
			selectedLevelView = levelV6;
			levelOneLayout.setVisibility(View.VISIBLE);
			levelSixLayout.setVisibility(View.INVISIBLE);
		}else if (Integer.valueOf(currentLevel) == 6) {
			selectedLevelView = null;
			levelOneLayout.setVisibility(View.INVISIBLE);
			levelSixLayout.setVisibility(View.VISIBLE);
		}
		if ("6".equals(gradeListData.level)) {
			contentRoot.setPadding(0, 0, 0, 0);
		}
		
		// Closes the dialog opened by loadGradeList or by the reload button.
		hideLoading();
	}

	private View reloadView;

	/**
	 * A ViewStub can be inflated only once, so the inflated view is kept in errorView and only
	 * made visible on later failures.
	 */
	@Override
	public void showLoadFailed() {
		if (errorView == null) {
			errorView = loadFailedStub.inflate();
			// Returning true consumes every touch on the error view, so the content behind it does
			// not react.
			errorView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			reloadView = errorView.findViewById(R.id.tv_reload);
			// The reload button is handled by the tv_reload case in onClick.
			reloadView.setOnClickListener(this);
		}
		errorView.setVisibility(View.VISIBLE);
	}
	@Override
	public void showUpgradeCheckResult(String message) {
		// A reply equal to the fixed not-enough-for-upgrade message opens the dialog with
		// no-upgrade wording. Any other reply lets the dialog compare levels.
		if ("未满足升级金额".equals(message)) {
			showRechargeConfirm(level,money,false);
		}else {
			showRechargeConfirm(level,money,true);
		}
		if ("000".equals(message)) {
		}
	}
	/**
	 * Limits typed amounts to two decimals, or eight characters when there is no dot. A lone "."
	 * becomes "0.", and a leading zero not followed by a dot is cut to "0". For example, "12.345"
	 * becomes "12.34", "123456789" becomes "12345678" and "05" becomes "0". Each setText fires
	 * this listener again, and the second pass finds the text already within limits.
	 */
	public static void addMoneyWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Counts the characters after the dot. In "1.234", length 5 minus 1 minus
					// index 1 gives 3, so the text is cut to "1.23".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				} else if(s.toString().length()>8){
					s = s.toString().subSequence(0, 8);
					editText.setText(s);
					editText.setSelection(s.length());
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				// The trimmed length check keeps a lone "0" as it is. "0." passes because its
				// second character is the dot.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
