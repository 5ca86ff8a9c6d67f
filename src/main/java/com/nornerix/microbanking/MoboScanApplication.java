/*
 * Application singleton that holds one greenDAO session on the microbanking-db database, one
 * Picasso instance and a lazily built API client. onCreate publishes the instance through the
 * static get() and opens the database. Before onCreate has run, get() returns null and no session
 * exists, so nothing may call these getters earlier.
 */
package com.nornerix.microbanking;

import android.app.Application;

import com.nornerix.microbanking.model.DaoMaster;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.network.ApiInterface;
import com.squareup.picasso.Picasso;

public class MoboScanApplication extends Application {
    private static MoboScanApplication instance;
    private DaoSession daoSession;
    private Picasso picasso;
    private ApiInterface api;

    public static MoboScanApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "microbanking-db").getWritableDb()).newSession();
        picasso = new Picasso.Builder(this).build();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    /** One bank API client for the whole app, made on first use. */
    public ApiInterface getApi() {
        if (api == null) {
            api = ApiInterface.create();
        }
        return api;
    }
}
