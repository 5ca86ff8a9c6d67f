/*
 * Shows the loan menu screen. On create it checks the locally stored accounts for one whose mode
 * is loan and shows either the menu grid or a no-account message, then wires each menu row to open
 * its loan screen. It also runs two horizontal banner carousels, header and footer. Their lists
 * are filled through the setUpHtBanner and setUpHtFooterBanner view callbacks after a
 * BankingPresenter is asked for banners. Two BankBannerFragment instances sit in their own
 * containers. A single CountDownTimer, shared by both carousels, moves each carousel to its next
 * banner about every four seconds, until a banner is clicked or the activity is destroyed.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.adapter.FooterBannerSnapperAdapter;
import com.nornerix.microbanking.bankBanner.BankBannerFragment;
import com.nornerix.microbanking.bankingTab.BankingContract;
import com.nornerix.microbanking.bankingTab.BankingPresenter;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanCalculator.LoanCalculatorActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanInfromation.LoanInformationActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanSchedule.LoanScheduleActivity;
import com.nornerix.microbanking.bankingTab.LoanRequest.LoanStatement.LoanStatementActivity;
import com.nornerix.microbanking.bankingTab.loanPayment.LoanPaymentActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.main.home.SpeedyLinearLayoutManager;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.AccountDetailDao;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.FooterBannerDetail;
import com.nornerix.microbanking.more.DiscountCalculatorActivity;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.LinePagerIndicatorDecoration;
import com.nornerix.microbanking.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the BankingContract.View. Several contract callbacks have empty bodies here; only the
 * banner, presenter, token and error callbacks do any work.
 */
public class LoanRequestActivity extends BaseActivity implements BankingContract.View {

