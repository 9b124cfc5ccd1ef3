/*
 * Opens the order detail screen and the express tracking screen with the intent extras they read,
 * then checks their text, the actions they offer and the screens they start. detail waits until
 * the order code view shows the requested code, which is when the loaded data is on screen.
 * tapDelivery lays the screen out so the delivery list has child rows, then clicks one. Backend
 * effects are checked through the store rows inherited from OrderAppTest.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.ExpressQueryActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: an order's detail and its actions, and tracking its express shipment. */
public class OrderDetailTest extends OrderAppTest {

    private MyOrderDetailActivity detail(String orderCode) {
        Intent intent = new Intent().putExtra("intentOrderCode", orderCode);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        // The code view can be absent until loading ends, so it is null-checked before its text is
        // read.
        waitUntil("the detail of " + orderCode, () -> detail.findViewById(R.id.tv_OrderCode) != null
                && orderCode.equals(textOf(detail, R.id.tv_OrderCode)));
        return detail;
    }

    private Intent tapDelivery(MyOrderDetailActivity detail, int position) {
        layout(detail);
        ListView deliveries = (ListView) detail.findViewById(R.id.lv_express);
        // The same position serves as view index, position and id; the layout above is what makes
        // getChildAt return a row.
        deliveries.performItemClick(deliveries.getChildAt(position), position, position);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aShippedOrderShowsItsDeliveriesAndIsSignedFor() {
        MyOrderDetailActivity detail = detail("O9004");
        assertEquals("待收货", textOf(detail, R.id.tv_OrderState));
        assertEquals("王小明", textOf(detail, R.id.tv_name));
        assertEquals("简约男装工作室", textOf(detail, R.id.tv_merchantName));
        // O9004 has two deliveries: the first carries tracking data and opens
        // ExpressQueryActivity, and the second opens the photo pager with one photo.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_express)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_confirm_receipt).getVisibility());

        Intent express = tapDelivery(detail, 0);
        assertEquals(ExpressQueryActivity.class.getName(), express.getComponent().getClassName());
        assertEquals("SF", express.getStringExtra("logisticCode"));
        assertEquals("SF1000000001", express.getStringExtra("logisticTrackNo"));
        Intent photo = tapDelivery(detail, 1);
        assertEquals(PhotoPagerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) photo.getSerializableExtra("photos")).size());

        // Confirming receipt closes the order on screen and sets status 5 in the store.
        detail.findViewById(R.id.tv_confirm_receipt).performClick();
        tapDialogButton("确定");
        waitUntil("the order closed", () -> "交易关闭".equals(textOf(detail, R.id.tv_OrderState)));
        assertEquals(5, row("orders", "orderCode", "O9004").get("status").getAsInt());
    }

    @Test
    public void anUnpaidOrderIsCancelledOrPaidFromItsDetail() {
        // Cancelling the unpaid O9001 from its detail sets status 0 in the store, as in the list.
        MyOrderDetailActivity first = detail("O9001");
        assertEquals("待付款", textOf(first, R.id.tv_OrderState));
        first.findViewById(R.id.tv_CancelOrder).performClick();
        tapDialogButton("确定");
        waitUntil("the cancel", () -> "已取消".equals(textOf(first, R.id.tv_OrderState)));
        assertEquals("订单已取消", toast());
        assertEquals(0, row("orders", "orderCode", "O9001").get("status").getAsInt());

        // Paying O9002 from its detail passes 250.00 and finishes the detail screen.
        MyOrderDetailActivity second = detail("O9002");
        second.findViewById(R.id.tv_pay).performClick();
        waitUntil("the pay screen", () -> shadowOf(second).peekNextStartedActivity() != null);
        Intent pay = shadowOf(second).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("250.00", pay.getStringExtra("totalMoney"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void anOrderThatCannotBeLoadedSaysSo() {
        // O0000 does not load: the error toast appears, and afterwards no dialog is showing and
        // the order code view is absent.
        Intent intent = new Intent().putExtra("intentOrderCode", "O0000");
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        waitUntil("the load error", () -> toastIs("加载失败"));
        assertTrue(!latestDialog().isShowing());
        assertTrue(detail.findViewById(R.id.tv_OrderCode) == null);
    }

    private ExpressQueryActivity express(String code, String trackNo) {
        // The logistics name is fixed; trackNo may be null to exercise the parameter check.
        Intent intent = new Intent().putExtra("logisticCode", code).putExtra("logisticName", "顺丰速运").putExtra("logisticTrackNo", trackNo);
        return Robolectric.buildActivity(ExpressQueryActivity.class, intent).setup().get();
    }

    @Test
    public void theExpressTracesOfAShipment() {
        ExpressQueryActivity query = express("SF", "SF1000000001");
        assertEquals("顺丰速运", textOf(query, R.id.tv_express_name));
        assertEquals("SF1000000001", textOf(query, R.id.tv_express_number));
        ExpandableListView traces = (ExpandableListView) query.findViewById(R.id.expandlist);
        // The adapter is set only after the traces load, and there are three trace groups; layout
        // is needed before the text search finds a row.
        waitUntil("the traces", () -> traces.getExpandableListAdapter() != null);
        assertEquals(3, traces.getExpandableListAdapter().getGroupCount());
        layout(query);
        assertTrue(text(traces, "【杭州市】顺丰速运 已收取快件") != null);

        ExpressQueryActivity unknown = express("SF", "SF0000000000");
        // An unknown number shows the empty view.
        waitUntil("nothing found", () -> unknown.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // A null number is rejected with a toast right after setup, without waiting for a reply.
        express("SF", null);
        assertEquals("参数异常", toast());
    }
}
