/*
 * Keeps a static list of screens, which BaseActivity adds to in onCreate and removes from in
 * onDestroy.
 */
package com.shop.market.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that log out can close every screen.
 */
public class ActivityHolder {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        // Iterates over a copy, so that the list may change while the screens finish.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared at once, since each screen's onDestroy runs only later.
        activities.clear();
    }
}
