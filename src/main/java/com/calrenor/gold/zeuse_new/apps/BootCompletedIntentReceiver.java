package com.calrenor.gold.zeuse_new.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrenor.gold.zeuse_new.activites.SplashActivity;

import java.util.Map;

import app.strings.StringTable;

/**
 * Starts the launcher, SplashActivity, after device boot, but only when the stored preferences opt in to launch on
 * boot.
 */
public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (StringTable.bootAction().equals(action)) {
            Map values = MyApp.instance.getPreference().values;
            // Any non-null value under the boot-launch key enables auto-start; the value itself is
            // never checked.
            Object autoStart=values!=null?values.get(StringTable.bootLaunchKey()):null;
            if (autoStart!=null) {
                Intent i = new Intent(context, SplashActivity.class);
                // A receiver context has no task of its own, so NEW_TASK is required to start an
                // activity from it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
