/*
 * Shows a message as a short Toast; callers must invoke it on a thread with a Looper, normally the
 * main thread.
 */
package com.cydetia.parttimejobapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 公共工具方法
 */
public class BaseUtil {

    /**
     * 以短 Toast 提示信息
     */
    public static void tipFunc(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
