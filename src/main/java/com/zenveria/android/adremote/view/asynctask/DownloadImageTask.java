/*
 * Makes one HTTP request to the constructor's URL in doInBackground and decodes the body with
 * BitmapFactory. onPostExecute passes the result to the listener. The result is null on a non-200
 * status, on any exception, or when the body cannot be decoded. The parameters given to execute
 * are ignored.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image and hands the decoded bitmap to the callback on the main thread, or null
 * when the download or the decoding fails.
 */
public class DownloadImageTask extends AsyncTask<Object, Object, Bitmap> {

    private static final String TAG = DownloadImageTask.class.getSimpleName();
    private String mUrl;
    private imageLoadResult mListener;

    public DownloadImageTask(String url, imageLoadResult listener) {
        mUrl = url;
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Both timeouts are 15000 ms. A server that stays silent longer makes the call throw,
            // and the catch turns that into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 404, ends with null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "image download failed with code " + connection.getResponseCode());
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so the listener sees this the
            // same way as a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The finally block disconnects on every path, including the early null return and
                // exceptions.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the main thread. The listener is called without a null check, so it must be set.
        mListener.resultDownloadImage(bitmap);
    }

    public interface imageLoadResult {
        void resultDownloadImage(Bitmap bitmap);
    }
}
