package utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketsUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rateAppOpensTheStoreAppWhenOneAnswersElseTheBrowserPage() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telegraph.tele"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new android.content.pm.ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        // With this on, startActivity throws when no activity resolves the intent, so where
        // rateApp goes depends on what is registered.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, storeApp);

        MarketsUtils.rateApp(app);
        Intent started = nextStarted();
        assertEquals("market://details?id=com.telegraph.tele", started.getDataString());
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Once this is removed, nothing resolves the market intent, so rateApp has to use the web
        // address.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(market, "store");
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telegraph.tele"));
        // The web intent has to resolve too, or its start would throw while checkActivities is on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, storeApp);
        MarketsUtils.rateApp(app);
        assertEquals("https://play.google.com/store/apps/details?id=com.telegraph.tele", nextStarted().getDataString());
    }

    @Test
    public void developerPageAndShareLinkNameThisMarket() {
        MarketsUtils.goToDeveloperMarketPage(app);
        assertEquals("https://play.google.com/store/apps/developer?id=", nextStarted().getDataString());
        // The share link is only returned, so this line queues no started intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.telegraph.tele", MarketsUtils.getAppMarketShareLink(app));
    }
}
