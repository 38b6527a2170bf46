/*
 * Opens this app's store listing or its developer listing in one of three app stores, and builds a
 * shareable web link to the listing, with the store chosen by the single constant Market. Each
 * public method compares Market against the three store-name constants and takes the matching
 * branch, so all three methods target the same store. The two launch methods fire an intent from
 * the application context and turn a missing handler into a short toast, except the GooglePlay
 * branch of rateApp, which falls back to a web page.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketsUtils {

    private static final String Cafebazaar_Market = "Bazaar";
    private static final String Myket_Market = "Myket";
    private static final String GooglePlay_Market = "GooglePlay";


    private static final String DeveloperID_Cafebazaar = ""; //add the developer id to go to the developer page in @cafebazaar
    private static final String DeveloperID_GooglePlay = ""; //add the developer id to go to the developer page in @GooglePlay
    /**
     * Compared with equals in every method; a value matching none of the three names makes both
     * launch methods do nothing and getAppMarketShareLink return an empty string.
     */
    private static final String Market = GooglePlay_Market;

    /**
     * Go to the "developer page" in @Cafebazaar or @Myket or @GooglePlay
     */
    public static void goToDeveloperMarketPage(Context context){

        // Launching from the application context rather than an Activity is why every intent below
        // sets FLAG_ACTIVITY_NEW_TASK; without that flag startActivity throws.
        Context appContext = context.getApplicationContext();

        if(Market.equals(Cafebazaar_Market)){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("bazaar://collection?slug=by_author&aid=" + DeveloperID_Cafebazaar));
                // Restricting the intent to this package lets only that store app handle the link,
                // so when it is absent the catch shows the toast instead of offering other apps.
                i.setPackage("com.farsitel.bazaar");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(appContext, "برنامه ی مارکت کافه بازار بر روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
            }

        } else if(Market.equals(Myket_Market)){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("myket://developer/com.telegraph.tele"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(appContext, "برنامه ی مارکت مایکت بر روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
            }
        } else if(Market.equals(GooglePlay_Market)){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // This is a web URL, so a browser can also handle it; the catch runs only when
                // nothing on the device can open it.
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + DeveloperID_GooglePlay));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(appContext, "برنامه ی مارکت گوگل پلی بر روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Go to the page of this app in @Cafebazaar or @Myket or @GooglePlay
     */
    public static void rateApp(Context context){

        Context appContext = context.getApplicationContext();

        if(Market.equals(Cafebazaar_Market)){

            try {
                Uri uri = Uri.parse("bazaar://details?id=" + appContext.getPackageName());
                // Unlike the other branches this intent uses ACTION_EDIT, so the handling activity
                // must accept that action for this URI.
                Intent goToMarket = new Intent(Intent.ACTION_EDIT, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(appContext, "برنامه ی مارکت کافه بازار بر روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
            }

        } else if(Market.equals(Myket_Market)){

            try {
                Uri uri = Uri.parse("myket://comment?id=" + appContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(appContext, "برنامه ی مارکت مایکت بر روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
            }

        } else if(Market.equals(GooglePlay_Market)){

            try {
                // The market scheme is tried first; the catch retries with the matching web URL
                // when no app handles it.
                Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Play Store app missing: open the store page in a browser
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(goToMarket);
            }

        }
    }


    /**
     * Builds a plain web link from the package name, so it needs no installed store app and
     * launches nothing.
     */
    public static String getAppMarketShareLink(Context context) {
        if(Market.equals(Cafebazaar_Market)){
            return "https://cafebazaar.ir/app/" + context.getPackageName();

        } else if(Market.equals(Myket_Market)){
            return "https://www.myket.ir/app/" + context.getPackageName();

        } else if(Market.equals(GooglePlay_Market)){
            return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        } else {
            return "";
        }
    }
}
