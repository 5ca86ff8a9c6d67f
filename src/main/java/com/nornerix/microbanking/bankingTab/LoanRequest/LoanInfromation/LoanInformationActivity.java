/*
 * Screen the loan information tile opens; declares nothing beyond BaseActivity.
 */
package com.nornerix.microbanking.bankingTab.LoanRequest.LoanInfromation;

import com.nornerix.microbanking.base.BaseActivity;

public class LoanInformationActivity extends BaseActivity {
}
