/* Stand-in for MobTech OnekeyShare's ShareContentCustomizeCallback (not served): adjusts the content for the platform picked. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
