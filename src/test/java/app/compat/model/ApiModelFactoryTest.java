/*
 * Checks under Robolectric that each ApiModelFactory method returns a framework object carrying
 * exactly the arguments it was given. Notifications, messaging styles and messages, job work items
 * and input content info are built and read back through their public getters. assertSame marks
 * where the very same instance must come back rather than an equal one.
 */
package app.compat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.Person;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiModelFactoryTest {
    @Test
    public void factoriesHandOnWhatTheyAreGiven() {
        Notification notification = ApiModelFactory.createNotificationBuilder(RuntimeEnvironment.getApplication(), "news")
                .setStyle(ApiModelFactory.createDecoratedCustomViewStyle()).build();
        assertEquals("news", notification.getChannelId());
        // The template extra records the style's class name, so it proves that the decorated
        // custom view style built by the factory reached the notification.
        assertEquals(Notification.DecoratedCustomViewStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));

        Person ann = ApiModelFactory.createPersonBuilder().setName("Ann").build();
        Notification.MessagingStyle.Message fromPerson = ApiModelFactory.createMessageWithPerson("hi", 5, ann);
        assertEquals("hi", fromPerson.getText());
        assertEquals(5, fromPerson.getTimestamp());
        assertSame(ann, fromPerson.getSenderPerson());
        Notification.MessagingStyle.Message fromName = ApiModelFactory.createMessage("yo", 6, "Bob");
        assertEquals("yo", fromName.getText());
        assertEquals(6, fromName.getTimestamp());
        // When only a name is given, the sender still comes back as a Person whose name is the
        // string passed in.
        assertEquals("Bob", fromName.getSenderPerson().getName());
        assertSame(ann, ApiModelFactory.createMessagingStyleForPerson(ann).getUser());
        assertEquals("Me", ApiModelFactory.createMessagingStyle("Me").getUser().getName());

        Intent work = new Intent("work");
        assertSame(work, ApiModelFactory.createJobWorkItem(work).getIntent());

        Uri content = Uri.parse("content://images/1");
        ClipDescription description = new ClipDescription("image", new String[] {"image/png"});
        // The third argument is null; only the content URI and the description are read back.
        InputContentInfo info = ApiModelFactory.createInputContentInfo(content, description, null);
        assertEquals(content, info.getContentUri());
        assertSame(description, info.getDescription());

        String[] types = {"image/png"};
        EditorInfo editorInfo = new EditorInfo();
        ApiModelFactory.setContentMimeTypes(editorInfo, types);
        // Changing the caller's array afterwards shows up in the EditorInfo, so the test requires
        // the factory to store that array itself, not a copy.
        types[0] = "image/gif";
        assertEquals("image/gif", editorInfo.contentMimeTypes[0]);
    }
}
