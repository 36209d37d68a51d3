/*
 * Finds the process's Application without being handed a Context. getCurApplication asks
 * ActivityThread.currentApplication first and, on null or an exception, falls back to
 * AppGlobals.getInitialApplication. getCurApplication2 makes the same two lookups by reflection
 * and discards failures silently. getCurContext builds on the first lookup.
 */
package com.xx.game.data.sdk.utils;

import android.app.ActivityThread;
import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class AppUtil {
    /**
     * 获取当前的application
     */
    public static Application getCurApplication() {
        Application application = null;
        try {
            application = ActivityThread.currentApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (application != null) {
            return application;
        }
        try {
            application = AppGlobals.getInitialApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * Same lookup order as getCurApplication, but the classes and methods are named by string, so
     * any lookup failure just falls through to the next source or to null.
     */
    public static Application getCurApplication2() {
        Application application = null;
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method m = c.getDeclaredMethod("currentApplication");
            m.setAccessible(true);
            application = (Application) m.invoke(null);
        } catch (Exception e) {
        }
        if (application != null) {
            return application;
        }
        try {
            Class<?> c = Class.forName("android.app.AppGlobals");
            Method m = c.getDeclaredMethod("getInitialApplication");
            m.setAccessible(true);
            application = (Application) m.invoke(null);
        } catch (Exception e) {
        }
        return application;
    }

    /**
     * Returns null when neither source yields an Application, so callers must null-check the
     * result.
     */
    public static Context getCurContext() {
        Application application = getCurApplication();
        if (application == null) {
            return null;
        }
        return application.getApplicationContext();
    }
}
