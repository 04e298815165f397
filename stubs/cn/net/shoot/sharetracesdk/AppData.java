// Stand-in for the install trace SDK's AppData (the SDK is not served): the install parameters.
package cn.net.shoot.sharetracesdk;

public class AppData {
    public String paramsData;
}
