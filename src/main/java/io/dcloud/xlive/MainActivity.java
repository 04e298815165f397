/*
 * Launch activity that stores picture and download folder paths and itself in Utils' static
 * fields, then reads the integer "qd" from manifest metadata. It initialises ShareTrace and asks
 * it for install parameters. Each callback starts PandoraEntry with a "key" extra and finishes
 * this activity.
 */
package io.dcloud.xlive;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import io.dcloud.PandoraEntry;
import io.dcloud.jingyu.test.Utils;

public class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.Folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		Utils.FolderCache = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		Utils.context = this;

		//下面的代码是从Manifest中获取qd渠道值
		int qd = 0;
		// Any failure here, including a null metaData bundle, leaves qd at 0.
		try {
			//pm.getApplicationInfo参数中第二个参数PackageManager.GET_META_DATA必传，否则获取不到
			ApplicationInfo pi = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle b = pi.metaData;
			qd = b.getInt("qd");
		} catch (Exception e) {

		}
		ShareTrace.init(this.getApplication());
		getShare(qd);
	}
	private void getShare(Integer qd) {
		ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
			@Override
			public void onInstall(AppData appData) {
				// Without this, concatenating onto null would give "null?qd=..."; with params
				// "a=1" and qd 5 the result is "a=1?qd=5".
				if (appData.paramsData == null) {
					appData.paramsData = "";
				}
				// This always appends, so empty params become "?qd=" plus the channel.
				appData.paramsData+="?qd="+qd;
				Intent mainIntent = new Intent(MainActivity.this, PandoraEntry.class);
				mainIntent.putExtra("key", appData.paramsData); //将参数内容传递到下个页面
				startActivity(mainIntent);
				finish();
			}
			@Override
			public void onError(int errorCode, String msg) {
				Intent mainIntent = new Intent(MainActivity.this, PandoraEntry.class);
				// On error, "key" carries the error message instead of parameters, so no qd value
				// is passed on.
				mainIntent.putExtra("key", msg); //将参数内容传递到下个页面
				startActivity(mainIntent);
				finish();
			}
		});
	}
}
