/*
 * Wraps one payment attempt: the constructor stores the activity, the order string and the
 * callback, and doPay runs it. The result map is passed from the worker thread to the activity's
 * UI thread, where handleResult maps its resultStatus to exactly one callback method. The error
 * constants are the codes handed to onError.
 */
package com.cydetia.parttimejobapp.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起 PayTask，按 resultStatus 在主线程回调结果。
 */
public class Alipay {

    /** 支付结果解析错误 */
    public static final int PARSE_ERROR = 1;
    /** 支付失败 */
    public static final int PAY_ERROR = 2;
    /** 网络连接错误 */
    public static final int NETWORK_ERROR = 3;

    private Activity activity;
    private String payInfo;
    private AlipayResultCallBack callback;

    public Alipay(Activity activity, String payInfo, AlipayResultCallBack callback) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void doPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns a result map, which is why it runs
                // on this worker thread and not on the main thread.
                final Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        }).start();
    }

    private void handleResult(Map<String, String> result) {
        int status;
        try {
            // parseInt(null) also throws NumberFormatException, so a missing status is a parse error.
            status = Integer.parseInt(result == null ? null : result.get("resultStatus"));
        } catch (NumberFormatException e) {
            callback.onError(PARSE_ERROR);
            return;
        }
        // Example: "6001" parses to 6001 and calls onCancel; "4000", or any other number not
        // listed here, falls to default and reports PAY_ERROR.
        switch (status) {
            case 9000:
                callback.onSuccess();
                break;
            case 8000:
            case 6004:
                callback.onDealing();
                break;
            case 6001:
                callback.onCancel();
                break;
            case 6002:
                callback.onError(NETWORK_ERROR);
                break;
            default:
                callback.onError(PAY_ERROR);
                break;
        }
    }

    /**
     * Callers implement this; handleResult invokes exactly one of these methods per payment,
     * always on the UI thread.
     */
    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
