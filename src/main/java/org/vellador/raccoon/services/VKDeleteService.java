/*
 * Runs cleanup passes over rows stored in local tables: it deletes wall posts in batches of up to
 * 20, leaves groups, or removes friends, sending one API request per group or friend row. onCreate
 * prepares one shared notification and enters the foreground before any work starts. Each
 * onStartCommand reads its extras, counts a pass in runningPasses and runs worker on a new thread.
 * The worker reports progress to the static text views of MainActivity through mainHandler and to
 * the notification. The cancelled flag and runningPasses together decide when the loops stop and
 * which pass stops the service.
 */
package org.vellador.raccoon.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import api.callback.EmptyDeleteCallback;
import api.callback.FailToastDeleteCallback;
import api.callback.FailToastDeleteCallbackAlt;
import api.callback.FailToastDeleteListener;
import api.model.db.DatabaseHolder;

import c.a.a.a.a;
import c.a.a.a.v.b;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.vellador.raccoon.R;
import org.vellador.raccoon.ui.MainActivity;

import util.CountLabels;

public class VKDeleteService extends Service {

    /**
     * Opened in onCreate; the worker queries its database for the posts, groups and friends
     * tables.
     */
    public DatabaseHolder dbHelper;
    /**
     * Set by onDestroy and at the end of the last running pass. Once it is true, the loops stop
     * after the current row and skip UI and notification updates.
     */
    public volatile boolean cancelled;
    /**
     * Passes started and not yet over. Only the last one to end leaves the foreground, sets
     * cancelled and stops the service, so an earlier pass ending does not cut another short.
     */
    public final AtomicInteger runningPasses = new AtomicInteger();
    /** The worker's view updates and toasts go through the main thread, which owns the views. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the "selectionTypes" extra and used as the WHERE clause of the posts query only;
     * a null value selects every row.
     */
    public String selectionTypes;
    /**
     * userId defaults to 0 when the extra is absent and becomes owner_id in wallDeleteCode.
     * requestType chooses the pass: 1 wall, 2 groups, 3 friends. A missing "requestService" extra
     * gives 10, which the worker sends to its default branch.
     */
    public int userId, requestType;

