/*
 * Drives the joining account's application form, NoValidateCodeSecond, to its summary. A member is
 * seeded in the server's store with a session whose token is also in the app's cache, the form is
 * opened with an address and a join type, filled through AccountTest helpers, and submitted
 * through the title bar and the 提交 dialog. Each test then checks what the server stored (the
 * application row, the uploads in order, the member's status and join type) and builds the summary
 * screen from the intent the form started. The push-channel test takes the route from login
 * through the invite code and address screens, where join type "5" makes the form ask for an
 * invite code.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.register.NoValidateCodeSecond;
import com.torridex.ddop_buyer.activity.register.NoValidateCodeThirdActivity;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.activity.register.SaveAddressActivity;
import com.torridex.ddop_buyer.activity.register.WaitPassActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.baoyz.pg.PG;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application of a joining account, with its photos, and its summary. */
public class ApplicationFormTest extends AccountTest {

    /** A registered account (status "1") whose session the app holds as the registration token. */
    JsonObject joiningMember() {
        // Edits the stored M0001 in place, so the server sees status "1" and an empty name.
        JsonObject member = member("M0001");
        member.addProperty("status", "1");
        member.addProperty("memberName", "");
        JsonObject session = new JsonObject();
        // The same token goes into the sessions table and into the cache as registertokenId, tying
        // the app's registration token to M0001.
        session.addProperty("tokenId", "T-JOIN-M0001");
        session.addProperty("memberNo", "M0001");
        server.store.table("sessions").add(session);
        cache().put("registertokenId", "T-JOIN-M0001");
        cache().put("phone", "13800138000");
        return member;
    }

    /** The form as the address screen opens it. */
    NoValidateCodeSecond openForm(String joinType) {
        // The consignee name becomes the form's name field, which the test checks.
        AddressBean address = new AddressBean();
        address.consigneeName = "张三";
        address.consigneePhone = "13912345678";
        address.provinceNo = "330000";
        address.provinceName = "浙江省";
        address.cityNo = "330100";
        address.cityName = "杭州市";
        address.countyNo = "330102";
        address.countyName = "上城区";
        address.detailAddress = "示例路100号";
        Intent intent = new Intent(app, NoValidateCodeSecond.class);
        // The bean is wrapped by PG.createParcelable to travel as a Parcelable extra.
        intent.putExtra("address", PG.createParcelable(address));
        intent.putExtra("joinType", joinType);
        return start(NoValidateCodeSecond.class, intent);
    }

