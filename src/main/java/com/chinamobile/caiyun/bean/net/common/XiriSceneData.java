package com.chinamobile.caiyun.bean.net.common;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 语音助手场景信息
 */
public class XiriSceneData extends BaseJsonBean {

    /**
     * The field names start with an underscore, and the accessors keep that underscore, as
     * get_commands and get_scene. _commands holds the per-key phrase lists, and _scene is a plain
     * string.
     */
    private XiriCommands _commands;
    private String _scene;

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
