/*
 * Stand-in for the Alipay SDK's PayTask, which no registry here serves (there is no billing service).
 * Written from this app's calls (the Alipay wrapper: new PayTask(activity).payV2(payInfo, true)),
 * not from the vendor's code. It answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：总是回答 resultStatus "6001"（用户中途取消），只有测试自己调用
 * setTestResultStatus 才改变回答。
 */
public class PayTask {

    private static volatile String resultStatus = "6001";
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** 最后一次交给 payV2 的订单串 */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /** 只供测试：让 payV2 回答别的状态，例如 "9000" */
    public static void setTestResultStatus(String status) {
        resultStatus = status;
    }
}
