// Stand-in for AndroidX's compat notification builder (NotificationCompat.Builder), as named in
// the app's build; hands on to android.app.Notification.Builder.
package g.h.b;

import android.app.Notification;
import android.content.Context;

public class i_2 {
    private final Notification.Builder builder;
    /** Holds the small icon in its icon field. */
    public Notification n = new Notification();
    /** Priority, one of Notification.PRIORITY_*. */
    public int f;

    public i_2(Context context, String channelId) {
        builder = channelId == null ? new Notification.Builder(context) : new Notification.Builder(context, channelId);
    }

    public i_2 d(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public i_2 c(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public i_2 e(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public i_2 b(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(n.icon).setPriority(f).build();
    }
}
