/*
 * Fresco memory-trim registry that does not keep registered trimmables for later system callbacks.
 * Instead it trims each one once, at the moment it registers, as if the system were low on memory
 * while the app is in the foreground. Unregistering does nothing, since nothing is held.
 */
package com.chinamobile.mcloudtv.utils;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

public class MyMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // 注册时立即按低内存方式裁剪
        trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // 暂不处理
    }

}
