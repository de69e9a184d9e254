/*
 * Drives the course mall, coupon selector, top-up, order list and payment screens through Host the
 * way a person taps. Each test then checks both what is on screen and the bills that the StandIns
 * backend's data holds afterwards. One backend is started per class and shared by every test, so
 * bills, the added coupon and cancelled statuses left by one test stay in the data for later ones.
 * Before each test the session is logged in and saved. Helpers then open a screen from the
 * user-center tab, and lastBill and bill read the results back out of the data's "bills" array.
 */
package com.lorrebex.app.android.activity.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.JsonObject;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.activity.user.order.MyOrdersActivity;
import com.lorrebex.app.android.activity.user.order.OrderDetailActivity;
import com.lorrebex.app.android.activity.user.pay.ChargeActivity;
import com.lorrebex.app.android.activity.user.pay.ComfirmPayActivity;
import com.lorrebex.app.android.activity.user.pay.ParentPayActivity;
import com.lorrebex.app.android.activity.user.pay.SelectorCouponActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.stub.server.StandIns;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course mall, coupons, top-up, orders, payment (user 13800000001, grade 8 = 初二). */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersPayTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started once for the whole class, so each test must hold whatever order JUnit runs them
        // in, with earlier tests' bills already present.
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void logIn() {
        // the session as LoginActivity saves it, with a token the backend gave for a real login
        CommenBean<Login> login = MyRequest.getServerApi().logIn("13800000001", "lorrebex123").toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), "13800000001",
                u.isCan_audition(), u.getHeadimg(), u.getGrade_str());
        // MyRequest gets the same token as the saved row; SettingsJobsTest shows that log out
        // empties MyRequest's token as well.
        MyRequest.setToken(login.getData().getUser_token());
        // the device test before class is done, so the course tab stays on the main screen
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
    }

    /** Opens the main screen's "我的" tab and taps one of its items, as a person does. */
    private static void fromUserCenter(Host host, String item) throws InterruptedException {
        host.launch(MainActivity.class);
        // Each run call waits between steps so the screen opened or tapped has its answers in
        // before the next check.
        host.run(2500);
        assertTrue(host.tap("我的"));
        host.run(2000);
        // The screen's text list is the failure message, so a missing item shows what was on
        // screen at the time.
        assertTrue(host.screen().toString(), host.tap(item));
        host.run(2500);
    }

    private static JsonObject lastBill() {
        // Reads the data live rather than keeping a copy, so a bill made by the last tap is
        // already there.
        JsonArray bills = standIns.backend.data().getAsJsonArray("bills");
        // Takes the last element, which relies on new bills being appended to the end. On an empty
        // array, get(-1) throws IndexOutOfBoundsException.
        return bills.get(bills.size() - 1).getAsJsonObject();
    }

    private static JsonObject bill(String sn) {
        // A linear scan by "sn" where the first match wins; an element without "sn" would throw at
        // get("sn").getAsString().
        for (com.google.gson.JsonElement e : standIns.backend.data().getAsJsonArray("bills")) {
            if (sn.equals(e.getAsJsonObject().get("sn").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null when no bill has this sn, so callers that chain .get(...) fail with a
        // NullPointerException.
        return null;
    }

    /** Types an amount into the top-up screen and taps the button with this text. */
    private static void topUp(Host host, String amount, String button) throws InterruptedException {
        fromUserCenter(host, "账户充值");
        assertEquals(ChargeActivity.class, host.top().getClass());
        ((EditText) host.top().findViewById(R.id.et_input_money)).setText(amount);
        assertTrue(host.tap(button));
        host.run(2500);
    }

    /** Scrolls a list of the top screen to its last row, as a person's swipe does. */
    private static void scrollToEnd(Host host, int id) throws InterruptedException {
        RecyclerView list = host.top().findViewById(id);
        // Rows below the visible part are scrolled into view so that screen() can list them and
        // tap can reach them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(300);
    }

    @Test
    public void courseMallShowsTheGradesGoodsAndBuyingOpensThePaymentOfANewBill() throws Exception {
        Host host = new Host();
        fromUserCenter(host, "课程商城");
        assertEquals(CourseMallActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        // one tab per goods title of grade 8 and of all grades; 高二 goods are not offered
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("课程商城", "初二", "初二数学20课时", "初二英语10课时", "体验课2课时")));
        assertFalse(screen.contains("高二物理20课时"));
        // The goods row shows its hours and two prices; the tap below uses the 3000 one.
        assertTrue(screen.containsAll(Arrays.asList("数学提分包", "[20课时]", "¥3000", "¥3600")));

        assertTrue(host.tap("数学提分包"));
        host.run(1500);
        screen = host.screen();
        // the matching coupon with the largest cut is taken: 满2000减200 on 3000
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("优惠折扣(满2000减200)", "¥200", "¥2800")));

        assertTrue(host.tap("立即支付"));
        host.run(2500);
        assertEquals(ComfirmPayActivity.class, host.top().getClass());
        // The bill made by 立即支付 is the newest one in the data. Worked: goods 1001 at 3000 with
        // coupon 701 taking 200 gives a fee of 3000 − 200 = 2800.
        JsonObject bill = lastBill();
        assertEquals(1001, bill.get("goods_id").getAsInt());
        assertEquals(701, bill.get("coupon_id").getAsInt());
        assertEquals(2800, bill.get("fee").getAsDouble(), 0);
        screen = host.screen();
        // The confirm screen shows the same sn and fee that the backend recorded, so the screen
        // and the bill agree.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList(bill.get("sn").getAsString(), "¥2800")));
    }

    @Test
    public void aCouponChosenInTheSelectorComesBackToThePayDialogAndIntoTheBill() throws Exception {
        // Adds coupon 704 for uid 101, with a cut of 30, a threshold of 0 and no goods
        // restriction, before the mall loads so that it is offered. It stays in the shared data
        // for the later tests too.
        JsonObject extra = new JsonObject();
        extra.addProperty("id", 704);
        extra.addProperty("uid", 101);
        extra.addProperty("title", "30元无门槛");
        extra.addProperty("cut", 30);
        extra.addProperty("full", 0);
        extra.add("goods_ids", new JsonArray());
        extra.addProperty("startedAt", "2026-01-01 00:00:00");
        extra.addProperty("expiredAt", "2027-12-31 23:59:59");
        extra.addProperty("used", false);
        standIns.backend.data().getAsJsonArray("coupons").add(extra);

        Host host = new Host();
        fromUserCenter(host, "课程商城");
        assertTrue(host.tap("英语同步包"));
        host.run(1500);
        // 英语包专享100 is the largest matching cut on 1600
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("优惠折扣(英语包专享100)", "¥1500")));

        assertTrue(host.tap("优惠折扣(英语包专享100)"));
        host.run(1500);
        assertEquals(SelectorCouponActivity.class, host.top().getClass());
        // Coupons that do not fit are still listed, each with the reason it cannot be used.
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("满2000减200", "未满2000元", "50元无门槛", "不在有效期内")));
        // a coupon that does not fit the goods cannot be chosen
        assertTrue(host.tap("满2000减200"));
        host.run(500);
        assertEquals(SelectorCouponActivity.class, host.top().getClass());

        // The added coupon was appended to the end of the data's array, so the list is scrolled
        // down before tapping it.
        scrollToEnd(host, R.id.rv_selector_coupon);
        assertTrue(host.tap("30元无门槛"));
        host.run(1500);
        // Picking a fitting coupon closes the selector and hands the choice back to the mall's pay
        // dialog.
        assertEquals(CourseMallActivity.class, host.top().getClass());
        // Worked: 1600 − 30 = 1570. The chosen coupon replaces the one picked automatically even
        // though its cut is smaller.
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("优惠折扣(30元无门槛)", "¥30", "¥1570")));

        assertTrue(host.tap("立即支付"));
        host.run(2500);
        assertEquals(ComfirmPayActivity.class, host.top().getClass());
        assertEquals(704, lastBill().get("coupon_id").getAsInt());
        assertEquals(1570, lastBill().get("fee").getAsDouble(), 0);
    }

    @Test
    public void topUpMakesABillInFenAndOpensItsPayment() throws Exception {
        Host host = new Host();
        fromUserCenter(host, "账户充值");
        assertTrue(host.screen().contains("150.50")); // the balance the me tab handed over
        EditText money = host.top().findViewById(R.id.et_input_money);
        // Three decimals are typed to check that the field cuts the input to two.
        money.setText("12.345");
        // at most two decimals
        assertEquals("12.34", money.getText().toString());
        assertTrue(host.screen().contains("¥ 12.34"));
        assertTrue(host.tap("立即充值"));
        host.run(2500);
        assertEquals(ComfirmPayActivity.class, host.top().getClass());
        JsonObject bill = lastBill();
        // The top-up bill is recorded with goods_id 900, which is different from any course goods.
        assertEquals(900, bill.get("goods_id").getAsInt());
        // Amount is in fen: 12.34 × 100 = 1234. It is kept as a string, so the comparison is
        // textual.
        assertEquals("1234", bill.get("amount").getAsString());
        // Status 0 is the unpaid state, the same state the alipay test expects to stay unchanged.
        assertEquals(0, bill.get("status").getAsInt());
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("账户充值", bill.get("sn").getAsString(), "¥12.34")));
    }

    @Test
    public void anUnpaidOrderCanBeCancelledFromItsDetail() throws Exception {
        Host host = new Host();
        fromUserCenter(host, "我的订单");
        assertEquals(MyOrdersActivity.class, host.top().getClass());
        // The unpaid order sits at the list's end, so it only shows after scrolling.
        scrollToEnd(host, R.id.ry);
        assertTrue(host.screen().toString(), host.screen().contains("体验课2课时（2课时）"));
        assertTrue(host.tap("体验课2课时（2课时）"));
        host.run(1500);
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("待付款", "订单编号：SN20261210150000802")));

        assertTrue(host.tap("取消订单"));
        // 取消订单 asks for confirmation first; nothing reaches the backend until 确定 is tapped.
        assertTrue(host.tap("确定"));
        host.run(2000);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The backend now records the cancelled bill with status -4.
        assertEquals(-4, bill("SN20261210150000802").get("status").getAsInt());
        assertEquals(MyOrdersActivity.class, host.top().getClass());
        // After cancelling, the detail closes back to the order list, and the order leaves the
        // current tab and shows under 已取消 instead.
        assertFalse(host.screen().contains("体验课2课时（2课时）"));
        assertTrue(host.tap("已取消"));
        host.run(2000);
        assertTrue(host.screen().toString(), host.screen().contains("体验课2课时（2课时）"));
    }

    @Test
    public void aTopUpOrderIsListedAndDetailedAsATopUp() throws Exception {
        Host host = new Host();
        // The top-up leaves a new bill of 50 in the shared data that the order list then shows.
        topUp(host, "50", "立即充值");
        host.launch(MyOrdersActivity.class);
        host.run(2500);
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("账户充值", "50元账户充值")));
        assertTrue(host.tap("50元账户充值"));
        host.run(1500);
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertTrue(host.screen().toString(), host.screen().contains("账户充值"));
        // The detail shows the top-up label and not the course-order one, so the two kinds of
        // order are told apart.
        assertFalse(host.screen().toString(), host.screen().contains("课程订单"));
    }

    @Test
    public void alipayAnswersUnpaidSoTheBillStaysUnpaidAndTheScreensStay() throws Exception {
        Host host = new Host();
        topUp(host, "50", "立即充值");
        assertEquals(ComfirmPayActivity.class, host.top().getClass());
        String sn = lastBill().get("sn").getAsString();
        ((CheckBox) host.top().findViewById(R.id.cb_server_protocol)).setChecked(true);
        // Alipay is the one already chosen when the screen opens, which is why the bill's platform
        // ends up as "alipay".
        assertTrue(((CompoundButton) host.top().findViewById(R.id.cb_alipay)).isChecked());
        host.top().findViewById(R.id.tv_pay).performClick();
        host.run(2500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The platform is written to the bill even though the payment answered unpaid and the
        // status stays 0.
        assertEquals(0, bill(sn).get("status").getAsInt());
        assertEquals("alipay", bill(sn).get("platform").getAsString());
        // no PaySucEvent: the payment and top-up screens (which close on it) are still open
        assertEquals(ComfirmPayActivity.class, host.top().getClass());
    }

    @Test
    public void parentPayShowsAQrCodeForTheBill() throws Exception {
        Host host = new Host();
        // The same top-up flow, but ending on 家长代付, which opens the parent-pay screen for the new
        // bill.
        topUp(host, "50", "家长代付");
        assertEquals(ParentPayActivity.class, host.top().getClass());
        host.run(1500);
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("微信支付", "支付宝支付", "打开微信扫描二维码支付", "¥ 50")));
        ImageView qr = host.top().findViewById(R.id.iv_QR_code);
        assertNotNull(qr.getDrawable());
        // what a parent's phone reads from the code: the WeChat pay order the backend gave for this bill. The image
        // is the code alone, read as such; zxing's finder misses about one content in a hundred at this size.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // zxing's RGBLuminanceSource takes the bitmap as packed ARGB ints, one per pixel, in rows
        // of the bitmap's width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, so it reads the code
        // directly.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // startsWith allows more fields after device=android. The fee appears as 50.0 and the
        // platform as wepay for this bill's sn.
        assertTrue(read, read.startsWith("sn=" + lastBill().get("sn").getAsString() + "&fee=50.0&platform=wepay&device=android"));
    }

    /** Opens the mall's grade picker from the top bar and picks the grade with this id. */
    private static void pickGrade(Host host, int id) {
        // The grade picker opens as a popup from the top bar's right text.
        host.top().findViewById(R.id.text2_right_top_bar).performClick();
        // getLatestPopupWindow returns the most recent popup, so each call clicks inside the one
        // it just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void twoQuickGradePicksShowOnlyTheLastPickedGradesGoods() throws Exception {
        Host host = new Host();
        fromUserCenter(host, "课程商城");
        // 高二, then 初一 before the answer for 高二 is in
        pickGrade(host, R.id.rtv_senior_high_two);
        // The second pick comes before any run call, so the first grade's answer can still arrive
        // after it.
        pickGrade(host, R.id.rtv_junior_high_one);
        // One wait after both picks lets both answers come in; the screen must then follow the
        // later pick only.
        host.run(2500);
        List<String> screen = host.screen();
        // 初一 has only the goods for all grades
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("初一", "体验课2课时", "体验包")));
        // Neither the 高二 goods nor the grade-8 goods from the session's own grade may be left on
        // screen.
        assertFalse(screen.toString(), screen.contains("高二物理20课时") || screen.contains("数学提分包"));
    }
}
