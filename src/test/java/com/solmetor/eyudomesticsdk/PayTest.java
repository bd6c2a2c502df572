/*
 * Payment tests. SolmeTorApi.Pay shows a dialog of pay ways titled with the amount, the chosen way
 * creates an order on the local server, and whether that order is paid decides the callback.
 * Unpaid orders are recorded in the SqlLiteManager failed-order store, which the last test
 * exercises on its own. EyuHeader.eyuPurchaseInfo must be set before Pay, and a quick second call
 * is dropped unless SolmeTorApi.firstClickTime is reset.
 */
package com.solmetor.eyudomesticsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.solmetor.eyudomesticsdk.a.d;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.GGErrorOrderEnter;
import com.solmetor.eyudomesticsdk.stub.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTestBase {

    @Test
    public void unpaidOrderFailsAndIsStored() throws Exception {
        // Both pay codes are set, so the dialog lists two ways; item 1 is the second, and its code
        // goes out as payCode.
        EyuHeader.wechatPayCode = "WX-CODE";
        EyuHeader.liaPayCode = "ALI-CODE";
        EyuHeader.eyuPurchaseInfo = purchase();
        Answer answer = new Answer();
        SolmeTorApi.Pay(game, answer);

        // The title prints the price with a ¥ sign and two decimals.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付金额: ¥6.00", shadowOf(dialog).getTitle().toString());
        ListView ways = dialog.getListView();
        assertEquals(2, ways.getAdapter().getCount());
        assertEquals("支付宝支付", ways.getAdapter().getItem(1));
        // Picking item 1 sends /pay/order with ALI-CODE; the server reports the order unpaid, so
        // the callback fails with the order id.
        shadowOf(dialog).clickOnItem(1);

        assertEquals("订单未支付: ORDER-1", await(answer).fail);
        SdkServer.Request order = server.last.get("/pay/order");
        assertEquals("gem_60", order.params.get("productId"));
        assertEquals("6.00", order.params.get("price"));
        assertEquals("ALI-CODE", order.params.get("payCode"));
        // The unpaid order is stored under its order id with count 0.
        GGErrorOrderEnter stored = SqlLiteManager.getSqlManager(game).getGGErrorOrder("ORDER-1");
        assertEquals(0, stored.count);
    }

    @Test
    public void paidOrderSucceeds() throws Exception {
        // setPaid makes the server report orders as paid; the success payload is the order JSON,
        // and nothing lands in the failed-order store.
        server.setPaid(true);
        EyuHeader.eyuPurchaseInfo = purchase();
        Answer answer = new Answer();
        SolmeTorApi.Pay(game, answer);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        JSONObject order = new JSONObject(await(answer).success);
        assertTrue(order.getBoolean("paid"));
        assertNull(SqlLiteManager.getSqlManager(game).getGGErrorOrder(order.getString("orderId")));
    }

    @Test
    public void payBranches() throws Exception {
        Answer noPurchase = new Answer();
        // With no purchase info, Pay fails at once, with no dialog and no request.
        SolmeTorApi.Pay(game, noPurchase);
        assertEquals("支付信息为空", noPurchase.fail);

        EyuHeader.eyuPurchaseInfo = purchase();
        Answer ignored = new Answer();
        SolmeTorApi.Pay(game, ignored);   // within 2 s of the call above
        // The dropped call shows no dialog and never answers, as the check further down confirms.
        assertNull(ShadowDialog.getLatestDialog());

        // Resetting firstClickTime lifts the throttle for the next call.
        SolmeTorApi.firstClickTime = 0;
        Answer cancelled = new Answer();
        SolmeTorApi.Pay(game, cancelled);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the cancel click queued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消支付", cancelled.fail);
        // Neither the dropped call nor the cancelled one sent an order.
        assertTrue(!ignored.done() && server.last.get("/pay/order") == null);

        // Price 6 and balance 12.5 both print with two decimals; with one way switched on and the
        // balance on, the list holds one entry, so the balance shows only in the title.
        new d(game).setData(6, 12.5).haveW(true).haveA(false).haveBalance(true).setListener(null).show();
        AlertDialog withBalance = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付金额: ¥6.00  余额: ¥12.50", shadowOf(withBalance).getTitle().toString());
        assertEquals(1, withBalance.getListView().getAdapter().getCount());
    }

    @Test
    public void failedOrderStore() {
        SqlLiteManager store = SqlLiteManager.getSqlManager(game);
        // Two rows share id A1; get returns the newer one, count 5.
        store.addGGErrorOrder("A1", 0, "100");
        store.addGGErrorOrder("A1", 5, "200");
        assertEquals(5, store.getGGErrorOrder("A1").count);   // newest first

        // An empty canTime in an update keeps the stored "200" while count still changes to 7.
        store.updateGGErrorOrder("A1", 7, "");
        GGErrorOrderEnter kept = store.getGGErrorOrder("A1");
        assertEquals(7, kept.count);
        assertEquals("200", kept.canTime);

        // A non-empty canTime replaces the stored one.
        store.updateGGErrorOrder("A1", 8, "300");
        assertEquals("300", store.getGGErrorOrder("A1").canTime);

        store.deleteGGErrorOrder("A1");
        // After delete, get returns null rather than an empty entry.
        assertNull(store.getGGErrorOrder("A1"));
    }

    private static EyuPurchaseInfo purchase() {
        // productId and price are the fields checked later in the /pay/order params.
        EyuPurchaseInfo info = new EyuPurchaseInfo();
        info.productId = "gem_60";
        info.productName = "60 宝石";
        info.price = "6.00";
        info.cpOrderId = "cp-1";
        return info;
    }
}
