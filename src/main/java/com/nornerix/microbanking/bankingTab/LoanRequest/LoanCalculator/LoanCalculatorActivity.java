package com.nornerix.microbanking.bankingTab.LoanRequest.LoanCalculator;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class LoanCalculatorActivity extends BaseActivity {
}
