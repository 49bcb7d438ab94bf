package com.cydetia.parttimejobapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydetia.parttimejobapp.view.SysInfoActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送广播. A custom message is stored for SysInfoActivity ("sysinfo" file, key "sysinf"); an
 * opened notification starts SysInfoActivity with the notification's extras.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Only the latest message is kept; a new one replaces the stored text.
            SharedPreferences preferences = context.getSharedPreferences("sysinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A message with no text removes the stored key, since putString with null acts as
            // remove.
            editor.putString("sysinf", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // commit writes synchronously, so the text is stored before onReceive returns.
            editor.commit();
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            Intent sysInfoIntent = new Intent(context, SysInfoActivity.class);
            // SysInfoActivity lists the alert text it finds in these extras.
            sysInfoIntent.putExtras(intent);
            // A receiver has no task of its own, so the activity needs a new one.
            sysInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification's extras are passed on as they came.
            context.startActivity(sysInfoIntent);
        }
    }
}
