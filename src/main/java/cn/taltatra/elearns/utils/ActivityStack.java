/*
 * Keeps a static list of activities for one flow: clear() calls finish() on each held activity and
 * then empties the list, while release() only empties it and leaves the activities running.
 */
package cn.taltatra.elearns.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Activities held for one flow, apart from the application's own list.
 */
public class ActivityStack {

    /**
     * Static, so the same list is shared by every caller in the process.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    /**
     * Finishes the held activities and forgets them.
     */
    public static void clear() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Forgets the held activities without finishing them.
     */
    public static void release() {
        activities.clear();
    }
}
