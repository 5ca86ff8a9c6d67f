/*
 * Activity that declares nothing of its own beyond BaseActivity's members.
 */
package com.nornerix.microbanking.connectIps;

import com.nornerix.microbanking.base.BaseActivity;

public class ConnectIPSActivity extends BaseActivity {
}
