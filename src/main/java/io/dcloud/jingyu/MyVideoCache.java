/*
 * Lazily builds one shared local HTTP proxy cache server and turns video URLs into proxied URLs,
 * falling back to the original URL when the server could not be built. getProxy creates the server
 * on its first call with a fixed cache directory and a name generator that stores each URL under a
 * "test/" subfolder, keyed by its last path segment. getProxyURL relies on getProxy for both the
 * availability check and the conversion.
 */
package io.dcloud.jingyu;

import android.content.Context;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class MyVideoCache {
    /**
     * Stays null until a build succeeds, so a failed build is tried again on the next getProxy
     * call.
     */
    private static HttpProxyCacheServer proxy;
    public MyVideoCache(){}

    public static HttpProxyCacheServer getProxy(Context context) {
        if(proxy ==null){
            try {
                proxy = new HttpProxyCacheServer.Builder(context)
                        .cacheDirectory(new File("/storage/emulated/0/Android/data/io.dcloud.xlive/apps/H5930B8FD/doc"))
                        .fileNameGenerator(new FileNameGenerator() {
                            @Override
                            public String generate(String url) {
                                String filename="";

                                if(url.lastIndexOf("?")>-1){
                                    filename=url.substring(url.lastIndexOf("/",url.indexOf("?"))+1,url.indexOf("?"));
                                }else {
                                    // With no slash at all, lastIndexOf gives -1 and the whole URL
                                    // becomes the name.
                                    filename=url.substring(url.lastIndexOf("/")+1);
                                }
                                filename= "test/"+filename;
                                Log.d("Mxlive","来了老弟:"+filename);
                                return filename;
                            }
                        })
                        .build();
            } catch (Exception ex) {
                // The failure is only logged; proxy stays null, so getProxyURL hands back the
                // plain URL.
                Log.d("Mxlive","catch");
                ex.printStackTrace();
            }
        }

        return proxy;
    }

    // 获取代理地址，代理不可用时返回原地址
    public static String getProxyURL(Context context,String url){
        if(getProxy(context)==null){
            return url;
        }
        return getProxy(context).getProxyUrl(url);
    }
}
