/*
 * Base fragment that wraps each subclass's createView output in a shared layout of a
 * TitleHeaderBar over a RelativeLayout frame, and keeps an MVP presenter attached across view
 * creation and destruction. BaseActivity drives it through the IBaseFragment methods: setArgument
 * stores data before the fragment is committed, and onResume2, onDestroy2 and setResult forward
 * start and stop events to the LifeCycleComponents registered with addComponent. Standard
 * lifecycle callbacks fire those forwards too, and onActivityCreated hands off to initData.
 */
package com.torridex.ddop_buyer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.fragment.fmanager.IBaseFragment;
import com.torridex.ddop_buyer.fragment.fmanager.IComponentContainer;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponent;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponentManager;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.widget.TitleHeaderBar;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements View.OnClickListener,
        IBaseFragment, IComponentContainer, MvpView {
    protected static final EventBus eventBus = EventBus.getDefault();
    public Context context;
    public String fragmentTag;
    protected Object data;
    public String className;
    protected ImageLoader imageLoader;
    Toast toast = null;
    private boolean firstResume = true;
    public P presenter;
    private LifeCycleComponentManager lifeCycleManager = new LifeCycleComponentManager();
    protected TitleHeaderBar titleHeaderBar;
    protected RelativeLayout contentFrame;
    public View contentView;

    public String getClassName() {
        return className;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only once and kept across onDestroyView, so a recreated view
        // reattaches the same instance; createPresenter may return null.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
        LogUtil.debug(className, "presenter is attachView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        className = this.getClass().getSimpleName();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's root and is sized by
        // the container that adds it.
        ViewGroup component = (ViewGroup) inflater.inflate(getBaseLayoutResId(), null);
        RelativeLayout contentFrame1 = (RelativeLayout) component.findViewById(R.id.frame_content);
        titleHeaderBar = (TitleHeaderBar) component.findViewById(R.id.title_header_bar);

        // The default left button finishes the whole host activity, not just this fragment.
        if (hasLeftButton()) {
            titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            titleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }

        contentFrame = contentFrame1;
        // createView runs after titleHeaderBar and contentFrame are set, so subclasses may use
        // both there; clicks on the frame go to this fragment's onClick.
        contentView = createView(inflater);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        contentFrame1.addView(contentView);
        contentFrame.setOnClickListener(this);
        return component;
    }

    protected void addContentView(View contentView) {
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

    protected abstract P createPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs once the view exists and the activity is created, so it can fill views
        // built in createView.
        initData(savedInstanceState);
    }

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is told whether this fragment is retained; contentFrame is then
            // cleared, so addContentView and removeContentView must not be called once the view is
            // gone.
            presenter.detachView(getRetainInstance());
        }
        contentFrame = null;
        LogUtil.debug(className, "presenter is detachView");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Menu visibility doubles as view visibility: a hidden fragment becomes GONE and takes no
        // layout space.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String msg) {
        if (toast == null) {
            // Built once on the application context rather than the activity; empty messages are
            // skipped.
            toast = Toast.makeText(ZJSJApplication.getInstance().getApplicationContext(), ZJSJApplication.getInstance().getResources().getString(R.string.empty), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        if (!TextUtils.isEmpty(msg)) {
            toast.setText(msg);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered components get onDestroy before context is cleared.
        lifeCycleManager.onDestroy();
        context = null;
        HttpManager.getInstance().cancelRequests(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume only clears firstResume; every later resume calls onDestroy2, which
        // sends onStop to the registered components.
        if (!firstResume) {
            onDestroy2();
        }
        if (firstResume) {
            firstResume = false;
        }
    }

    public void onUserVisibleChanged(boolean visible) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public int getBaseLayoutResId() {
        return R.layout.base_view_layout;
    }

    public abstract View createView(LayoutInflater inflater);

    protected TitleHeaderBar getTitleHeaderBar() {
        return titleHeaderBar;
    }

    protected RelativeLayout getContentFrame() {
        return contentFrame;
    }

    public void setContentFullScreen(boolean value) {
        if (value) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            getContentFrame().setLayoutParams(params);
        }
    }

    protected void setTitleText(int resId) {
        titleHeaderBar.getTitleTextView().setText(resId);
    }

    protected void setTitle(String title) {
        titleHeaderBar.setTitle(title);
    }

    protected boolean hasLeftButton() {
        return true;
    }

    @Override
    public void setArgument(Object data) {
        this.data = data;
    }

    @Override
    public void onResume2() {
        lifeCycleManager.onStart();
    }

    @Override
    public void setResult(Object result) {
        lifeCycleManager.onStop();
    }

    /**
     * 返回true表示已自行处理返回键
     */
    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public void onDestroy2() {
        lifeCycleManager.onStop();
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        lifeCycleManager.addComponent(component);
    }

    @Override
    public void onStop() {
        super.onStop();
        onResume2();
    }
}