    @Test
    public void theApplicationIsSubmittedWithItsPhotosAndShown() throws Exception {
        JsonObject member = joiningMember();
        // Join type "2" hides the invite code field.
        NoValidateCodeSecond form = openForm("2");
        assertEquals(View.GONE, form.findViewById(R.id.et_invitecode).getVisibility());
        assertEquals("张三", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        click(form, R.id.tv_sex_nan);
        type(form, R.id.et_idcard, "110101199001011234");
        // The real-shop choice is stored as shopType "0" and shown as 实体店.
        click(form, R.id.rb_realshop);
        type(form, R.id.bussinesscard, "91330100MA0000000X");
        pickPhoto(form, R.id.iv_add_idcard, photo("idcard.jpg"));
        pickPhoto(form, R.id.iv_add_bussinessCard, photo("licence.jpg"));

        // The title-bar action opens a confirmation; only its 提交 button sends the application.
        clickTitleRight(form);
        clickDialogButton("提交");
        Intent third = waitForStart("application summary", form);
        assertEquals(NoValidateCodeThirdActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("2", third.getStringExtra("joinType"));
        // member is the store's row, so the change the server made on submitting shows here:
        // status "1" became "2".
        assertEquals("2", member.get("status").getAsString());
        List<JsonObject> applications = rows("applications", "memberNo", "M0001");
        assertEquals(1, applications.size());
        JsonObject application = applications.get(0);
        // A joining application is stored as type "1"; the buyer's applications in ApplyInfoTest
        // are type "2".
        assertEquals("1", application.get("type").getAsString());
        assertEquals("0", application.get("shopType").getAsString());
        assertEquals("110101199001011234", application.get("identityNo").getAsString());
        List<JsonObject> uploads = server.store.where("uploads", "memberNo", "M0001");
        assertEquals(2, uploads.size());
        // Uploads are stored in the order the photos were picked: the ID card as type "1", the
        // licence as type "2", each URL ending in /upload/ and the upload's name.
        assertEquals("1", uploads.get(0).get("type").getAsString());
        assertEquals("2", uploads.get(1).get("type").getAsString());
        assertTrue(application.get("identityPicUrl").getAsString().endsWith("/upload/" + uploads.get(0).get("name").getAsString()));
        assertTrue(application.get("businessLicenseUrl").getAsString().endsWith("/upload/" + uploads.get(1).get("name").getAsString()));

        // Built with start, not follow, since the intent's component was checked above.
        NoValidateCodeThirdActivity summary = start(NoValidateCodeThirdActivity.class, third);
        waitUntil("the application shown", () -> summary.findViewById(R.id.ll_applyInfo).getVisibility() == View.VISIBLE);
        // The name row joins the name and the sex with spaces.
        assertEquals("张三          男", content(summary, R.id.name));
        assertEquals("110101199001011234", content(summary, R.id.idcard));
        assertEquals("实体店", content(summary, R.id.shoptype));
        assertEquals("等待审核", content(summary, R.id.apply_state));
        // The back key on the summary starts WaitPassActivity.
        summary.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WaitPassActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnAddPhotoImageWithNoFieldFocusedOffersThePhotoChoice() {
        joiningMember();
        NoValidateCodeSecond form = openForm("2");
        // No field is focused, unlike in pickPhoto, and the choice must still appear.
        assertNull(form.getCurrentFocus());
        click(form, R.id.iv_add_idcard);
        PopupWindow choice = latestPopup();
        assertTrue(choice != null && choice.isShowing());
        assertNotNull(choice.getContentView().findViewById(R.id.rl_selectPicture));
    }

    @Test
    public void mistakesInTheFormAreTold() throws Exception {
        joiningMember();
        NoValidateCodeSecond form = openForm("2");
        // Clears the name filled in from the address so the first check fails.
        type(form, R.id.et_name, "");
        clickTitleRight(form);
        // Each check gives a toast in form order: name, then ID number (ten digits are refused),
        // then ID photo; none of them stores an application.
        assertEquals("请输入姓名", toast());
        type(form, R.id.et_name, "张三");
        click(form, R.id.tv_sex_nan);
        type(form, R.id.et_idcard, "1101011990");
        clickTitleRight(form);
        assertEquals("请输入正确的身份证号码", toast());
        type(form, R.id.et_idcard, "110101199001011234");
        click(form, R.id.rb_realshop);
        clickTitleRight(form);
        assertEquals("请上传身份证照片", toast());
        assertTrue(rows("applications", "memberNo", "M0001").isEmpty());
    }

    @Test
    public void thePushChannelAsksForTheInviteCodeOnTheForm() throws Exception {
        // A registered member with no join type and status "1"; logging in leads to the invite
        // code screen.
        JsonObject member = registeredMember("M0101", "13912345678");
        // Fills the area table so the region picker has an entry to confirm.
        fillLocalAreas(server.store);
        RegisterInputInviteCodeActivity invite = logInToInviteCode("13912345678");
        click(invite, R.id.tv_push_channel);
        Intent toAddress = waitForStart("address screen", invite);
        // The push channel opens the address screen with loginType 2.
        assertEquals(2, toAddress.getIntExtra("loginType", 0));
        SaveAddressActivity save = follow(toAddress, SaveAddressActivity.class);
        type(save, R.id.et_consignee, "李四");
        click(save, R.id.tv_region);
        // Confirming the picker without moving it takes its first region.
        latestPopup().getContentView().findViewById(R.id.btn_picker_confirm).performClick();
        type(save, R.id.et_detail_address, "示例路200号");
        click(save, R.id.bt_save);
        Intent toForm = waitForStart("application form", save);
        // On this route the address screen opens the form with join type "5".
        assertEquals("5", toForm.getStringExtra("joinType"));

        NoValidateCodeSecond form = follow(toForm, NoValidateCodeSecond.class);
        // Join type "5" shows the invite code field that type "2" hides.
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_invitecode).getVisibility());
        click(form, R.id.tv_sex_nv);
        type(form, R.id.et_idcard, "110101199001011234");
        chooseNetShop(form);
        click(form, R.id.tv_show_name);
        ListView platforms = (ListView) form.findViewById(R.id.lv_showtype);
        // Five platforms; position 1 is 淘宝, as the next assertion shows.
        assertEquals(5, platforms.getAdapter().getCount());
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        assertEquals("淘宝", ((TextView) form.findViewById(R.id.tv_show_name)).getText().toString());
        type(form, R.id.netshop_name, "小李的店");
        pickPhoto(form, R.id.iv_add_idcard, photo("idcard.jpg"));

        clickTitleRight(form);
        // An empty invite code is refused before the confirmation appears.
        assertEquals("请输入邀请人的邀请码", toast());
        type(form, R.id.et_invitecode, "BAD");
        clickTitleRight(form);
        clickDialogButton("提交");
        // A code the server refuses ends with a toast and no stored application.
        waitForToast("邀请码无效");
        assertTrue(rows("applications", "memberNo", "M0101").isEmpty());

        type(form, R.id.et_invitecode, "YQ8888");
        clickTitleRight(form);
        clickDialogButton("提交");
        Intent third = waitForStart("application summary", form);
        assertEquals("5", third.getStringExtra("joinType"));
        JsonObject application = rows("applications", "memberNo", "M0101").get(0);
        // The invite code is stored as keyCode; tv_sex_nv gave sex "2".
        assertEquals("YQ8888", application.get("keyCode").getAsString());
        assertEquals("1", application.get("shopType").getAsString());
        assertEquals("淘宝", application.get("otherPlatform").getAsString());
        assertEquals("小李的店", application.get("shopName").getAsString());
        assertEquals("2", application.get("sex").getAsString());
        assertEquals("2", member.get("status").getAsString());
        // Submitting also records join type "5" on the member.
        assertEquals("5", member.get("joinType").getAsString());

        NoValidateCodeThirdActivity summary = start(NoValidateCodeThirdActivity.class, third);
        waitUntil("the application shown", () -> summary.findViewById(R.id.ll_applyInfo).getVisibility() == View.VISIBLE);
        // The name comes from the consignee typed on the address screen.
        assertEquals("李四          女", content(summary, R.id.name));
        assertEquals("YQ8888", content(summary, R.id.invite_code));
        // The shop row joins the kind, the platform and the shop name with "|".
        assertEquals("网络分销|淘宝|小李的店", content(summary, R.id.shoptype));
    }
}
