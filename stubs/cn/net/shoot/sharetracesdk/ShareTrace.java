// Stand-in for the install trace SDK (not served): the install parameters are the text that a
// download page left on the clipboard.
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ShareTrace {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (application == null) {
            listener.onError(-1, "ShareTrace is not initialised");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        AppData appData = new AppData();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            appData.paramsData = clip.getItemAt(0).getText().toString();
        }
        listener.onInstall(appData);
    }
}
