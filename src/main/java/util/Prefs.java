/*
 * Starts the outside activities behind three Settings actions: opening the app's store page,
 * sharing a message that carries that page's link, and opening an email composer with a subject
 * filled in. Each action builds an implicit intent and hands it to start, which returns quietly
 * when no installed app can handle the request.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrovex.soundmeter.R;

/**
 * The Setting screen's actions that leave the app: rating it, sharing it and writing feedback.
 * Its settings themselves are in app.core.SettingsStore.
 */
public final class Prefs {

    private Prefs() {
    }

    /**
     * The link is built from the running package name, so it follows whatever application id the
     * build has.
     */
    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Nothing here can open it.
        }
    }

    public static void rateApp(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share message is a string resource formatted with the store link as its argument.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, storeLink(context)));
        // The chooser makes the system ask which app to use each time instead of falling back to a
        // default.
        start(context, Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@northwind-studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.title_feedback));
        start(context, Intent.createChooser(intent, context.getString(R.string.send_email)));
    }
}
