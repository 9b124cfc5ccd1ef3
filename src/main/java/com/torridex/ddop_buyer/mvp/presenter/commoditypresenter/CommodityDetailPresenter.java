/*
 * Keeps the state of a commodity detail screen in one process-wide instance that the detail
 * activity and its intro fragment share, each registered by simple class name and held weakly.
 * loadDetail fetches a list of detail entries and sizes a set of parallel per-position lists
 * (sample flag, quantity, subtotal, sample quantity, sample price, unit price, per-SKU counts).
 * updateSku and setSampleSelected then edit those lists, and calculateTotal sums them for the
 * intro fragment. A separate SKU-to-count map feeds addToCart, and getInquireList turns each
 * position into an inquiry record with purchase beans attached. Authority checks, sharing, photo
 * download, collection and cart count go through the model and report back to the registered
 * views, with a requesting flag that several entry points check. attachView must run before any
 * load, because it creates the model that reset discards.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.domain.AlreayChooseBean;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.ShareLinkBean;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.domain.WindowImageListBean;
import com.torridex.ddop_buyer.domain.WrapAmountAndPrice;
import com.torridex.ddop_buyer.domain.WrapPhotoRequestParams;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.fragment.commodity.CommodityIntroFragment;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.CommodityDetailModel;
import com.torridex.ddop_buyer.mvp.model.commodity.ICommodityDetailModel;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityDetailView;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reachable only through getInstance, so every screen that uses it reads and writes the same
 * lists, maps and flags until reset clears them.
 */
public class CommodityDetailPresenter implements ICommodityDetailPresenter {

    /**
     * Built anew by attachView and set to null by reset, so loads and submits need an attachView
     * since the last reset.
     */
    private ICommodityDetailModel model;

    /**
     * Set while a network action is in flight. checkAuthorityAndRun, cancelCollection and
     * loadCartCount do nothing while it is true.
     */
    boolean requesting;

    private int totalCount;

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the single
     * instance is created lazily and only once.
     */
    private static class LazyHolder {
        private static final CommodityDetailPresenter instance = new CommodityDetailPresenter();
    }

    private CommodityDetailPresenter() {
    }

    public static final CommodityDetailPresenter getInstance() {
        return LazyHolder.instance;
    }

    /**
     * Set by attachView and cleared by reset.
     */
    private boolean attached;

    @Override
    public void attachView(ICommodityDetailView view) {
        // A new detail page starts from a clean state, even when the page it replaces has not
        // been destroyed yet.
        if (view instanceof Activity) {
            // reset also empties viewMap and drops the model, so a fragment has to attach after
            // its activity or its registration is lost.
            reset();
        }
        // Keyed by simple class name, so a second view of the same class replaces the first; the
        // rest of the class looks up only the detail activity and intro fragment keys.
        viewMap.put(view.getClass().getSimpleName(), new WeakReference<ICommodityDetailView>(view));
        // Every attach, whether from the activity or a fragment, replaces the model with a fresh
        // one.
        model = new CommodityDetailModel();

        attached = true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // A detail page (or its fragments) closing after a newer detail page has attached leaves
        // the newer page's state alone.
        WeakReference<ICommodityDetailView> current = viewMap.get(CommodityDetailActivity.class.getSimpleName());
        // The same early return covers a fragment detaching while its activity stays open, so
        // closing a fragment alone never clears state; retainInstance is not consulted.
        if (current != null && current.get() instanceof Activity && !((Activity) current.get()).isFinishing()) {
            return;
        }
        reset();
    }

