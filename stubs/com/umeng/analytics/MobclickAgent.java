// Stands in for MobclickAgent of the Umeng analytics SDK (com.umeng.analytics), an outside
// analytics service that no package registry serves. Written from this app's calls only: nothing
// is sent anywhere, the event id is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Counts user events; this stand-in logs each event id. */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent: " + eventId);
    }
}
