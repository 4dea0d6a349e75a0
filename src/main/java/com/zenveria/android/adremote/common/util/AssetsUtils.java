/*
 * Reads a whole asset file into a String with the platform default charset, returning an empty
 * string if opening or reading throws an IOException.
 */
package com.zenveria.android.adremote.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static String loadFileTextFromAssets(Context context, String filename) {

        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        String fileText;

        try {
            inputStream = assetManager.open(filename);
            // The buffer is sized by available() and filled by a single read() call.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            fileText = new String(buffer);
        } catch (IOException e) {
            fileText = "";
            e.printStackTrace();
        }

        return fileText;
    }
}
