/*
 * Callback pair for a request: onFinish receives the response text, and onError receives the
 * exception.
 */
package com.cydetia.parttimejobapp.datatask;

public interface HttpCallbackListener {
    void onFinish(String response);

    void onError(Exception e);

}
