/*
 * Reads one text file from the app's assets and returns its contents as a single String.
 */
package com.zennenia.jc.csj;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {
    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        try (InputStream is = context.getAssets().open(fileName);
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            // readLine drops line endings, so the lines are joined with no separator: lines ab and
            // cd give abcd.
            while ((line = br.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
