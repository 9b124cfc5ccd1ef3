/*
 * Exercises the receiver-address list and the address form against the in-memory server store,
 * reading the screen through its ListView and the server through server.store. The list helpers
 * repopulate the ListView on every call, so each read reflects the adapter's data after an
 * asynchronous reload. openList logs in and waits for member M0001's two seeded addresses. The
 * tests cover making an address the default, deleting behind a confirm dialog, the form's
 * validation, and refusals from the server leaving the list unchanged. A defaultFlag of "0" marks
 * the default address and "1" any other, as the flag asserts show.
 */
package com.torridex.ddop_buyer.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.ManageAddressActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the receiver addresses listed, made default, deleted, added and edited. */
public class AddressesTest extends PersonalTest {

    /**
     * populateItems builds the child views from the adapter; the list is never laid out in the
     * test, so without it getChildAt would find no rows.
     */
    private static ListView list(ReceiverAddressActivity addresses) {
        ListView list = (ListView) addresses.findViewById(R.id.lv_address);
        shadowOf(list).populateItems();
        return list;
    }

    private static View row(ReceiverAddressActivity addresses, int position) {
        return list(addresses).getChildAt(position);
    }

    /**
     * Returns 0 while no adapter is set yet, so waitUntil can poll before the first load completes
     * instead of throwing.
     */
    private static int rows(ReceiverAddressActivity addresses) {
        return list(addresses).getAdapter() == null ? 0 : list(addresses).getAdapter().getCount();
    }

    /**
     * Reads the row's default checkbox, which follows the adapter's data once the list has been
     * repopulated.
     */
    private static boolean isDefault(ReceiverAddressActivity addresses, int position) {
        return ((CheckBox) row(addresses, position).findViewById(R.id.cb_default_address)).isChecked();
    }

    private ReceiverAddressActivity openList() {
        loginAsSeedBuyer();
        ReceiverAddressActivity addresses = start(ReceiverAddressActivity.class);
        waitUntil("the addresses", () -> rows(addresses) == 2);
        return addresses;
    }

    /**
     * Reads the server-side flag of an address by id, as a string: "0" for the default.
     */
    private String flag(String id) {
        return server.store.find("addresses", "id", id).get("defaultFlag").getAsString();
    }

    @Test
    public void addressesAreListedMadeDefaultAndDeleted() {
        ReceiverAddressActivity addresses = openList();
        assertEquals("王小明", text(row(addresses, 0), R.id.tv_receiver_name));
        assertTrue(isDefault(addresses, 0));
        assertEquals("李华", text(row(addresses, 1), R.id.tv_receiver_name));
        assertEquals("广东省广州市天河区天河路200号", text(row(addresses, 1), R.id.tv_receiver_address));
        assertFalse(isDefault(addresses, 1));

        row(addresses, 1).findViewById(R.id.cb_default_address).performClick();
        // Two waits, one on the store and one on the list, because the row only changes once the
        // server's reply has been applied to the adapter.
        waitUntil("the new default", () -> "0".equals(flag("802")));
        waitUntil("the list updated", () -> !isDefault(addresses, 0));
        assertEquals("1", flag("801"));
        assertTrue(isDefault(addresses, 1));

        // Row 1 is now the default, so deleting it is refused with a toast even after confirming;
        // the next delete, on row 0, is cancelled with "否", and the store still holding two rows
        // shows neither reached the server.
        row(addresses, 1).findViewById(R.id.tv_address_delete).performClick();
        assertTrue(dialogText().contains("确定删除该地址吗？"));
        clickDialogButton("是");
        assertEquals("默认地址不能删除", ShadowToast.getTextOfLatestToast());
        row(addresses, 0).findViewById(R.id.tv_address_delete).performClick();
        clickDialogButton("否");
        assertEquals(2, server.store.where("addresses", "memberNo", "M0001").size());

        row(addresses, 0).findViewById(R.id.tv_address_delete).performClick();
        clickDialogButton("是");
        // A confirmed delete of the non-default row leaves address 802 alone on the server and in
        // the list.
        waitUntil("the address deleted", () -> rows(addresses) == 1);
        List<JsonObject> left = server.store.where("addresses", "memberNo", "M0001");
        assertEquals(1, left.size());
        assertEquals("802", left.get(0).get("id").getAsString());
        assertEquals("李华", text(row(addresses, 0), R.id.tv_receiver_name));
    }

