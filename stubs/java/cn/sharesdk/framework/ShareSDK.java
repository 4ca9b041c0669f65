/*
 * Plain stand-in for MobTech ShareSDK's ShareSDK (not served): keeps each platform's developer info
 * as the app sets it; a platform can be shared to once its info is set and enabled.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<String, HashMap<String, Object>>();

    private ShareSDK() {
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        DEV_INFO.put(name, info);
    }

    /** The enabled platform of that name, or null. */
    public static Platform getPlatform(String name) {
        HashMap<String, Object> info = DEV_INFO.get(name);
        return info != null && "true".equals(info.get("Enable")) ? new Platform(name) : null;
    }

    /** The enabled platforms in the order of their SortId. */
    public static Platform[] getPlatformList() {
        List<String> names = new ArrayList<String>();
        for (String name : DEV_INFO.keySet()) {
            if (getPlatform(name) != null) {
                names.add(name);
            }
        }
        Collections.sort(names, (a, b) -> Integer.parseInt((String) DEV_INFO.get(a).get("SortId"))
                - Integer.parseInt((String) DEV_INFO.get(b).get("SortId")));
        Platform[] platforms = new Platform[names.size()];
        for (int i = 0; i < platforms.length; i++) {
            platforms[i] = new Platform(names.get(i));
        }
        return platforms;
    }
}