    /**
     * Static, so it is shared by every instance. onCreate uses it to create the channel and the
     * builder, and onStartCommand reassigns it for each request type.
     */
    public static String channelId = "MAIN_CHANNEL";
    /**
     * Replaced by requestType in onStartCommand, so wall, groups and friends passes post under ids
     * 1, 2 and 3.
     */
    public static int notificationId = 10;
    public NotificationManager notificationManager;
    /**
     * One builder shared by every pass; each progress update changes its fields and then calls
     * notify again.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationChannel notificationChannel;

    /**
     * Builds the notification before any start command arrives. From Android O a channel must
     * exist before a notification can be posted, so a low-importance channel is created there;
     * older versions get no channel.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.cancelled = false;
        dbHelper = new DatabaseHolder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, "Уведомления", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, null);
        }

        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle("Очистка");
        notificationBuilder.setContentText("Ожидание");
        // An indeterminate bar is shown until the first row sets real progress.
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // The notification stays while the work runs; the finished notification turns auto-cancel
        // on.
        notificationBuilder.setAutoCancel(false);

        // Entering the foreground here covers the time between creation and the first start
        // command.
        startForeground(notificationId, notificationBuilder.build());
    }

    /**
     * The intent and its extras must not be null, because getExtras() is read without a check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.selectionTypes = intent.getStringExtra("selectionTypes");
        this.userId = intent.getExtras().getInt("userId", 0);
        this.requestType = intent.getExtras().getInt("requestService", 10);
        switch (requestType) {
            case 1:
                channelId = "WALL";
                break;
            case 2:
                channelId = "GROUPS";
                break;
            case 3:
                channelId = "FRIENDS";
                break;
            default:
                channelId = "MAIN_CHANNEL";
                break;
        }
        // For example, requestType 2 gives id 2, and startForeground below then ties the
        // foreground to that id.
        notificationId = requestType;
        startForeground(notificationId, notificationBuilder.build());
        // The count goes up before the thread starts, so a pass that ends at once cannot bring it
        // to 0 while this pass is still being set up.
        runningPasses.incrementAndGet();
        // Every start shares the one worker Runnable but gets its own thread, and each run has its
        // own locals.
        new Thread(worker).start();
        // START_NOT_STICKY: the system does not recreate the service after killing it, so no pass
        // is restarted without an intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * One pass for requestType. It queries the table, walks rows until the end or cancellation,
     * and updates progress per row. It then posts a finished notification only if not cancelled;
     * the last running pass also leaves the foreground, sets cancelled and stops the service. An
     * empty table only closes the cursor and stops.
     */
    public Runnable worker = new Runnable() {
        @Override
        public void run() {
            // i numbers the rows visited, starting at 1. count is the cursor total, used in the "i
            // of count" progress text.
            int count, i = 0;
            String id;
            Cursor cursor;

            switch (requestType) {
                case 1:
                    cursor = dbHelper.database.query("posts", null, selectionTypes, null, null, null, null);
                    count = cursor.getCount();

                    ArrayList<String> posts = new ArrayList<>();

                    if (cursor.moveToFirst()) {
                        int idColIndex = cursor.getColumnIndex("post_id");

                        do {
                            i++;

                            // id holds the current row; the batch request's callback gets the id
                            // of the row that filled the batch.
                            id = cursor.getString(idColIndex);

                            posts.add(cursor.getString(idColIndex));

                            // posts are removed in batches of 20 through a single execute request
                            if (posts.size() >= 20) {
                                b execute = new b<>("execute", "5.124");
                                // wallDeleteCode turns the buffered ids into a single script
                                // string before the list is cleared below.
                                execute.d("code", wallDeleteCode(posts, userId));
                                a.a(execute, new FailToastDeleteCallback(VKDeleteService.this, id));
                                // Clearing after the send lets the next batch start empty; the ids
                                // are already copied into the script string.
                                posts.clear();
                                // A 600 ms pause after each request spaces the calls out.
                                SystemClock.sleep(600);
                            }

                            if (!cancelled) {
                                // For example, i = 3 and count = 45 give "Удалено 3 из 45"
                                // followed by the label that CountLabels.postsLabel picks for 45.
                                final String progress = "Удалено " + i + " из " + count + CountLabels.postsLabel(count);
                                // All three progress views dim to 0.7 while any pass runs; the
                                // work happens on the main thread, which owns the views.
                                mainHandler.post(() -> {
                                    MainActivity.wallProgressText.setText(progress);
                                    MainActivity.wallProgressText.setAlpha(0.7f);
                                    MainActivity.groupsProgressText.setAlpha(0.7f);
                                    MainActivity.friendsProgressText.setAlpha(0.7f);
                                });

                                notificationBuilder.setContentText(progress);
                                notificationBuilder.setProgress(count, i, false);
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        } while (cursor.moveToNext() && !cancelled);
                        cursor.close();

                        // sends the rest of the batch
                        b execute = new b<>("execute", "5.124");
                        // For example, with 45 rows batches went out at rows 20 and 40, and the
                        // remaining 5 ids go here. With exactly 40 rows the list is empty and the
                        // script is "return [];".
                        execute.d("code", wallDeleteCode(posts, userId));
                        a.a(execute, new EmptyDeleteCallback(VKDeleteService.this));
                        posts.clear();

                        // The last running pass removes the ongoing notification. The final
                        // notification posted below under the same id is then no longer tied to
                        // the foreground.
                        if (runningPasses.get() == 1) stopForeground(true);

                        if (!cancelled) {
                            mainHandler.post(() -> {
                                MainActivity.wallProgressText.setText("Очистка завершена");
                                MainActivity.wallProgressText.setAlpha(0.5f);
                                MainActivity.groupsProgressText.setAlpha(1);
                                MainActivity.friendsProgressText.setAlpha(1);
                            });

                            // The final text reports the cursor total, even when cancellation
                            // stopped the loop early.
                            notificationBuilder.setContentText("Удалено " + count);
                            notificationBuilder.setContentTitle("Очистка завершена");
                            // Zero max with indeterminate off removes the progress bar.
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setAutoCancel(true);

                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                        // Set by the last running pass through a non-empty cursor, so a later
                        // onDestroy finds the work over.
                        if (runningPasses.get() == 1) cancelled = true;
                    } else cursor.close();
                    // Reached on both the finished and the empty-cursor paths; the last running
                    // pass stops the service.
                    if (runningPasses.decrementAndGet() == 0) stopService(new Intent(getApplicationContext(), VKDeleteService.class));
                    break;
                case 2:
                    // No selection is passed, so every row of groups is processed.
                    cursor = dbHelper.database.query("groups", null, null, null, null, null, null);
                    count = cursor.getCount();

                    if (cursor.moveToFirst()) {
                        int idColIndex = cursor.getColumnIndex("groups_id");
                        do {
                            i++;
                            id = cursor.getString(idColIndex);

                            // One groups.leave request per row, with the row's groups_id sent as
                            // group_id.
                            b group = new b<>("groups.leave", "5.124");
                            group.d("group_id", id);

                            a.a(group, new FailToastDeleteCallbackAlt(VKDeleteService.this, id));

                            // The pause is per row, so 100 groups take at least 60 seconds.
                            SystemClock.sleep(600);

                            if (!cancelled) {
                                // For example, i = 7 and count = 10 give "Покинуто 7 из 10" plus
                                // the label from CountLabels.groupsLabel(10).
                                final String progress = "Покинуто " + i + " из " + count + CountLabels.groupsLabel(count);
                                mainHandler.post(() -> {
                                    MainActivity.groupsProgressText.setText(progress);
                                    MainActivity.wallProgressText.setAlpha(0.7f);
                                    MainActivity.groupsProgressText.setAlpha(0.7f);
                                    MainActivity.friendsProgressText.setAlpha(0.7f);
                                });

                                notificationBuilder.setContentText(progress);
                                notificationBuilder.setProgress(count, i, false);
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        } while (cursor.moveToNext() && !cancelled);
                        cursor.close();

                        if (runningPasses.get() == 1) stopForeground(true);

                        if (!cancelled) {
                            mainHandler.post(() -> {
                                MainActivity.groupsProgressText.setText("Очистка завершена");
                                MainActivity.wallProgressText.setAlpha(1);
                                MainActivity.groupsProgressText.setAlpha(0.5f);
                                MainActivity.friendsProgressText.setAlpha(1);
                            });

                            notificationBuilder.setContentText("Покинуто " + count);
                            notificationBuilder.setContentTitle("Очистка завершена");
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setAutoCancel(true);

                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                        if (runningPasses.get() == 1) cancelled = true;
                    } else cursor.close();
                    // Reached after both the finished path and the empty-cursor path, as in the
                    // wall case.
                    if (runningPasses.decrementAndGet() == 0) stopService(new Intent(getApplicationContext(), VKDeleteService.class));
                    break;
                case 3:
                    // No selection here either; each row of friends gets its own request.
                    cursor = dbHelper.database.query("friends", null, null, null, null, null, null);
                    count = cursor.getCount();
                    if (cursor.moveToFirst()) {
                        int idColIndex = cursor.getColumnIndex("friend_id");
                        do {
                            i++;

                            id = cursor.getString(idColIndex);

                            // The friend_id column value is sent as the user_id parameter of
                            // friends.delete.
                            b friend = new b<>("friends.delete", "5.124");
                            friend.d("user_id", id);

                            a.a(friend, new FailToastDeleteListener(VKDeleteService.this, id));

                            SystemClock.sleep(600);

                            if (!cancelled) {
                                // For example, i = 1 and count = 5 give "Удалено 1 из 5" plus the
                                // label from CountLabels.friendsLabel(5).
                                final String progress = "Удалено " + i + " из " + count + CountLabels.friendsLabel(count);
                                mainHandler.post(() -> {
                                    MainActivity.friendsProgressText.setText(progress);
                                    MainActivity.wallProgressText.setAlpha(0.7f);
                                    MainActivity.groupsProgressText.setAlpha(0.7f);
                                    MainActivity.friendsProgressText.setAlpha(0.7f);
                                });

                                notificationBuilder.setContentText(progress);
                                notificationBuilder.setProgress(count, i, false);
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        } while (cursor.moveToNext() && !cancelled);
                        cursor.close();

                        if (runningPasses.get() == 1) stopForeground(true);

                        if (!cancelled) {
                            mainHandler.post(() -> {
                                MainActivity.friendsProgressText.setText("Очистка завершена");
                                MainActivity.wallProgressText.setAlpha(1);
                                MainActivity.groupsProgressText.setAlpha(1);
                                MainActivity.friendsProgressText.setAlpha(0.5f);
                            });

                            notificationBuilder.setContentText("Удалено " + count);
                            notificationBuilder.setContentTitle("Очистка завершена");
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setAutoCancel(true);

                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                        if (runningPasses.get() == 1) cancelled = true;
                    } else cursor.close();
                    // Reached after both the finished path and the empty-cursor path, as in the
                    // other cases.
                    if (runningPasses.decrementAndGet() == 0) stopService(new Intent(getApplicationContext(), VKDeleteService.class));
                    break;
                default:
                    // Reached for any requestType other than 1–3.
                    mainHandler.post(() -> Toast.makeText(getApplicationContext(), "Что-то пошло не так", Toast.LENGTH_SHORT).show());
                    // The unknown type still counts down, so runningPasses stays balanced and the
                    // service can stop.
                    if (runningPasses.decrementAndGet() == 0) stopService(new Intent(getApplicationContext(), VKDeleteService.class));
                    break;
            }
        }
    };

    /**
     * The code of one execute request that deletes the given posts from the owner's wall, one
     * API.wall.delete call per post id.
     */
    public static String wallDeleteCode(List<String> postIds, int ownerId) {
        StringBuilder code = new StringBuilder("return [");
        // For example, ids "5" and "7" with ownerId 42 give return
        // [API.wall.delete({"owner_id":42,"post_id":5}),API.wall.delete({"owner_id":42,"post_id":7})];
        for (int i = 0; i < postIds.size(); i++) {
            // A comma goes before every call except the first.
            if (i > 0) code.append(',');
            code.append("API.wall.delete({\"owner_id\":").append(ownerId)
                    .append(",\"post_id\":").append(postIds.get(i)).append("})");
        }
        // An empty list yields "return [];".
        return code.append("];").toString();
    }

    /**
     * Setting cancelled makes each running worker stop after its current row and skip its UI and
     * notification updates.
     */
    @Override
    public void onDestroy() {
        if (!cancelled) {
            cancelled = true;
        }
        super.onDestroy();
    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
