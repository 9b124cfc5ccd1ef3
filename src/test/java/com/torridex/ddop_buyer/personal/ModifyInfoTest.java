/*
 * Tests ModifyInfoActivity opened from PersonalInfoActivity: the member's profile is edited, its
 * area is chosen with CharacterPickerView in a popup, and it is saved through the title bar.
 * Checks compare the server store's member record, the cached UserBean and the profile screen left
 * underneath. Other cases cover entries refused before sending, an area removed on the server, and
 * a save still in flight when the editor closes.
 */
package com.torridex.ddop_buyer.personal;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.ModifyInfoActivity;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.zennoro.districtpicker.CharacterPickerView;

import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J3: the profile edited, its area picked from the district picker, checked and saved. */
public class ModifyInfoTest extends PersonalTest {

    /**
     * Kept so that after a save the profile screen under the editor can be checked.
     */
    private PersonalInfoActivity info;

    /**
     * Areas are synced first so the picker has data. The wait ensures the member info is loaded
     * before the modify button is clicked.
     */
    private ModifyInfoActivity openEditor() {
        loginAsSeedBuyer();
        syncAreas();
        info = start(PersonalInfoActivity.class);
        waitUntil("the member info", () -> !((PersonalItemView) info.findViewById(R.id.piv_district)).getText().isEmpty());
        info.findViewById(R.id.tv_modify).performClick();
        return start(ModifyInfoActivity.class, next(info, ModifyInfoActivity.class));
    }

    private static void type(ModifyInfoActivity editor, int item, String text) {
        ((EditText) editor.findViewById(item).findViewById(R.id.et_personal_edit)).setText(text);
    }

