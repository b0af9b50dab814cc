/*
 * Starts a fresh sync by disabling the three MainActivity buttons, opening a writable database and
 * emptying the posts, groups and friends tables. It then hands a UserRequest to a.a. Once user
 * info arrives, the handler fills the header views and starts the posts, groups and friends page
 * chains. These chains read and write this object's public offsets, totals and database.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.Toast;

import api.model.UserInfo;
import api.model.db.DatabaseHelper;
import api.request.FriendsRequest;
import api.request.GroupsRequest;
import api.request.UserRequest;
import api.request.WallRequest;
import c.a.a.a.a;
import c.a.a.a.b;
import org.vellador.raccoon.ui.MainActivity;
import util.CountLabels;

public class SyncLoader {
  public DatabaseHelper dbHelper;
  public SQLiteDatabase database;
  public Context context;

  /**
   * Each chain uses one offset and total pair; starting at 0 makes its first request begin at the
   * start.
   */
  public int postsOffset = 0;
  public int groupsOffset = 0;
  public int friendsOffset = 0;
  public int postsTotal = 0;
  public int groupsTotal = 0;
  public int friendsTotal = 0;

  public SyncLoader(final Context context) {
    this.context = context;
    // Lock the buttons until their data has been loaded
    MainActivity.wallCleanButton.setAlpha(0.5f);
    MainActivity.communitiesButton.setAlpha(0.5f);
    MainActivity.friendsButton.setAlpha(0.5f);
    MainActivity.wallCleanButton.setEnabled(false);
    MainActivity.communitiesButton.setEnabled(false);
    MainActivity.friendsButton.setEnabled(false);
    dbHelper = new DatabaseHelper(context);
    database = dbHelper.getWritableDatabase();
    // Clearing first keeps rows from an earlier sync out of the tables the page handlers fill.
    database.delete("posts", null, null);
    database.delete("groups", null, null);
    database.delete("friends", null, null);
    a.a(new UserRequest(), new b() {
      // Shows id, name, and group and friend counts; a null count prints as "null" followed by the
      // label for 0.
      @SuppressLint("SetTextI18n")
      @Override
      public void a(Object response) {
        UserInfo userInfo = (UserInfo) response;
        MainActivity.statusText.setText("id" + userInfo.id);
        MainActivity.loadingText.setText(userInfo.firstName + " " + userInfo.lastName);
        MainActivity.communitiesButton.setText(userInfo.groups + CountLabels.groupsLabel(userInfo.groups == null ? 0 : Integer.parseInt(userInfo.groups)));
        MainActivity.friendsButton.setText(userInfo.friends + CountLabels.friendsLabel(userInfo.friends == null ? 0 : Integer.parseInt(userInfo.friends)));
        MainActivity.userId = userInfo.id;
        SystemClock.sleep(500);
        // The three chains start in turn on the calling thread, each after a 500 ms pause.
        a.a(new WallRequest(postsOffset), new PostsPageHandler(SyncLoader.this));
        SystemClock.sleep(500);
        a.a(new GroupsRequest(groupsOffset), new GroupsPageHandler(SyncLoader.this));
        SystemClock.sleep(500);
        a.a(new FriendsRequest(friendsOffset), new FriendsPageHandler(SyncLoader.this));
      }
      // If user info fails, no chain starts and the buttons stay disabled.
      @Override
      public void b(Exception ex) {
        Toast.makeText(context, "Ошибка users.get", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
