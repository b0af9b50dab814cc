/*
 * Stores pages of friend ids in the SyncLoader's database and requests more pages while any
 * remain. Offset and total live in the shared loader, so each new handler resumes where the last
 * one stopped. The last page enables the friends button and resets the offset.
 */
package app.sync;

import android.content.ContentValues;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import api.model.ItemList;
import api.request.FriendsRequest;
import c.a.a.a.a;
import c.a.a.a.b;
import org.json.JSONArray;
import org.json.JSONException;
import org.vellador.raccoon.R;
import org.vellador.raccoon.ui.MainActivity;
import util.CountLabels;

public class FriendsPageHandler implements b {
  private final SyncLoader loader;

  public FriendsPageHandler(SyncLoader loader) {
    this.loader = loader;
  }

  /**
   * Casts the result to ItemList, inserts one friends row per id and replaces friendsTotal with
   * this page's count.
   */
  @Override
  public void a(Object obj) {
    ItemList itemList = (ItemList) obj;
    {
      try {
        JSONArray jsonArray = itemList.items;
        loader.friendsTotal = itemList.count;
        for (int i = 0; i < jsonArray.length(); i++) {
          int friend_id = jsonArray.getInt(i);
          ContentValues cv = new ContentValues();
          cv.put("friend_id", friend_id);
          loader.database.insert("friends", null, cv);
        }
      } catch (JSONException e){
        // A bad item skips the rest of this page's inserts, but the paging step below still runs.
        Log.e("e", String.valueOf(e));
      }
      // More than one page left: show progress and request the next page
      if (loader.friendsTotal - loader.friendsOffset > 5000) {
        SystemClock.sleep(600);
        MainActivity.friendsButton.setText((loader.context.getString(R.string.loading)) +
            " " + (loader.context.getString(R.string.dash)) + " " +
            loader.friendsOffset + "/" + loader.friendsTotal + CountLabels.friendsLabel(loader.friendsOffset));
        // With a total of 12000, the chain moves on from offsets 0 and 5000; at 10000 the gap is
        // 2000, so it ends.
        loader.friendsOffset += 5000;
        a.a(new FriendsRequest(loader.friendsOffset), new FriendsPageHandler(loader));
      } else {
        MainActivity.friendsButton.setText("ПУСТО");
        if (loader.friendsTotal > 0) {
          MainActivity.friendsButton.setText(loader.friendsTotal + CountLabels.friendsLabel(loader.friendsTotal));
          MainActivity.friendsButton.setEnabled(true);
          MainActivity.friendsButton.setAlpha(1f);
        }
        loader.friendsOffset = 0;
      }
    }
  }
  /**
   * A failure shows a toast and ends the chain without resetting friendsOffset or enabling the
   * button.
   */
  @Override
  public void b(Exception ex) {
    Toast.makeText(loader.context, "Ошибка friends.get", Toast.LENGTH_SHORT).show();
  }
}
