/*
 * Follows an account that is registered but not yet approved from the invite-code screen on. A
 * valid invite code approves the account and logs it in at once. Applying to join goes through
 * SaveAddressActivity, once for a new member with no address and no area data, and once for the
 * seed member, whose saved address prefills the form or can be sent without opening it. member and
 * registeredMember return live server rows, which the assertions read after each step.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.NoValidateCodeSecond;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.activity.register.SaveAddressActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A registered account joins, with an invite code or by applying with its first address. */
public class OnboardingTest extends AccountTest {

    @Test
    public void aValidInviteCodeApprovesTheAccountAtOnce() {
        JsonObject member = member("M0001");
        // Status 1 is the one that sends a login to the invite-code screen, as LoginTest shows.
        member.addProperty("status", "1");
        RegisterInputInviteCodeActivity invite = logInToInviteCode("13800138000");
        // Kept to show that approval turns this register token into the tokenId instead of issuing
        // a new one.
        String registerToken = cache().getAsString("registertokenId");

        click(invite, R.id.bt_Validate);
        waitForToast("请输入邀请码");
        type(invite, R.id.et_code, "BAD1");
        click(invite, R.id.bt_Validate);
        waitForToast("邀请码无效");
        // A rejected code leaves the status as it was.
        assertEquals("1", member.get("status").getAsString());

        type(invite, R.id.et_code, "YQ8888");
        click(invite, R.id.bt_Validate);
        Intent main = waitForStart("main screen", invite);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("验证成功", toast());
        // A valid code sets status 4, loginFlag 1 and joinType 1 on the server row.
        assertEquals("4", member.get("status").getAsString());
        assertEquals("1", member.get("loginFlag").getAsString());
        assertEquals("1", member.get("joinType").getAsString());
        assertEquals(registerToken, cache().getAsString("tokenId"));
        assertEquals("M0001", app.getUserBean().memberNo);
    }

    @Test
    public void applyingToJoinSavesTheFirstAddress() {
        JsonObject member = registeredMember("M0101", "13912345678");
        // A new install: no area data yet.
        SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance()).deleteAllAreas();
        RegisterInputInviteCodeActivity invite = logInToInviteCode("13912345678");
        click(invite, R.id.bt_apply_join);
        Intent intent = waitForStart("address screen", invite);
        // loginType 1 is the value sent when the address screen is opened from the invite-code
        // screen; the consignee phone is prefilled with the account's phone.
        assertEquals(1, intent.getIntExtra("loginType", 0));
        SaveAddressActivity save = follow(intent, SaveAddressActivity.class);
        assertEquals("13912345678", ((TextView) save.findViewById(R.id.et_consignee_phone)).getText().toString());

        // Each save shows one toast: no name first, then no region while the detail is filled,
        // then a too-short detail once the region is set.
        click(save, R.id.bt_save);
        waitForToast("请输入收货人姓名");
        type(save, R.id.et_consignee, "张三");
        type(save, R.id.et_detail_address, "示例路100号");
        click(save, R.id.bt_save);
        waitForToast("请选择省市区");

        click(save, R.id.tv_region);
        // Confirming the picker without scrolling takes its default choice, and it fills the
        // region even though the areas were deleted above.
        latestPopup().getContentView().findViewById(R.id.btn_picker_confirm).performClick();
        assertEquals("浙江省杭州市上城区", ((TextView) save.findViewById(R.id.tv_region)).getText().toString());
        // Three characters is below the range of 5 to 60 that the toast names.
        type(save, R.id.et_detail_address, "abc");
        click(save, R.id.bt_save);
        waitForToast("详细地址长度应为5到60个字");
        type(save, R.id.et_detail_address, "示例路100号");
        click(save, R.id.bt_save);

        Intent next = waitForStart("application form", save);
        assertEquals(NoValidateCodeSecond.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("joinType"));
        AddressBean address = next.getParcelableExtra("address");
        assertEquals("张三", address.consigneeName);
        List<JsonObject> addresses = rows("addresses", "memberNo", "M0101");
        assertEquals(1, addresses.size());
        // The first address is saved with defaultFlag 0, and the member's joinType becomes 2.
        assertEquals("0", addresses.get(0).get("defaultFlag").getAsString());
        assertEquals("示例路100号", addresses.get(0).get("detailAddress").getAsString());
        assertEquals("2", member.get("joinType").getAsString());
    }

    @Test
    public void anAccountWithAnAddressStartsFromItOrLeaves() {
        // The seed member already has an address, so this test needs no area setup and the form
        // opens filled in.
        member("M0001").addProperty("status", "1");
        RegisterInputInviteCodeActivity invite = logInToInviteCode("13800138000");
        click(invite, R.id.bt_apply_join);
        Intent toAddress = waitForStart("address screen", invite);
        SaveAddressActivity save = follow(toAddress, SaveAddressActivity.class);
        assertEquals("王小明", ((TextView) save.findViewById(R.id.et_consignee)).getText().toString());
        assertEquals("浙江省杭州市上城区", ((TextView) save.findViewById(R.id.tv_region)).getText().toString());
        save.finish();

        // This link skips the address form and goes straight to the application with the saved
        // address and joinType 5.
        click(invite, R.id.tv_push_channel);
        Intent toForm = waitForStart("application form", invite);
        assertEquals(NoValidateCodeSecond.class.getName(), toForm.getComponent().getClassName());
        assertEquals("5", toForm.getStringExtra("joinType"));
        assertEquals("解放路100号", ((AddressBean) toForm.getParcelableExtra("address")).detailAddress);

        clickTitleRight(invite);
        // Leaving through the header's right button asks for confirmation first. Accepting returns
        // to the login form with isShowLogin, so no cached token can skip it.
        clickDialogButton("确定");
        Intent login = shadowOf(invite).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isShowLogin", false));
        assertTrue(invite.isFinishing());
    }
}
