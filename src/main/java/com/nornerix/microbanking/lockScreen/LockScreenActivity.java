package com.nornerix.microbanking.lockScreen;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class LockScreenActivity extends BaseActivity {
}
