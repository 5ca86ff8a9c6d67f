package com.nornerix.microbanking;

import android.app.Application;

import com.nornerix.microbanking.model.DaoMaster;
import com.nornerix.microbanking.model.DaoSession;
import com.squareup.picasso.Picasso;

public class MoboScanApplication extends Application {
    private static MoboScanApplication instance;
    private DaoSession daoSession;
    private Picasso picasso;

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
}
