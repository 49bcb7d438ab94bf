/*
 * Stand-in for the JPush SDK's JPushInterface, which no registry here serves (there is no push server).
 * Written from this app's calls (LoginActivity, the push receiver), not from the vendor's code.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * 推送接口：只保存 init 的 context 和 setTags 的标签，从不抛出异常；
 * 另有推送广播的 action 和 extra 名称。
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static Context context;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    /** 保存标签；callback 不调用（应用传 null） */
    public static void setTags(Context ctx, Set<String> tagSet, TagAliasCallback callback) {
        context = ctx;
        tags = tagSet;
    }
}
