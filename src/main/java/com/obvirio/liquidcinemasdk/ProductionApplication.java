/*
 * An Application subclass whose onCreate only calls the superclass.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Application;

public class ProductionApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
