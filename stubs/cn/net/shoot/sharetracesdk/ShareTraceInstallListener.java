// Stand-in for the install trace SDK's listener (the SDK is not served).
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int errorCode, String msg);
}
