/*
 * Statement screen that takes its title from the intent's title extra only when
 * LoanRequestActivity.LOAN_PAYMENT_STATEMENT is true. Without that flag, or when it is false,
 * setTitle is never called.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest.LoanStatement;

import android.os.Bundle;

import com.nornerix.microbanking.bankingTab.LoanRequest.LoanRequestActivity;
import com.nornerix.microbanking.base.BaseActivity;

public class LoanStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(LoanRequestActivity.LOAN_PAYMENT_STATEMENT, false)) {
            setTitle(getIntent().getStringExtra("title"));
        }
    }
}
