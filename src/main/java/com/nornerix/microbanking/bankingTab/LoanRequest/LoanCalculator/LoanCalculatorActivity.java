/*
 * Screen the loan calculator tile opens; declares nothing beyond BaseActivity.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest.LoanCalculator;

import com.nornerix.microbanking.base.BaseActivity;

public class LoanCalculatorActivity extends BaseActivity {
}
