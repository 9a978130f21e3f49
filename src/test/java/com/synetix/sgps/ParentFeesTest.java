/*
 * Drives the parent's fee screens end to end against a local school server, and also calls the
 * server's online-pay endpoints directly to check the fee data behind the screens. Each test
 * starts the server in setUp and walks the app from the role picker through login with helpers
 * that build on one another: parentHome, feesHub, hubForDiya, then onlinePaymentForDiya. The await
 * helpers poll a condition instead of assuming a fixed delay, because lists, spinners and
 * subtitles fill in only after the server answers. Tests that install a payment gateway rely on
 * tearDown to remove it.
 */
package com.synetix.sgps;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import schoolserver.SchoolState;

import static com.synetix.sgps.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The parent's fee jobs: the fees hub, fees paid, fee dues and paying fees online. */
@RunWith(RobolectricTestRunner.class)
public class ParentFeesTest {

    @Before
    public void setUp() {
        // Every test needs the school server reachable; the reconnect test stops it itself and
        // calls serverUp again before reconnecting.
        serverUp();
    }

    @After
    public void tearDown() {
        // Checkout's gateway is set through a static setter, so a gateway installed by one test
        // would otherwise carry into the next.
        Checkout.setGateway(null);
    }

    /** From the app's start: role picker, parent login, school, then the parent's home. */
    static ParentMainActivity parentHome() {
        FirstActivity first = open(FirstActivity.class);
        click(first, R.id.parent);
        LoginActivity login = follow();
        type(login, R.id.user, "9876543210");
        type(login, R.id.pass, "parent123");
        click(login, R.id.button);
        // Login leads through one more screen before the parent's home, so two started activities
        // are awaited and opened in turn, and the second is returned.
        open(awaitStarted());
        return open(awaitStarted());
    }

    /** The parent's home, then the fee card. */
    static MyKidsFeesActivity feesHub() {
        click(parentHome(), R.id.btn_fee);
        MyKidsFeesActivity hub = follow();
        // The subtitle holds the chosen child's name and admission number; waiting on it proves
        // the hub has loaded the first child before a test clicks any card.
        awaitSubtitle(hub, "Arjun Kumar(1001)");
        return hub;
    }