    /**
     * Sets the text directly on the EditText, so validation sees exactly this string.
     */
    private static void type(ManageAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Clicks save and expects the latest toast to be the given refusal; successful saves are
     * checked by waiting for the form to finish instead.
     */
    private static void save(ManageAddressActivity form, String refusal) {
        form.findViewById(R.id.bt_save).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAddressIsCheckedSavedAndListed() {
        ReceiverAddressActivity addresses = openList();
        // Fills the phone's area data so the region picker has entries to offer.
        syncAreas();
        addresses.findViewById(R.id.tv_add_address).performClick();
        ManageAddressActivity form = start(ManageAddressActivity.class, next(addresses, ManageAddressActivity.class));

        // Each save fixes one more field so the next rule is reached: an empty name, a five-digit
        // phone, no region, and then a three-character detail address, under the minimum of five.
        save(form, "请输入收货人姓名");
        type(form, R.id.et_consignee, "张三");
        type(form, R.id.et_consignee_phone, "12345");
        save(form, "请输入正确的手机号码");
        type(form, R.id.et_consignee_phone, "13700137000");
        type(form, R.id.et_detail_address, "文三路88号");
        save(form, "请选择省市区");
        form.findViewById(R.id.tv_region).performClick();
        // The picker is a PopupWindow, so it is read back from the application's shadow rather
        // than from the form.
        PopupWindow picker = shadowOf(ZJSJApplication.getInstance()).getLatestPopupWindow();
        // Confirming without scrolling accepts the first province, city and county, which the
        // saved row later shows as county 330102.
        picker.getContentView().findViewById(R.id.btn_picker_confirm).performClick();
        assertEquals("浙江省杭州市上城区", text(form, R.id.tv_region));
        type(form, R.id.et_detail_address, "abc");
        save(form, "详细地址长度应为5到60个字");
        // Still two rows on the server: none of the refused saves was sent.
        assertEquals(2, server.store.where("addresses", "memberNo", "M0001").size());

        type(form, R.id.et_detail_address, "文三路88号");
        type(form, R.id.et_postcode, "310012");
        form.findViewById(R.id.bt_save).performClick();
        // The form finishes only after a successful save, so isFinishing serves as the done
        // signal.
        waitUntil("the address saved", form::isFinishing);
        List<JsonObject> saved = server.store.where("addresses", "memberNo", "M0001");
        assertEquals(3, saved.size());
        // The new row is appended last, so index 2 is the one just added; its flag "1" shows a new
        // address does not become the default.
        JsonObject added = saved.get(2);
        assertEquals("张三", added.get("consigneeName").getAsString());
        assertEquals("330102", added.get("countyNo").getAsString());
        assertEquals("上城区", added.get("countyName").getAsString());
        assertEquals("310012", added.get("postalCode").getAsString());
        assertEquals("1", added.get("defaultFlag").getAsString());
        // The list reloads on its own after the form closes, and the new address becomes the third
        // row.
        waitUntil("the list reloaded", () -> rows(addresses) == 3);
        assertEquals("浙江省杭州市上城区文三路88号", text(row(addresses, 2), R.id.tv_receiver_address));
    }

    @Test
    public void anEditedAddressIsSavedAndShownInTheList() {
        ReceiverAddressActivity addresses = openList();
        // Opens address 802, the non-default one, and the form comes prefilled with its name,
        // region and postcode.
        row(addresses, 1).findViewById(R.id.tv_address_edit).performClick();
        ManageAddressActivity form = start(ManageAddressActivity.class, next(addresses, ManageAddressActivity.class));
        assertEquals("李华", text(form, R.id.et_consignee));
        assertEquals("广东省广州市天河区", text(form, R.id.tv_region));
        assertEquals("510000", text(form, R.id.et_postcode));

        // Four characters, one under the five-character minimum.
        type(form, R.id.et_detail_address, "天河路9");
        save(form, "详细地址长度应为5到60个字");
        type(form, R.id.et_detail_address, "天河路300号");
        form.findViewById(R.id.bt_save).performClick();
        waitUntil("the address saved", form::isFinishing);
        JsonObject edited = server.store.find("addresses", "id", "802");
        assertEquals("天河路300号", edited.get("detailAddress").getAsString());
        // The edit keeps 802's flag "1" and 801's "0", so saving an edited address leaves the
        // default where it was.
        assertEquals("1", edited.get("defaultFlag").getAsString());
        assertEquals("0", flag("801"));
        assertEquals(2, rows(addresses));
        assertEquals("广东省广州市天河区天河路300号", text(row(addresses, 1), R.id.tv_receiver_address));
    }

    @Test
    public void changesTheServerRefusesLeaveTheListAsItWas() {
        loginAsSeedBuyer();
        // A copy of 802 saved as 803 gives a third, non-default row whose id can vanish later;
        // deepCopy keeps the two JsonObjects independent.
        JsonObject third = server.store.find("addresses", "id", "802").deepCopy();
        third.addProperty("id", "803");
        server.store.table("addresses").add(third);
        ReceiverAddressActivity addresses = start(ReceiverAddressActivity.class);
        waitUntil("the addresses", () -> rows(addresses) == 3);
        // Meanwhile, on another phone: 803 deleted, 802 made the default.
        server.store.table("addresses").remove(third);
        server.store.find("addresses", "id", "801").addProperty("defaultFlag", "1");
        server.store.find("addresses", "id", "802").addProperty("defaultFlag", "0");

        // Making 803 the default is refused by the server because the address no longer exists;
        // the list keeps row 0 checked and row 2 unchecked.
        row(addresses, 2).findViewById(R.id.cb_default_address).performClick();
        waitUntil("the refusal", () -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(isDefault(addresses, 2));
        assertTrue(isDefault(addresses, 0));

        // The list shows 802 as non-default, yet the delete is refused as a default address, so
        // the refusal comes from the server's current state.
        row(addresses, 1).findViewById(R.id.tv_address_delete).performClick();
        clickDialogButton("是");
        waitUntil("the refusal", () -> "默认地址不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(addresses));
        assertEquals("李华", text(row(addresses, 1), R.id.tv_receiver_name));
        // The server still holds both 801 and 802, and the list keeps all three rows.
        assertEquals(2, server.store.where("addresses", "memberNo", "M0001").size());
    }
}
