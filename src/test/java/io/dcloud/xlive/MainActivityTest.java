/*
 * Starts MainActivity under Robolectric with the clipboard either holding install parameters or
 * empty, then reads the Intent it starts next. The tests expect PandoraEntry to receive the
 * parameters plus the channel suffix as its key extra, or the install trace's error message when
 * the trace fails. They also expect MainActivity to finish itself and to fill the Utils static
 * fields.
 */
package io.dcloud.xlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.net.shoot.sharetracesdk.ShareTrace;
import io.dcloud.PandoraEntry;
import io.dcloud.jingyu.test.Utils;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNEL = "?qd=7";

    private MainActivity launch(String clip) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            // The clipboard outlives a launch within one test, so an empty clip must be set
            // explicitly.
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("install", clip));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String startedKey(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PandoraEntry.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("key");
    }

    @Test
    public void launchHandsInstallParametersAndChannelToPandoraEntry() {
        MainActivity activity = launch("a=1");
        // Install parameters come first, then the channel: "a=1?qd=7".
        assertEquals("a=1" + CHANNEL, startedKey(activity));
        assertTrue(activity.isFinishing());
        assertSame(activity, Utils.context);
        assertTrue(Utils.Folder.endsWith(Environment.DIRECTORY_PICTURES));
        assertTrue(Utils.FolderCache.endsWith(Environment.DIRECTORY_DOWNLOADS));

        assertEquals(CHANNEL, startedKey(launch(null)));
    }

    @Test
    public void failedInstallTraceHandsOnItsMessage() throws Exception {
        MainActivity activity = launch(null);
        // Drops the Intent from the launch so that the next one comes from getShare.
        shadowOf(activity).getNextStartedActivity();
        // With no application, the stub's getInstallTrace reports an error instead of reading the
        // clipboard.
        ShareTrace.init(null);
        // getShare is private and takes an Integer, so it is reached by reflection.
        Method getShare = MainActivity.class.getDeclaredMethod("getShare", Integer.class);
        getShare.setAccessible(true);
        getShare.invoke(activity, 7);
        assertEquals("ShareTrace is not initialised", startedKey(activity));
    }
}