    TmkSharedPreferences preferences;
    LinearLayout loanSchedule;
    LinearLayout loanInformation;
    LinearLayout loanStatement;
    LinearLayout loanCalculator;
    LinearLayout discountCalculator;
    LinearLayout loanPayment;
    LinearLayout loanPaymentStatement;
    FrameLayout frameContainer;
    ImageView discount;
    ImageView info;
    ImageView schedule;
    ImageView statement;
    ImageView calculator;
    RecyclerView htbannerRecyclerView;
    RecyclerView htFooterBannerRecyclerView;
    CardView card_htbannerRecyclerView;
    CardView card_htFooterBannerRecyclerView;
    /**
     * These lists back htAdapter and htFooterAdapter. The setUp callbacks refill them in place
     * with clear and addAll, and next reads their sizes to wrap the scroll position.
     */
    private List<FooterBannerDetail> htbanners = new ArrayList<>();
    private List<FooterBannerDetail> htFooterBanners = new ArrayList<>();
    private FooterBannerSnapperAdapter htAdapter;
    private FooterBannerSnapperAdapter htFooterAdapter;
    /**
     * One timer is shared by both carousels. It stays null until the first non-empty banner list
     * arrives, and it is cancelled on destroy and on any banner click.
     */
    private CountDownTimer htcountDownTimer;
    /**
     * Intent extra key sent to LoanStatementActivity: true for the payment statement row, false
     * for the plain loan statement.
     */
    public static final String LOAN_PAYMENT_STATEMENT = "isLoanPaymentStatement";
    DaoSession daoSession;
    Toolbar toolbar;
    private BankingContract.Presenter presenter;
    LinearLayout lvloanPayment,mainPart;
    TextView noLoanAccount;
    View gridLoan;
    /**
     * Becomes true if any locally stored account has the mode "loan" in any letter case. It
     * decides whether the menu grid or the no-account text is shown.
     */
    boolean hasLoanAccount=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_request2);
        daoSession = MoboScanApplication.get().getDaoSession();
        preferences = new TmkSharedPreferences(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);

        htbannerRecyclerView = findViewById(R.id.loanbannerRecyclerView);
        htFooterBannerRecyclerView = findViewById(R.id.LoanNewBannerRecyclerView);
        card_htbannerRecyclerView = findViewById(R.id.card_loanbannerRecyclerView);
        card_htFooterBannerRecyclerView = findViewById(R.id.card_LoanNewBannerRecyclerView);
        lvloanPayment = findViewById(R.id.lv_loan_payment);
        mainPart = findViewById(R.id.gridLoan);
        noLoanAccount = findViewById(R.id.tv_no_loan_account);
        AccountDetailDao accountDetailDao = daoSession.getAccountDetailDao();
        List<AccountDetail> accountDetails = accountDetailDao.loadAll();
        // The loop scans every stored account and does not stop at the first match; only whether
        // one match exists affects the result.
        for(AccountDetail accountDetail:accountDetails){
            if(accountDetail.getAccountMode().equalsIgnoreCase("loan")){
                hasLoanAccount=true;
            }
        }
        // Exactly one of the two views is visible. With no loan account the menu grid is removed
        // from layout with GONE and the message is shown instead.
        noLoanAccount.setVisibility(hasLoanAccount?View.GONE:View.VISIBLE);
        mainPart.setVisibility(hasLoanAccount?View.VISIBLE:View.GONE);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar after setSupportActionBar above, so the
        // order of these calls matters.
        getSupportActionBar().setTitle("Loan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loanSchedule = findViewById(R.id.loan_schedule);
        loanInformation = findViewById(R.id.loan_information);
        loanStatement = findViewById(R.id.loan_statement);
        loanCalculator = findViewById(R.id.loan_calculator);
        discountCalculator = findViewById(R.id.discount_calculator);
        loanPayment = findViewById(R.id.loan_payment);
        loanPaymentStatement = findViewById(R.id.loan_payment_statement);
        frameContainer = findViewById(R.id.frameContainer);
        info = findViewById(R.id.ic_info);
        schedule = findViewById(R.id.iv_statement);
        statement = findViewById(R.id.iv_loan);
        discount = findViewById(R.id.ic_discount);
        calculator = findViewById(R.id.iv_calculator);
        // The five icons are tinted to colorPrimary only on API 21 and higher; older devices keep
        // the drawables' own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utility.changeDrawableColor(getApplicationContext(), calculator, R.color.colorPrimary);
            Utility.changeDrawableColor(getApplicationContext(), info, R.color.colorPrimary);
            Utility.changeDrawableColor(getApplicationContext(), schedule, R.color.colorPrimary);
            Utility.changeDrawableColor(getApplicationContext(), statement, R.color.colorPrimary);
            Utility.changeDrawableColor(getApplicationContext(), discount, R.color.colorPrimary);

        }
        // The payment row container depends only on the app-wide HAS_LOAN_PAYMENT flag, not on
        // hasLoanAccount.
        lvloanPayment.setVisibility(
                Constant.HAS_LOAN_PAYMENT ? View.VISIBLE : View.GONE
        );
        gridLoan = findViewById(R.id.gridLoan);

        // The adapters and layout managers must exist before the presenter is created and asked
        // for banners. setUpHtBanner and setUpHtFooterBanner call notifyDataSetChanged on them and
        // start the loop that casts their getLayoutManager.
        initHtBannerView();
        initHtFooterBannerView();
        //for ht banners

        // the presenter hands itself back through setPresenter
        new BankingPresenter(this, daoSession, preferences);
        presenter.getHtBanner("LoanBannerHeader");
        presenter.getHtBanner("LoanBannerFooter");
        onItemClick();

        // These fragments are separate from the RecyclerView carousels above. Each gets its own
        // container and the matching header or footer banner type.
        replaceFragment(BankBannerFragment.newInstance(Constant.BannerType.LoanBannerHeader, Constant.BannerMode.WithType), R.id.containerLoanHeaderBanner);
        replaceFragment(BankBannerFragment.newInstance(Constant.BannerType.LoanBannerFooter, Constant.BannerMode.WithType), R.id.containerLoanFooterBanner);

    }
    /**
     * Swaps whatever fragment is in the given container for the new one. commitAllowingStateLoss
     * lets the commit go through even after state is saved, but the change can then be lost if the
     * activity is restored.
     */
    private void replaceFragment(Fragment fragment, int layout) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(layout, fragment)
                .commitAllowingStateLoss();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from scrolling views and starting new timers after the
        // activity is gone. The null check covers the case where no non-empty banner list ever
        // arrived.
        if (htcountDownTimer != null) {
            htcountDownTimer.cancel();
        }
    }

    /**
     * Builds the footer carousel: a horizontal layout manager, a line pager indicator, and a
     * PagerSnapHelper so each scroll settles on a single banner. A click on any banner cancels the
     * shared timer, which ends auto-scroll for both carousels.
     */
    private void initHtFooterBannerView() {
        htFooterBannerRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
        htFooterAdapter = new FooterBannerSnapperAdapter(htFooterBanners, new FooterBannerSnapperAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClicked(int position) {
                htcountDownTimer.cancel();
            }
        });
        htFooterBannerRecyclerView.setAdapter(htFooterAdapter);

        // next casts this layout manager to LinearLayoutManager, so it has to stay one.
        final SpeedyLinearLayoutManager speedyLinearLayoutManager = new SpeedyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        htFooterBannerRecyclerView.setLayoutManager(speedyLinearLayoutManager);

        final RecyclerView.ItemDecoration linePagerIndicatorDecoration = new LinePagerIndicatorDecoration();
        htFooterBannerRecyclerView.addItemDecoration(linePagerIndicatorDecoration);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(htFooterBannerRecyclerView);
    }

    /**
     * Only one timer exists for both carousels. Each call cancels the previous one, so the
     * carousel set up last drives the loop. Each recycler view moves to its own next banner.
     */
    private void loopThroughHTBanners(final List<FooterBannerDetail> banners) {
        // Dropping the old timer before creating a new one keeps at most one timer running,
        // whichever list is passed in.
        if (htcountDownTimer != null) {
            htcountDownTimer.cancel();
            htcountDownTimer = null;
        }
        // Because onTick is empty, the 3000 ms tick interval does no work. Only onFinish, about
        // 4000 ms after start, matters.
        htcountDownTimer = new CountDownTimer(4000, 3000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // With an empty list the loop ends here and no new timer is started.
                if (banners.size() > 0) {
                    try {
                        // Both carousels advance on each firing, each by its own field list. The
                        // list passed in only decides whether the loop goes on.
                        htbannerRecyclerView.smoothScrollToPosition(next(htbannerRecyclerView, htbanners));
                        htFooterBannerRecyclerView.smoothScrollToPosition(next(htFooterBannerRecyclerView, htFooterBanners));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        htcountDownTimer.cancel();
                    }
                    // Restarting through this method builds a fresh timer, so the scroll repeats
                    // roughly every four seconds.
                    loopThroughHTBanners(banners);
                }
            }
        };
        htcountDownTimer.start();
    }

    /**
     * Returns the position after the last visible item and wraps to 0 past the end. For example,
     * with 3 banners and position 2 last visible, (2 + 1) % 3 gives 0. An empty list also gives 0.
     * When nothing is laid out, findLastVisibleItemPosition returns -1, and -1 + 1 also gives 0.
     */
    private static int next(RecyclerView view, List<FooterBannerDetail> banners) {
        return banners.isEmpty() ? 0 : (((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() + 1) % banners.size();
    }

    /**
     * Same setup as initHtFooterBannerView, applied to the header carousel backed by htbanners.
     */
    private void initHtBannerView() {
        htbannerRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorWhite, null));
        htAdapter = new FooterBannerSnapperAdapter(htbanners, new FooterBannerSnapperAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClicked(int position) {
                htcountDownTimer.cancel();
            }
        });
        htbannerRecyclerView.setAdapter(htAdapter);

        final SpeedyLinearLayoutManager speedyLinearLayoutManager = new SpeedyLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        htbannerRecyclerView.setLayoutManager(speedyLinearLayoutManager);

        final RecyclerView.ItemDecoration linePagerIndicatorDecoration = new LinePagerIndicatorDecoration();
        htbannerRecyclerView.addItemDecoration(linePagerIndicatorDecoration);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(htbannerRecyclerView);
    }

    /**
     * Called once from onCreate after the views are found. Each listener starts a new activity on
     * top of this one without finishing it.
     */
    public void onItemClick() {
        loanPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanPaymentActivity.class));
            }
        });
        loanInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanInformationActivity.class));

            }
        });
        loanSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanScheduleActivity.class));

            }
        });
        loanPaymentStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment statement opens LoanStatementActivity with LOAN_PAYMENT_STATEMENT
                // set to true and its own title extra.
                startActivity(new Intent(LoanRequestActivity.this, LoanStatementActivity.class)
                        .putExtra(LoanRequestActivity.LOAN_PAYMENT_STATEMENT, true)
                        .putExtra("title", "Loan Payment Statement")
                );
            }
        });
        loanStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanStatementActivity.class)
                        .putExtra(LoanRequestActivity.LOAN_PAYMENT_STATEMENT, false)
                );
            }
        });
        loanCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanCalculatorActivity.class));
            }
        });
        loanStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, LoanStatementActivity.class));
            }
        });
        discountCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanRequestActivity.this, DiscountCalculatorActivity.class));
            }
        });
    }

    @Override
    public void setUpAccounts() {

    }

    @Override
    public void setUpHtBanner(List<FooterBannerDetail> banners, String type) {
        // With a non-empty list, a non-empty Constant.HTBANNER_LIST takes precedence. Each of its
        // image strings becomes a FooterBannerDetail that carries only the image, and the received
        // banners are not shown. An empty received list hides the header card even when the
        // constant list has entries.
        if (banners.size() > 0) {
            if (Constant.HTBANNER_LIST != null && !Constant.HTBANNER_LIST.isEmpty()) {
                List<FooterBannerDetail> bannersFromAsset = new ArrayList<>();
                for (String bannerImage : Constant.HTBANNER_LIST) {
                    FooterBannerDetail bannerDetail = new FooterBannerDetail();
                    bannerDetail.setImage(bannerImage);
                    bannersFromAsset.add(bannerDetail);
                }
                htbanners.clear();
                htbanners.addAll(bannersFromAsset);
                htAdapter.notifyDataSetChanged();
            } else {
                htbanners.clear();
                htbanners.addAll(banners);

                htAdapter.notifyDataSetChanged();
            }
            // This restarts the shared timer. If the footer callback runs after this, its own call
            // replaces this timer.
            loopThroughHTBanners(htbanners);
        } else {
            card_htbannerRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUpHtFooterBanner(List<FooterBannerDetail> banners, String type) {
        // Works like setUpHtBanner for the footer, with HTBANNER_LIST_LOAN_REQ as the list that
        // overrides the received banners. An empty received list hides the footer card.
        if (banners.size() > 0) {
            if (Constant.HTBANNER_LIST_LOAN_REQ != null && !Constant.HTBANNER_LIST_LOAN_REQ.isEmpty()) {
                List<FooterBannerDetail> bannersFromAsset = new ArrayList<>();
                for (String bannerImage : Constant.HTBANNER_LIST_LOAN_REQ) {
                    FooterBannerDetail bannerDetail = new FooterBannerDetail();
                    bannerDetail.setImage(bannerImage);
                    bannersFromAsset.add(bannerDetail);
                }
                htFooterBanners.clear();
                htFooterBanners.addAll(bannersFromAsset);
                htFooterAdapter.notifyDataSetChanged();
            } else {
                htFooterBanners.clear();
                htFooterBanners.addAll(banners);

                htFooterAdapter.notifyDataSetChanged();
            }

            // Calling this replaces the header's timer if one is running.
            loopThroughHTBanners(htFooterBanners);
        } else {
            card_htFooterBannerRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(BankingContract.Presenter presenter) {
        // Stores the presenter. onCreate calls getHtBanner right after constructing
        // BankingPresenter, so those calls need this to have run first.
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void clearFields() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void accessTokenFailed(boolean isTokenExpired) {
        // Acts only on an expired token; a false argument does nothing. The expired flag is saved
        // to preferences before the info dialog is shown.
        if (isTokenExpired) {
            new TmkSharedPreferences(this).setTokenExpired(true);
            MaterialDialog dialog = Utility.showInfoDialog(this, getString(R.string.sessionExpired), getString(R.string.sessionExpired_msg));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        dialogInterface.dismiss();
                        // Opens the lock screen only once the session-expired dialog is dismissed,
                        // passing this activity's simple class name.
                        showLockScreen(LoanRequestActivity.this.getClass().getSimpleName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        // The title and message are ignored. Any error removes both banner cards from the layout.
        card_htFooterBannerRecyclerView.setVisibility(View.GONE);
        card_htbannerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessSms(String successSms) {

    }
}
