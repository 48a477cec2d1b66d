package com.bellanix.agentliveapp;

import android.app.Application;

import com.bellanix.agentliveapp.utils.SPUtils;

/**
 * The app's Application: hands its context on to SPUtils and holds the AudName that logging out
 * resets.
 */
public class App extends Application {

    private String audName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
    }

    public String getAudName() {
        return audName;
    }

    public void setAudName(String audName) {
        this.audName = audName;
    }
}
