/*
 * Test helper that starts the local bank API server on the port of the app's base_url, signs in
 * with a given token and seeds account rows. waitFor pumps the main looper until a condition
 * holds.
 */
package com.nornerix.microbanking;

import android.net.Uri;

import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import bankserver.BankApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class Bank {

    public static void start(String accessToken, String... accountModes) throws Exception {
        try {
            BankApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        } catch (BindException alreadyRunning) {
            // started by an earlier test of this run
        }
        // commit writes synchronously, so the token is in place before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(TmkSharedPreferences.PREFS_NAME, 0).edit()
                .putString(TmkSharedPreferences.ACCESS_TOKEN, accessToken).commit();
        for (String mode : accountModes) {
            AccountDetail account = new AccountDetail();
            account.setAccountMode(mode);
            // Each mode becomes one AccountDetail row. Rows are only added, never cleared, so
            // repeated calls within one test accumulate.
            MoboScanApplication.get().getDaoSession().getAccountDetailDao().insert(account);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 200 rounds, which is at most 10 s of looper time and about 4 s
        // of real sleep. The real sleep lets network threads deliver their replies.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
