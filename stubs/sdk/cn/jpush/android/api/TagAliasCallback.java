/*
 * Stand-in for the callback type of the JPush SDK's JPushInterface.setTags, which no registry here serves.
 * Written from this app's calls (LoginActivity passes null), not from the vendor's code.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置标签的结果回调；这个替身从不调用它。
 */
public interface TagAliasCallback {

    void onResult(int code, Set<String> tags);
}
