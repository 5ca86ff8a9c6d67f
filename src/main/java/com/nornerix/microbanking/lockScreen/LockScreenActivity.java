/*
 * Target of BaseActivity.showLockScreen, which passes the caller's name as an extra.
 */
package com.nornerix.microbanking.lockScreen;

import com.nornerix.microbanking.base.BaseActivity;

public class LockScreenActivity extends BaseActivity {
}
