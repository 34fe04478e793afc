/*
 * Function object that sends an Exception to ErrorReporter and returns null, so a failed step in a
 * chain yields a null result instead of rethrowing.
 */
package app.velneren;

import config.AppConfig;

import reporting.ErrorReporter;

import com.google.android.gms.internal.ads.lu0;

import java.util.List;

final class ExceptionLogger implements lu0 {
    static final ExceptionLogger INSTANCE = new ExceptionLogger();

    private ExceptionLogger() {
    }
    @Override
    public final Object apply(Object o) {
        // The cast throws ClassCastException if the input is not an Exception.
        Exception e = (Exception) o;
        List list = ClickUrlHelper.ENTRIES;
        int value = AppConfig.code;
        ErrorReporter.report("", e);
        return null;
    }
}
