/*
 * Loads the merchant's one-click menu through a MerchantMenuModel that the presenter creates
 * itself and passes the result to the view. loadMenu shows the loading indicator, and each
 * callback updates the view and hides the indicator last. detachView drops both the view and the
 * model, so loadMenu may only be called between construction and detachView.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.domain.TagInfoBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.IMerchantMenuModel;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.MerchantMenuModel;
import com.torridex.ddop_buyer.mvp.view.IMerchantMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺一键购功能菜单Presenter的实现类
 */
public class MerchantMenuPresenter implements IMerchantMenuPresenter {

    IMerchantMenuView view;
    private IMerchantMenuModel model;

    public MerchantMenuPresenter(IMerchantMenuView view) {
        this.view = view;
        this.model = new MerchantMenuModel();
    }

    @Override
    public void attachView(IMerchantMenuView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {
        // After this, view and model are null, so calling loadMenu again throws a
        // NullPointerException at view.showLoading.
        this.view = null;
        this.model = null;
    }

    @Override
    public void loadMenu() {
        view.showLoading();
        // The view's context is read when the request starts and handed to the model.
        model.loadMenu(view.getContext(), new DefaultPresenterCallBack<List<MenuItem>>() {
            @Override
            public void onSuccess(List<MenuItem> menuItems) {
                view.showMenu(menuItems);
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                // On the error path the message comes first, then the reload view, and the loading
                // indicator is hidden last.
                view.showError(error);
                view.showReloadView();
                view.hideLoading();
            }
        });
    }

    /**
     * mock 商品分类
     */
    private void buildMenuItems(List<MenuItem> menuItems) {
        // The list is cleared first, so whatever the caller passed in is replaced by exactly four
        // menus.
        menuItems.clear();
        // 男装菜单的二级分类标签信息
        MenuItem tagMenuItem = new MenuItem();
        // Tag ids repeat across menus: each of the first three menus uses ids 10, 11 and 13 with
        // the same labels, so a tag id alone does not identify its menu.
        List<TagInfoBean> tagItemList = new ArrayList<TagInfoBean>();
        TagInfoBean bean1_1 = new TagInfoBean();
        bean1_1.setId("10");
        bean1_1.setLabelName("T恤");
        TagInfoBean bean1_2 = new TagInfoBean();
        bean1_2.setId("11");
        bean1_2.setLabelName("短裤");
        TagInfoBean bean1_3 = new TagInfoBean();
        bean1_3.setId("13");
        bean1_3.setLabelName("内裤");
        tagItemList.add(bean1_1);
        tagItemList.add(bean1_2);
        tagItemList.add(bean1_3);
        tagMenuItem.setName("男装");
        tagMenuItem.setTags(tagItemList);

        // 女装菜单的二级分类标签信息
        MenuItem tagMenuItem2 = new MenuItem();
        List<TagInfoBean> tagItemList2 = new ArrayList<TagInfoBean>();
        TagInfoBean bean2_1 = new TagInfoBean();
        bean2_1.setId("10");
        bean2_1.setLabelName("T恤");
        TagInfoBean bean2_2 = new TagInfoBean();
        bean2_2.setId("11");
        bean2_2.setLabelName("短裤");
        TagInfoBean bean2_3 = new TagInfoBean();
        bean2_3.setId("13");
        bean2_3.setLabelName("内裤");
        tagItemList2.add(bean2_1);
        tagItemList2.add(bean2_2);
        tagItemList2.add(bean2_3);

        tagMenuItem2.setName("女装");
        tagMenuItem2.setTags(tagItemList2);


        // 童装菜单的二级分类标签信息
        MenuItem tagMenuItem3 = new MenuItem();
        List<TagInfoBean> tagItemList3 = new ArrayList<TagInfoBean>();
        TagInfoBean bean3_1 = new TagInfoBean();
        bean3_1.setId("10");
        bean3_1.setLabelName("T恤");
        TagInfoBean bean3_2 = new TagInfoBean();
        bean3_2.setId("11");
        bean3_2.setLabelName("短裤");
        TagInfoBean bean3_3 = new TagInfoBean();
        bean3_3.setId("13");
        bean3_3.setLabelName("内裤");
        tagItemList3.add(bean3_1);
        tagItemList3.add(bean3_2);
        tagItemList3.add(bean3_3);

        tagMenuItem3.setName("童装");
        tagMenuItem3.setTags(tagItemList3);

        // 内衣: 没有二级分类
        MenuItem tagMenuItem4 = new MenuItem();
        // An empty list rather than null, so code that iterates this menu's tags sees zero
        // entries.
        List<TagInfoBean> tagItemList4 = new ArrayList<TagInfoBean>();
        tagMenuItem4.setName("内衣");
        tagMenuItem4.setTags(tagItemList4);

        // Menus are added in this order, and the caller's list keeps it.
        menuItems.add(tagMenuItem);
        menuItems.add(tagMenuItem2);
        menuItems.add(tagMenuItem3);
        menuItems.add(tagMenuItem4);
    }
}