    static void awaitSubtitle(final androidx.appcompat.app.AppCompatActivity activity, final String prefix) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The subtitle stays null until one is set, so null counts as not yet loaded.
                CharSequence s = activity.getSupportActionBar().getSubtitle();
                return s != null && s.toString().startsWith(prefix);
            }
        });
    }

    static void awaitRows(final RecyclerView list, final int rows) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only at the exact row count, so a list that is still filling, or one with
                // extra rows, keeps the wait going.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    static void awaitAdapter(final Spinner spinner) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A spinner with an empty adapter has nothing to choose yet, so at least one entry
                // is required.
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
            }
        });
    }

    /** The texts of each row of the list as its adapter shows them, one line per row joined by " | ". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String rowTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is built and bound from the adapter afresh instead of being read from the
            // list's child views, so rows the list has not laid out on screen are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // The trailing newline lets a test match a row's last field exactly, as the annual
            // structure checks do with "Yearly\n".
            out.append(String.join(" | ", texts(row.itemView))).append('\n');
        }
        return out.toString();
    }

    /** The fees hub with the second child chosen. */
    private static MyKidsFeesActivity hubForDiya() {
        MyKidsFeesActivity hub = feesHub();
        // Index 1 is the second child in the kids spinner; the subtitle wait confirms the hub
        // switched to admission number 1002 before returning.
        choose(hub.kids_spinner, 1);
        awaitSubtitle(hub, "Diya Kumar(1002)");
        return hub;
    }

    /** The online payment screen for Diya with term 1 of the term-wise fees loaded. */
    private FeePaymentForParentActivity onlinePaymentForDiya() {
        MyKidsFeesActivity hub = hubForDiya();
        click(hub.onlinepay);
        final FeePaymentForParentActivity pay = follow();
        // The term spinner fills only after the server answers, and the OK button is awaited
        // separately because it becomes visible on its own.
        awaitAdapter(pay.spterm);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.btnok.getVisibility() == View.VISIBLE;
            }
        });
        click(pay.btnok);
        // One row is expected once the term's dues load; the totals are read from other views.
        awaitRows(pay.recyclerView, 1);
        return pay;
    }

    private static String get(String pathAndQuery) throws Exception {
        // ISO-8859-1 maps every byte to exactly one char, so binary replies such as the bill PDF
        // survive intact for the "%PDF-" check.
        try (InputStream in = new URL("https://portal.example/onlinepay/" + pathAndQuery).openStream()) {
            return new String(readAll(in), StandardCharsets.ISO_8859_1);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop, so the whole reply is
        // read before any assertion.
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static String diyaTerm1Dues() throws Exception {
        // Several tests read the second child's first-term dues straight from the server with this
        // query, before and after a payment.
        return get("loadfees?schoolid=106&termtypeid=39&termid=461&classid=13&sectionid=26&admno=1002&acyear=2026");
    }

    @Test
    public void hubShowsTheChosenChildAndItsCards() {
        MyKidsFeesActivity hub = hubForDiya();
        assertEquals("Fees Payment and Details", hub.getSupportActionBar().getTitle().toString());
        assertEquals("Diya Kumar", hub.studentname.getText().toString());
        // The dues card passes the child's name to the dues report in the "sname" extra; the
        // started intent is checked without opening it.
        click(hub.feenotpaid);
        Intent dues = shadowOf(app()).getNextStartedActivity();
        assertEquals(FeeDueFullReportParentActivity.class.getName(), dues.getComponent().getClassName());
        assertEquals("Diya Kumar", dues.getStringExtra("sname"));
    }

    @Test
    public void reconnectAfterTheServerFailedReopensTheHubOfAllChildren() {
        MyKidsFeesActivity hub = feesHub();
        // the school's server is out of reach when the parent picks the other child
        SchoolServer.start().stop();
        // With the server stopped, choosing the second child cannot load and the app shows its
        // no-data dialog instead.
        choose(hub.kids_spinner, 1);
        awaitDialogText("NO DATA AVAILABLE NOW");
        // The server is back before the reconnect click, so the reopened hub can load; reconnect
        // restarts the hub with request_type "all", which opens on the first child again.
        serverUp();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.reconnect));
        Intent again = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyKidsFeesActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("all", again.getStringExtra("request_type"));
        awaitSubtitle(open(again), "Arjun Kumar(1001)");
    }

    @Test
    public void hubsButtonsToggleMoreAndOpenTheStudentsAndKidsLists() {
        MyKidsFeesActivity hub = feesHub();
        // Toggles the hub's extra buttons before the students and kids buttons are tapped.
        tap(hub.findViewById(R.id.btn_expandableButton1));
        tap(hub.findViewById(R.id.btn_students));
        assertEquals(StudentsActivity.class.getName(), awaitStarted().getComponent().getClassName());
        tap(hub.findViewById(R.id.btn_mykids));
        assertEquals(MyKidsActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void feesPaidListsTheBillLinesAndOpensTheAnnualStructure() {
        MyKidsFeesActivity hub = feesHub();
        click(hub.feepaid);
        FeePaymentActivity paid = follow();
        // The first child's paid bill has two lines, tuition and transport, both for term 1.
        awaitRows(paid.recyclerView, 2);
        String rows = rowTexts(paid.recyclerView);
        assertTrue(rows, rows.contains("5001 | 2026-06-10 | Tuition | Term wise:Term 1 | 12000 | 0 | 12000"));
        assertTrue(rows, rows.contains("Transport | Term wise:Term 1 | 4000"));
        // Tapping every visible button fails the test if any of them throws on this screen; the
        // annual structure screen gets the same treatment below.
        tapEachShownButton(paid.getWindow().getDecorView());

        click(paid, R.id.textView2);
        AnnualFeeStructureActivity annual = follow();
        // Five fee rows are expected for the child's class; three of them are matched below, each
        // up to its row's newline.
        awaitRows(annual.recyclerView, 5);
        tapEachShownButton(annual.getWindow().getDecorView());
        rows = rowTexts(annual.recyclerView);
        assertTrue(rows, rows.contains("Tuition fee | 12000 | Term 2\n"));
        assertTrue(rows, rows.contains("Bus fee | 4000 | Term 1\n"));
        assertTrue(rows, rows.contains("Annual charges | 3000 | Yearly\n"));
    }

    @Test
    public void feeStructureDrawersMsgOpensTheFeedbackScreenWithTheChildsParents() {
        MyKidsFeesActivity hub = feesHub();
        click(hub.feepaid);
        FeePaymentActivity paid = follow();
        click(paid, R.id.textView2);
        AnnualFeeStructureActivity annual = follow();
        drawerItem(annual, R.id.msg);
        MyFeedbacksListActivity feedbacks = follow();
        final android.widget.TextView parents = ((com.google.android.material.navigation.NavigationView)
                feedbacks.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.sname);
        // The header shows both parents, one per line joined by "&"; it is awaited because it
        // fills in after the screen opens.
        await(() -> parents.getText().toString().equals("Mr . Ravi Kumar\n&\nMrs . Meera Kumar"));
    }

    @Test
    public void duesAreTheChildsFeesOfTheTermLessWhatWasPaid() {
        MyKidsFeesActivity hub = feesHub();
        click(hub.feenotpaid);
        final FeeDueFullReportParentActivity dues = follow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dues.spyear != null && dues.spyear.getAdapter() != null;
            }
        });
        // the years run from the device's year down; the school's fees are those of 2026
        for (int i = 0; i < dues.spyear.getAdapter().getCount(); i++) {
            // The year spinner runs from the device's year downward, so the fixtures' year is
            // searched for and chosen only when it is not already selected.
            if ("2026".equals(dues.spyear.getAdapter().getItem(i)) && dues.spyear.getSelectedItemPosition() != i) {
                choose(dues.spyear, i);
            }
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two term-wise terms are expected once the chosen year's terms load.
                return dues.spterm.getAdapter() != null && dues.spterm.getAdapter().getCount() == 2;
            }
        });
        settle(); // a user waits for the term chooser to stop changing before choosing
        assertEquals("Term wise", dues.spttype.getSelectedItem().toString());
        // Index 1 is the second term, which is unpaid, so both of its fees appear in full.
        choose(dues.spterm, 1);
        click(dues.ok);
        awaitRows(dues.recyclerView, 2);
        // term 1 was paid at the office (bill 5001), term 2 is due in full
        assertEquals("TUITION FEE | 12000\nBUS FEE | 4000\n", rowTexts(dues.recyclerView));
    }

    @Test
    public void duesFollowDiscountNewAdmissionAndBusRoute() throws Exception {
        // Worked example: tuition 15000 less the 1500 discount gives 13500; adding admission 5000
        // and bus 4500 gives the 23000 total the online payment screen shows.
        String dues = diyaTerm1Dues();
        // 15000 less 1500 discount; the admission fee of a new student; the bus fee of her route only
        assertTrue(dues, dues.contains("{\"id\":911,\"feestype\":\"Tuition fee\",\"total\":13500,"));
        assertTrue(dues, dues.contains("{\"id\":913,\"feestype\":\"Admission fee\",\"total\":5000,"));
        assertTrue(dues, dues.contains("{\"id\":914,\"feestype\":\"Bus fee\",\"total\":4500,"));
        assertFalse(dues, dues.contains("\"id\":915"));
    }

    @Test
    public void aTermPaidInFullHasNoDues() throws Exception {
        // Arjun's term 1 was paid at the office (bill 5001); term 2 is still due in full
        assertEquals("{\"feesdata\":[]}",
                get("loadfees?schoolid=106&termtypeid=39&termid=461&classid=11&sectionid=21&admno=1001&acyear=2026"));
        String term2 = get("loadfees?schoolid=106&termtypeid=39&termid=462&classid=11&sectionid=21&admno=1001&acyear=2026");
        assertTrue(term2, term2.contains("\"id\":902") && term2.contains("\"id\":904"));

        // The same empty first term seen through the app: with the term spinner left on its first
        // entry, loading the dues ends in an error dialog instead of an empty list.
        MyKidsFeesActivity hub = feesHub();
        click(hub.onlinepay);
        final FeePaymentForParentActivity pay = follow();
        awaitAdapter(pay.spterm);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.btnok.getVisibility() == View.VISIBLE;
            }
        });
        click(pay.btnok);
        assertEquals("Error : No fee details found", awaitDialogText("Error"));
    }

    @Test
    public void onlinePaymentShowsTheDuesTotalAndBreakdown() {
        FeePaymentForParentActivity pay = onlinePaymentForDiya();
        // 23000 is the fees of 24500 less the 1500 discount, as the breakdown dialog below
        // confirms.
        assertEquals("23000", pay.tvtotal.getText().toString());
        assertTrue(pay.getSupportActionBar().getTitle().toString().startsWith("Online Fee Payment  (2026 - 2027)"));
        tap(pay.findViewById(R.id.btn_displaydetailsdialog));
        assertEquals("24500", pay.feetot.getText().toString());
        assertEquals("1500", pay.disctot.getText().toString());
        assertEquals("23000", pay.totaltot.getText().toString());
    }

    @Test
    public void unpaidCheckoutSavesNothingAndTheOrderStaysUnpaid() throws Exception {
        FeePaymentForParentActivity pay = onlinePaymentForDiya();
        // The bill count is taken before paying, so a bill saved by a failed checkout would show
        // up as a difference.
        int bills = state().table("feebills").size();
        // No gateway is installed here, so Checkout reports failure and the app shows its payment
        // error toast.
        click(pay.paybutton);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Payment error please try again".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JsonObject order = state().row("feeorders", "admno", "1002");
        // The order amount is the 23000 total times 100; the order exists even though the payment
        // failed.
        assertEquals("2300000", SchoolState.str(order, "amount"));
        assertEquals("created", SchoolState.str(order, "status"));
        assertEquals(bills, state().table("feebills").size());
        // Checking this order with a made-up signature and payment id answers "failed", and the
        // tuition due stays 13500.
        assertEquals("failed", get("Checkpayment?orderid=" + SchoolState.str(order, "orderid")
                + "&signature=x&paymentid=y&schoolid=106"));
        assertTrue(diyaTerm1Dues().contains("\"total\":13500"));
    }

    @Test
    public void paidCheckoutSavesTheFeesAndOpensTheBill() throws Exception {
        // The installed gateway marks the server's order paid with a payment id and signature,
        // then calls the app's success listener with the same ids, as a completed payment would.
        Checkout.setGateway(new Checkout.Gateway() {
            @Override
            public void open(JSONObject options, PaymentResultWithDataListener listener) {
                String orderid = options.optString("order_id");
                // The order row is changed while holding the lock on the shared server state,
                // which the server may read from its own thread.
                synchronized (state()) {
                    JsonObject order = state().row("feeorders", "orderid", orderid);
                    order.addProperty("status", "paid");
                    order.addProperty("paymentid", "pay_1");
                    order.addProperty("signature", "sig_1");
                }
                listener.onPaymentSuccess("pay_1", new PaymentData("pay_1", orderid, "sig_1"));
            }
        });
        FeePaymentForParentActivity pay = onlinePaymentForDiya();
        click(pay.paybutton);
        // The fixtures' last bill is 5001, so the online payment gets the next number, 5002.
        assertEquals("Bill No      : 5002", awaitDialogText("Bill No"));
        assertTrue(dialogTexts().contains("Payment Id   : pay_1"));

        // After payment the second child's first term has no dues left, and both the paid-status
        // and PDF bill endpoints know bill 5002.
        assertEquals("{\"feesdata\":[]}", diyaTerm1Dues());
        String paid = get("appfeespaidstatus?admno=1002&sid=106&year=2026");
        assertTrue(paid, paid.contains("\"billno\":\"5002\",") && paid.contains("\"feescategory\":\"Admission\""));
        String pdf = get("callfeesbillforapp?schoolid=106&acyear=2026&billno=5002");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf, pdf.contains("(Bill No: 5002") && pdf.contains("(Total: Rs. 23000)"));

        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // The bill dialog is the last one shown; its OK button opens the PDF viewer with the bill
        // number and year as extras.
        click(shown.get(shown.size() - 1).findViewById(R.id.okbutton));
        Intent bill = shadowOf(app()).getNextStartedActivity();
        assertEquals(BillPDFViewer.class.getName(), bill.getComponent().getClassName());
        assertEquals("5002", bill.getStringExtra("billid"));
        assertEquals("2026", bill.getStringExtra("year"));
        open(bill);
        // The wait ends when the app's external PdfFiles folder holds exactly one non-empty file,
        // written after the viewer opens.
        final java.io.File dir = app().getExternalFilesDir("PdfFiles");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.io.File[] files = dir.listFiles();
                return files != null && files.length == 1 && files[0].length() > 0;
            }
        });
        idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // After idle, the latest toast must not report an error from loading or rendering the PDF.
        assertFalse(toast, toast.startsWith("ERROR") || toast.startsWith("Error at Page"));
    }

    @Test
    public void feesOfAnOrderNotPaidAreNotSaved() throws Exception {
        // The amount 450000 is the 4500 bus fee times 100; the order is created but never paid.
        String orderid = new JSONObject(get("Sendtransactionorder?amount=450000&admno=1002&schoolid=106&user=9876543210"))
                .getString("orderid");
        // The body asks to save bus fee 914 against that unpaid order, with a made-up payment id
        // and signature.
        String body = "{\"feestrans\":[{\"admissionNo\":\"1002\",\"fsmid\":\"914\",\"total\":4500}],"
                + "\"payment\":{\"admno\":\"1002\",\"mode\":\"O\",\"amount\":4500,\"schoolid\":\"106\"},"
                + "\"paymentorder\":{\"amount\":4500,\"paymentid\":\"p\",\"orderid\":\"" + orderid + "\",\"signature\":\"s\"}}";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new URL("https://portal.example/onlinepay/savefeesbyapp?acyear=2026&userid=9876543210").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String reply = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
        // The server refuses with status code 402 because the order was never paid, and the bus
        // fee stays in the dues.
        assertTrue(reply, reply.contains("\"statusCode\":\"402\""));
        assertTrue(diyaTerm1Dues().contains("\"total\":4500"));
    }

    @Test
    public void testPayScreenOpensCheckoutWhichAnswersUnpaid() {
        TestPayActivity test = open(TestPayActivity.class);
        click(test, R.id.startpayment);
        // The first click has an empty amount field, so checkout never opens.
        assertEquals("Amount is empty", ShadowToast.getTextOfLatestToast());
        type(test, R.id.orderamount, "250");
        click(test, R.id.startpayment);
        // With an amount but no gateway installed, Checkout fails and the same error toast as on
        // the fee screen appears.
        assertEquals("Payment error please try again", ShadowToast.getTextOfLatestToast());
    }
}
