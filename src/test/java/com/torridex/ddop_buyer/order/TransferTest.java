/*
 * Tests the bank-transfer recharge started from the recharge centre, and TransferDetailActivity
 * for audits already stored. transferScreen types 1000 in the centre, takes the bank-transfer
 * button, and builds BankcardTransferActivity from the started intent once the company account has
 * loaded. submit and chooseBank then fill in the form. detail opens a stored audit by number and
 * type. Each test checks the transfers and trades rows after the screen acts.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.BankcardTransferActivity;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.activity.pay.TransferDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: recharge by bank transfer, and the transfer's detail, resubmitted or deleted. */
public class TransferTest extends OrderAppTest {

    /** The recharge centre's bank-transfer button, for 1000.00. */
    private BankcardTransferActivity transferScreen() {
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        waitUntil("the levels", () -> "V1".equals(textOf(centre, R.id.tv_memberlevel)));
        centre.findViewById(R.id.ll_othermoney_root).performClick();
        ((EditText) centre.findViewById(R.id.et_othermoney)).setText("1000");
        // This button starts the transfer screen at once, with no upgrade dialog to answer, so the
        // intent is read without waiting.
        centre.findViewById(R.id.bt_confim_recharge_final).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(BankcardTransferActivity.class.getName(), next.getComponent().getClassName());
        BankcardTransferActivity screen = Robolectric.buildActivity(BankcardTransferActivity.class, next).setup().get();
        waitUntil("the company account", () -> textOf(screen, R.id.tv_companybankname).length() > 0);
        return screen;
    }

    private void chooseBank(String bank) {
        // layout runs on the dialog before each text search. The bank is chosen by clicking the
        // parent of its text, then confirmed with "确定".
        View list = layout(latestDialog());
        ((View) text(list, bank).getParent()).performClick();
        text(layout(latestDialog()), "确定").performClick();
    }

    private void submit(BankcardTransferActivity screen, String name, String money) {
        ((EditText) screen.findViewById(R.id.et_bankAccountName)).setText(name);
        ((EditText) screen.findViewById(R.id.et_money)).setText(money);
        screen.findViewById(R.id.bt_confim_submit).performClick();
    }

    @Test
    public void aBankTransferIsRecordedForAudit() {
        BankcardTransferActivity screen = transferScreen();
        assertEquals("中国工商银行", textOf(screen, R.id.tv_companybankname));
        assertEquals("杭州批发商城有限公司", textOf(screen, R.id.tv_company_name));
        assertEquals("6222 0212 0200 1234 567", textOf(screen, R.id.tv_bankNumber));
        assertEquals("1000.00", textOf(screen, R.id.et_money));

        // Checks run in this order: the bank, an empty name, a name that is not Chinese or letters
        // ("abc1"), and an amount of 0. None of the refused submits adds to the three stored
        // transfers.
        submit(screen, "王小明", "1000.00");
        assertEquals("请选择转账银行", toast());
        screen.findViewById(R.id.rl_input_bank).performClick();
        chooseBank("中国建设银行");
        assertEquals("中国建设银行", textOf(screen, R.id.tv_bankName));
        submit(screen, "", "1000.00");
        assertEquals("请输入转账人姓名", toast());
        submit(screen, "abc1", "1000.00");
        assertEquals("只能输入中文或英文字母", toast());
        submit(screen, "王小明", "0");
        assertEquals("请输入正确的金额", toast());
        assertEquals(3, server.store.table("transfers").size());

        // The accepted transfer waits for audit with bankCode "CCB" for the chosen bank, level "3"
        // for 1000.00 and auditStatus "0", and a trade row exists under its tradeNo. The detail is
        // opened with from 1 and type 0.
        submit(screen, "王小明", "1000.00");
        tapDialogButton("确定");
        waitUntil("the transfer detail", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferDetailActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject transfer = row("transfers", "auditNo", detail.getStringExtra("auditNo"));
        assertEquals("1000.00", transfer.get("amount").getAsString());
        assertEquals("CCB", transfer.get("bankCode").getAsString());
        assertEquals("王小明", transfer.get("userName").getAsString());
        assertEquals("3", transfer.get("level").getAsString());
        assertEquals("0", transfer.get("auditStatus").getAsString());
        assertTrue(row("trades", "tradeNo", transfer.get("tradeNo").getAsString()) != null);
        assertEquals(1, detail.getIntExtra("from", -1));
        assertEquals(0, detail.getIntExtra("type", -1));
    }

    private TransferDetailActivity detail(String auditNo, int type) {
        // position is always 0 here. type is 2 for the refused audit and 0 for the waiting and
        // unknown ones.
        Intent intent = new Intent().putExtra("auditNo", auditNo).putExtra("type", type).putExtra("position", 0);
        return Robolectric.buildActivity(TransferDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aRefusedTransferIsResubmittedOrDeleted() {
        TransferDetailActivity refused = detail("A9002", 2);
        waitUntil("the detail", () -> "审核未通过".equals(textOf(refused, R.id.tv_status)));
        assertEquals("A9002", textOf(refused, R.id.tv_apply_id));
        // The amount text keeps four leading spaces before "元".
        assertEquals("    1000.00元", textOf(refused, R.id.tv_money));
        assertEquals("3", textOf(refused, R.id.tv_future_level));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.bt_submit).getVisibility());

        // Resubmitting reopens the transfer screen with the refused transfer's money, name and
        // bank name as extras.
        refused.findViewById(R.id.bt_submit).performClick();
        waitUntil("the transfer screen", () -> shadowOf(refused).peekNextStartedActivity() != null);
        Intent again = shadowOf(refused).getNextStartedActivity();
        assertEquals(BankcardTransferActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1000.00", again.getStringExtra("money"));
        assertEquals("王小明", again.getStringExtra("userName"));
        assertEquals("中国建设银行", again.getStringExtra("bankName"));

        // The title bar's right side deletes the transfer after confirmation. This closes the
        // screen and removes the row.
        refused.findViewById(R.id.ll_title_bar_right).performClick();
        tapDialogButton("确定");
        waitUntil("the screen closed", refused::isFinishing);
        assertNull(row("transfers", "auditNo", "A9002"));
    }

    @Test
    public void aWaitingTransferShowsNoResubmitAndAnUnknownOneIsRefused() {
        TransferDetailActivity waiting = detail("A9001", 0);
        waitUntil("the detail", () -> "等待审核".equals(textOf(waiting, R.id.tv_status)));
        assertTrue(waiting.findViewById(R.id.bt_submit).getVisibility() != View.VISIBLE);

        // An audit number with no row is refused with a toast, and no dialog is left showing.
        detail("A0000", 0);
        waitUntil("the refusal", () -> toastIs("转账记录不存在"));
        assertTrue(!latestDialog().isShowing());
    }
}
