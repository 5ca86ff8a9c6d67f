package com.nornerix.microbanking.bankingTab.LoanRequest.LoanStatement;

import android.os.Bundle;

import com.nornerix.microbanking.bankingTab.LoanRequest.LoanRequestActivity;
import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build beyond its title: the payment-statement variant takes the caller's title. */
public class LoanStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(LoanRequestActivity.LOAN_PAYMENT_STATEMENT, false)) {
            setTitle(getIntent().getStringExtra("title"));
        }
    }
}
