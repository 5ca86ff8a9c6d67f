package com.nornerix.microbanking.bankingTab.loanPayment;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class LoanPaymentActivity extends BaseActivity {
}
