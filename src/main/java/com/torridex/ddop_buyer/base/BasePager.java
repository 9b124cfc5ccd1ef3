/*
 * Base for page views built outside the fragment system: the constructor casts the given context
 * to BaseActivity, builds the view, then creates the presenter; initData is left for the owner to
 * call.
 */
package com.torridex.ddop_buyer.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.torridex.ddop_buyer.mvp.Presenter;

public abstract class BasePager<P extends Presenter> {

	protected P presenter;
	public BaseActivity activity;
	public View view;
	protected String className;
	Toast toast = null;

    /*
	* 获取当前BasePager对象的视图
	*/
	public View getView() {
		return view;
	}

	public BasePager(Context activity) {
		this.activity = (BaseActivity)activity;
		// createView runs before className and presenter are set, so a subclass must not use
		// either inside createView.
		view = createView();
		className = this.getClass().getSimpleName();
		// 实例化Presenter
		presenter = createPresenter();
	}

	protected abstract P createPresenter();

	/**
	* 创建视图
	*/
	public abstract View createView();

    /*
     * 初始化数据
	 */
	public abstract void initData();

	public void showToast(String msg){
		if (toast == null){
			toast = Toast.makeText(activity,"",Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}
}
