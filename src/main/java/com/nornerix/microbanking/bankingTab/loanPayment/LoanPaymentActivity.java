/*
 * Screen the loan payment tile opens; declares nothing beyond BaseActivity.
 */
package com.nornerix.microbanking.bankingTab.loanPayment;

import com.nornerix.microbanking.base.BaseActivity;

public class LoanPaymentActivity extends BaseActivity {
}
