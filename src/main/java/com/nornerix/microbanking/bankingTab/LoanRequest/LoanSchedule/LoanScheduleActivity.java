package com.nornerix.microbanking.bankingTab.LoanRequest.LoanSchedule;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class LoanScheduleActivity extends BaseActivity {
}
