/*
 * Launches the app's manifest launcher activity under Robolectric, with the -Dclip text placed on
 * the clipboard first when given. It then prints the class and the key extra of the activity that
 * launch starts next.
 */
package io.dcloud.xlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity that the manifest names,
 * with the text of -Dclip on the clipboard; prints the Intent handed on. Not one of the tests:
 * mvn -B -q test -Dtest=Launch -Dclip='a=1'
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String clip = System.getProperty("clip");
        if (clip != null) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("install", clip));
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component names the activity class, which is loaded by name so any launcher
        // activity works; the cast is unchecked, hence the suppression.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup runs the activity through create, start and resume, during which it is expected to
        // start the next activity.
        Robolectric.buildActivity(activity, launcher).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println(next.getComponent().getClassName() + " key=" + next.getStringExtra("key"));
    }
}
