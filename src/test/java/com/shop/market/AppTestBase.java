package com.shop.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.util.ActivityHolder;
import com.shop.market.base.util.Session;
import com.shop.market.uipage.activity.LoginActivity;
import com.shop.market.uipage.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ShopStubServer;

/**
 * Runs the app in Robolectric against the stubs/ server, which the app reaches as its HTTP proxy
 * through the JVM properties http.proxyHost and http.proxyPort that the build sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ShopStubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            // The build reserves a free port and sets it as http.proxyPort for the app.
            server = ShopStubServer.start(Integer.getInteger("http.proxyPort"));
        }
        server.reset();
        Session.clear();
        BaseApplication.setConfigBean(null);
        ActivityHolder.finishAllActivities();
    }

    /** Image loads of one test must not reach the screens of the next. */
    @After
    public void stopImages() {
        ImageLoader.getInstance().stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no transaction's progress dialog is showing. */
    protected static void waitForRequests() {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A real downward drag on a pull-to-refresh list, which fires its OnRefreshListener. */
    protected static void pull(Activity activity, int id) {
        View view = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 1220; y += 20) {
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y > 1200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, Math.min(y, 1200), 0));
        }
        // The list calls its listener once its header has scrolled into place.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        waitForRequests();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** Starts the app from its launcher and follows it to the screen it shows. */
    protected static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRequests();
        return main;
    }

    /** Logs in through the launcher and the login screen; returns the main screen that follows. */
    protected static MainActivity loginAs(String username, String password) {
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.actvUserName, username);
        type(login, R.id.etPassword, password);
        submit(login, R.id.btnLogin);
        MainActivity main = next(login, MainActivity.class);
        waitForRequests();
        return main;
    }

    protected static MainActivity loginAs(String username) {
        return loginAs(username, "123456");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks and waits for the requests the click sent. */
    protected static void submit(Activity activity, int id) {
        click(activity, id);
        waitForRequests();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Every text shown under a view, one per line, as a person reads the screen. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
