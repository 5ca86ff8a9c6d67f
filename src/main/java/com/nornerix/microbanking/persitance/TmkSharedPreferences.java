/*
 * Thin wrapper over the private tmk_prefs preferences file. It exposes the access token, a
 * token-expired flag and a stored banking services string. The key names are public so tests can
 * write the same entries directly.
 */
package com.nornerix.microbanking.persitance;

import android.content.Context;
import android.content.SharedPreferences;

public class TmkSharedPreferences {
    public static final String PREFS_NAME = "tmk_prefs";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TOKEN_EXPIRED = "token_expired";
    public static final String BANKING_SERVICES = "banking_services";
    private final SharedPreferences preferences;

    public TmkSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        // Falls back to an empty string when no token is saved.
        return preferences.getString(ACCESS_TOKEN, "");
    }

    public void setTokenExpired(boolean tokenExpired) {
        // apply writes to disk in the background; readers see the new value at once.
        preferences.edit().putBoolean(TOKEN_EXPIRED, tokenExpired).apply();
    }

    public String getBankingServices() {
        // Returns null when nothing is saved.
        return preferences.getString(BANKING_SERVICES, null);
    }
}
