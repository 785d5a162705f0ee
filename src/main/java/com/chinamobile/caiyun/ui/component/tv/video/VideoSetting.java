/*
 * Defines the player's four setting groups (speed, play mode, definition and hardware
 * acceleration), each built from the constants of one nested option enum that implements
 * SettingOption. Each option constant carries its own mutable on/off flag. Calling open() on one
 * constant clears the flag on every constant of the same enum and then sets its own, leaving
 * exactly one option of that group switched on. Because enum constants are single shared
 * instances, these flags, the group's visibility and a replaced option array are seen by every
 * caller in the process.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

public enum  VideoSetting {
    play_speed("播放速度", PlaySpeed.values()),
    play_mode("播放模式", PlayMode.values()),
    video_definition("清晰度", VideoDefinition.values()),
    media_codec("硬件加速", MediaCodec.values()),
    ;
    private String name;
    private SettingOption[] subs;
    /**
     * Starts true for every group and changes only through setVisible.
     */
    private boolean visible = true;
    private SettingOption selectedSetting;

    VideoSetting(String name, SettingOption[] subs) {
        this.subs = subs;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans subs in order and returns the first option whose flag is on; with the default flags
     * play_speed yields x1_0 and media_codec yields on_media_codec. If no option is on, it falls
     * back to the selectedSetting field.
     */
    public SettingOption getSelectedSetting() {
        for (SettingOption subs : subs) {
            if (subs.isSettingSwitch()) {
                return subs;
            }
        }
        return selectedSetting;
    }

    public SettingOption[] getSubs() {
        return subs;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Replacing the array changes which options getSelectedSetting scans and getSubs returns for
     * every caller of this group.
     */
    public void setSubs(SettingOption[] subs) {
        this.subs = subs;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置选项属性 包含name,flag
     */
    public interface SettingOption {
        /**
         * Display label of the option, which setName may change at runtime.
         */
        public String getName();

        public boolean isSettingSwitch();

        /**
         * Selects this option within its own group, switching the others in that group off.
         */
        void open();

        void setSettingSwitch(boolean checked);
    }

    /**
     * 播放倍速
     */
    public enum PlaySpeed implements SettingOption {
        x0_5("0.5X", false,0.5f),
        x0_7("0.7X", false,0.7f),
        x1_0("1X", true,1.0f),
        x1_25("1.25X", false,1.25f),
        x1_5("1.5X", false,1.5f),
        x2_0("2X", false,2.0f);

        /**
         * Non-final fields on an enum constant, so a change through setName or setSettingSwitch
         * affects every user of that constant.
         */
        String name;
        boolean settingSwitch = false;
        float value;

        private PlaySpeed(String name, boolean settingSwitch,float value) {
            this.name = name;
            this.settingSwitch = settingSwitch;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }

        @Override
        public boolean isSettingSwitch() {
            return settingSwitch;
        }

        /**
         * Clearing must come before setting, otherwise the loop would switch this constant off
         * again; x2_0.open() turns x1_0 off and x2_0 on.
         */
        @Override
        public void open() {
            for (PlaySpeed playSpeed : values()) {
                playSpeed.setSettingSwitch(false);
            }
            setSettingSwitch(true);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSettingSwitch(boolean checked) {
            // Unlike open(), this writes only this constant's flag, so calling it directly can
            // leave zero or several options on.
            this.settingSwitch = checked;
        }
    }

    /**
     * 视频清晰度
     */
    public enum VideoDefinition implements SettingOption {
        /**
         * Starts with definition_x_high on; value numbers the levels 0, 1, 2 from highest to
         * lowest.
         */
        definition_x_high("高清1080", true, 0), definition_high("标清720", false, 1), definition_low(
                "流畅480", false, 2);
        String name;
        boolean settingSwitch;
        int value;

        private VideoDefinition(String name, boolean set, int value) {
            this.name = name;
            this.settingSwitch = set;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean isSettingSwitch() {
            return settingSwitch;
        }

        @Override
        public void open() {
            // Same clear-then-set order as PlaySpeed.open(), scoped to the three definition
            // levels.
            for (VideoDefinition videoDefinition : values()) {
                videoDefinition.setSettingSwitch(false);
            }
            setSettingSwitch(true);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSettingSwitch(boolean checked) {
            this.settingSwitch = checked;
        }

    }

    /**
     * 播放模式
     */
    public enum PlayMode implements SettingOption {
        /**
         * Starts with mode_single_ones on.
         */
        mode_single_ones("单个一次", true), mode_list_loop("列表循环", false), mode_single_loop("单个循环", false);
        String name;
        boolean settingSwitch;

        private PlayMode(String name, boolean set) {
            this.name = name;
            this.settingSwitch = set;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isSettingSwitch() {
            return settingSwitch;
        }

        @Override
        public void open() {
            // Only PlayMode constants are cleared, so the selections in the other groups stay as
            // they are.
            for (PlayMode playMode : values()) {
                playMode.setSettingSwitch(false);
            }
            setSettingSwitch(true);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSettingSwitch(boolean checked) {
            this.settingSwitch = checked;
        }

    }

    public enum MediaCodec implements SettingOption {
        /**
         * Two constants with on_media_codec selected by default; open() on either one switches the
         * other off.
         */
        on_media_codec("开启硬件加速", true), off_media_codec("关闭硬件加速", false);

        String name;
        boolean settingSwitch;

        MediaCodec(String name, boolean set) {
            this.name = name;
            this.settingSwitch = set;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isSettingSwitch() {
            return settingSwitch;
        }

        @Override
        public void open() {
            for (MediaCodec mediaCodec : values()) {
                mediaCodec.setSettingSwitch(false);
            }
            setSettingSwitch(true);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSettingSwitch(boolean checked) {
            this.settingSwitch = checked;
        }

    }


}
