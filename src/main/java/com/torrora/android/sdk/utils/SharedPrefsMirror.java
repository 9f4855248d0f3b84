/*
 * Mirrors a named SharedPreferences set into a JSON file on external storage, with one JSON
 * section per prefs name. The constructor compares the "update_time" stored in the prefs with the
 * one in this name's file section, and that decides which source getString reads. Callers must
 * call beginEdit before any put or remove, then call commit. commit stamps "update_time", commits
 * the editor and rewrites the whole file. fileJson holds every section, and prefsJson is this
 * name's section inside it, so a change to prefsJson reaches the file when fileJson is written.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.utils.log.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsMirror
{
    Context context;
    SharedPreferences prefs;
    /**
     * Stays null until beginEdit runs, and every put, remove and commit goes through it.
     */
    SharedPreferences.Editor editor;
    String prefsName;
    /**
     * 是否使用本地prefs
     */
    boolean useSharedPrefs = true;
    /**
     * 判断sd卡是否挂载
     */
    boolean storageMounted;
    /**
     * sd卡要写入的json对象
     */
    JSONObject fileJson;

    /**
     * json格式的prefs对象
     */
    JSONObject prefsJson;

    public SharedPrefsMirror(Context _context,String _prefsName)
    {
        context = _context;
        prefsName = _prefsName;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reads 0 when the prefs were never committed, so any file stamp above 0 wins.
        long prefsTime = prefs.getLong("update_time", 0);

        // storageMounted must be set before readStoredJson runs, because that method returns null
        // when the flag is false.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            storageMounted = true;
            Log.e("QGSP","11111111111111");
            fileJson = readStoredJson();
            if(fileJson.has(prefsName)){
                try {
                    prefsJson = fileJson.getJSONObject(prefsName);
                    if(prefsJson.has("update_time")){
                        // For example, a file stamp of 2000 against a prefs stamp of 1500 makes
                        // getString read from the JSON first, while equal stamps keep the prefs as
                        // the source.
                        if(prefsJson.getLong("update_time")>prefsTime){
                            useSharedPrefs = false;
                        }
                    }

                } catch (JSONException e) {
                    // A section that is present but is not a JSON object is replaced by an empty
                    // one, and useSharedPrefs stays true.
                    prefsJson = new JSONObject();
                    try {
                        fileJson.put(prefsName,prefsJson);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }else{
                prefsJson = new JSONObject();
                try {
                    fileJson.put(prefsName,prefsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void beginEdit(){
        editor = prefs.edit();
    }

    /**
     * Picks either the shared folder or a per-package folder and creates it if needed. Returns an
     * empty object for a missing, empty or unparseable file, and null only when storage was not
     * marked mounted.
     */
    public JSONObject readStoredJson(){
        if (storageMounted){
            String finalPath="";
            // With the shared path, every app that sets this flag reads and writes the same file.
            if(QuickGameSDKImpl.isUseSharePath){
                finalPath = "quickgame/linfo" + "/" + "com.torrora.sharepath";
            }else{
                finalPath = "quickgame/linfo" + "/" + context.getPackageName();
            }
            Log.d("QGSp","final_path="+finalPath);
            File dir = new File(Environment.getExternalStorageDirectory(), finalPath);

            if (!dir.exists()) {
                Log.d("QGSp","dir not exists,start mkdirs.");
                dir.mkdirs();
            }
            File file = new File(dir, "info.qg");
            if (!file.exists() || file.length() == 0) {
                return new JSONObject();
            }
            try (FileInputStream inStream = new FileInputStream(file)) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = inStream.read(bytes)) != -1) {
                    buffer.write(bytes, 0, len);
                }
                // Decodes with the platform default charset, the same charset commit uses when it
                // calls getBytes.
                return new JSONObject(buffer.toString());
            }catch (Exception e){
                e.printStackTrace();
                return new JSONObject();
            }

        }
        return null;
    }

    /**
     * The prefs change stays pending until commit, while the JSON section changes in memory at
     * once.
     */
    public void putString(String key,String value){
        Log.d("QGSp","putString -- key:" + key + ",value:" + value);
        editor.putString(key, value);
        if(storageMounted){
            try {
                prefsJson.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the file is newer, keys found in the JSON win, and missing keys fall back to the prefs.
     * A JSONException leaves the default in place. The log line prints the default, not the value
     * returned.
     */
    public String getString(String key,String defVal){
        String val = defVal;
        Log.d("QGSp","getString -- key:" + key + ",value:" + val);
        if(useSharedPrefs){
            val = prefs.getString(key,val);
        }else{
            // useSharedPrefs only turns false inside the mounted branch of the constructor, so
            // this check always passes here.
            if(storageMounted){
                if(prefsJson.has(key)){
                    try {
                        val = prefsJson.getString(key);
                    } catch (JSONException e) {
                        QGLog.LogException(e);
                    }
                }else{
                    val = prefs.getString(key, val);
                }
            }
        }
        return val;
    }

    public void putLong(String key,long value){
        if(storageMounted){
            // Calls remove first, which drops the key from both the editor and the JSON before the
            // new value is put.
            remove(key);
            try {
                prefsJson.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putLong(key, value);
    }

    public void remove(String key){
        Log.e("QGSP","remove");
        editor.remove(key);
        if(storageMounted) {
            if (prefsJson.has(key)) {
                prefsJson.remove(key);
            }
        }
    }

    public void commit(){
        Log.e("QGSP","commit");
        // Stamping first gives the prefs and the file the same time. Because this also puts a key
        // into prefsJson, the empty-section check below does not return when storage is mounted.
        putLong("update_time",System.currentTimeMillis());
        editor.commit();
        if(storageMounted){
            if(prefsJson.length()==0){
                return;
            }
            String finalPath="";
            if(QuickGameSDKImpl.isUseSharePath){
                finalPath = "quickgame/linfo" + "/" + "com.torrora.sharepath";
            }else{
                finalPath = "quickgame/linfo" + "/" + context.getPackageName();
            }
            Log.d("QGSp","final_path="+finalPath);
            File dir = new File(Environment.getExternalStorageDirectory(), finalPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "info.qg");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // Overwrites the file with all of fileJson, so the other sections read in the
                // constructor are written back unchanged.
                outputStream.write(fileJson.toString().getBytes());
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
