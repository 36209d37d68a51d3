package com.zennenia.jc.csj;

import android.util.Log;

public class ServerIndexLoader {
    private static final String libraryName = "mmslg";
    /**
     * Called before each native use, so the library is loaded again on every call. Returns false
     * if loading throws an Exception or the library cannot be found or linked.
     */
    public static final boolean loadNativeLibrary() {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    public static native int a(String result);

    public static native int b();

    public static native String d(String key);

    //获取启动数据
    private static int serverIndex = 5;

    /**
     * Returns without waiting for the thread, so the value may still be 5 or an earlier result.
     * The new value reaches Unity through SDKManager.SDK_SendServerDataToUnity.
     */
    public static int GetServerIndex() {
        //调用本地库计算启动数据返回给Unity
        if (loadNativeLibrary()) {
            // Each call starts a new thread for the native computation.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = "gh1aJG6Ltua5iCyWn";
                    serverIndex = ServerIndexLoader.a(result);
                    Log.e("Metad", "re:" + serverIndex);
                    SDKManager.SDK_SendServerDataToUnity(serverIndex);
                }
            }).start();
        }

        Log.e("Metad", "re:" + 11111);
        return serverIndex;
    }
}
