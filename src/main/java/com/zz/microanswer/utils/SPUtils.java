/*
 * Static helpers over a single private SharedPreferences file named by KEY, which holds every flag
 * and value the app stores this way. The context is kept in the static sContext by attach, called
 * through the singleton, and every getter and setter dereferences it, so attach must run before
 * any other call. Writes use apply, so values are visible in memory at once and reach disk
 * asynchronously. Getters without a default return "", 0, false or an empty set for missing keys.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SPUtils {

    /**
     * Static so that the static accessors can reach it; only attach assigns it.
     */
    private static Context sContext;
    private static SPUtils sInstances;
    /**
     * Name of the one preferences file all accessors share.
     */
    public static final String KEY = "com.calrofen.groupon.activityhelp_key";
    public static final String KEY_COMMNET_CONTENT = "key_comment_content";
    public static final String KEY_VERIFY = "key_user_verify";
    public static final String KEY_VERIFY_STATUS = "key_user_verify_status";

    /**
     * Double-checked creation; the instance exists only to call attach on.
     */
    public static SPUtils getInstances(){
        if (sInstances == null){
            synchronized (SPUtils.class){
                if (sInstances == null){
                    sInstances = new SPUtils();
                }
            }
        }
        return sInstances;
    }

    public void attach(Context context) {
        // Sets the context for every static method; a later call replaces it.
        sContext = context;
    }

    public static String getShareData(String key){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getString(key,"");
    }

    public static String getShareData(String key , String defValue){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return  sp.getString(key,defValue);
    }

    public static int getIntShareData(String key,int defValue) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getInt(key,defValue);
    }

    public static int getIntShareData(String key) {
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getInt(key,0);
    }

    public static boolean getBooleanShareData(String key){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(key,false);
    }

    public static boolean getBooleanShareData(String key,boolean defValue){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(key,defValue);
    }

    public static void putShareData(String key,String value){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        // apply updates the in-memory copy at once, so a read right after this in the same process
        // sees the new value.
        et.apply();
    }

    public static void putIntShareData(String key,int value){
        SharedPreferences sp = sContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        et.apply();
    }

    public static void putBooleanShareData(String key,boolean value){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key,value);
        et.apply();
    }

    /**
     * Per the SharedPreferences contract, the caller should not modify this set after storing it.
     */
    public static void putSetShareData(String key,Set<String> value){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putStringSet(key,value);
        et.apply();
    }

    /**
     * Removes every key in the file, including the guide flags and notification toggles, not only
     * string sets.
     */
    public static void clearSetShareData(){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.clear();
        et.apply();
    }

    public static Set<String> getSetShareData(String key){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        // A new empty HashSet is the default for each missing key; a set returned from storage
        // must not be modified.
        return sp.getStringSet(key,new HashSet<String>());
    }

    /**
     * Writes the same boolean key space as putBooleanShareData, so the two are interchangeable for
     * a given key.
     */
    public static void putBooleanMapFrist(String key,boolean value){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key,value);
        et.apply();
    }

    /**
     * Same lookup as getBooleanShareData with a default.
     */
    public static boolean getBooleanMapFrist(String key,boolean defValue){
        SharedPreferences sp = sContext.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        return sp.getBoolean(key,defValue);
    }
}
