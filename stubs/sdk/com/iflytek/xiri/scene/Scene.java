// Stand-in for the iFlytek Xiri voice SDK (com.iflytek.xiri), which no Maven registry serves.
// Scene registers a screen with the voice host. Here the host is this class itself: the scenes
// that are initialised and not yet released are kept in a static registry, the last one is the
// current screen, and a test or the TV-box driver hands it spoken commands (execute, speak).
package com.iflytek.xiri.scene;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Scene {
    private static final String TAG = "XiriScene";
    /** Registered scenes, the most recently initialised last. */
    private static final List<Scene> REGISTERED = new ArrayList<>();

    private final Context context;
    private ISceneListener listener;

    public Scene(Context context) {
        this.context = context;
    }

    public void init(ISceneListener listener) {
        synchronized (REGISTERED) {
            REGISTERED.remove(this);
            this.listener = listener;
            if (listener != null) {
                REGISTERED.add(this);
            }
        }
        Log.d(TAG, "init " + listener + " in " + context);
    }

    public void release() {
        synchronized (REGISTERED) {
            REGISTERED.remove(this);
            listener = null;
        }
        Log.d(TAG, "release in " + context);
    }

    /** The listener of the current (last registered) scene, or null when none is registered. */
    public static ISceneListener getCurrentListener() {
        synchronized (REGISTERED) {
            return REGISTERED.isEmpty() ? null : REGISTERED.get(REGISTERED.size() - 1).listener;
        }
    }

    /** Hands a command intent to the current scene; false when no scene is registered. */
    public static boolean execute(Intent intent) {
        ISceneListener current = getCurrentListener();
        if (current == null) {
            Log.w(TAG, "execute: no scene registered");
            return false;
        }
        current.onExecute(intent);
        return true;
    }

    /**
     * Does what the voice host does with a spoken phrase: asks the current scene for its commands
     * (onQuery), finds the command key whose words contain the phrase, and executes an intent
     * with "_scene" and "_command". False when no scene is registered or no command matches.
     */
    public static boolean speak(String words) {
        ISceneListener current = getCurrentListener();
        if (current == null || words == null) {
            return false;
        }
        String query = current.onQuery();
        try {
            JSONObject scene = new JSONObject(query == null ? "" : query);
            JSONObject commands = scene.optJSONObject("_commands");
            if (commands == null) {
                return false;
            }
            Iterator<String> keys = commands.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray phrases = commands.optJSONArray(key);
                for (int i = 0; phrases != null && i < phrases.length(); i++) {
                    if (words.trim().equals(phrases.optString(i).trim())) {
                        Intent intent = new Intent();
                        intent.putExtra("_scene", scene.optString("_scene"));
                        intent.putExtra("_command", key);
                        current.onExecute(intent);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "speak: scene query is not JSON: " + query);
        }
        return false;
    }
}
