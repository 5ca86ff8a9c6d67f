/*
 * Screen the loan schedule tile opens; declares nothing beyond BaseActivity.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest.LoanSchedule;

import com.nornerix.microbanking.base.BaseActivity;

public class LoanScheduleActivity extends BaseActivity {
}
