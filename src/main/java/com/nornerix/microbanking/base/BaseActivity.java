/*
 * Shared activity base. Its showLockScreen opens LockScreenActivity and passes the caller's simple
 * class name as the caller extra.
 */
package com.nornerix.microbanking.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.microbanking.lockScreen.LockScreenActivity;

public class BaseActivity extends AppCompatActivity {

    public void showLockScreen(String callerSimpleName) {
        startActivity(new Intent(this, LockScreenActivity.class).putExtra("caller", callerSimpleName));
    }
}
