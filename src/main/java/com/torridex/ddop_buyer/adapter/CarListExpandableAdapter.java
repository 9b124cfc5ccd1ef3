/*
 * Drives a two-level shopping cart list. Each group row is one merchant, with a selection checkbox
 * and a collapsible batch-limit notice, and each child row is one cart item laid out by its cart
 * type. Row binding puts tags on clickable views: a group position, a merchant number, a
 * "group,child" pair or the merchant entity. It routes those views to the adapter's own onClick,
 * which toggles selection through ShoppingCartBiz, opens merchant, goods or chat screens, or
 * confirms a deletion. Quantity changes and deletions go to the server and, on a "000" code,
 * rewrite or remove entries in cartGroups before the list refreshes. Totals and the select-all
 * flag are pushed to an optional listener, while loading and errors are shown through
 * IShoppingCartView.
 */
package com.torridex.ddop_buyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.api.CarListDeleteApi;
import com.torridex.ddop_buyer.api.UpdateCarListApi;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.event.UpdateUserEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.view.IShoppingCartView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.ShoppingCartBiz;
import com.torridex.ddop_buyer.widget.AddSubOneEditText;
import com.torridex.ddop_buyer.widget.ExpandableLayout;
import com.torridex.ddop_buyer.widget.dialog.CarListDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for most row controls and for the outside select-all
 * view. onClick tells these apart only by view id and reads the tag that the bind step stored on
 * the view.
 */
