package com.nornerix.microbanking.bankingTab.LoanRequest.LoanInfromation;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class LoanInformationActivity extends BaseActivity {
}
