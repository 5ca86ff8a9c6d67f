/*
 * Robolectric tests of the loan request screen against the local bank server. They cover
 * account-mode gating of the tile grid, the banner carousels and their timing, the banner
 * fragments, tile navigation and the expired-token path. Most tests sign in through Bank.start and
 * open the screen, then wait until both banner lists have items or a dialog has appeared before
 * asserting.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.Bank;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanStatement.LoanStatementActivity;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanRequestActivityTest {
    private static final String TOKEN = "demo-access-token";
    /**
     * The header and footer banner RecyclerViews inside the activity.
     */
    private static final int HEADER = R.id.loanbannerRecyclerView, FOOTER = R.id.LoanNewBannerRecyclerView;

    /**
     * The fields of Constant are static and several tests change them, so they are reset after
     * each test and a change does not leak into the next one.
     */
    @After
    public void resetConstants() {
        Constant.HAS_LOAN_PAYMENT = true;
        Constant.HTBANNER_LIST.clear();
        Constant.HTBANNER_LIST_LOAN_REQ.clear();
    }

    private static LoanRequestActivity open(String token, String... accountModes) throws Exception {
        Bank.start(token, accountModes);
        LoanRequestActivity activity = Robolectric.setupActivity(LoanRequestActivity.class);
        // && binds tighter than ||. The wait ends when both lists are filled, or as soon as any
        // dialog exists, such as the error or token dialog.
        Bank.waitFor(() -> count(activity.findViewById(HEADER)) > 0 && count(activity.findViewById(FOOTER)) > 0
                || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    private static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static int visible(View view) {
        return view.getVisibility();
    }

    /**
     * First visible position of a list, which the carousel tests treat as its current page.
     */
    private static int shown(LoanRequestActivity activity, int list) {
        return ((LinearLayoutManager) ((RecyclerView) activity.findViewById(list)).getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void menuShowsTintedTilesAndUpArrowFinishes() throws Exception {
        // The test expects LOAN in capitals to count as a loan account, so the no-loan notice
        // stays hidden and the title reads Loan.
        LoanRequestActivity activity = open(TOKEN, "LOAN");
        assertEquals("Loan", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, visible(activity.findViewById(R.id.tv_no_loan_account)));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_calculator)).getColorFilter());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is the up arrow, and clicking it must finish the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridNeedsAnAccountInLoanModeInAnyCase() throws Exception {
        // No accounts, then a saving account, keep the grid gone. Accounts from earlier open calls
        // stay in the database, so the last call sees saving plus Loan and the grid shows.
        assertEquals(View.GONE, visible(open(TOKEN).findViewById(R.id.gridLoan)));
        LoanRequestActivity activity = open(TOKEN, "saving");
        assertEquals(View.GONE, visible(activity.findViewById(R.id.gridLoan)));
        assertEquals(View.VISIBLE, visible(activity.findViewById(R.id.tv_no_loan_account)));
        assertEquals(View.VISIBLE, visible(open(TOKEN, "Loan").findViewById(R.id.gridLoan)));
    }

    @Test
    public void carouselsShowServerBannersAdvanceEveryFourSecondsAndStopOnTap() throws Exception {
        LoanRequestActivity activity = open(TOKEN, "loan");
        // The test expects the server to return 2 header banners and 3 footer banners.
        assertEquals(2, count(activity.findViewById(HEADER)));
        assertEquals(3, count(activity.findViewById(FOOTER)));
        // The header is still on page 0 at 3.5 s and on page 1 at 5 s, which places the first
        // advance between those two times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0, shown(activity, HEADER));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, shown(activity, HEADER));
        assertEquals(1, shown(activity, FOOTER));
        ((RecyclerView) activity.findViewById(FOOTER)).getLayoutManager().findViewByPosition(1).performClick();
        // After tapping footer item 1, ten more seconds pass and the footer stays on page 1, so a
        // tap halts its auto-advance.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, shown(activity, FOOTER));
    }

    @Test
    public void leavingTheScreenStopsTheCarousel() throws Exception {
        Bank.start(TOKEN, "loan");
        ActivityController<LoanRequestActivity> screen = Robolectric.buildActivity(LoanRequestActivity.class).setup();
        Bank.waitFor(() -> count(screen.get().findViewById(FOOTER)) > 0);
        // Tearing the screen down must cancel its repeating advance; the test reads an empty
        // looper queue as a next task time of zero.
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void emptyListHidesItsCardAndAnErrorHidesBoth() throws Exception {
        LoanRequestActivity activity = open(TOKEN, "loan");
        // Called directly: an empty header list hides only the header card, and an error then
        // hides the footer card as well.
        activity.setUpHtBanner(Collections.emptyList(), "LoanBannerHeader");
        assertEquals(View.GONE, visible(activity.findViewById(R.id.card_loanbannerRecyclerView)));
        assertEquals(View.VISIBLE, visible(activity.findViewById(R.id.card_LoanNewBannerRecyclerView)));
        activity.showErrorMsg("Error", "down");
        assertEquals(View.GONE, visible(activity.findViewById(R.id.card_LoanNewBannerRecyclerView)));
    }

    @Test
    public void assetListsReplaceServerBanners() throws Exception {
        // With asset names present, the lists show them instead of server data: 1 header and 4
        // footer items, in place of 2 and 3.
        Constant.HTBANNER_LIST.add("header.png");
        Constant.HTBANNER_LIST_LOAN_REQ.addAll(Arrays.asList("a.png", "b.png", "c.png", "d.png"));
        LoanRequestActivity activity = open(TOKEN, "loan");
        assertEquals(1, count(activity.findViewById(HEADER)));
        assertEquals(4, count(activity.findViewById(FOOTER)));
    }

    @Test
    public void bannerFragmentsShowTheirTypesBanners() throws Exception {
        LoanRequestActivity activity = open(TOKEN, "loan");
        View footer = activity.findViewById(R.id.containerLoanFooterBanner);
        // Child 0 of each container is the RecyclerView that BankBannerFragment returns. The
        // footer one is awaited because its request finishes on its own schedule.
        Bank.waitFor(() -> count(((android.view.ViewGroup) footer).getChildAt(0)) > 0);
        assertEquals(3, count(((android.view.ViewGroup) footer).getChildAt(0)));
        assertEquals(2, count(((android.view.ViewGroup) activity.findViewById(R.id.containerLoanHeaderBanner)).getChildAt(0)));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        // With loan payment switched off the row is hidden, yet its tile still starts
        // LoanPaymentActivity.
        Constant.HAS_LOAN_PAYMENT = false;
        LoanRequestActivity activity = open(TOKEN, "loan");
        assertEquals(View.GONE, visible(activity.findViewById(R.id.lv_loan_payment)));
        int[] tiles = {R.id.loan_payment, R.id.loan_information, R.id.loan_schedule, R.id.loan_calculator, R.id.discount_calculator};
        String screens = "";
        for (int tile : tiles) {
            activity.findViewById(tile).performClick();
            // getNextStartedActivity consumes one started intent per click. replaceFirst trims the
            // package, so .bankingTab.loanPayment.LoanPaymentActivity becomes LoanPaymentActivity.
            screens += " " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceFirst(".*\\.", "");
        }
        assertEquals(" LoanPaymentActivity LoanInformationActivity LoanScheduleActivity LoanCalculatorActivity DiscountCalculatorActivity", screens);
        activity.findViewById(R.id.loan_payment_statement).performClick();
        Intent paymentStatement = shadowOf(activity).getNextStartedActivity();
        // Only the flagged path of LoanStatementActivity sets a title from the extras, so this
        // intent must carry the flag and the title Loan Payment Statement.
        assertEquals("Loan Payment Statement", Robolectric.buildActivity(LoanStatementActivity.class, paymentStatement).setup().get().getTitle());
        activity.findViewById(R.id.loan_statement).performClick();
        Intent statement = shadowOf(activity).getNextStartedActivity();
        assertEquals("Loan Statement", Robolectric.buildActivity(LoanStatementActivity.class, statement).setup().get().getTitle());
    }

    @Test
    public void refusedTokenExpiresSessionAndDismissalOpensLockScreen() throws Exception {
        // The server refuses this token. The test expects the expired flag to be saved and a
        // dialog to be up. Dismissing the dialog and idling starts LockScreenActivity with this
        // screen's name as the caller.
        LoanRequestActivity activity = open("stolen-token", "loan");
        assertTrue(activity.getSharedPreferences(TmkSharedPreferences.PREFS_NAME, 0).getBoolean(TmkSharedPreferences.TOKEN_EXPIRED, false));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        Intent lockScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(".lockScreen.LockScreenActivity", lockScreen.getComponent().getShortClassName());
        assertEquals("LoanRequestActivity", lockScreen.getStringExtra("caller"));
    }
}