    /**
     * Returns the presenter to its pre-load state: per-position lists, cart maps and counters are
     * emptied, the image downloads for each loaded entry are removed from the download manager,
     * and then the views and model are dropped.
     */
    private void reset() {
        attached = false;
        quantities.clear();
        subtotals.clear();
        sampleQuantities.clear();
        samplePrices.clear();
        totalCount = 0;
        cartSkuQuantities.clear();
        skuQuantities.clear();
        cartGoods.clear();
        sampleSelected.clear();
        unitPrices.clear();
        refreshing = false;
        filteredDetails = null;
        if (commodityDetails != null) {
            // For each loaded entry, two download keys are built from its goods number with the
            // suffixes "0" and "1", and whatever getTask returns for each is passed to removeTask.
            DownloadManager manager = ZJSJApplication.getInstance().getDownloadManager();
            for (CommodityDetail detail : commodityDetails) {
                String windowImageFile = FileHelper.getDownloadKey(detail.getGoodsNo(), "0");
                String bigImageFile = FileHelper.getDownloadKey(detail.getGoodsNo(), "1");
                LogUtil.debug("Presenter", "wantoremove  " + windowImageFile + "  " + bigImageFile);
                DownloadTask windowTask = manager.getTask(windowImageFile);
                DownloadTask bigImagetask = manager.getTask(bigImageFile);
                if (windowTask != null) {
                    LogUtil.debug("Presenter", "remove" + windowTask.getName() + windowTask.getSavePath());
                }
                if (bigImagetask != null) {
                    LogUtil.debug("Presenter", "remove" + bigImagetask.getName() + bigImagetask.getSavePath());
                }
                manager.removeTask(windowTask);
                manager.removeTask(bigImagetask);
            }
            commodityDetails.clear();
        }
        if (filteredDetails != null) {
            filteredDetails.clear();
        }
        viewMap.clear();
        model = null;
    }

