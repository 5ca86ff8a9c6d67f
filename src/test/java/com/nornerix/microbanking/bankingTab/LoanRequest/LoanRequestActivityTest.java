package com.nornerix.microbanking.bankingTab.LoanRequest;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.Bank;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanCalculator.LoanCalculatorActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanInfromation.LoanInformationActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanSchedule.LoanScheduleActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanStatement.LoanStatementActivity;
import com.nornerix.microbanking.bankingTab.loanPayment.LoanPaymentActivity;
import com.nornerix.microbanking.lockScreen.LockScreenActivity;
import com.nornerix.microbanking.more.DiscountCalculatorActivity;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @After
    public void resetConstants() {
        Constant.HAS_LOAN_PAYMENT = true;
        Constant.HTBANNER_LIST.clear();
        Constant.HTBANNER_LIST_LOAN_REQ.clear();
    }

    private static LoanRequestActivity open(String token, String... accountModes) throws Exception {
        Bank.start(token, accountModes);
        LoanRequestActivity activity = Robolectric.setupActivity(LoanRequestActivity.class);
        Bank.waitFor(() -> count(activity, R.id.loanbannerRecyclerView) > 0 && count(activity, R.id.LoanNewBannerRecyclerView) > 0
                || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    private static RecyclerView list(View view) {
        return (RecyclerView) view;
    }

    private static int count(LoanRequestActivity activity, int recyclerId) {
        return list(activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private static int shown(LoanRequestActivity activity, int recyclerId) {
        return ((LinearLayoutManager) list(activity.findViewById(recyclerId)).getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void menuShowsTintedTilesAndUpArrowFinishes() throws Exception {
        LoanRequestActivity activity = open("demo-access-token", "LOAN");
        assertEquals("Loan", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridLoan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_loan_account).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_calculator)).getColorFilter());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridNeedsAnAccountInLoanModeInAnyCase() throws Exception {
        assertEquals(View.GONE, open("demo-access-token").findViewById(R.id.gridLoan).getVisibility());
        LoanRequestActivity activity = open("demo-access-token", "saving");
        assertEquals(View.GONE, activity.findViewById(R.id.gridLoan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_loan_account).getVisibility());
        assertEquals(View.VISIBLE, open("demo-access-token", "Loan").findViewById(R.id.gridLoan).getVisibility());
    }

    @Test
    public void carouselsShowServerBannersAdvanceEveryFourSecondsAndStopOnTap() throws Exception {
        LoanRequestActivity activity = open("demo-access-token", "loan");
        assertEquals(2, count(activity, R.id.loanbannerRecyclerView));
        assertEquals(3, count(activity, R.id.LoanNewBannerRecyclerView));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0, shown(activity, R.id.loanbannerRecyclerView));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, shown(activity, R.id.loanbannerRecyclerView));
        assertEquals(1, shown(activity, R.id.LoanNewBannerRecyclerView));
        list(activity.findViewById(R.id.LoanNewBannerRecyclerView)).getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, shown(activity, R.id.LoanNewBannerRecyclerView));
    }

    @Test
    public void emptyListHidesItsCardAndAnErrorHidesBoth() throws Exception {
        LoanRequestActivity activity = open("demo-access-token", "loan");
        activity.setUpHtBanner(Collections.emptyList(), "LoanBannerHeader");
        assertEquals(View.GONE, activity.findViewById(R.id.card_loanbannerRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_LoanNewBannerRecyclerView).getVisibility());
        activity.showErrorMsg("Error", "down");
        assertEquals(View.GONE, activity.findViewById(R.id.card_LoanNewBannerRecyclerView).getVisibility());
    }

    @Test
    public void assetListsReplaceServerBanners() throws Exception {
        Constant.HTBANNER_LIST.add("header.png");
        Constant.HTBANNER_LIST_LOAN_REQ.addAll(Arrays.asList("a.png", "b.png", "c.png", "d.png"));
        LoanRequestActivity activity = open("demo-access-token", "loan");
        assertEquals(1, count(activity, R.id.loanbannerRecyclerView));
        assertEquals(4, count(activity, R.id.LoanNewBannerRecyclerView));
    }

    @Test
    public void bannerFragmentsShowTheirTypesBanners() throws Exception {
        LoanRequestActivity activity = open("demo-access-token", "loan");
        Bank.waitFor(() -> list(activity.getSupportFragmentManager().findFragmentById(R.id.containerLoanFooterBanner).getView()).getAdapter().getItemCount() > 0);
        assertEquals(2, list(activity.getSupportFragmentManager().findFragmentById(R.id.containerLoanHeaderBanner).getView()).getAdapter().getItemCount());
        assertEquals(3, list(activity.getSupportFragmentManager().findFragmentById(R.id.containerLoanFooterBanner).getView()).getAdapter().getItemCount());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        LoanRequestActivity activity = open("demo-access-token", "loan");
        int[] tiles = {R.id.loan_payment, R.id.loan_information, R.id.loan_schedule, R.id.loan_statement, R.id.loan_calculator, R.id.discount_calculator};
        Class<?>[] screens = {LoanPaymentActivity.class, LoanInformationActivity.class, LoanScheduleActivity.class,
                LoanStatementActivity.class, LoanCalculatorActivity.class, DiscountCalculatorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.loan_payment_statement).performClick();
        Intent paymentStatement = shadowOf(activity).getNextStartedActivity();
        assertEquals("Loan Payment Statement", Robolectric.buildActivity(LoanStatementActivity.class, paymentStatement).setup().get().getTitle());
        activity.findViewById(R.id.loan_statement).performClick();
        Intent statement = shadowOf(activity).getNextStartedActivity();
        assertEquals("Loan Statement", Robolectric.buildActivity(LoanStatementActivity.class, statement).setup().get().getTitle());
    }

    @Test
    public void paymentRowFollowsItsFlag() throws Exception {
        Constant.HAS_LOAN_PAYMENT = false;
        assertEquals(View.GONE, open("demo-access-token", "loan").findViewById(R.id.lv_loan_payment).getVisibility());
    }

    @Test
    public void refusedTokenExpiresSessionAndDismissalOpensLockScreen() throws Exception {
        LoanRequestActivity activity = open("stolen-token", "loan");
        assertTrue(activity.getSharedPreferences(TmkSharedPreferences.PREFS_NAME, 0).getBoolean(TmkSharedPreferences.TOKEN_EXPIRED, false));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        Intent lockScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals("LoanRequestActivity", lockScreen.getStringExtra("caller"));
    }
}
