/*
 * Sets up process-wide state at start: stores the application context the static helpers read,
 * then loads the saved account, signs in and loads data, and starts the proxy service, in that
 * order.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.telegram.tgnet.AccountStandIn;
import org.telegram.tgnet.helper.ProxyService;

public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;
    public static volatile Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        UserConfig.loadConfig();
        AccountStandIn.signInAndLoad(this);
        ProxyService.startProxyService();
    }
}