    @Override
    public void loadDetail(String key) {
        refreshing = false;
        // The activity must already be registered; its view shows the spinner and supplies the
        // context for the request.
        viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().showLoading();
        model.loadCommodityDetail(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), key, new DefaultPresenterCallBack<List<CommodityDetail>>() {

            @Override
            public void onSuccess(List<CommodityDetail> details) {
                // The view is looked up again when the result arrives, and nothing is stored if
                // the activity has since been reset or collected.
                ICommodityDetailView view = findActivityView();
                if (view == null) {
                    return;
                }
                // The seven per-position lists are cleared and refilled with one default entry per
                // detail, so index i of each list lines up with details.get(i); for example, three
                // details give three false flags, three zero quantities and three empty SKU maps.
                commodityDetails = details;
                sampleSelected.clear();
                quantities.clear();
                subtotals.clear();
                sampleQuantities.clear();
                samplePrices.clear();
                unitPrices.clear();
                skuQuantities.clear();
                for (CommodityDetail detail : details) {
                    sampleSelected.add(false);
                    quantities.add(0);
                    subtotals.add(0D);
                    sampleQuantities.add(0);
                    samplePrices.add(0D);
                    unitPrices.add(0D);
                    skuQuantities.add(new HashMap<SkuListBean, Integer>());
                }
                // Every registered view gets the list before the activity hides its spinner.
                showDetails(details);
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                ICommodityDetailView view = findActivityView();
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Returns null when the activity was never registered, was removed by reset, or has been
     * garbage-collected.
     */
    private ICommodityDetailView findActivityView() {
        WeakReference<ICommodityDetailView> ref = viewMap.get(CommodityDetailActivity.class.getSimpleName());
        return ref == null ? null : ref.get();
    }

    /**
     * Simple class name to weakly held view; the weak references let a destroyed screen be
     * collected even though this presenter lives for the whole process.
     */
    Map<String, WeakReference<ICommodityDetailView>> viewMap = new HashMap<>();

    /**
     * Whether the sample of position i is selected; it chooses between sample figures and bulk
     * figures in calculateTotal and getInquireList.
     */
    List<Boolean> sampleSelected = new LinkedList<>();

    /**
     * Running bulk quantity per position, changed by the wrap delta passed to updateSku.
     */
    List<Integer> quantities = new LinkedList<>();

    /**
     * Unit price times quantity per position, written by updateSubtotal.
     */
    List<Double> subtotals = new LinkedList<>();

    /**
     * 1 while the sample of the position is selected and 0 otherwise.
     */
    List<Integer> sampleQuantities = new LinkedList<>();

    /**
     * Parsed sample price while the sample is selected and 0 otherwise.
     */
    List<Double> samplePrices = new LinkedList<>();

    /**
     * Unit price copied from the detail each time updateSubtotal runs.
     */
    List<Double> unitPrices = new LinkedList<>();


    /**
     * Per position, SKU to its current count; a zero count removes the key, so only nonzero SKUs
     * appear.
     */
    List<HashMap<SkuListBean, Integer>> skuQuantities
            = new LinkedList<>();

    /**
     * While true, getInquireList returns null.
     */
    private boolean refreshing;

    private HashMap<SkuInfoBean, Integer> skuInfoCounts = new HashMap<>();

    /**
     * SKU counts for the add-to-cart path, kept apart from the per-position maps; filled by
     * changeSkuCount and read only by addToCart.
     */
    private HashMap<SkuListBean, Integer> cartSkuQuantities
            = new HashMap<>();

    /**
     * Its size is the number passed to showCartCount; addToCart and loadCartCount add to it, and
     * only reset empties it.
     */
    Set<CarListBean.DataEntity.CartGoodsListEntity> cartGoods = new HashSet<>();

    private List<CommodityDetail> filteredDetails;

    private HashMap<String, String> extraParams = new HashMap<>();

    @Override
    public void reloadDetail(String key) {
        // Nulling the details makes the methods that check for them do nothing until the new load
        // arrives.
        filteredDetails = null;
        commodityDetails = null;
        refreshing = true;
        loadDetail(key);
    }


    /**
     * Null before the first load and during a reload; the mutating entry points check it, while
     * the lookup methods assume positions that a load has already sized.
     */
    public List<CommodityDetail> commodityDetails;

    @Override
    public void showDetails(List<CommodityDetail> commodityDetails) {
        // A null list is ignored, and views whose weak reference has been cleared are skipped.
        if (commodityDetails != null) {
            Iterator<Map.Entry<String, WeakReference<ICommodityDetailView>>> entries
                    = viewMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<String, WeakReference<ICommodityDetailView>> entry = entries.next();
                ICommodityDetailView view = entry.getValue().get();
                if (view != null) {
                    view.showDetails(commodityDetails);
                }
            }
        }

    }

    @Override
    public void clearSelection() {
        // Re-sends the same list without touching the per-position lists, so quantities and sample
        // flags keep their values.
        if (commodityDetails != null) {
            showDetails(commodityDetails);
        }
    }

    @Override
    public void updateSku(SkuListBean skuListBean, int skuCount, int wrap, int position) {
        if (commodityDetails != null) {
            // wrap is a delta added to the running quantity; for example, a quantity of 6 with
            // wrap -2 becomes 4.
            quantities.set(position, quantities.get(position) + wrap);
            if (skuListBean != null) {
                // skuCount is the new absolute count for that SKU, not a delta; zero removes the
                // key, so getSkuCount then returns 0 and buildWannaBuy leaves the SKU out.
                if (skuCount == 0) {
                    skuQuantities.get(position).remove(skuListBean);
                } else {
                    skuQuantities.get(position).put(skuListBean, skuCount);
                }
            }

            // The subtotal is updated first so that calculateTotal sums the new value; the intro
            // fragment must be registered to receive the result.
            updateSubtotal(position);
            WrapAmountAndPrice amountAndPrice = calculateTotal();
            viewMap.get(CommodityIntroFragment.class.getSimpleName()).get().showDetailInfo(String.valueOf(amountAndPrice.getAmount()), StringUtils.formatDecimal(amountAndPrice.getPrice()), true);
        }
    }

    /**
     * Sums amount and price over all positions and also rewrites the intro fragment's chosen list
     * as it goes. For example, position 0 without a sample at quantity 4 and subtotal 50.0, plus
     * position 1 with its sample selected at sample price 30.0, give amount 5 and price 80.0.
     */
    private WrapAmountAndPrice calculateTotal() {
        double total = 0d;
        int amountTotal = 0;

        List<AlreayChooseBean> update = ((CommodityIntroFragment) viewMap.get(CommodityIntroFragment.class.getSimpleName()).get()).getChosenList();

        for (int index = 0; index < commodityDetails.size(); index++) {
            // Positions without a selected sample contribute their bulk quantity and subtotal.
            if (!isItemChecked(index)) {
                amountTotal += quantities.get(index);
                total += subtotals.get(index);
                // Chosen-list entries are matched to positions by index, and only while the list
                // has that index.
                if (update != null && index < update.size()) {
                    update.get(index).setNum(quantities.get(index));
                    SkuInfoBean sampleSkuInfo = commodityDetails.get(index).getSampleSkuInfo();
                    if (sampleSkuInfo != null) {
                        AlreayChooseBean templetBean = new AlreayChooseBean();
                        templetBean.setSkuNo(sampleSkuInfo.getSkuNo());
                        // The lookup uses a bean that carries only the sample SKU number; a
                        // matching entry is switched back to the goods number and color and given
                        // the bulk quantity.
                        int skuIndex = update.indexOf(templetBean);
                        if (skuIndex != -1) {
                            AlreayChooseBean choose = update.get(skuIndex);
                            choose.setSkuNo(commodityDetails.get(index).getGoodsNo());
                            choose.setName(commodityDetails.get(index).getColor());
                            choose.setNum(quantities.get(index));
                        }
                    }
                }
            } else {
                // A position with a selected sample counts only its sample quantity and sample
                // price, not its bulk figures.
                amountTotal += sampleQuantities.get(index);
                total += samplePrices.get(index);
                SkuInfoBean sampleSkuInfo = commodityDetails.get(index).getSampleSkuInfo();
                if (sampleSkuInfo != null && update != null) {
                    // The reverse of the other branch: the entry found by goods number becomes the
                    // sample SKU, with quantity 1 and a name built from the templet_format string
                    // and the color.
                    AlreayChooseBean chooseBean = new AlreayChooseBean();
                    chooseBean.setSkuNo(commodityDetails.get(index).getGoodsNo());
                    int skuIndex = update.indexOf(chooseBean);
                    if (skuIndex != -1) {
                        AlreayChooseBean alreay = update.get(skuIndex);
                        alreay.setSkuNo(sampleSkuInfo.getSkuNo());
                        alreay.setNum(1);
                        alreay.setName(ZJSJApplication.getInstance().getString(R.string.templet_format, commodityDetails.get(index).getColor()));
                    }
                }
            }
        }
        WrapAmountAndPrice wrap = new WrapAmountAndPrice();
        wrap.setAmount(amountTotal);
        wrap.setPrice(total);
        return wrap;
    }

    /**
     * For example, price 12.5 and quantity 4 give a subtotal of 50.0; the unit price is re-read
     * from the detail on every call.
     */
    private void updateSubtotal(int position) {
        double per = commodityDetails.get(position).getPrice();
        unitPrices.set(position, per);
        subtotals.set(position, per * quantities.get(position));
    }


    @Override
    public void setSampleSelected(boolean selected, int position) {
        if (commodityDetails != null) {
            // The sample price is a string parsed before the branch, so the position needs sample
            // info with a numeric price even when the sample is being deselected; otherwise
            // Double.valueOf throws.
            double per = Double.valueOf(commodityDetails.get(position).getSampleSkuInfo().getPrice());
            if (selected) {
                sampleSelected.set(position, true);
                sampleQuantities.set(position, 1);
                samplePrices.set(position, per);
            } else {
                sampleSelected.set(position, false);
                sampleQuantities.set(position, 0);
                samplePrices.set(position, 0D);
            }

            WrapAmountAndPrice price = calculateTotal();
            viewMap.get(CommodityIntroFragment.class.getSimpleName()).get().showDetailInfo(String.valueOf(price.getAmount()), StringUtils.formatDecimal(price.getPrice()), true);
        }
    }

    @Override
    public boolean isItemChecked(int currentSelectPosition) {
        // The position must be within the size set by the last load; the stored Boolean is unboxed
        // here.
        return sampleSelected.get(currentSelectPosition);
    }

    @Override
    public HashMap<SkuListBean, Integer> getSkuCountMap(int currentSelectPosition) {
        // Returns the live map, so changes the caller makes change the presenter's state.
        return skuQuantities.get(currentSelectPosition);
    }

    @Override
    public void changeSkuCount(SkuListBean skuListBean, int skuCount) {
        if (skuListBean != null) {
            if (skuCount == 0) {
                cartSkuQuantities.remove(skuListBean);
            } else {
                cartSkuQuantities.put(skuListBean, skuCount);
            }
        }
    }

    @Override
    public void addToCart() {
        if (commodityDetails != null) {
            // The flag is set before the empty check, and the early return sets it back.
            requesting = true;
            final ICommodityDetailView view = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
            view.showLoading();
            // With no SKU counts, the please_add_count message is shown and no request is sent.
            if (cartSkuQuantities.size() <= 0) {
                view.showError(ZJSJApplication.getInstance().getResources().getString(R.string.please_add_count));
                view.hideLoading();
                requesting = false;
                return;
            }
            WannaBuyBean wannaBuyBean = new WannaBuyBean();
            List<WannaBuySkuBean> skuList = new ArrayList<>();
            Iterator<Map.Entry<SkuListBean, Integer>> entries = cartSkuQuantities.entrySet().iterator();
            int totalQuantity = 0;
            while (entries.hasNext()) {
                Map.Entry<SkuListBean, Integer> entry = entries.next();
                SkuListBean skuList1Bean = entry.getKey();
                Integer count = entry.getValue();
                totalQuantity += count;
                // Goods number, merchant, price and cart type "2" always come from the first
                // detail and are set again on each pass. For example, SKU counts of 3 and 5 give
                // two SKU beans and a total quantity of 8.
                wannaBuyBean.setMerchantNo(commodityDetails.get(0).getMerchantNo());
                wannaBuyBean.setGoodsNo(commodityDetails.get(0).getGoodsNo());
                wannaBuyBean.setCartType("2");
                wannaBuyBean.setPrice(commodityDetails.get(0).getPrice());
                WannaBuySkuBean skuBean = new WannaBuySkuBean();
                skuBean.setSkuName(skuList1Bean.getSkuName());
                skuBean.setSkuNo(skuList1Bean.getSkuNo());
                skuBean.setSpotQuantity(count);
                skuBean.setFutureQuantity(0);
                skuList.add(skuBean);
            }
            wannaBuyBean.setTotalQuantity(totalQuantity);
            wannaBuyBean.setSkuList(skuList);
            List<WannaBuyBean> beans = new ArrayList<>();
            beans.add(wannaBuyBean);

            model.submitWannaBuy(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), beans, new DefaultPresenterCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // On success, an entry holding the first goods number is added to cartGoods
                    // and its size is shown as the cart count; UpdateShoppingCart goes out on the
                    // default EventBus.
                    CarListBean.DataEntity.CartGoodsListEntity goods = new CarListBean.DataEntity.CartGoodsListEntity();
                    goods.setGoodsNo(commodityDetails.get(0).getGoodsNo());
                    cartGoods.add(goods);
                    ICommodityDetailView view = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
                    ((CommodityDetailActivity) view).showCartCount(cartGoods.size());
                    EventBus.getDefault().post(new UpdateShoppingCart());
                    requesting = false;
                    view.hideLoading();
                    view.showError(((CommodityDetailActivity) view).getString(R.string.add_shopping_cart_success));
                }

                @Override
                public void onError(String error) {
                    ICommodityDetailView view = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
                    view.showError(error);
                    view.hideLoading();
                    requesting = false;
                }
            });
        }
    }

    @Override
    public void submitWannaBuy(WannaBuyBean bean) {
        List<WannaBuyBean> beans = new ArrayList<>();
        beans.add(bean);
        // Sends the caller's bean unchanged; success shows a fixed message through showError and
        // posts UpdateShoppingCart, and neither callback touches requesting.
        model.submitWannaBuy(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), beans, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object o) {
                ICommodityDetailView view = findActivityView();

                if (view != null) {
                    view.showError("成功了");
                }
                EventBus.getDefault().post(new UpdateShoppingCart());
            }

            @Override
            public void onError(String error) {
                ICommodityDetailView view = findActivityView();
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public List<InquireInfo> getInquireList() {
        // Stays null, and is returned as null, when no details are loaded or a refresh is under
        // way; otherwise there is one record per position, in list order.
        ArrayList<InquireInfo> infos = null;
        if (commodityDetails != null && refreshing == false) {
            infos = new ArrayList<>();
            for (int index = 0; index < commodityDetails.size(); index++) {
                CommodityDetail detail = commodityDetails.get(index);

                InquireInfo info = new InquireInfo();
                info.setColor(detail.getColor());
                // A non-empty batch limit is parsed as an int, so a non-numeric value throws.
                if (!TextUtils.isEmpty(detail.getBatchNumLimit())) {
                    info.setLimit(Integer.valueOf(detail.getBatchNumLimit()));
                }
                info.setCommodityNo(detail.getGoodsWillNo());
                info.setGoodsNo(detail.getGoodsNo());
                info.setPrice(detail.getPrice());
                info.setShopLevel(detail.getShopLevel());
                // Writes the goods number into each SKU bean of the detail itself, and the detail
                // must have a non-null SKU list.
                for (SkuListBean bean : detail.getSkuList()) {
                    bean.setGoodsNo(detail.getGoodsNo());
                }
                info.setSkuListBean(detail.getSkuList());
                info.setMerchantNo(detail.getMerchantNo());

                info.setMerchantName(detail.getMerchantName());
                info.setGoodsStyle(detail.getGoodsStyle());
                List<WindowImageListBean> images = detail.getWindowImageList();
                SkuInfoBean sampleSkuInfo = detail.getSampleSkuInfo();
                if (sampleSkuInfo != null) {
                    sampleSkuInfo.setGoodsNo(info.getGoodsNo());
                    info.setSampleInfo(sampleSkuInfo);
                }
                // Only the first window image becomes the record's picture.
                if (images != null && images.size() > 0) {
                    info.setImgUrl(images.get(0).getPicUrl());
                }
                // Both branches build the same bulk bean from the position's SKU map; the limit is
                // simply set again when present.
                if (!isItemChecked(index)) {
                    if (!TextUtils.isEmpty(detail.getBatchNumLimit())) {
                        info.setLimit(Integer.valueOf(detail.getBatchNumLimit()));
                        info.setWannaBuyBean(buildWannaBuy(index));
                    } else {
                        info.setWannaBuyBean(buildWannaBuy(index));
                    }
                } else {
                    // With the sample selected, the record's price becomes the parsed sample
                    // price, and both the bulk bean and a sample bean are attached.
                    info.setPrice(Double.valueOf(detail.getSampleSkuInfo().getPrice()));
                    WannaBuyBean sampleBean = buildSampleWannaBuy(detail.getSampleSkuInfo(), index);
                    info.setWannaBuyBean(buildWannaBuy(index));
                    info.setWannaBuySample(sampleBean);
                }
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public void checkAuthorityAndRun(final String type, final int currentSelectPosition) {
        // Sends the action type and the goods number of the position to the model; a non-null
        // authority bean opens the permission dialog for that type, and a null one runs the action
        // through handleAuthority. The flag is checked here but not set.
        if (!requesting && commodityDetails != null) {
            final ICommodityDetailView view = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
            view.showLoading();
            model.loadAuthority(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), commodityDetails.get(currentSelectPosition).getGoodsNo(), type, new DefaultPresenterCallBack<AuthorityBean>() {
                @Override
                public void onSuccess(AuthorityBean authorityBean) {
                    if (authorityBean != null) {
                        requesting = false;
                        ((CommodityDetailActivity) viewMap.get(CommodityDetailActivity.class.getSimpleName()).get()).showPermissionDialog(authorityBean, type);
                        view.hideLoading();
                    } else {
                        handleAuthority(type, view, currentSelectPosition);
                    }
                }

                @Override
                public void onError(String error) {
                    requesting = false;
                    view.hideLoading();

                    // Errors from the authority check are shown on the intro fragment, which must
                    // be registered.
                    viewMap.get(CommodityIntroFragment.class.getSimpleName()).get().showError(error);
                }
            });
        }

    }

    // Runs the requested action once no authority restriction was returned for it
    final void handleAuthority(String type, final ICommodityDetailView view, final int currentSelectPosition) {
        // The spinner shown by checkAuthorityAndRun is hidden by each branch's callbacks or, for
        // type "1" and unknown types, right away. Type "3" loads a share link, "2" requests photo
        // archives and "4" adds to the collection.
        switch (type) {
            case "3":
                requesting = true;
                // The share link is handed to the activity's share dialog on success.
                model.loadShareLink(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), commodityDetails.get(currentSelectPosition).getGoodsNo(), new DefaultPresenterCallBack<ShareLinkBean>() {
                    @Override
                    public void onSuccess(ShareLinkBean linkBean) {
                        requesting = false;
                        view.hideLoading();
                        ((CommodityDetailActivity) view).showShareDialog(linkBean);
                    }

                    @Override
                    public void onError(String error) {
                        requesting = false;
                        view.hideLoading();
                        viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().showError(error);
                    }
                });
                break;
            case "2": {
                requesting = true;
                // Both views reset their download buttons before the request goes out.
                final ICommodityDetailView detailView = viewMap.get(CommodityIntroFragment.class.getSimpleName()).get();
                final ICommodityDetailView commodityDetailView = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
                detailView.resetDownloadButton();
                commodityDetailView.resetDownloadButton();
                List<WrapPhotoRequestParams> requestParams = new ArrayList<>();
                WrapPhotoRequestParams params = new WrapPhotoRequestParams();
                params.goodsNo = commodityDetails.get(currentSelectPosition).getGoodsNo();
                params.downLoadType = "3";
                requestParams.add(params);
                // A single request for the goods of the position; the ZIP list it returns is
                // passed to the intro fragment's startDownload.
                model.downloadPhotos(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), requestParams, new DefaultPresenterCallBack<List<ZIPBean>>() {
                    @Override
                    public void onSuccess(List<ZIPBean> beans) {
                        requesting = false;
                        view.hideLoading();
                        ((CommodityIntroFragment) viewMap.get(CommodityIntroFragment.class.getSimpleName()).get()).startDownload(beans);
                    }

                    @Override
                    public void onError(String error) {
                        requesting = false;
                        view.hideLoading();
                        // errors come as "code;message"
                        String[] resp = error.split(";");
                        if (resp.length == 2 && TextUtils.equals("120", resp[0])) {
                            ((CommodityDetailActivity) viewMap.get(CommodityDetailActivity.class.getSimpleName()).get()).showDownloadTip(resp[0], resp[1]);

                        } else if (resp.length == 2 && TextUtils.equals("107", resp[0])) {

                            ((CommodityDetailActivity) viewMap.get(CommodityDetailActivity.class.getSimpleName()).get()).showDownloadTip(resp[0], resp[1]);
                        } else {
                            viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().showError(error);
                        }
                    }
                });
                break;
            }
            case "4":
                requesting = true;
                // Sends the goods number and merchant number of the position; success stores
                // isFavorite "0" on the detail and marks both views as favorite.
                model.addToCollection(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), commodityDetails.get(currentSelectPosition).getGoodsNo(), commodityDetails.get(currentSelectPosition).getMerchantNo(), new DefaultPresenterCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        requesting = false;
                        view.hideLoading();
                        // isFavorite "0" goes with setFavorite(true) in both views, while
                        // cancelCollection writes "1" with setFavorite(false).
                        commodityDetails.get(currentSelectPosition).setIsFavorite("0");
                        ICommodityDetailView introView = viewMap.get(CommodityIntroFragment.class.getSimpleName()).get();
                        ICommodityDetailView commodityDetailView = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
                        ((CommodityIntroFragment) introView).setFavorite(true);
                        ((CommodityDetailActivity) commodityDetailView).setFavorite(true);
                    }

                    @Override
                    public void onError(String error) {
                        requesting = false;
                        view.hideLoading();
                        viewMap.get(CommodityIntroFragment.class.getSimpleName()).get().showError(error);
                    }
                });
                break;
            case "1":
            default:
                // Nothing to request, so only the spinner is hidden.
                view.hideLoading();
                break;
        }
    }

    @Override
    public void cancelCollection(final int currentSelectPosition) {
        // Sets requesting itself, unlike checkAuthorityAndRun, so a second tap during the request
        // is ignored.
        if (!requesting && commodityDetails != null) {
            requesting = true;
            viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().showLoading();
            // Uses the current position's merchant and goods number. Success marks the item as not
            // collected in both views.
            model.cancelCollection(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), commodityDetails.get(currentSelectPosition).getMerchantNo(), commodityDetails.get(currentSelectPosition).getGoodsNo(), new DefaultPresenterCallBack() {
                @Override
                public void onSuccess(Object o) {
                    commodityDetails.get(currentSelectPosition).setIsFavorite("1");
                    requesting = false;
                    ICommodityDetailView introView = viewMap.get(CommodityIntroFragment.class.getSimpleName()).get();
                    ICommodityDetailView commodityDetailView = viewMap.get(CommodityDetailActivity.class.getSimpleName()).get();
                    ((CommodityDetailActivity) commodityDetailView).setFavorite(false);
                    ((CommodityIntroFragment) introView).setFavorite(false);
                    commodityDetailView.showError(ZJSJApplication.getInstance().getString(R.string.cancel_collect));
                    viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().hideLoading();
                }

                @Override
                public void onError(String error) {
                    requesting = false;
                    viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().hideLoading();
                    // Errors appear on the intro fragment, while the spinner belongs to the
                    // activity.
                    viewMap.get(CommodityIntroFragment.class.getSimpleName()).get().showError(error);
                }
            });
        }
    }

    @Override
    public void loadCartCount() {
        if (!requesting) {
            requesting = true;
            // The cart is loaded only for a logged-in member; an empty member number just clears
            // the flag and hides the spinner.
            String memberNo = ZJSJApplication.getInstance().getUserBean().memberNo;
            if (!TextUtils.isEmpty(memberNo)) {
                model.loadCarList(viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().getContext(), memberNo, new DefaultPresenterCallBack<List<CarListBean.DataEntity>>() {
                    @Override
                    public void onSuccess(List<CarListBean.DataEntity> dataEntities) {
                        viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().hideLoading();
                        for (CarListBean.DataEntity dataEntity : dataEntities) {
                            for (CarListBean.DataEntity.CartGoodsListEntity entity : dataEntity.getCartGoodsList()) {
                                String status = entity.getGoodsStatus();
                                // Only cart goods whose status equals Constants.CODE_TWO_CHARS are
                                // counted.
                                if (TextUtils.equals(Constants.CODE_TWO_CHARS, status)) {
                                    cartGoods.add(entity);
                                }
                            }
                        }
                        // The count is shown only when positive; entries from earlier calls stay
                        // in cartGoods and count toward it.
                        if (cartGoods.size() > 0) {
                            ((CommodityDetailActivity) viewMap.get(CommodityDetailActivity.class.getSimpleName()).get()).showCartCount(cartGoods.size());
                        }
                        requesting = false;
                    }

                    @Override
                    public void onError(String error) {
                        requesting = false;
                        viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().hideLoading();
                        viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().showError(error);
                    }
                });
            } else {
                requesting = false;
                viewMap.get(CommodityDetailActivity.class.getSimpleName()).get().hideLoading();
            }
        }
    }

    @Override
    public boolean isWannaBuyEnabled() {
        // Delegates to the model's availability check.
        return model.isAvailable();
    }

    @Override
    public int getSkuCount(SkuListBean bean, int position) {
        // SKUs missing from the map count as 0; for example, a map of {S:2} returns 2 for S and 0
        // for M.
        return skuQuantities.get(position).get(bean) == null ? 0 : skuQuantities.get(position).get(bean);
    }


    /**
     * Builds the bulk purchase bean, with cart type "0", for one position. The total quantity
     * comes from the running quantity, not from summing the SKU map, so the two agree only while
     * updateSku keeps them in step.
     */
    private WannaBuyBean buildWannaBuy(int currentSelectPosition) {
        WannaBuyBean wannaBuyBean = new WannaBuyBean();

        wannaBuyBean.setMerchantNo(commodityDetails.get(currentSelectPosition).getMerchantNo());
        wannaBuyBean.setGoodsNo(commodityDetails.get(currentSelectPosition).getGoodsNo());
        wannaBuyBean.setCartType("0");
        wannaBuyBean.setPrice(commodityDetails.get(currentSelectPosition).getPrice());
        List<WannaBuySkuBean> skuList = new ArrayList<>();
        // Each remaining SKU with a nonzero count becomes one SKU bean with that count as spot
        // quantity and zero as future quantity; HashMap order decides the order of the list.
        Iterator<Map.Entry<SkuListBean, Integer>> entries = skuQuantities.get(currentSelectPosition).entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<SkuListBean, Integer> entry = entries.next();
            SkuListBean skuList1Bean = entry.getKey();
            Integer count = entry.getValue();
            WannaBuySkuBean skuBean = new WannaBuySkuBean();
            skuBean.setSkuName(skuList1Bean.getSkuName());
            skuBean.setSkuNo(skuList1Bean.getSkuNo());
            skuBean.setSpotQuantity(count);
            skuBean.setFutureQuantity(0);
            skuList.add(skuBean);
        }
        wannaBuyBean.setTotalQuantity(quantities.get(currentSelectPosition));
        wannaBuyBean.setSkuList(skuList);

        return wannaBuyBean;
    }

    /**
     * Builds the sample purchase bean, with cart type "1", for one position: one SKU bean carrying
     * the sample SKU number and the sample quantity, which is 1 while selected and 0 otherwise,
     * priced at the parsed sample price.
     */
    private WannaBuyBean buildSampleWannaBuy(SkuInfoBean sampleInfo, int position) {
        WannaBuyBean wannaBuyBean = new WannaBuyBean();
        List<WannaBuySkuBean> skuList = new ArrayList<>();
        wannaBuyBean.setMerchantNo(commodityDetails.get(position).getMerchantNo());
        wannaBuyBean.setGoodsNo(commodityDetails.get(position).getGoodsNo());
        wannaBuyBean.setCartType("1");
        wannaBuyBean.setPrice(Double.valueOf(sampleInfo.getPrice()));
        WannaBuySkuBean skuBean = new WannaBuySkuBean();
        skuBean.setSkuName("购买样板");
        skuBean.setSkuNo(sampleInfo.getSkuNo());
        skuBean.setSpotQuantity(sampleQuantities.get(position));
        skuBean.setFutureQuantity(0);
        skuList.add(skuBean);
        wannaBuyBean.setTotalQuantity(sampleQuantities.get(position));
        wannaBuyBean.setSkuList(skuList);

        return wannaBuyBean;
    }

}
