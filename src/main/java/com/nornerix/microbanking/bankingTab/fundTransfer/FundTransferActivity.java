package com.nornerix.microbanking.bankingTab.fundTransfer;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class FundTransferActivity extends BaseActivity {
}
