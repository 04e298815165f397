/*
 * Caches remote images on disk and keeps a local copy of a line list fetched from a fixed URL.
 * FileExists is the entry point: it maps a URL to an MD5-based file name in Folder and, when that
 * file is missing, starts a background download through save and decodeImage. decodeImage decrypts
 * bodies from "/aesencipher/" paths with AESUtil before writing them. getLines returns the stored
 * line file from FolderCache, while reflushLines refetches it in the background once interval
 * seconds have passed since LastTime. Callers must set the static Folder, FolderCache and context
 * before use.
 */
package io.dcloud.jingyu.test;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Utils {
    //图片目录
    public static String Folder = "";
    /**
     * Directory holding the "hotlines" file that getLines reads and reflushLines writes.
     */
    public static String FolderCache = "";
    public static Activity context;
    public static String TAG = "utils_log";
    public static String hotlines="";
    /**
     * Set only after a successful fetch, so while fetches keep failing, every getLines call starts
     * another one.
     */
    public static long LastTime=0;
    //刷新间隔 单位 秒
    public static long interval=60;

    /**
     * 将字节写入文件
     */
    public void SetFile(String _file, byte[] bytes) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(_file);
            stream.write(bytes);
            stream.flush();
            // sync forces the bytes to storage before close, so a later exists check sees a
            // complete file.
            stream.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //退出
    public void Quit() {
        context.finish();
    }
    /**
     * 将字符串写入文件
     */
    public void FilePutContent(String _file, String data) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(_file);
            // getBytes uses the platform default charset.
            stream.write(data.getBytes());
            stream.flush();
            stream.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void save(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeImage(url);
            }
        }).start();
    }

    public void decodeImage(String url) {
        String name = getName(url);
        String filePath = Folder + "/" + name;

        try {
            byte[] bytes = Http.get(url);
            // An empty body writes nothing, so FileExists will try the download again next time.
            if (bytes.length > 0) {
                if (isEncode(url)) {
                    byte[] result = AESUtil.decrypt(bytes);
                    if (result.length > 0) {
                        SetFile(filePath, result);
                    }
                } else {
                    SetFile(filePath, bytes);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "错误:" + e.toString());
        }
    }

    public String getName(String url) {
        String ext = ".png";
        // The extension is chosen by a substring anywhere in the URL: ".png" first, then ".gif",
        // else ".jpg"; for example "a.jpeg?f=.gif" gets ".gif".
        if (!url.contains(".png")) {
            ext = ".gif";
            if (!url.contains(".gif")) {
                ext = ".jpg";
            }
        }
        try {
            URL urlTemp = new URL(url);

            // Only the URL path is hashed, so the same path on another host or with another query
            // maps to the same file.
            return MD5Utils.MD5Encode(urlTemp.getPath()) + ext;
        } catch (Exception e) {
            Log.d(TAG, "读取文件命名字失败" + url + " 错误:" + e);
            // An empty name makes filePath equal to Folder + "/", the folder itself.
            return "";
        }
    }

    private boolean isEncode(String url) {
        if (url.contains("/aesencipher/")) {
            return true;
        } else {
            return false;
        }
    }
    public String FileExists(String url) {
        String name = getName(url);
        String filePath = Folder + "/" + name;
        File file = new File(filePath);
        // If the name is empty, this checks the folder itself, which exists, so the folder path is
        // returned.
        if (file.exists()) {
            return filePath;
        } else {
            save(url);
            // Plain images return the remote URL for immediate display; encrypted ones return ""
            // because the remote bytes are unreadable until the decrypted copy exists on a later
            // call.
            if (!isEncode(url)) {
                return url;
            }
        }
        return "";
    }
    /**
     * 清理图片缓存
     */
    public void clearImageCache() {
        File file = new File(Folder);
        // Folder must name an existing directory, since listFiles returns null otherwise and the
        // loop would throw.
        for (File listF : file.listFiles()) {
            if (listF.isFile()) {
                listF.delete();
            }
        }
    }
    public long getImageCacheSize(){
        long size = 0;
        File file = new File(Folder);
        // Only direct files are counted; subdirectories are skipped.
        for (File listF : file.listFiles()) {
            if (listF.isFile()) {
                size = size + listF.length();
            }
        }
        return size;
    }

    /*下面是线路*/

    private static String defualtLine="https://lines.example/hotlines";

    private String FileGetContent(String _file){
        try {
            File checkFile = new File(_file);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(
                                    checkFile
                            )
                    )
            );

            StringBuilder builder = new StringBuilder();

            String line;
            while ((line=reader.readLine())!=null){
                // readLine strips line breaks, so multi-line content is joined with no separator.
                builder.append(line);
            }
            reader.close();

            return builder.toString();
        } catch (IOException e) {
            Log.d(TAG, "读取文件"+_file+"内容失败: " +e);
            return "";
        }
    }
    public String getLines(){
        // The refresh runs asynchronously, so this call still returns the previously stored
        // content, or "" before the first file exists.
        reflushLines();
        if(new File(FolderCache + "/hotlines").exists()){
            return FileGetContent(FolderCache + "/hotlines");
        }
        return "";
    }
    private void reflushLines(){
        // 现在时间大于上一次时间+指定间隔时间 则刷新线路
        if(System.currentTimeMillis() <LastTime+interval*1000){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path=defualtLine;
                    String result = Http.getStr(path);
                    Log.d(TAG, "访问线路:" + path+" 结果:"+result);
                    if (result.startsWith("https://")) {
                        FilePutContent(FolderCache + "/hotlines", result);
                        LastTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    // One retry against the same URL.
                    try {
                        Log.d(TAG, "重试访问线路");
                        String path=defualtLine;
                        String result = Http.getStr(path);
                        Log.d(TAG, "访问线路:" + path+" 结果:"+result);
                        if (result.startsWith("https://")) {
                            FilePutContent(FolderCache + "/hotlines", result);
                            LastTime = System.currentTimeMillis();
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "访问线路:" + defualtLine+"异常:" +ex);
                    }

                    // The first exception is logged even when the retry succeeded.
                    Log.d(TAG, "访问线路:" + defualtLine+"异常:" +e);
                }
            }
        }).start();
    }
}
