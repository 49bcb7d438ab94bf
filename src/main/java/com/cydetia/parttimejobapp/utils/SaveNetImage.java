/*
 * Downloads one image over HTTP and writes it into the device's shared Pictures directory, all on
 * a new worker thread. The caller learns of success only through the Runnable it passes, which is
 * posted to the main looper after the file is closed. If the download or the write fails, no
 * callback runs.
 */
package com.cydetia.parttimejobapp.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片并保存到公共图片目录
 */
public class SaveNetImage {

    /**
     * The context is not stored, so an instance keeps no state and one object can serve many
     * calls.
     */
    public SaveNetImage(Context context) {
    }

    /**
     * Downloads url on a background thread and writes it to Pictures/fileName. The call returns at
     * once; onSaved then runs on the main thread once the file is written. Failures are only
     * printed.
     */
    public void savePicture(final String fileName, final String url, final Runnable onSaved) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    in = conn.getInputStream();
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The result of mkdirs is not checked; if the directory still does not exist,
                    // the FileOutputStream constructor throws and the save ends in the catch
                    // block.
                    dir.mkdirs();
                    // An existing file with the same name is overwritten.
                    out = new FileOutputStream(new File(dir, fileName));
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    new Handler(Looper.getMainLooper()).post(onSaved);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) out.close();
                        if (in != null) in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
