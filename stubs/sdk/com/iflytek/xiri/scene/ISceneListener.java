// Stand-in for the iFlytek Xiri voice SDK (com.iflytek.xiri), which no Maven registry serves.
// What a screen implements to take part in voice control.
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {
    /**
     * The screen's scene as JSON: {"_scene": "...", "_commands": {"key": ["words", ...], ...}}.
     */
    String onQuery();

    /**
     * A recognised command for this scene: extras "_scene" and "_command" (the key).
     */
    void onExecute(Intent intent);
}
