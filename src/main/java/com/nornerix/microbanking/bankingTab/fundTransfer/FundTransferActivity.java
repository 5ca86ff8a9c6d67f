/*
 * Fund transfer activity that declares nothing beyond what BaseActivity provides.
 */
package com.nornerix.microbanking.bankingTab.fundTransfer;

import com.nornerix.microbanking.base.BaseActivity;

public class FundTransferActivity extends BaseActivity {
}
