package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.soundmeter.Database.AppDatabaseObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Time, lookups and clean-up for the activity tests.
 */
public final class Robo {
    private Robo() {
    }

    /**
     * Lets background threads work while the main looper's clock moves on.
     */
    public static void idle(int millis) {
        // Steps of 10 ms, so a count not divisible by 10 rounds up: idle(15) sleeps and advances
        // 20 ms, and idle(0) does nothing.
        for (int i = 0; i < millis; i += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag, so later sleeps in this loop throw at once and only
                // the looper's clock keeps moving.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static void until(BooleanSupplier condition) {
        // Up to 1500 checks of 10 ms each, about 15 s, before the assertion below fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) idle(10);
        assertTrue(condition.getAsBoolean());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first view under root whose text is the given one.
     */
    public static View withText(View root, String text) {
        // Depth first, a view before its children, and the whole text must match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The next activity the given one started, unwrapped from a chooser.
     */
    public static android.content.Intent started(android.app.Activity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return android.content.Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT) : intent;
    }

    /**
     * Clicks the list row that holds the given text.
     */
    public static void clickRow(View list, String text) {
        // Throws NullPointerException when no view under list has the text; the loop climbs to
        // list's direct child.
        View view = withText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        view.performClick();
        idle(50);
    }

    /**
     * Runs a database call off the main thread, where Room allows it.
     */
    public static <T> T offMain(java.util.concurrent.Callable<T> call) {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            // get blocks until the call finishes; a failure arrives as ExecutionException wrapped
            // in RuntimeException.
            return executor.submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Closes the database, so the next test opens its own.
     */
    public static void closeDatabase() throws Exception {
        // Reads the static field by its name, so renaming it makes this throw
        // NoSuchFieldException.
        Field field = AppDatabaseObject.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabaseObject db = (AppDatabaseObject) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
    }
}
