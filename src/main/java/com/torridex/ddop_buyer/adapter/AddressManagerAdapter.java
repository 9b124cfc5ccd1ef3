/*
 * Shows the buyer's receiving addresses and lets each row become the default, be deleted after a
 * confirmation dialog, or be opened for editing. A defaultFlag of "0" marks the default address;
 * other rows are set to "1" when a new default is chosen. Each change goes to the server through
 * HttpManager first, and the list held by the base adapter is changed and redrawn only after
 * ParseUtils reports success. Loading, toasts and navigation all go through the activity held
 * weakly in mActivity, and deleting the address whose id was given to setSelectId notifies the
 * registered listener.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.ManageAddressActivity;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.api.DeleteReceiverAddressApi;
import com.torridex.ddop_buyer.api.UpdateReceiverAddressApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：修改地址列表Adapter
 */

public class AddressManagerAdapter extends LIBBaseAdapter<AddressBean>{


	/**
	 * Weak reference so the adapter does not keep the activity alive; every handler and callback
	 * dereferences it with get().
	 */
	WeakReference<BaseActivity> mActivity;

	/**
	 * Notified only when a successful delete removes the address whose id was passed to
	 * setSelectId.
	 */
	OnReceiveAddressHasRemovedListener listener;
	/**
	 * Id of the address the caller currently has selected; while it is empty or null, no removal
	 * is reported.
	 */
	String selectId;