    /**
     * The click goes to the parent of the title bar's right text view.
     */
    private static void save(ModifyInfoActivity editor) {
        ((View) editor.findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
    }

    private static String area(ModifyInfoActivity editor) {
        return ((PersonalItemView) editor.findViewById(R.id.piv_provincecityarea)).getText();
    }

    @Test
    public void editedProfileIsSavedWithTheAreaPicked() {
        ModifyInfoActivity editor = openEditor();
        // Seeded area and sex before any edit.
        assertEquals("浙江省杭州市上城区", area(editor));
        assertTrue(((android.widget.RadioButton) editor.findViewById(R.id.rb_male)).isChecked());

        type(editor, R.id.peiv_nickname, "小李");
        type(editor, R.id.peiv_telephone, "0571-8888888");
        editor.findViewById(R.id.rb_female).performClick();
        // The arguments are indices into the picker's province, city and district columns.
        // Together they give the area checked next.
        pick(editor, 1, 0, 1);
        assertEquals("广东省广州市天河区", area(editor));
        save(editor);

        // The editor finishes only after a successful save, so finishing is the signal to read the
        // store.
        waitUntil("the profile saved", editor::isFinishing);
        JsonObject member = server.store.find("members", "memberNo", "M0001");
        assertEquals("小李", member.get("nickName").getAsString());
        assertEquals("2", member.get("sex").getAsString());
        assertEquals("0571-8888888", member.get("telephone").getAsString());
        assertEquals("440000", member.get("provinceNo").getAsString());
        assertEquals("440100", member.get("cityNo").getAsString());
        assertEquals("440106", member.get("countyNo").getAsString());
        // The address was not edited, so it keeps its seed value.
        assertEquals("解放路100号", member.get("detailAddress").getAsString());
        UserBean cached = ZJSJApplication.getInstance().getUserBean();
        assertEquals("小李", cached.nickName);
        assertEquals("天河区", cached.countyName);
        assertEquals("440106", cached.countyNo);
        // The profile screen under it shows the change.
        assertEquals("小李", ((PersonalItemView) info.findViewById(R.id.piv_nickname)).getText());
        assertEquals("广东省广州市天河区", ((PersonalItemView) info.findViewById(R.id.piv_district)).getText());
    }

    private static void pick(ModifyInfoActivity editor, int province, int city, int district) {
        editor.findViewById(R.id.piv_provincecityarea).performClick();
        // The picker is read as the latest popup recorded by the application's shadow.
        PopupWindow picker = shadowOf(ZJSJApplication.getInstance()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ((CharacterPickerView) picker.getContentView().findViewById(R.id.cpv_district)).setCurrentItems(province, city, district);
        // Confirming writes the chosen area back to piv_provincecityarea.
        picker.getContentView().findViewById(R.id.btn_picker_confirm).performClick();
    }

    @Test
    public void anAreaTheServerNoLongerHasIsRefusedAndTheFormStaysUsable() {
        ModifyInfoActivity editor = openEditor();
        pick(editor, 1, 1, 1);
        assertEquals("广东省深圳市南山区", area(editor));
        // The district is removed on the server after it was picked, so the app still sends it and
        // the server refuses it.
        JsonObject nanshan = server.store.find("areas", "name", "南山区");
        server.store.table("areas").remove(nanshan);
        save(editor);
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请选择区县"));
        assertFalse(editor.isFinishing());
        // The refused save leaves the stored county at the seed value.
        assertEquals("330102", server.store.find("members", "memberNo", "M0001").get("countyNo").getAsString());

        // Putting the area back lets the same open form save, which shows it stayed usable.
        server.store.table("areas").add(nanshan);
        save(editor);
        waitUntil("the profile saved", editor::isFinishing);
        assertEquals("440305", server.store.find("members", "memberNo", "M0001").get("countyNo").getAsString());
    }

    @Test
    public void wrongEntriesAreRefusedBeforeAnythingIsSent() {
        ModifyInfoActivity editor = openEditor();
        // Each row holds the field's view id as a string, a wrong value, a value to restore, and
        // the expected toast.
        String[][] mistakes = {
                {String.valueOf(R.id.peiv_nickname), "abc1", "小王", "昵称只能包含中文或英文字母"},
                {String.valueOf(R.id.peiv_telephone), "123", "", "请输入正确的固定电话号码"},
                {String.valueOf(R.id.peiv_mobilephone), "123", "13800138000", "请输入正确的手机号码"},
                {String.valueOf(R.id.peiv_address), "abc", "解放路100号", "详细地址长度应为5到60个字"},
        };
        for (String[] mistake : mistakes) {
            type(editor, Integer.parseInt(mistake[0]), mistake[1]);
            save(editor);
            // The toast comes straight from save, with no wait, so the refusal happens before any
            // request.
            assertEquals(mistake[3], ShadowToast.getTextOfLatestToast());
            // The field is restored before the next case, so each save fails on one field only. An
            // empty telephone passes.
            type(editor, Integer.parseInt(mistake[0]), mistake[2]);
        }
        assertFalse(editor.isFinishing());
        JsonObject member = server.store.find("members", "memberNo", "M0001");
        assertEquals("小王", member.get("nickName").getAsString());
        assertEquals("解放路100号", member.get("detailAddress").getAsString());

        type(editor, R.id.peiv_nickname, "Lily");
        save(editor);
        waitUntil("the profile saved", editor::isFinishing);
        // This reuses the member object fetched earlier, so it passes only if the server updates
        // the stored object in place.
        assertEquals("Lily", member.get("nickName").getAsString());
    }

    @Test
    public void leavingWhileTheSaveIsOutStillKeepsTheSavedProfile() throws Exception {
        ModifyInfoActivity editor = openEditor();
        type(editor, R.id.peiv_nickname, "小李");
        CountDownLatch left = new CountDownLatch(1);
        // An array lets the lambda reach the old handler that server.api returns after the lambda
        // is made. The wrapper waits on the latch and then delegates to it.
        BackendServer.Api[] update = new BackendServer.Api[1];
        update[0] = server.api("/api/xb/member/updateMemberData", req -> {
            left.await();
            return update[0].handle(req);
        });
        try {
            save(editor);
            // The editor is closed while the save waits on the latch, so the reply arrives after
            // it is gone.
            close(editor);
            left.countDown();
            awaitReplies();
        } finally {
            left.countDown();
            server.api("/api/xb/member/updateMemberData", update[0]);
        }
        // Even after leaving, the reply must still update the cached UserBean.
        assertEquals("小李", ZJSJApplication.getInstance().getUserBean().nickName);
    }
}
