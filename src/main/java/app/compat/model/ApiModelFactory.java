/*
 * Static helpers that each build one Android framework object through its public constructor, or
 * write one EditorInfo field, and return at once with no further setup. They share no state and
 * may be called in any order.
 */
package app.compat.model;

import android.app.Notification;
import android.app.Person;
import android.app.job.JobWorkItem;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

/**
 * Final, with only static members, so it keeps nothing between calls.
 */
public final class ApiModelFactory{

    public static Notification.Builder createNotificationBuilder( Context context, String channelID ){
        return new Notification.Builder( context, channelID );
    }

    public static Notification.DecoratedCustomViewStyle createDecoratedCustomViewStyle(){
        return new Notification.DecoratedCustomViewStyle();
    }

    /**
     * Takes the sender as a Person. The overload below differs only in taking a CharSequence
     * sender, and both pass the timestamp through unchanged.
     */
    public static Notification.MessagingStyle.Message createMessageWithPerson( CharSequence text, long timestamp, Person sender ){
        return new Notification.MessagingStyle.Message( text, timestamp, sender );
    }

    public static Notification.MessagingStyle.Message createMessage( CharSequence text, long timestamp, CharSequence sender ){
        return new Notification.MessagingStyle.Message( text, timestamp, sender );
    }

    /**
     * Makes a Person the user; the overload below takes only a display name.
     */
    public static Notification.MessagingStyle createMessagingStyleForPerson( Person person ){
        return new Notification.MessagingStyle( person );
    }

    public static Notification.MessagingStyle createMessagingStyle( CharSequence userDisplayName ){
        return new Notification.MessagingStyle( userDisplayName );
    }

    public static Person.Builder createPersonBuilder(){
        return new Person.Builder();
    }

    public static JobWorkItem createJobWorkItem( Intent intent ){
        return new JobWorkItem( intent );
    }

    public static InputContentInfo createInputContentInfo( Uri contentUri, ClipDescription description, Uri linkUri ){
        return new InputContentInfo( contentUri, description, linkUri );
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void noOpMinSdkForContentInfo(){
    }

    /**
     * Stores the array reference itself, so later edits to that array show through editorInfo; a
     * null editorInfo throws NullPointerException.
     */
    public static void setContentMimeTypes( EditorInfo editorInfo, String[] contentMimeTypes ){
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    /**
     * Also empty, as is the method below.
     */
    public static void noOpMinSdkForClipboardRichContentLabel(){
    }

    public static void noOpMinSdkForRichContent(){
    }

}