	public AddressManagerAdapter(List<AddressBean> list,BaseActivity activity) {
		super(list);
		mActivity =new WeakReference<BaseActivity>(activity);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void convert(final ViewHolder holder, final AddressBean item,
			int viewType, int position) {

		holder.setText(R.id.tv_receiver_name, item.consigneeName);
		holder.setText(R.id.tv_receiver_phone, item.consigneePhone);
		holder.setText(R.id.tv_receiver_address, item.provinceName +item.cityName+item.countyName + item.detailAddress);
		//默认地址
		CheckBox cb_default_address = (CheckBox) holder.findView(R.id.cb_default_address);
		// Reset first because a recycled row may still show the previous item's checked state.
		cb_default_address.setChecked(false);

		if(TextUtils.equals("0",item.defaultFlag)) {
			//默认地址
			cb_default_address.setChecked(true);
		}


		// The bound item is stored as a tag on each clickable view, and the handlers read it back
		// with getTag, so they act on the item this row was last bound to.
		holder.findView(R.id.tv_address_delete).setTag(item);
		holder.findView(R.id.tv_address_edit).setTag(item);
		holder.findView(R.id.cb_default_address).setTag(item);

		//点击CheckBox
		holder.setClickListener(R.id.cb_default_address, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {



					final CheckBox cb = (CheckBox) v;

					// A CheckBox toggles itself before onClick runs. If it is now unchecked, the
					// user tapped the current default, so it is checked again: the default cannot
					// be cleared here, only replaced by choosing another address.
					if(!cb.isChecked()) {
						cb.setChecked(true);


					}else {
						//request update  flag
						mActivity.get().showLoading();
						final AddressBean tag = (AddressBean) v.getTag();
						// The update resends every field of the address with defaultFlag forced to
						// "0"; postalCode is added only when it is not empty.
						ZJSJRequestParams params = new ZJSJRequestParams();
						params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
						params.put("id",tag.getId());
						params.put("consigneeName",tag.getConsigneeName());
						params.put("consigneePhone",tag.getConsigneePhone());
						params.put("provinceNo",tag.getProvinceNo());
						params.put("cityNo",tag.getCityNo());
						params.put("countyNo",tag.getCountyNo());
						params.put("detailAddress",tag.getDetailAddress());
						params.put("defaultFlag","0");
						//有邮政编码
						if (!TextUtils.isEmpty(tag.getPostalCode())){
							params.put("postalCode",tag.getPostalCode());
						}

						UpdateReceiverAddressApi updateReceiverAddressApi = new UpdateReceiverAddressApi(params, new HttpListener() {
							@Override
							public void onSuccess(String requestTag, String response, int statusCode) {
								ParseUtils.parseResponse(response, new DefaultPresenterCallBack() {
									@Override
									public void onSuccess(Object info) {
										tag.defaultFlag = "0";
										List<AddressBean> list = getList();
										//将其他列表的地址设置为非默认
										for(AddressBean bean:list){
											// Matching is by id. For a list [A default, B],
											// choosing B sets B to "0" and A to "1", so after the
											// redraw only B is checked.
											if(!bean.id.equals(tag.id)){
												bean.defaultFlag = "1";
											}
										}
										notifyDataSetChanged();
										mActivity.get().hideLoading();
									}

									@Override
									public void onError(String error) {
										// On a rejected response the checkbox, already checked by
										// the tap, is unchecked again so it no longer shows a
										// default the server did not accept.
										mActivity.get().hideLoading();
										//恢复成未被选中状态
										cb.setChecked(false);
										mActivity.get().showShortToast(error);
									}
								});
							}

							@Override
							public void onFailure(String requestTag, String response, int statusCode) {
								mActivity.get().hideLoading();
								//恢复成未被选中状态
								cb.setChecked(false);
							}
						});

						HttpManager.getInstance().send(updateReceiverAddressApi);
					}
			}
		});

		// Tapping anywhere in the container calls performClick on the checkbox, which toggles it
		// and runs the same handler as a direct tap.
		holder.setClickListener(R.id.rl_address_cb_container, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_default_address);
					checkBox.performClick();
			}
		});
		holder.setClickListener(R.id.tv_address_delete, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The left button ("否") only closes the dialog; the right button ("是") confirms
				// the delete.
				final NormalDialog dialog = new NormalDialog(mActivity.get());
				dialog.showTitle(false).contentGravity(Gravity.CENTER).contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
						.content(ZJSJApplication.getInstance().getString(R.string.delete_address))
						.btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
						.btnText("否", "是").cornerRadius(4.0F).show(R.style.myDialogAnim);

				// Touches outside are ignored, so the dialog closes only through one of its two
				// buttons.
				dialog.setCanceledOnTouchOutside(false);

				dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
					@Override
					public void onBtnLeftClick() {
						UIUtils.dismissDialog(dialog);
					}
				});
				dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
					@Override
					public void onBtnRightClick() {
						//request delete
						UIUtils.dismissDialog(dialog);
						final AddressBean tag = (AddressBean) v.getTag();
						// The default check runs after the user confirms, so for the default
						// address the user sees the refusal toast and no delete request is sent.
						if (TextUtils.equals("0",tag.defaultFlag)){
							//default address cannot be deleted
							mActivity.get().showShortToast(mActivity.get().getResources().getString(R.string.cannot_delete_default_address));
						}else {

							mActivity.get().showLoading();
							ZJSJRequestParams params = new ZJSJRequestParams();
							params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
							params.put("id",tag.getId());
							DeleteReceiverAddressApi deleteReceiverAddressApi = new DeleteReceiverAddressApi(params, new HttpListener() {
								@Override
								public void onSuccess(String requestTag, String response, int statusCode) {
									ParseUtils.parseResponse(response, new DefaultPresenterCallBack() {
										@Override
										public void onSuccess(Object info) {

											// The item leaves the local list only after the server
											// confirms, then the list is redrawn before the
											// listener check.
											getList().remove(tag);
											notifyDataSetChanged();
											mActivity.get().hideLoading();
											//当删除的地址与当前选择的地址是同一个的时候
											if(!TextUtils.isEmpty(selectId) && TextUtils.equals(selectId,tag.getId()) && null != listener){
												listener.onAddressRemoved();
											}

										}

										@Override
										public void onError(String error) {
											mActivity.get().hideLoading();
											mActivity.get().showShortToast(error);
										}
									});
								}

								@Override
								public void onFailure(String requestTag, String response, int statusCode) {
									mActivity.get().hideLoading();
									// A network failure is reported through showError with the
									// net_error string rather than a toast.
									mActivity.get().showError(ZJSJApplication.getInstance().getString(R.string.net_error));
								}
							});
							HttpManager.getInstance().send(deleteReceiverAddressApi);
						}
					}
				});


			}
		});

		holder.setClickListener(R.id.tv_address_edit, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The bean is wrapped with PG.createParcelable and passed as the "entity" extra to
				// ManageAddressActivity.
				final AddressBean tag = (AddressBean) v.getTag();
				Intent intent = new Intent(mActivity.get().getContext(),ManageAddressActivity.class);
				intent.putExtra("entity", PG.createParcelable(tag));
				mActivity.get().startActivity(intent);
			}
		});


	}

	@Override
	public int getLayoutId(AddressBean item, int viewType,
			int position) {
		return R.layout.item_address_manager;
	}

	/**
	 * Stores the id compared against deleted addresses; it is read when a delete succeeds, not
	 * when rows are bound.
	 */
	public void setSelectId(String addressId) {
		this.selectId = addressId;
	}

	public void setOnReceiveAddressHasRemovedListener(OnReceiveAddressHasRemovedListener listener){
		this.listener = listener;
	}

	/**
	 * Callback for callers that must react when their selected address is deleted from this list.
	 */
	public interface OnReceiveAddressHasRemovedListener{
		void onAddressRemoved();
	}
}