public class CarListExpandableAdapter extends BaseExpandableListAdapter
        implements
        OnClickListener {


    /**
     * Optional. While it is null, totals and select-all changes are computed but reported to no
     * one.
     */
    private OnShoppingCartChangeListener cartChangeListener;
    Activity activity;
    /**
     * Read on every child bind: true shows the delete icon and hides the loseEfficacy label. The
     * list has to be refreshed after this changes so that visible rows rebind.
     */
    public boolean editMode = false;
    /**
     * The constructor and setCartGroups keep the list reference they are given, so removals in
     * deleteCartGoods change that same list.
     */
    List<CarListBean.DataEntity> cartGroups;// 购物车所有商户和商品
    IShoppingCartView cartView;// 购物车视图

    /**
     * Assigned from outside the adapter. When it is null or empty, every group header is closed on
     * bind. The close icon removes a merchant's entry from it.
     */
    public List<CheckCarListResultBean.DataEntity> checkResults;// 购物车校验结果

    private ImageLoader imageLoader;

    /**
     * Replaced by the return value of each ShoppingCartBiz toggle and passed to the listener as
     * the select-all state.
     */
    public boolean allSelected = false;// 是否全选

    public CarListExpandableAdapter(Activity activity,
                                    ImageLoader imageLoader,
                                    IShoppingCartView cartView,
                                    List<CarListBean.DataEntity> cartGroups) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.cartView = cartView;
        this.cartGroups = cartGroups;
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as having no merchants.
        return cartGroups != null ? cartGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose goods list is null has no children. The group list itself must be non-null
        // here.
        return cartGroups.get(groupPosition).getCartGoodsList() != null ? cartGroups.get(groupPosition).getCartGoodsList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartGroups.get(groupPosition).getCartGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id repeats across groups. hasStableIds returns
        // false, so the list does not treat these ids as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition,
                             final boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        // View-holder pattern: views are looked up once at inflation and kept in the tag. A
        // recycled row reuses them.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.carlist_parent_item_layout, null);
            holder = new GroupViewHolder();
            holder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.group_checkbox);
            holder.merchantName = (TextView) convertView.findViewById(R.id.tv_merchantName);
            holder.headLayout = (ExpandableLayout) convertView.findViewById(R.id.group_head_item);
            holder.errorView = (RelativeLayout) convertView.findViewById(R.id.error_view);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.continueShoppingText = (TextView) convertView.findViewById(R.id.tv_continue_shopping);
            holder.subtotalText = (TextView) convertView.findViewById(R.id.tv_subtotal);
            holder.totalCountText = (TextView) convertView.findViewById(R.id.tv_totalCount);
            holder.notifyContentText = (TextView) convertView.findViewById(R.id.tv_notify_content);
            holder.titleLine = convertView.findViewById(R.id.title_view_line);
            holder.serviceLayout = (LinearLayout) convertView.findViewById(R.id.ll_service);
            holder.checkBoxLayout = (RelativeLayout) convertView.findViewById(R.id.rel_checkBox);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final CarListBean.DataEntity entity = cartGroups.get(groupPosition);
        // The tags and listeners are reset on every bind because a recycled view may still carry
        // the previous group's position, merchant number or entity.
        holder.checkBoxLayout.setTag(groupPosition);
        holder.continueShoppingText.setTag(entity.getMerchantNo());
        holder.checkBoxLayout.setOnClickListener(this);
        holder.serviceLayout.setTag(entity);
        holder.serviceLayout.setOnClickListener(this);
        holder.merchantName.setText(entity.getMerchantName());
        holder.groupCheckBox.setChecked(entity.isGroupSelected());

        // A new listener is created on each bind so that it captures the merchant of the current
        // position, not the one from the recycled view.
        holder.merchantName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SingleMerchantDetailActivity.class);
                intent.putExtra("merchantNo", entity.getMerchantNo());
                activity.startActivity(intent);
            }
        });

        bindGroupState(holder, entity);
        return convertView;
    }

    /**
     * Shows the batch-limit notice for this merchant when checkResults holds a result for it;
     * otherwise it closes the header. Subtotal and count come from the shared
     * ShoppingCartBiz.checkedCarList.
     */
    private void bindGroupState(final GroupViewHolder holder, final CarListBean.DataEntity entity) {

        if (checkResults != null && checkResults.size() > 0) {
            // The probe carries only the merchant number. contains and indexOf then find a match
            // only if the result type's equality looks at that number.
            final CheckCarListResultBean.DataEntity entity1 = new CheckCarListResultBean.DataEntity();
            entity1.setMerchantNo(entity.getMerchantNo());
            if (checkResults.contains(entity1)) {
                final CheckCarListResultBean.DataEntity tempResultData = checkResults.get(checkResults.indexOf(entity1));
                // Precondition: checkedCarList must already hold an entry for this merchant.
                // Otherwise indexOf gives -1 and get throws.
                final CheckCarListBean checkData = ShoppingCartBiz.checkedCarList.get(ShoppingCartBiz.checkedCarList.indexOf(new CheckCarListBean(null, entity.getMerchantNo(), 0)));
                // A header that is not open is shown; one that is already open gets open() called
                // again.
                if (!holder.headLayout.isOpened()) {
                    holder.headLayout.show();
                } else {
                    holder.headLayout.open();
                }

                holder.subtotalText.setText(checkData.getAmount() + "");
                holder.totalCountText.setText(checkData.getQuantity() + "");
                String notifyStr = null;
                try{
                    // The message is built from the two flags. Both "0" with a number limit of 10
                    // and an amount limit of 500 gives the text with both limits joined by the
                    // "or" wording. Number "10" with amount "0" gives the quantity-only text, and
                    // number "0" with amount "500" gives the amount-only text. With exactly one
                    // flag "0", that flag's limit is used as it stands.
                    if ("0".equals(tempResultData.getBatchAmountFlag()) && "0".equals(tempResultData.getBatchNumFlag())) {
                        if (!TextUtils.isEmpty(tempResultData.getBatchNumLimit()) && Long.valueOf(tempResultData.getBatchNumLimit()) > 0 && !TextUtils.isEmpty(tempResultData.getBatchAmountLimit()) && Double.valueOf(tempResultData.getBatchAmountLimit()) > 0) {
                            notifyStr = this.activity.getResources().getString(R.string.error_notify_text1) + "满" + tempResultData.getBatchNumLimit() + this.activity.getResources().getString(R.string.amount_unit) + "或者" + tempResultData.getBatchAmountLimit() + "元起批";
                        } else if (!TextUtils.isEmpty(tempResultData.getBatchNumLimit()) && Long.valueOf(tempResultData.getBatchNumLimit()) > 0 && !TextUtils.isEmpty(tempResultData.getBatchAmountLimit()) && Double.valueOf(tempResultData.getBatchAmountLimit()) <= 0) {
                            notifyStr = this.activity.getResources().getString(R.string.error_notify_text1) + "满" + tempResultData.getBatchNumLimit() + this.activity.getResources().getString(R.string.amount_unit) + "起批";
                        } else if (!TextUtils.isEmpty(tempResultData.getBatchNumLimit()) && Long.valueOf(tempResultData.getBatchNumLimit()) <= 0 && !TextUtils.isEmpty(tempResultData.getBatchAmountLimit()) && Double.valueOf(tempResultData.getBatchAmountLimit()) > 0) {
                            notifyStr = this.activity.getResources().getString(R.string.error_notify_text1) + "满" + tempResultData.getBatchAmountLimit() + "元起批";
                        }
                    } else if ("0".equals(tempResultData.getBatchNumFlag()) && !"0".equals(tempResultData.getBatchAmountFlag())) {
                        notifyStr = this.activity.getResources().getString(R.string.error_notify_text1) + "满" + tempResultData.getBatchNumLimit() + this.activity.getResources().getString(R.string.amount_unit) + "起批";
                    } else if (!"0".equals(tempResultData.getBatchNumFlag()) && "0".equals(tempResultData.getBatchAmountFlag())) {
                        notifyStr = this.activity.getResources().getString(R.string.error_notify_text1) + "满" + tempResultData.getBatchAmountLimit() + "元起批";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                // A null notifyStr shows empty text.
                holder.notifyContentText.setText(notifyStr);
                holder.continueShoppingText.setOnClickListener(this);
                // Closing hides the header and removes this merchant's result, so later binds of
                // the group take the closed path.
                holder.closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                holder.headLayout.hide();
                                checkResults.remove(entity1);
                        }
                    });
                } else {
                    // In this branch contains is already false, so the condition is always true
                    // and the header is closed.
                    if (!checkResults.contains(entity1) || holder.headLayout.isOpened()) {
                        holder.headLayout.closed();
                    }
                }
            } else {
                holder.headLayout.closed();
        }

        // The title divider is hidden while the header is expanded and shown again when it
        // collapses. The listener is set on every bind so it refers to this row's holder.
        holder.headLayout.setExpandableListener(new ExpandableLayout.ExpandableListener() {
            @Override
            public void onExpand() {

                holder.titleLine.setVisibility(View.GONE);
            }

            @Override
            public void onCollapse() {
                holder.titleLine.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;
        // The entity is read before inflation so that a new row's SkuAdapter can be built for it.
        final CarListBean.DataEntity.CartGoodsListEntity entity = cartGroups.get(groupPosition).getCartGoodsList().get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.catlist_child_item_layout, null);
            holder = new ChildViewHolder();
            holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.batchNumLimit = (TextView) convertView.findViewById(R.id.tv_batchNumLimit);
            holder.batchNotifyText = (TextView) convertView.findViewById(R.id.tv_batchNumLimit_notify);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.skuListView = (ListView) convertView.findViewById(R.id.listView_model);
            holder.skuAdapter = new SkuAdapter(activity, this, cartView, entity);
            holder.skuListView.setAdapter(holder.skuAdapter);
            holder.childCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            holder.divider = convertView.findViewById(R.id.view_line);
            holder.colorView = convertView.findViewById(R.id.view_color);
            holder.loseEfficacy = (TextView) convertView.findViewById(R.id.tv_lose_efficacy);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.templetLayout = (RelativeLayout) convertView.findViewById(R.id.rel_templet);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.linea_layout);
            holder.quantityEditor = (AddSubOneEditText) convertView.findViewById(R.id.addSubView);
            holder.childCheckBoxLayout = (RelativeLayout) convertView.findViewById(R.id.rel_ChildCheckBox);
            holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.ll_body);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its SkuAdapter. Its SKU data is refreshed here only for cart
            // type "0", the only type that can show the SKU list.
            holder = (ChildViewHolder) convertView.getTag();
            // 复用视图时重置SKU数据

            if ("0".equals(entity.getCartType())) {
                holder.skuAdapter.setSkuData(entity);
            }
        }
        // Only the last item of a merchant shows the colour band; the others show a divider line.
        if (isLastChild) {
            holder.divider.setVisibility(View.INVISIBLE);
            holder.colorView.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.colorView.setVisibility(View.GONE);
        }

        // Outside edit mode, a goods status other than "2" shows the loseEfficacy label.
        if (editMode) {
            holder.loseEfficacy.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            if ("2".equals(entity.getGoodsStatus())) {
                holder.loseEfficacy.setVisibility(View.GONE);
            } else {
                holder.loseEfficacy.setVisibility(View.VISIBLE);
            }
        }

        // Positions are encoded as "group,child". For group 1, child 3 the tag is "1,3", which
        // onClick splits back into two integers.
        holder.deleteIcon.setTag(groupPosition + "," + childPosition);
        holder.deleteIcon.setOnClickListener(this);
        holder.goodsImage.setImageURI(Uri.parse(entity.getPicUrl()));
        holder.childCheckBox.setChecked(entity.isChildSelected());
        holder.childCheckBoxLayout.setTag(groupPosition + "," + childPosition);
        holder.childCheckBoxLayout.setOnClickListener(this);

        // Tapping the image or the body opens the goods detail. openGoodsDetail does nothing
        // unless the goods status is "2".
        holder.goodsImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsDetail(entity);
            }
        });

        holder.bodyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsDetail(entity);
            }
        });

        // Cart type selects the layout. Any other value sets no visibility at all, so the row
        // keeps whatever its recycled view last showed.
        switch (entity.getCartType()) {

            case "0":
                // The SKU list is shown only for status "2".
                if ("2".equals(entity.getGoodsStatus())) {
                    holder.skuListView.setVisibility(View.VISIBLE);
                } else {
                    holder.skuListView.setVisibility(View.GONE);
                }

                holder.templetLayout.setVisibility(View.GONE);
                holder.quantityEditor.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);


                holder.goodsName.setText(entity.getGoodsName());
                holder.color.setText(entity.getColor());
                holder.batchNumLimit.setText(activity.getResources().getString(R.string.batchNumLimit) + entity.getBatchNumLimit());
                holder.price.setText(entity.getPrice() + "×" + entity.getQuantity());

                // The quantity and the batch limit must both be numeric strings. Quantity 6 with
                // limit 5 makes the row selectable and hides the notice. Quantity 3 with limit 5
                // hides the checkbox and shows the notice.
                if ("2".equals(entity.getGoodsStatus()) && Long.valueOf(entity.getQuantity()) >= Long.valueOf(entity.getBatchNumLimit())) {
                    holder.childCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.childCheckBox.setVisibility(View.INVISIBLE);
                }

                if (Long.valueOf(entity.getQuantity()) >= Long.valueOf(entity.getBatchNumLimit())) {

                    holder.batchNotifyText.setVisibility(View.INVISIBLE);
                } else {
                    holder.batchNotifyText.setVisibility(View.VISIBLE);
                }

                break;

            case "1":
                // This type shows the templet layout and no batch limit text. Selectability
                // depends only on status "2".
                holder.templetLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.color.setText(entity.getColor());
                holder.batchNotifyText.setVisibility(View.GONE);
                holder.goodsName.setText(entity.getGoodsName());
                holder.batchNumLimit.setText("");
                holder.price.setText(entity.getPrice() + "×" + entity.getQuantity());

                holder.skuListView.setVisibility(View.GONE);
                holder.quantityEditor.setVisibility(View.GONE);

                if ("2".equals(entity.getGoodsStatus())) {
                    holder.childCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.childCheckBox.setVisibility(View.INVISIBLE);
                }

                break;

            case "2":// 现货（拼邮）
                // The "postage_" prefix is read back by the iv_photo case in onClick, which then
                // marks the detail request as postage.
                holder.goodsImage.setTag("postage_"+holder.goodsImage.getTag());
                holder.skuListView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.templetLayout.setVisibility(View.GONE);
                holder.quantityEditor.setVisibility(View.VISIBLE);
                holder.batchNotifyText.setVisibility(View.GONE);

                holder.goodsName.setText(entity.getGoodsName());
                holder.price.setText(entity.getPrice() + "×" + entity.getQuantity());
                // The field cannot take focus, so a tap reaches the click listener that opens the
                // quantity dialog instead of starting an edit.
                holder.quantityEditor.getEditText().setFocusable(false);

                if ("2".equals(entity.getGoodsStatus())) {
                    holder.childCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.childCheckBox.setVisibility(View.INVISIBLE);
                }

                // This type needs at least one SKU. The editor shows the first SKU's spot
                // quantity.
                final CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity skuEntity = entity.getSkuList().get(0);
                holder.quantityEditor.getEditText().setText(skuEntity.getSpotQuantity());
                bindQuantityListeners(holder.quantityEditor, entity, groupPosition, childPosition);

                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Opens the detail screen only for status "2", adding the postage extra for cart type "2". It
     * finishes any open CommodityDetailActivity before starting the new one. The transition call
     * needs the activity to be a ShoppingCarActivity. Any exception is printed and otherwise
     * ignored.
     */
    private void openGoodsDetail(CarListBean.DataEntity.CartGoodsListEntity entity) {
        try {
            if ("2".equals(entity.getGoodsStatus())) {
                Intent intent = new Intent(this.activity, CommodityDetailActivity.class);
                //当post key 存在   表明是拼邮
                if(TextUtils.equals("2", entity.getCartType())) {
                    intent.putExtra("postage", true);
                }
                intent.putExtra("goodsNo" ,entity.getGoodsNo());
                AppManager.finishActivity(CommodityDetailActivity.class);
                this.activity.startActivity(intent);
                ((ShoppingCarActivity) this.activity).overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomout);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each path sends an absolute new quantity to updateCartQuantity with the type "spot". The
     * displayed value is not changed here; the row is updated from the server reply.
     */
    private void bindQuantityListeners(final AddSubOneEditText text, final CarListBean.DataEntity.CartGoodsListEntity entity,
                                       final int groupPosition, final int childPosition) {
        text.getReduceTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cartView.showLoading();
                // The current text must be numeric. A value of "3" sends 2 here and 4 from the add
                // button, with no lower bound checked on this side.
                long quantity = Long.valueOf(text.getEditText().getText().toString()) - 1;
                updateCartQuantity("spot", entity, groupPosition, quantity, childPosition);
            }
        });

        text.getAddTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cartView.showLoading();
                long quantity = Long.valueOf(text.getEditText().getText().toString()) + 1;
                updateCartQuantity("spot",entity, groupPosition, quantity, childPosition);

            }
        });

        text.getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current value and cannot be dismissed by an outside
                // tap. Confirming shows loading and sends the entered value.
                final CarListDialog dialog = new CarListDialog(activity, text.getEditText().getText().toString());
                dialog.showDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallBack(new CarListDialog.CallBackInterface() {
                    @Override
                    public void onConfirm(String callBackData) {
                        cartView.showLoading();
                        // callBackData must parse as a long, otherwise valueOf throws.
                        updateCartQuantity("spot", entity, groupPosition, Long.valueOf(callBackData), childPosition);
                    }
                });
            }
        });

    }

    /**
     * Sends the first SKU, the item's total quantity across all SKUs and the requested quantity.
     * On a "000" reply it overwrites the item's SKU list, quantity and price with the server
     * values, then notifies the cart view and recomputes totals.
     */
    private void updateCartQuantity(String type, final CarListBean.DataEntity.CartGoodsListEntity entity,
                                    final int groupPosition, long quantity, final int childPosition) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        // A null type leaves the parameter out. The callers shown pass "spot".
        if (type != null) {
            params.put("type", type);
        }
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        params.put("goodsNo", entity.getGoodsNo());
        params.put("skuNo", entity.getSkuList().get(0).getSkuNo());
        params.put("skuName", entity.getSkuList().get(0).getSkuName());
        // The total is computed before the update, from the item's current SKU list.
        params.put("totalQuantityOnGoods", getTotalQuantity(groupPosition, childPosition));
        params.put("newQuantity", quantity);
        params.put("cartType", entity.getCartType());

        HttpManager.getInstance().send(new UpdateCarListApi(params, new HttpListener() {
            @Override
            public void onSuccess(String requestUrl, String results, int index) {
                cartView.hideLoading();
                if (results != null) {
                    try {
                        JSONObject jObj = new JSONObject(results);
                        // opt returns the raw value, so only a code that arrives as the string
                        // "000" counts as success.
                        if ("000".equals(jObj.opt("code"))) {
                            String data = jObj.optString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            final String jsonQuantity = jsonObject.optString("quantity");
                            String skuListStr = jsonObject.optString("skuList");
                            String price = jsonObject.optString("price");
                            final Gson gson = new Gson();
                            // The server's skuList replaces the local one, so later calls read the
                            // first SKU from the new list.
                            List<CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity> skuList = gson.fromJson(skuListStr, new TypeToken<List<CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity>>() {
                            }.getType());
                            //   需要重置当前data数据保存

                            entity.setSkuList(skuList);
                            entity.setQuantity(jsonQuantity);
                            entity.setPrice(price);
                            // The cart view is notified on every successful update.
                            cartView.notifyCartChanged();
                            notifyCartTotals();
                        } else {
                            cartView.showError(jObj.optString("errorMessage"));
                        }

                    } catch (JSONException e) {
                        // Malformed JSON shows a generic update error. A null result only hides
                        // the loading state.
                        cartView.showError(activity.getResources().getString(R.string.update_car_list_error));
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String requestUrl, String results, int index) {
                // On failure, loading is hidden and the item is left unchanged.
                cartView.hideLoading();
            }
        }));
    }

    /**
     * Adds future and spot quantities over every SKU of the item. SKUs (future 2, spot 3) and (0,
     * 1) give "6". Every value must parse as an int.
     */
    private String getTotalQuantity(int groupPosition, int childPosition) {
        //计算商品总数量
        int totalQuantity = 0;
        CarListBean.DataEntity.CartGoodsListEntity goodsListEntity = cartGroups.get(groupPosition).getCartGoodsList().get(childPosition);
        for (CarListBean.DataEntity.CartGoodsListEntity.SkuListEntity skuEntity : goodsListEntity.getSkuList()) {
            int endQuantity = Integer.valueOf(skuEntity.getFutureQuantity());
            int spotQuantity = Integer.valueOf(skuEntity.getSpotQuantity());
            totalQuantity += endQuantity + spotQuantity;
        }
        return totalQuantity + "";
    }

    /**
     * Holds the child row's views. The SKU list adapter stays with the row while it is recycled.
     */
    public class ChildViewHolder {
        public SimpleDraweeView goodsImage;

        public TextView goodsName;
        public TextView color;
        public TextView batchNumLimit;
        public TextView price;

        public ListView skuListView;
        public SkuAdapter skuAdapter;
        public CheckBox childCheckBox;
        public View divider;
        public View colorView;

        public TextView loseEfficacy;
        public ImageView deleteIcon;
        public RelativeLayout templetLayout;
        public LinearLayout contentLayout;

        public AddSubOneEditText quantityEditor;
        public TextView batchNotifyText;

        public RelativeLayout childCheckBoxLayout;
        public LinearLayout bodyLayout;
    }

    /**
     * Holds the group row's views, looked up once when the row is inflated.
     */
    public static class GroupViewHolder {

        public CheckBox groupCheckBox;
        public TextView merchantName;

        public ExpandableLayout headLayout;
        public RelativeLayout errorView;
        public ImageView closeIcon;
        public TextView continueShoppingText;
        public TextView subtotalText;
        public TextView totalCountText;
        public TextView notifyContentText;
        public View titleLine;
        public LinearLayout serviceLayout;
        public RelativeLayout checkBoxLayout;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so that the list passes touches on child rows through.
        return true;
    }

    /**
     * Dispatches by view id. Every branch reads back the tag that getGroupView or getChildView
     * stored, so tags and ids must stay in step with those binders.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_ChildCheckBox:
                String fleg = String.valueOf(v.getTag());
                if (fleg.contains(",")) {
                    String[] tags = fleg.split(",");
                    int groupPosition = Integer.parseInt(tags[0]);
                    int childPosition = Integer.parseInt(tags[1]);
                    // toggleChildSelected returns the new select-all state. The listener is told
                    // first, then totals, then the rows rebind to show the new checkbox states.
                    allSelected = ShoppingCartBiz.toggleChildSelected(cartGroups, groupPosition, childPosition);
                    notifySelectionChanged();
                    notifyCartTotals();
                    notifyDataSetChanged();
                }
                break;
            case R.id.iv_photo:

                //tag为商品编号
                if (!TextUtils.isEmpty(String.valueOf(v.getTag()))) {
                    Intent intent = new Intent(activity, CommodityDetailActivity.class);
                    String idStr = String.valueOf(v.getTag());

                    if (!idStr.startsWith("postage_")) {
                        intent.putExtra("goodsNo", idStr);
                    } else {
                        intent.putExtra("goodsNo", idStr.substring(idStr.indexOf("_") + 1, idStr.length()));
                        intent.putExtra("postage", true);
                    }
                    ((ShoppingCarActivity) activity).startActivityForResult(intent, 9);
                }
                break;
            case R.id.iv_delete:
                String tag = String.valueOf(v.getTag());
                if (tag.contains(",")) {
                    String[] tags = tag.split(",");
                    // Positions are captured when the icon is tapped and used when the request
                    // succeeds.
                    final int groupPosition = Integer.parseInt(tags[0]);
                    final int childPosition = Integer.parseInt(tags[1]);
                    final CarListBean.DataEntity.CartGoodsListEntity listEntity = cartGroups.get(groupPosition).getCartGoodsList().get(childPosition);
                    // The dialog is kept in a field so the confirm callback can dismiss and clear
                    // it. Cancel is wired in createDialog.
                    dialog = createDialog(this.activity.getString(R.string.delete_carlist_good), 25, true, this.activity.getString(R.string.mention), 18);
                    dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            dialog.dismiss();
                            dialog = null;
                            deleteCartGoods(groupPosition, childPosition, listEntity);
                        }
                    });
                }
                break;
            case R.id.tv_continue_shopping:
                // The tag is the merchant number set in getGroupView.
                String merchantNo = String.valueOf(v.getTag());
                Intent intent = new Intent(activity, SingleMerchantDetailActivity.class);
                intent.putExtra("merchantNo", merchantNo);
                activity.startActivity(intent);
                break;
            case R.id.rel_checkBox:
                // The tag is the group position, stored as an Integer in getGroupView.
                int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                allSelected = ShoppingCartBiz.toggleGroupSelected(cartGroups, groupPosition);
                notifySelectionChanged();
                notifyCartTotals();
                notifyDataSetChanged();
                break;
            case R.id.select_all_checkbox:
                // Reached through getOnClickListener. The clicked view must be an ImageView, which
                // toggleAllSelected receives together with the current flag.
                allSelected = ShoppingCartBiz.toggleAllSelected(cartGroups, allSelected, (ImageView) v);
                notifyCartTotals();
                notifyDataSetChanged();
                break;
            case R.id.ll_service:
                // The tag is the whole merchant entity. Failures while building or starting the
                // chat intent are printed and ignored.
                final CarListBean.DataEntity carListinfo = (CarListBean.DataEntity) v.getTag();
                try{
                    Intent data = IMIntentUtils.createChatIntent(IMIntentUtils.buildMerchantGreeting(carListinfo.getMerchantNo(), carListinfo.getMerchantName()), activity);
                    activity.startActivity(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Deletes the whole item by goods number and cart type. On a "000" reply it posts
     * UpdateUserEvent and then removes the item locally. If the item was the merchant's only one,
     * the merchant group is removed instead, so no empty groups remain.
     */
    final void deleteCartGoods(final int groupPosition, final int childPosition, CarListBean.DataEntity.CartGoodsListEntity listEntity) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        params.put("goodsNo", listEntity.getGoodsNo());
        params.put("cartType", listEntity.getCartType());

        CarListDeleteApi api = new CarListDeleteApi(params, new HttpListener() {
            @Override
            public void onSuccess(String s, String s1, int i) {
                cartView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s1);
                    if ("000".equals(object.optString("code"))) {
                        EventBus.getDefault().post(new UpdateUserEvent(ZJSJApplication.getInstance().getUserBean()));
                        // The check is made on the list as it is when the reply arrives, using the
                        // positions captured at tap time.
                        if (cartGroups.get(groupPosition).getCartGoodsList().size() == 1) {
                            cartGroups.remove(groupPosition);
                        } else {
                            cartGroups.get(groupPosition).getCartGoodsList().remove(childPosition);
                        }
                        cartView.updateCartVisibility();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh and totals run whatever the reply code was, and also after an
                // exception.
                notifyDataSetChanged();
                notifyCartTotals();
            }

            @Override
            public void onFailure(String s, String s1, int i) {
                cartView.hideLoading();
            }
        });
        HttpManager.getInstance().send(api);
        // Loading is shown after the request is handed to HttpManager. Both callbacks hide it.
        this.cartView.showLoading();
    }

    /**
     * Styles the first character with text_style1 and the characters from index 1 up to the last
     * with text_style0; the last character gets no style. For "abcd": a gets style1, b and c get
     * style0. The input needs at least two characters, otherwise setSpan rejects the range.
     */
    private SpannableString styleNoticeText(String notifyStr) {
        SpannableString spannableString = new SpannableString(notifyStr);
        TextAppearanceSpan textAppearanceSpan0 = new TextAppearanceSpan(activity, R.style.text_style1);
        spannableString.setSpan(textAppearanceSpan0, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(activity, R.style.text_style0);
        spannableString.setSpan(textAppearanceSpan1, 1, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Replaces the data reference and rebinds all rows. Totals are not recomputed here.
     */
    public void setCartGroups(List<CarListBean.DataEntity> cartGroups) {
        this.cartGroups = cartGroups;
        notifyDataSetChanged();
    }

    public void notifyCartTotals() {
        // values[0] is passed as the total quantity and values[1] as the total price. A null
        // result is not reported.
        String[] values = ShoppingCartBiz.calculateSelectedTotals(cartGroups);
        if (cartChangeListener != null && values != null)
            cartChangeListener.onTotalsChanged(values[0], values[1]);
    }

    private void notifySelectionChanged() {
        if (cartChangeListener != null)
            cartChangeListener.onSelectAllChanged(allSelected);
    }

    /**
     * Pass null to stop reporting.
     */
    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    /**
     * Returns the adapter itself, so outside views such as the select-all control can share the
     * id-based dispatch in onClick.
     */
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    /**
     * Only the delete confirmation sets this. It is cleared once that confirmation is accepted.
     */
    NormalDialog dialog;
    /**
     * Builds, styles and shows a cancel/confirm dialog at once. A title is added only when
     * showTitle is true, outside touches do not close it, and the left button only dismisses it.
     * The caller must attach the right button's action.
     */
    private NormalDialog createDialog(String content, int size, boolean showTitle, String title, int titlesize) {
        final NormalDialog dialog = new NormalDialog(activity);
        if (showTitle) {
            dialog.title(title)
                    .titleTextColor(activity.getResources().getColor(R.color.font_main_color));
        }

        dialog.showTitle(showTitle)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(this.activity.getResources().getColor(R.color.font_main_color))
                .content(content)
                .btnTextColor(this.activity.getResources().getColor(R.color.font_blue),
                        this.activity.getResources().getColor(R.color.font_blue))
                .btnText(this.activity.getString(R.string.cancel), this.activity.getString(R.string.confirm))
                .cornerRadius(5.0F)
                .show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Implemented by the screen that shows the cart totals and the select-all control.
     */
    public interface OnShoppingCartChangeListener {
        void onTotalsChanged(String totalQuantity, String totalPrice);

        void onSelectAllChanged(boolean selected);
    }
}
