/*
 * Ties voice-scene intents and scene JSON to a screen by its simple class name. A scene id is the
 * base package plus ".activity:" or ".fragment:" plus that name. onExecute compares an intent's
 * "_scene" extra with both forms and, on a match, hands the "_command" extra to a callback.
 * onSceneJsonText reads sceneJson.txt from assets, parses it with Gson and returns the text of the
 * matching entry.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloudtv.bean.net.common.XiriSceneData;
import com.chinamobile.mcloudtv.bean.net.json.response.XiriSceneRsp;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XiriSceneUtil {

    private static String logTag = "XiriSceneUtil";
    private static String basePackage = "com.chinamobile.mcloudtv";

    /**
     * For example "MainActivity" becomes "com.chinamobile.mcloudtv.activity:MainActivity".
     */
    private static String getActivityScene(String simpleName) {
        return basePackage + ".activity:" + simpleName;
    }

    private static String getFragmentScene(String simpleName) {
        return basePackage + ".fragment:" + simpleName;
    }

    /**
     * The callback fires only when both extras exist and the scene matches; a matching scene
     * without "_command" does nothing. aIntent and result must not be null.
     */
    public static void onExecute(Intent aIntent, String simpleName, onCommandsResult result) {
        if (aIntent.hasExtra("_scene")) {
            String pks = aIntent.getStringExtra("_scene");
            TvLogger.d(logTag, "_scene pks = " + pks);
            if (matchesScene(pks, simpleName)) {
                if (aIntent.hasExtra("_command")) {
                    String commands = aIntent.getStringExtra("_command");
                    TvLogger.d(logTag, "_command commands = " + commands);
                    result.onCommands(commands);
                }
            }
        }
    }

    /**
     * There are three possible results: the matching entry's toString, "" when the JSON parsed but
     * nothing matched, or the space-stripped raw text itself when Gson yields null.
     */
    public static String onSceneJsonText(Context mContext, String simpleName) {
        TvLogger.d(logTag, "className=" + simpleName);
        String scenJsonText = XiriSceneUtil.readSceneJsonAsset(mContext);
        // Every space is removed, including spaces inside JSON string values, before parsing.
        scenJsonText = scenJsonText.replaceAll(" ", "");
        TvLogger.d(logTag, "scenJsonText 1=" + scenJsonText);
        Gson mGson = new Gson();
        XiriSceneRsp sceneRsp = mGson.fromJson(scenJsonText, XiriSceneRsp.class);
        if (sceneRsp != null) {
            scenJsonText = findSceneJson(sceneRsp, simpleName);
        }
        TvLogger.d(logTag, "scenJsonText 2=" + scenJsonText);
        return scenJsonText;
    }

    private static boolean matchesScene(String pks, String simpleName) {
        return getActivityScene(simpleName).equals(pks) || getFragmentScene(simpleName).equals(pks);
    }

    private static String findSceneJson(XiriSceneRsp sceneRsp, String simpleName) {
        // The first matching entry wins; later entries for the same scene are never returned.
        for (XiriSceneData scene : sceneRsp.getData()) {
            if (matchesScene(scene.get_scene(), simpleName)) {
                return scene.toString();
            }
        }
        return "";
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator; the reader uses the
     * platform default charset.
     */
    private static String readStream(InputStream inputStream) throws Exception {
        String Result;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line = "";
        Result = "";
        while ((line = bufReader.readLine()) != null)
            Result += line;
        return Result;
    }

    private static String readSceneJsonAsset(Context mContext) {
        String json = "";
        // A missing asset or a read error is logged and leaves json as ""; try-with-resources
        // closes the stream in both cases.
        try (InputStream is = mContext.getAssets().open("sceneJson.txt")) {
            json = readStream(is);
        } catch (Exception e) {
            TvLogger.e("InputUtil", e.getMessage());
        }
        return json;
    }

    public interface onCommandsResult{
        void onCommands(String command);
    }
}
