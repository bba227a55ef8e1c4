/*
 * Lazily created singleton that holds a Context and a version-check listener. checkVersion only
 * stores the listener, and onDestroy clears both the listener and the shared instance, so the next
 * getInstance builds a fresh one.
 */
package com.bradano.manage;

import android.content.Context;

public class UpdateManager {
    private final String TAG = "UpdateManager";
    private Context context;
    private CheckVersionListener mCheckListener;
    private static UpdateManager updaManager;
    private final int APP_ID = 1105497297;

    public static UpdateManager getInstance(
            Context context) {
        // Not synchronized; once an instance exists, the context passed on later calls is ignored.
        if (updaManager == null) {
            updaManager = new UpdateManager( context);
        }
        return updaManager;
    }

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void onResume(Context context) {
    }



    public void onDestroy() {
        mCheckListener = null;
        updaManager = null;
    }

    public interface CheckVersionListener {
    }

    public void checkVersion(
            CheckVersionListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }


}
