/*
 * A started service that waits for a delay from the intent's "Delayed" extra (2000 ms if absent),
 * then opens the launch activity of the package named by the "PackageName" extra and stops itself.
 */
package com.oblator.lenovodvr.re.hr03.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {
    private Handler handler = new Handler();
    /**
     * Static, so the delay last read by any start call is shared by every instance.
     */
    private static long stopDelayed = 2000;
    private String PackageName;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent startLauncher = killSelfService.this.getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(startLauncher);
                stopSelf();
            }
        }, stopDelayed);

        // Killed before it stops itself, the service is started again with this intent, not a null one.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
