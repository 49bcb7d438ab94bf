/*
 * Performs one form-encoded HTTP POST per execute call and hands the response body back through
 * HttpCallbackListener. The constructor fixes the params and the listener. doInBackground builds
 * the body, sends it, checks the status and reads the reply, and onPostExecute forwards a non-null
 * result.
 */
package com.cydetia.parttimejobapp.datatask;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs the params form-encoded (UTF-8) to the url given to execute() and reads the body.
 * onFinish(body) runs on the main thread; on any failure onError(e) is called from the background
 * thread instead, and onFinish is not.
 */
public class DataAsyncTask extends AsyncTask<String, Void, String> {

    private Map<String, String> params;
    private HttpCallbackListener listener;

    public DataAsyncTask(Map<String, String> params, HttpCallbackListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            //拼接表单参数
            StringBuilder form = new StringBuilder();
            // Example: {a=1, b=x y} gives a=1&b=x+y. The pair order follows the map's iteration
            // order, an empty map sends an empty body, and a null key or value throws, which ends
            // in onError.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Only urls[0] is used and any further urls are ignored; calling execute with no url
            // throws, which also ends in onError.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // A status of 400 or above becomes an IOException, so error replies reach onError
            // instead of onFinish.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            //读取返回内容
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder response = new StringBuilder();
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                response.append(buffer, 0, len);
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            listener.onError(e);
            return null;
        } finally {
            // Runs on both success and failure, releasing the connection after the body has been
            // read or onError has returned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // null means onError has already been called.
        if (response != null) {
            listener.onFinish(response);
        }
    }
}
