/*
 * Tests a logged-in buyer's application to sell, on InputApplyInfoActivity, reached from
 * MainActivity's Owner tab or from Settings. Settings picks the screen from the member's
 * applications on the server: with none it opens the form, with a waiting or approved one it opens
 * ShowApplyInfoActivity with that status, and with a refused joining one it opens the form filled
 * in. Each test fills the form through AccountTest helpers, submits through the title bar and the
 * confirmation dialog, and checks the rows stored and the screen that follows. The local area
 * table is filled first so pickRegion's picker holds the region it expects.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.personal.InputApplyInfoActivity;
import com.torridex.ddop_buyer.activity.personal.SettingActivity;
import com.torridex.ddop_buyer.activity.personal.ShowApplyInfoActivity;
import com.torridex.ddop_buyer.base.BaseActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A buyer's application to sell, from the Owner tab and from Settings. */
public class ApplyInfoTest extends AccountTest {

    static String text(BaseActivity activity, int id) {
        // Only for views that are TextViews; the text is returned as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the first region in the area picker. */
    void pickRegion(InputApplyInfoActivity form) {
        click(form, R.id.fl_province_more);
        // Confirming without moving the picker takes the first region; its province, city and
        // county names are joined without separators.
        latestPopup().getContentView().findViewById(R.id.btn_picker_confirm).performClick();
        assertEquals("浙江省杭州市上城区", text(form, R.id.et_selectCity));
    }

    /** 提交 in the title bar, then 提交 in the confirmation. */
    static void submit(InputApplyInfoActivity form) {
        clickTitleRight(form);
        clickDialogButton("提交");
    }

    /** Opens the application from Settings (申请信息). */
    Intent fromSettings() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.nfi_apply_info);
        return waitForStart("the application screen", settings);
    }

    @Test
    public void aBuyerAppliesFromTheOwnerTab() throws Exception {
        // The seeded buyer is M0001 with phone 13800138000, which the form shows.
        loginAsSeedBuyer();
        fillLocalAreas(server.store);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_owner);
        // The view is kept so that, after the application, the test can see it hidden on the same
        // screen.
        View applyLayout = main.findViewById(R.id.bt_apply);
        waitUntil("the apply button", applyLayout::isShown);
        click(main, R.id.bt_apply);
        // The click starts the form at once, so its intent is taken without waiting.
        InputApplyInfoActivity form = follow(shadowOf(main).getNextStartedActivity(), InputApplyInfoActivity.class);
        assertEquals("13800138000", text(form, R.id.et_phone));

        clickTitleRight(form);
        // Empty required fields give one general toast.
        assertEquals("请填写必填项", toast());
        type(form, R.id.et_name, "王小明");
        pickRegion(form);
        // "abc" has 3 characters, under the 5 to 60 the form allows.
        type(form, R.id.et_address, "abc");
        clickTitleRight(form);
        assertEquals("详细地址需在5-60之间", toast());
        type(form, R.id.et_address, "示例路100号");
        type(form, R.id.et_invitecode, "YQ8888");
        // Seventeen digits are refused; the eighteen-digit number below passes.
        type(form, R.id.et_idcard, "11010119900101123");
        clickTitleRight(form);
        assertEquals("请输入正确的身份证号码", toast());
        type(form, R.id.et_idcard, "110101199001011234");
        click(form, R.id.rb_realshop);
        pickPhoto(form, R.id.iv_add_idcard, photo("idcard.jpg"));
        pickPhoto(form, R.id.iv_add_bussinessCard, photo("licence.jpg"));
        submit(form);

        Intent shown = waitForStart("the application shown", form);
        assertEquals(ShowApplyInfoActivity.class.getName(), shown.getComponent().getClassName());
        // The shown screen gets status "0" and the id of the stored application.
        assertEquals("0", shown.getStringExtra("status"));
        List<JsonObject> applications = rows("applications", "memberNo", "M0001");
        assertEquals(1, applications.size());
        JsonObject application = applications.get(0);
        assertEquals(application.get("id").getAsString(), shown.getStringExtra("id"));
        // A buyer's application is type "2"; here the invite code is stored as pushCode, where the
        // joining form uses keyCode.
        assertEquals("2", application.get("type").getAsString());
        assertEquals("0", application.get("status").getAsString());
        assertEquals("YQ8888", application.get("pushCode").getAsString());
        // No sex was chosen, and the stored sex is "2".
        assertEquals("2", application.get("sex").getAsString());
        assertEquals("330102", application.get("countyNo").getAsString());
        assertEquals(2, rows("uploads", "memberNo", "M0001").size());
        assertTrue(application.get("businessLicenseUrl").getAsString().contains("/upload/"));

        ShowApplyInfoActivity show = follow(shown, ShowApplyInfoActivity.class);
        waitUntil("the application loaded", () -> show.findViewById(R.id.ll_applyInfo).getVisibility() == View.VISIBLE);
        assertEquals("王小明", text(show, R.id.name));
        assertEquals("女", text(show, R.id.sex));
        assertEquals("YQ8888", text(show, R.id.invite_code));
        // The ID number is shown with only its first 3 and last 4 digits.
        assertEquals("110*****1234", text(show, R.id.idcard));
        assertEquals("等待审核", text(show, R.id.apply_state));
        // The Owner tab hears of it and no longer offers to apply.
        waitUntil("the apply button gone", () -> !applyLayout.isShown());
    }

    @Test
    public void settingsShowsTheApplicationAndAnApprovedOneCanBeChanged() throws Exception {
        loginAsSeedBuyer();
        fillLocalAreas(server.store);
        InputApplyInfoActivity form = follow(fromSettings(), InputApplyInfoActivity.class);
        type(form, R.id.et_name, "王小明");
        click(form, R.id.rb_nan);
        pickRegion(form);
        type(form, R.id.et_address, "示例路100号");
        type(form, R.id.et_invitecode, "TJ6666");
        chooseNetShop(form);
        clickTitleRight(form);
        assertEquals("请选择网店平台", toast());
        click(form, R.id.tv_show_name);
        // The picker opens once the keyboard has had 200 ms to go down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(latestPopup().isShowing());
        View picker = latestPopup().getContentView();
        // The picker's values start at 0, so max + 1 is the count: five platforms.
        assertEquals(5, ((NumberPicker) picker.findViewById(R.id.j_optionspicker)).getMaxValue() + 1);
        ((NumberPicker) picker.findViewById(R.id.j_optionspicker)).setValue(2);
        picker.findViewById(R.id.j_btnSubmit).performClick();
        assertEquals("天猫", text(form, R.id.tv_show_name));
        type(form, R.id.netshop_name, "王家小店");
        submit(form);
        waitForStart("the application shown", form);
        JsonObject first = rows("applications", "memberNo", "M0001").get(0);
        assertEquals("1", first.get("shopType").getAsString());
        assertEquals("天猫", first.get("otherPlatform").getAsString());
        assertEquals("王家小店", first.get("shopName").getAsString());
        // rb_nan gives sex "1".
        assertEquals("1", first.get("sex").getAsString());

        // While it waits, Settings shows it, and a second one is refused.
        Intent waiting = fromSettings();
        assertEquals(ShowApplyInfoActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("0", waiting.getStringExtra("status"));
        // Started directly, since Settings would now open the waiting application; the server
        // refuses the second one with a toast.
        InputApplyInfoActivity again = start(InputApplyInfoActivity.class);
        type(again, R.id.et_name, "王小明");
        pickRegion(again);
        type(again, R.id.et_address, "示例路100号");
        submit(again);
        waitForToast("申请正在审核中，请勿重复提交");
        assertEquals(1, rows("applications", "memberNo", "M0001").size());

        // Approved, it can be changed: the form comes filled in and is sent again.
        first.addProperty("status", "1");
        Intent approved = fromSettings();
        assertEquals("1", approved.getStringExtra("status"));
        ShowApplyInfoActivity show = follow(approved, ShowApplyInfoActivity.class);
        waitUntil("the application loaded", () -> show.findViewById(R.id.ll_applyInfo).getVisibility() == View.VISIBLE);
        // An approved application offers 修改 in the title bar.
        assertEquals("修改", show.findTitleHeaderBar().getRightTextVeiw().getText().toString());
        clickTitleRight(show);
        Intent modify = shadowOf(show).getNextStartedActivity();
        // againApply makes the form come filled in from the application.
        assertTrue(modify.getBooleanExtra("againApply", false));
        InputApplyInfoActivity change = follow(modify, InputApplyInfoActivity.class);
        assertEquals("王小明", text(change, R.id.et_name));
        assertEquals("示例路100号", text(change, R.id.et_address));
        type(change, R.id.et_address, "示例路200号");
        submit(change);
        waitForStart("the changed application shown", change);
        List<JsonObject> applications = rows("applications", "memberNo", "M0001");
        // Sending again adds a second row instead of changing the first; it keeps the first's
        // invite code and starts again at status "0".
        assertEquals(2, applications.size());
        assertEquals("示例路200号", applications.get(1).get("detailAddress").getAsString());
        assertEquals("TJ6666", applications.get(1).get("pushCode").getAsString());
        assertEquals("0", applications.get(1).get("status").getAsString());
    }

    @Test
    public void aRefusedJoiningApplicationIsOfferedFilledInFromSettings() {
        loginAsSeedBuyer();
        JsonObject refused = new JsonObject();
        // A refused joining application: type "1", status "2", with an ID photo URL already
        // stored.
        for (String[] field : new String[][]{{"id", "901"}, {"memberNo", "M0001"}, {"type", "1"}, {"status", "2"},
                {"memberName", "王小明"}, {"sex", "1"}, {"mobilePhone", "13800138000"}, {"provinceNo", "330000"},
                {"provinceName", "浙江省"}, {"cityNo", "330100"}, {"cityName", "杭州市"}, {"countyNo", "330102"},
                {"countyName", "上城区"}, {"detailAddress", "解放路100号"}, {"identityNo", "110101199001011234"},
                {"identityPicUrl", "http://portal.shop.example/upload/900.jpg"}, {"shopType", "0"}, {"keyCode", ""}}) {
            refused.addProperty(field[0], field[1]);
        }
        server.store.table("applications").add(refused);

        Intent intent = fromSettings();
        assertEquals(InputApplyInfoActivity.class.getName(), intent.getComponent().getClassName());
        InputApplyInfoActivity form = follow(intent, InputApplyInfoActivity.class);
        // The refused application brings a prompt and hides the invite code field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_Prompt).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_invitecode).getVisibility());
        assertEquals("王小明", text(form, R.id.et_name));
        assertEquals("浙江省杭州市上城区", text(form, R.id.et_selectCity));
        submit(form);

        Intent shown = waitForStart("the application shown", form);
        assertEquals(ShowApplyInfoActivity.class.getName(), shown.getComponent().getClassName());
        List<JsonObject> applications = rows("applications", "memberNo", "M0001");
        assertEquals(2, applications.size());
        JsonObject application = applications.get(1);
        // It is sent again as a buyer's application of type "2", keeping the sex and the stored
        // photo URL, so nothing is uploaded.
        assertEquals("2", application.get("type").getAsString());
        assertEquals("1", application.get("sex").getAsString());
        assertEquals("http://portal.shop.example/upload/900.jpg", application.get("identityPicUrl").getAsString());
        assertTrue(rows("uploads", "memberNo", "M0001").isEmpty());
    }
}
