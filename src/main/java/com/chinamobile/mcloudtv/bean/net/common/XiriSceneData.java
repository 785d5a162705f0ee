/*
 * Pairs a scene name with its XiriCommands, adding these two properties to BaseJsonBean; both stay
 * null until set.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class XiriSceneData extends BaseJsonBean {
    private String _scene;
    private XiriCommands _commands;

    public XiriCommands get_commands() {
        return _commands;
    }

    public String get_scene() {
        return _scene;
    }

    public void set_commands(XiriCommands _commands) {
        this._commands = _commands;
    }

    public void set_scene(String _scene) {
        this._scene = _scene;
    }

}
