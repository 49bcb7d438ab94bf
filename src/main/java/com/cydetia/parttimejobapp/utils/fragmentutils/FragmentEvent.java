/*
 * Holds only a callback interface; each event carries an int code, a Bundle and an arbitrary
 * object.
 */
package com.cydetia.parttimejobapp.utils.fragmentutils;

import android.os.Bundle;

/**
 * Fragment 向宿主 Activity 发送的事件
 */
public class FragmentEvent {

    public interface OnEventListener {
        void onEvent(int what, Bundle data, Object obj);
    }
}
