// Stand-in for the iFlytek Xiri voice SDK (com.iflytek.xiri), which no Maven registry serves.
// Feedback acknowledges a voice command to the voice host; here it records and logs the command
// it answers, so a test or the TV-box driver can see that the screen took it.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Feedback {
    private static final String TAG = "XiriFeedback";
    private static volatile Intent lastBegun;

    private final Context context;

    public Feedback(Context context) {
        this.context = context;
    }

    public void begin(Intent intent) {
        lastBegun = intent;
        Log.i(TAG, "begin " + (intent == null ? null : intent.getExtras()) + " in " + context);
    }

    /** The command intent last answered with begin, or null. */
    public static Intent getLastBegun() {
        return lastBegun;
    }
}
