/*
 * Matches scene data against a screen by class name. onExecute reads the "_scene" extra of an
 * incoming intent and, when it names this class, hands the "_command" extra to the callback.
 * onSceneJsonText loads the scene table from the sceneJson.txt asset and returns the entry for the
 * class.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.caiyun.bean.net.common.XiriSceneData;
import com.chinamobile.caiyun.bean.net.json.response.XiriSceneRsp;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class XiriSceneUtil {
	private static String TAG = "XiriSceneUtil";
	private static String PACKAGE_NAME = "com.chinamobile.mcloudtv";
	public interface onCommandsResult{
		void onCommands(String commands);
	}

	private static String activityScene(String classname){
		// E.g. classname "MainActivity" gives "com.chinamobile.mcloudtv.activity:MainActivity";
		// fragmentScene gives the same with ".fragment".
		return PACKAGE_NAME + ".activity" + ":" + classname;
	}

	private static String fragmentScene(String classname){
		return PACKAGE_NAME + ".fragment" + ":" + classname;
	}

	public static void onExecute(Intent intent,
	                             String classname, onCommandsResult onCommandsResult){
		if (intent.hasExtra("_scene")) {
			String pks = intent.getStringExtra("_scene");
			TvLogger.d(TAG, "_scene pks = " + pks);
			// The callback runs only when the scene matches and a "_command" extra exists, and it
			// must not be null in that case.
			if (matchesScene(pks, classname)) {
				if (intent.hasExtra("_command")) {
					String commands = intent.getStringExtra("_command");
					TvLogger.d(TAG, "_command commands = " + commands);
					onCommandsResult.onCommands(commands);
				}
			}
		}
	}

	public static String onSceneJsonText(Context context,String classname){
		TvLogger.d(TAG,"className=" + classname);
		String json = loadSceneJson(context);
		// Removes every space, including spaces inside string values, before parsing.
		String jsonText = json.replaceAll(" ", "");
		TvLogger.d(TAG,"scenJsonText 1=" + jsonText);
		Gson gson = new Gson();
		XiriSceneRsp rsp = gson.fromJson(jsonText, XiriSceneRsp.class);
		// When Gson yields null, as for an empty file, the space-stripped raw text is returned
		// instead. Otherwise the result is the first matching entry's toString(), or "" when no
		// entry matches.
		if(rsp != null){
			jsonText = findScene(rsp, classname);
		}
		TvLogger.d(TAG,"scenJsonText 2=" + jsonText);
		return jsonText;
	}

	private static boolean matchesScene(String pks,String classname){
		return activityScene(classname).equals(pks) || fragmentScene(classname).equals(pks);
	}

	private static String findScene(XiriSceneRsp rsp,String classname){
		String scen = "";
		List<XiriSceneData> dataList = rsp.getData();
		for (XiriSceneData data : dataList) {
			if (matchesScene(data.get_scene(), classname)) {
				scen = data.toString();
				break;
			}
		}
		return scen;
	}

	private static String readStream(InputStream inputStream) throws Exception {
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuilder sb = new StringBuilder("");
		String line = null;
		// Lines are joined without line breaks and decoded with the default charset.
		while ((line = bufferedReader.readLine()) != null) {
			sb.append(line);
		}
		return sb.toString();
	}

	private static String loadSceneJson(Context context) {
		String json = "";
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("sceneJson.txt");
			json = readStream(inputStream);
		} catch (Exception e) {
			TvLogger.e("InputUtil", e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return json;
	}

}
