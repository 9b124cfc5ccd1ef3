/*
 * Base activity for the app's screens. onCreate registers the activity with AppManager, builds and
 * attaches the presenter, then installs a shared layout of a TitleHeaderBar over a RelativeLayout
 * frame, into which the overridden setContentView methods place each subclass's view. It also
 * keeps a stack of BaseFragment instances keyed by tag, where showFragment, the pop methods and
 * onBackPressed keep currentFragment in step with the back stack. Lifecycle hooks start the IM
 * service when IMCoreUtils.needsLogin() is true, hold a screen-dim wake lock only while resumed,
 * and on destroy cancel HTTP requests, detach the presenter and unregister from AppManager.
 * Touches outside a focused EditText hide the keyboard.
 */
package com.torridex.ddop_buyer.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.fragment.fmanager.FragmentParam;
import com.torridex.ddop_buyer.fragment.fmanager.IComponentContainer;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponent;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponentManager;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.widget.TitleHeaderBar;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity<P extends Presenter> extends FragmentActivity implements
        View.OnClickListener, IComponentContainer,
        MvpView {

    private static final int DEFAULT_REQUEST_CODE = 11;
    protected boolean exitOnBack = true;
    protected static final EventBus eventBus = EventBus.getDefault();
    public Activity activity;
    public String className;
    protected NotificationManager notificationManager;
    protected BaseFragment currentFragment;
    protected ImageLoader imageLoader;
    private boolean exitToastShown;
    public P presenter;
    private LifeCycleComponentManager lifeCycleManager = new LifeCycleComponentManager();
    protected TitleHeaderBar titleHeaderBar;
    protected RelativeLayout contentFrame;
    public static boolean animationEnabled = true;
    public boolean resumed = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is installed; initViews, which sets the base layout, runs
        // later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗口的标题不可见
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The presenter is created and attached before initViews, so subclass view setup may
        // already use it; createPresenter may return null, in which case nothing is attached.
        presenter = createPresenter();
        // 获取当前Activity的名字
        className = this.getClass().getSimpleName();
        activity = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        imageLoader = ImageLoader.getInstance();

        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews();
        applyStatusBarTint();
    }

    /**
     * From KitKat on, the status bar is made translucent and tinted with R.color.transparent, so
     * the base layout draws behind it; the navigation bar tint stays off.
     */
    protected void applyStatusBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setTintColor(getResources().getColor(R.color.transparent));
        }
    }

    PowerManager.WakeLock wakeLock;//防锁屏

    /**
     * Acquires a screen-dim wake lock once. The null check stops a second acquire on each
     * onResume. It is released from onPause and onDestroy, so it is not held while paused.
     */
    private void acquireWakeLock() {//防锁屏
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected abstract P createPresenter();

    public void back(View v) {
        finish();
    }


    protected void initViews() {
        // super.setContentView installs the base layout directly, while this class's own
        // setContentView overrides add views into contentFrame, so those overrides only work after
        // this call has set contentFrame.
        super.setContentView(getBaseLayoutResId());
        titleHeaderBar = findTitleHeaderBar();
        contentFrame = findContentFrame();

        if (hasLeftButton()) {
            titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        } else {
            titleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void setContentView(View contentView) {
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        contentFrame.addView(contentView);
    }

    protected void removeContentView(View contentView) {
        if (contentView != null) {
            contentFrame.removeView(contentView);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The IM service is started on each resume while IMCoreUtils.needsLogin() is true, except
        // in LoginActivity.
        if (IMCoreUtils.needsLogin() && !(this instanceof LoginActivity)) {
            IMClient.getInstance().startMsfService(this);
        }
        acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        releaseWakeLock();
    }

    @Override
    protected void onDestroy() {
        // Requests registered for this activity are cancelled first; releaseWakeLock at the end
        // does nothing when onPause has already released and cleared the lock.
        HttpManager.getInstance().cancelRequests(activity);
        super.onDestroy();
        LoadingDialogUtils.releaseContext(getContext());
        AppManager.getAppManager().removeActivity(this);
        if (presenter != null) {
            presenter.detachView(true);
        }
        releaseWakeLock();
    }

    public int getBaseLayoutResId() {
        return R.layout.base_view_layout;
    }

    public TitleHeaderBar findTitleHeaderBar() {
        return (TitleHeaderBar) findViewById(R.id.title_header_bar);
    }

    public RelativeLayout findContentFrame() {
        return (RelativeLayout) findViewById(R.id.frame_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, then given MATCH_PARENT RelativeLayout params so it fills
        // contentFrame; each call adds another child rather than replacing earlier ones.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        contentFrame.addView(contentView);
    }

    public void setContentFullScreen(boolean value) {
        if (value) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findContentFrame().setLayoutParams(params);
        }
    }

    protected void setTitleText(int resId) {
        titleHeaderBar.getTitleTextView().setText(resId);
    }

    public void setTitle2(String title) {
        titleHeaderBar.setTitle(title);
    }

    protected boolean hasLeftButton() {
        return true;
    }

    /**
     * Returns 0 here, so a subclass that uses startFragment must override it with a real container
     * id for ft.add.
     */
    protected int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        lifeCycleManager.addComponent(component);
    }

    public void startFragment(Class<?> cls, Object param) {
        FragmentParam fmParam = new FragmentParam();
        fmParam.fragmentClass = cls;
        fmParam.argument = param;
        showFragment(fmParam);
    }

    /**
     * The default tag is Class.toString(), the word "class" followed by the fully qualified name;
     * popToFragment looks fragments and entries up with fragmentClass.toString() directly, so an
     * override must keep that form for popToFragment to find them.
     */
    protected String getFragmentTag(FragmentParam param) {
        return new StringBuilder(param.fragmentClass.toString()).toString();
    }

    /**
     * 管理Fragment入栈操作
     *
     * @param param
     */
    private synchronized void showFragment(FragmentParam param) {
        final int containerViewID = getFragmentContainerId();
        Class<?> cls = param.fragmentClass;
        if (cls != null) {
            try {
                String tag = getFragmentTag(param);
                FragmentManager fm = getSupportFragmentManager();
                // An existing fragment with the same tag is reused instead of creating a second
                // instance; otherwise the class needs an accessible no-arg constructor, and an
                // instantiation failure is only printed, with no transaction committed.
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = (BaseFragment) cls.newInstance();
                }
                if (currentFragment != null && currentFragment != fragment) {
                    currentFragment.onResume2();
                }
                // The argument is set before the transaction is committed, so it is in place
                // before the lifecycle callbacks that the commit triggers.
                fragment.setArgument(param.argument);
                // 执行transaction
                FragmentTransaction ft = fm.beginTransaction();
                // An already-added target swaps with the current fragment by hide and show; a new
                // target is added to the container on top, without hiding the current fragment.
                if (fragment.isAdded()) {
                    ft.hide(currentFragment);
                    ft.show(fragment);
                } else {
                    ft.add(containerViewID, fragment, tag);
                }
                currentFragment = fragment;
                // 添加backStack信息
                ft.addToBackStack(tag);
                // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a
                // transaction can be lost when the state is restored.
                ft.commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A fragment switch re-arms the two-press exit warning in onBackPressed.
            exitToastShown = false;
        }
    }

    public void popToFragment(Class<?> fragmentClass, Object result) {//弹回指定Fragment
        if (fragmentClass != null) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentByTag(fragmentClass.toString());
            if (fragment != null) {
                currentFragment = fragment;
                fragment.setResult(result);
            }
            // Flag 0 pops every entry above the one named by the tag but keeps that entry; if no
            // entry has that name, nothing is popped. The result is delivered before the pop.
            getSupportFragmentManager().popBackStackImmediate(fragmentClass.toString(), 0);
        }
    }

    public void popBackStack(Object result) {// 弹栈，并将结果传递至当前Fragment
        getSupportFragmentManager().popBackStackImmediate();
        if (syncCurrentFragment() && currentFragment != null) {
            currentFragment.setResult(result);
        }
    }

    public void popToRoot(Object result) {//返回到首页
        FragmentManager fm = getSupportFragmentManager();
        // Leaves a single back-stack entry; popBackStack then pops that one too and passes the
        // result only if an entry still remains afterwards.
        while (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
        }
        popBackStack(result);
    }

    /**
     * 按返回键时是否直接结束Activity
     */
    protected boolean isFinishOnBack() {
        return true;
    }

    /**
     * 更新当前Fragment与BackStackEntry对应
     *
     * @return true if backStack is not empty
     */
    private boolean syncCurrentFragment() {
        // currentFragment is taken from the top entry's name, which equals the fragment tag
        // because showFragment uses the tag for both; an entry whose fragment is missing or not a
        // BaseFragment leaves currentFragment unchanged.
        boolean hasEntry = false;
        FragmentManager fm = getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        if (cnt > 0) {
            hasEntry = true;
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(cnt - 1);
            Fragment fragment = fm.findFragmentByTag(entry.getName());
            if (fragment != null && fragment instanceof BaseFragment) {
                currentFragment = (BaseFragment) fragment;
            }
        }
        return hasEntry;
    }

    /**
     * 监听退键的操作
     */
    protected void handleBack() {
        // With one entry or none the activity finishes; otherwise the top entry is popped and the
        // newly exposed fragment gets onDestroy2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            if (syncCurrentFragment() && currentFragment != null) {
                currentFragment.onDestroy2();
            }
        }
    }

    /**
     * 当不能返回时的提示
     */
    protected String getExitWarning() {
        return getString(R.string.warning_close);
    }


    @Override
    public void onBackPressed() {
        // isFinishOnBack returns true by default, so back just finishes; only subclasses returning
        // false take the fragment-aware path below.
        if (!isFinishOnBack()) {
            // 当前Fragment未自行处理返回键时才继续处理
            boolean shouldHandleBack = currentFragment != null ? !currentFragment.processBackPressed()
                    : true;
            if (shouldHandleBack) {
                // Example: with one entry in a task-root activity, the first press only shows the
                // exit warning and sets exitToastShown, and the second press reaches handleBack,
                // which finishes. An empty warning goes straight to handleBack.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1 || !isTaskRoot()) {
                    exitToastShown = false;
                    handleBack();
                } else {
                    // 当前堆栈只有一个Fragment
                    String warning = getExitWarning();
                    if (!exitToastShown && !TextUtils.isEmpty(warning)) {
                        Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
                        exitToastShown = true;
                    } else {
                        handleBack();
                    }
                }
            }
        } else {
            finish();
        }
    }

    Toast longToast = null;
    Toast shortToast = null;

    /**
     * Each of the two toasts is created once on the application context and reused, so rapid calls
     * replace the text instead of queueing new toasts; unlike showShortToast, this also shows
     * empty messages.
     */
    public void showLongToast(String msg) {
        if (longToast == null) {
            longToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
            longToast.setGravity(Gravity.CENTER, 0, 0);
        }
        longToast.setText(msg);
        longToast.show();
    }

    public void showShortToast(String msg) {
        if (shortToast == null) {
            shortToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            shortToast.setGravity(Gravity.CENTER, 0, 0);
        }
        if (!TextUtils.isEmpty(msg)) {
            shortToast.setText(msg);
            shortToast.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-up events are checked, and every event is still passed on to super so the
        // touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断event的坐标，是否在正在编辑的EditText之外：是否触发键盘隐藏事件
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: with the field at left 20 and width 100, a touch at x 20 or x
            // 120 counts as outside and hides the keyboard.
            boolean isOutsideEditText = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
            return isOutsideEditText;
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
