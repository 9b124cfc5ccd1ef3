/*
 * Keeps shopping-cart selection state consistent between merchant groups and their goods, and
 * turns the selected goods into totals and order payloads. The toggle methods change the
 * isGroupSelected/isChildSelected flags on the caller's list in place and return whether every
 * group is now selected, so the caller can set the select-all icon. The total and JSON builders
 * then read those same flags. buildCheckCarListJson also refills the shared static checkedCarList,
 * so other code reading it sees the result of the latest call.
 */
package com.torridex.ddop_buyer.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.domain.SubmitOrderBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ShoppingCartBiz {

	/**
	 * Shared across callers and rewritten by every buildCheckCarListJson call: it is cleared
	 * first, then holds one entry per group that has a selected status-"2" child.
	 */
	public static List<CheckCarListBean> checkedCarList = new ArrayList<CheckCarListBean>();

	public static boolean toggleGroupSelected(List<CarListBean.DataEntity> list,
			int groupPosition) {
		boolean isChecked = list.get(groupPosition).isGroupSelected();
		// 点击后选中
		if (!isChecked) {
			isChecked = true;
		} else {
			// 点击后取消选中
			isChecked = false;
		}
		// 更新数据
		list.get(groupPosition).setIsGroupSelected(isChecked);
		// 子组件也全选或全不选
		List<CarListBean.DataEntity.CartGoodsListEntity> childCar = list.get(
				groupPosition).getCartGoodsList();
		for (CarListBean.DataEntity.CartGoodsListEntity childIndex : childCar) {
			if ("2".equals(childIndex.getGoodsStatus())) {
				// Only status-"2" children whose quantity is at least the batch limit follow the
				// group; an empty limit counts as "0". For example, quantity "3" with limit "5"
				// keeps its old flag. Non-numeric values make Long.valueOf throw.
				if(Long.valueOf(childIndex.getQuantity()) >= Long.valueOf(TextUtils.isEmpty(childIndex.getBatchNumLimit()) ? "0" : childIndex.getBatchNumLimit())) {
					childIndex.setIsChildSelected(isChecked);
				}
			}
		}
		// The group flag was set without looking at the children, so a group whose children were
		// all skipped still counts as selected here.
		return isAllGroupsSelected(list);
	}

	/**
	 *
	 *             点击是否全选的项，如果为false，全选的icon无选中状态
	 * @return
	 */
	private static boolean isAllGroupsSelected(
			List<CarListBean.DataEntity> list) {
		// 是否全选
		boolean isAllChecked = true;
		// An empty list gives true, and the first unselected group ends the scan.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isGroupSelected()) {
				isAllChecked = true;
			} else {
				isAllChecked = false;
				break;
			}
		}
		return isAllChecked;
	}

	/**
	 * @param list
	 *            商品集合
	 * @param parentPosition
	 *            组件的位置
	 * @param childPosition
	 *            子组件的位置
	 * @return
	 */
	public static boolean toggleChildSelected(
			List<CarListBean.DataEntity> list, int parentPosition,
			int childPosition) {
		boolean isChecked = !list.get(parentPosition).getCartGoodsList()
				.get(childPosition).isChildSelected();
		list.get(parentPosition).getCartGoodsList().get(childPosition)
				.setIsChildSelected(isChecked);
		// The child is flipped whatever its status, but only status-"2" children decide the group
		// flag. A group with no status-"2" children is therefore marked selected.
		boolean isChildAllChecked = areAllChildrenSelected(list.get(
				parentPosition).getCartGoodsList());
		// 更新组的状态
		list.get(parentPosition).setIsGroupSelected(isChildAllChecked);
		// 全选
		return isAllGroupsSelected(list);
	}

	/**
	 * 判断子组件是否全部选中
	 * 
	 *            子组件集合
	 * @return
	 */
	private static boolean areAllChildrenSelected(
			List<CarListBean.DataEntity.CartGoodsListEntity> list) {
		for (CarListBean.DataEntity.CartGoodsListEntity entity : list) {
			boolean childSelected = entity.isChildSelected();
			if ("2".equals(entity.getGoodsStatus())) {
				if (!childSelected) {// 有未选择的子集则不是全选
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 全选或全不选
	 * 
	 * @param selectAll
	 *            当前是否全选
	 * @param iv_checkbox
	 *            全选checkbox
	 * @return
	 */
	public static boolean toggleAllSelected(
			List<CarListBean.DataEntity> list,
			boolean selectAll, ImageView iv_checkbox) {
		selectAll = !selectAll;
		// The icon is updated before the lists, from the already-inverted value.
		updateSelectIcon(selectAll, iv_checkbox);
		for (int i = 0; i < list.size(); i++) {
			CarListBean.DataEntity groupEntity = list.get(i);
			// Every group takes the new flag, even one where no child passes the status and
			// batch-limit checks.
			groupEntity.setIsGroupSelected(selectAll);
			for (int j = 0; j < list.get(i).getCartGoodsList().size(); j++) {
				CarListBean.DataEntity.CartGoodsListEntity childEntity = groupEntity
						.getCartGoodsList().get(j);
				if ("2".equals(childEntity.getGoodsStatus())) {
					if(Long.valueOf(childEntity.getQuantity()) >= Long.valueOf(TextUtils.isEmpty(childEntity.getBatchNumLimit()) ? "0" : childEntity.getBatchNumLimit())) {
						childEntity.setIsChildSelected(selectAll);
					}
				}
			}
		}
		return selectAll;
	}

	public static boolean updateSelectIcon(boolean selectAll,
			ImageView iv_checkbox) {
		if (selectAll) {
			iv_checkbox.setImageResource(R.mipmap.carlist_selected);
		} else {
			iv_checkbox.setImageResource(R.mipmap.address_uncheck);
		}
		return selectAll;
	}

	/**
	 * 计算总金额和被选中的总数信息
	 * 
	 * @return
	 */
	public static String[] calculateSelectedTotals(
			List<CarListBean.DataEntity> list) {
		// The sums are kept as decimal strings via BigDecimal to avoid double rounding. Selection
		// alone is checked here, not status. The count is of cart lines, not quantities: price
		// "12.5" × quantity "2" adds "25.0" to the price and "1" to the count.
		String totalPrice = "0";
		String totalCount = "0";
		for (int i = 0; i < list.size(); i++) {
			for (int childIndex = 0; childIndex < list.get(i)
					.getCartGoodsList().size(); childIndex++) {
				if (list.get(i).getCartGoodsList().get(childIndex)
						.isChildSelected()) {
					totalPrice = addStrings(
							totalPrice,
							multiplyStrings(
									list.get(i).getCartGoodsList()
											.get(childIndex).getPrice(),
									list.get(i).getCartGoodsList()
											.get(childIndex).getQuantity()));
					totalCount = addStrings(totalCount, "1");
				}
			}
		}
		// The count comes first and the price second.
		return new String[] { totalCount, totalPrice };

	}

	public static String multiplyStrings(String a, String b) {
		BigDecimal decimalA = new BigDecimal(a);
		BigDecimal decimalB = new BigDecimal(b);
		return decimalA.multiply(decimalB).toString();
	}

	public static double roundPrice(double a) {
		BigDecimal b = new BigDecimal(a);
		// The pattern keeps two to three decimals, and Locale.US makes the separator a dot so
		// BigDecimal can parse the result. For example, 12.3456 gives "12.346" and 5 gives "5.00",
		// which becomes 5.0.
		DecimalFormat df = new DecimalFormat("0.00#", new DecimalFormatSymbols(Locale.US));
		BigDecimal bd = new BigDecimal(df.format(b));
		double c = bd.doubleValue();
		return c;
	}

	public static String addStrings(String a, String b) {
		BigDecimal decimalA = new BigDecimal(a);
		BigDecimal decimalB = new BigDecimal(b);
		return decimalA.add(decimalB).toString();
	}

	public static JSONArray buildSubmitOrderJson(List<CarListBean.DataEntity> list) {
		List<SubmitOrderBean> submitOrderList = new ArrayList<SubmitOrderBean>();
		for (CarListBean.DataEntity entity : list) {
			List<CarListBean.DataEntity.CartGoodsListEntity> childList = entity
					.getCartGoodsList();
			for (CarListBean.DataEntity.CartGoodsListEntity childEntity : childList) {
				if ("2".equals(childEntity.getGoodsStatus())) {
					if (childEntity.isChildSelected()) {
						submitOrderList.add(new SubmitOrderBean(childEntity
								.getCartType(), childEntity.getGoodsNo()));
					}
				}
			}
		}
		// The result stays null if serialising or parsing throws.
		JSONArray submitArray = null;
		try {
			submitArray = new JSONArray(GsonUtil.toJson(submitOrderList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitArray;
	}

	public static JSONArray buildCheckCarListJson(List<CarListBean.DataEntity> list) {
		checkedCarList.clear();
		for (CarListBean.DataEntity entity : list) {
			double groupTotal = 0;
			boolean groupCount = false;
			int num = 0;
			List<CarListBean.DataEntity.CartGoodsListEntity> childList = entity
					.getCartGoodsList();
			for (CarListBean.DataEntity.CartGoodsListEntity childEntity : childList) {
				if ("2".equals(childEntity.getGoodsStatus())) {
					if (childEntity.isChildSelected()) {
						// The total is rounded after each addition. For selected items 3.333×1 and
						// 2×2: 3.333, then 7.333, with num 3.
						groupTotal = roundPrice(groupTotal + Double.valueOf(multiplyStrings(childEntity.getPrice() + "", childEntity.getQuantity())));
						num += Integer.valueOf(childEntity.getQuantity());
						groupCount = true;
					}
				}
			}
			// Only groups with at least one selected status-"2" child produce an entry, carrying
			// the merchant number, group total and summed quantity.
			if (groupCount) {
				CheckCarListBean check = new CheckCarListBean(groupTotal,
						entity.getMerchantNo(), num);
				checkedCarList.add(check);
			}
		}
		JSONArray checkArray = null;
		try {
			checkArray = new JSONArray(GsonUtil.toJson(checkedCarList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checkArray;
	}

	public static int findMerchantIndex(List<CarListBean.DataEntity> listCar,
			List<CheckCarListResultBean.DataEntity> listCheckResult) {
		int mIndexResult = -1;
		int mIndex = 0;
		for (int i = 0; i < listCar.size(); i++) {
			CarListBean.DataEntity infos = listCar.get(i);
			// mIndex is always i + 1 when compared, so the result is the index of the first cart
			// group whose merchant number appears anywhere in the check results, or -1 if none
			// does.
			mIndex++;
			for (int j = 0; j < listCheckResult.size(); j++) {
				if (infos.getMerchantNo().equals(
						listCheckResult.get(j).getMerchantNo())) {
					mIndexResult = mIndex - 1;
					return mIndexResult;
				}
			}
		}
		return mIndexResult;
	}

}
