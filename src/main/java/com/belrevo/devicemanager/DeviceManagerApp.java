/*
 * Sets up the app-wide AppDataManager when the application is created, keeping the instance from
 * getInstance and calling init with the application context.
 */
package com.belrevo.devicemanager;

import android.app.Application;

import com.belrevo.devicemanager.data.AppDataManager;

public class DeviceManagerApp extends Application {
    private AppDataManager dataManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // DataManager 초기화
        if(dataManager == null) {
            dataManager = AppDataManager.getInstance();
        }
        AppDataManager.init(getApplicationContext(), true);
    }
}
