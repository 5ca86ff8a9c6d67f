package com.nornerix.microbanking.connectIps;

import com.nornerix.microbanking.base.BaseActivity;

/** Not part of this build: a plain screen that shows its name. */
public class ConnectIPSActivity extends BaseActivity {
}
