/*
 * Stores pages of wall posts in the posts table and tags each one with a type: repost (0), own
 * post (1) or post by another author (2). Each post is also tied to the user it is attributed to.
 * While more remain beyond postsOffset, it requests further pages 100 items apart. Offset and
 * total live in the shared SyncLoader; the last page enables the wall button and resets the
 * offset.
 */
package app.sync;

import android.content.ContentValues;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import api.model.ItemList;
import api.request.WallRequest;
import c.a.a.a.a;
import c.a.a.a.b;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellador.raccoon.R;
import org.vellador.raccoon.ui.MainActivity;
import util.CountLabels;

public class PostsPageHandler implements b {
  private final SyncLoader loader;

  public PostsPageHandler(SyncLoader loader) {
    this.loader = loader;
  }

  /**
   * Reads id and date from each item, works out type and user, and inserts one posts row per item.
   */
  @Override
  public void a(Object obj) {
    ItemList itemList = (ItemList) obj;
    try {
      JSONArray jsonArray = itemList.items;
      loader.postsTotal = itemList.count;
      int jsonLength = jsonArray.length();
      for (int i = 0; i < jsonLength; i++) {
        JSONObject jsonItem = jsonArray.getJSONObject(i);
        int postId = jsonItem.getInt("id");
        int timestamp = jsonItem.getInt("date");
        int userId;
        int typeId;
        // A missing copy_history, or an empty one whose getJSONObject(0) throws, falls through to
        // the from_id test below.
        try {
          // Repost: type 0, attributed to the original owner
          JSONArray copyJsonArray = jsonItem.getJSONArray("copy_history");
          userId = copyJsonArray.getJSONObject(0).getInt("owner_id");
          typeId = 0;
        } catch (JSONException e1) {
          // Own post: type 1, post by someone else: type 2
          int postFromId = jsonItem.getInt("from_id");
          int postOwnerId = jsonItem.getInt("owner_id");
          // Example: from_id 7 and owner_id 7 give type 1 for user 7; from_id 9 on owner 7's wall
          // gives type 2 for user 9.
          if (postFromId == postOwnerId) {
            userId = postOwnerId;
            typeId = 1;
          } else {
            userId = postFromId;
            typeId = 2;
          }
        }
        ContentValues cv = new ContentValues();
        cv.put("post_id", postId);
        cv.put("type_id", typeId);
        cv.put("from_id", userId);
        cv.put("timestamp", timestamp);
        loader.database.insert("posts", null, cv);
      }
    } catch (JSONException e2) {
      // A missing id, date, from_id or owner_id aborts the remaining items of this page; earlier
      // rows stay and paging continues.
      Log.e("e", String.valueOf(e2));
    }
    // More than one page left: show progress and request the next page
    if (loader.postsTotal - loader.postsOffset > 100) {
      SystemClock.sleep(600);
      MainActivity.wallCleanButton.setText(
          (loader.context.getString(R.string.loading)) +
              " " + (loader.context.getString(R.string.dash)) + " " +
              loader.postsOffset + "/" + loader.postsTotal + CountLabels.postsLabel(loader.postsOffset));
      // With a total of 250, pages start at 0, 100 and 200; at 200 the gap is 50, so the chain
      // ends.
      loader.postsOffset += 100;
      a.a(new WallRequest(loader.postsOffset), new PostsPageHandler(loader));
    } else {
      MainActivity.wallCleanButton.setText("ПУСТО");
      if (loader.postsTotal > 0) {
        MainActivity.wallCleanButton.setText(loader.postsTotal + CountLabels.postsLabel(loader.postsTotal));
        MainActivity.wallCleanButton.setEnabled(true);
        MainActivity.wallCleanButton.setAlpha(1f);
      }
      loader.postsOffset = 0;
    }
  }
  /**
   * A failure shows a toast and leaves postsOffset and the wall button unchanged.
   */
  @Override
  public void b(Exception ex) {
    Toast.makeText(loader.context, "Ошибка wall.get", Toast.LENGTH_SHORT).show();
  }
}
