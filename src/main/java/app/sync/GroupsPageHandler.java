/*
 * Stores pages of group ids in the groups table while more than 1000 remain past groupsOffset, and
 * shows progress on the communities button. For each further page it hands a GroupsRequest and a
 * fresh handler to a.a. Offset and total live in the shared SyncLoader, so each handler continues
 * from the previous one's state.
 */
package app.sync;

import android.content.ContentValues;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import api.model.ItemList;
import api.request.GroupsRequest;
import c.a.a.a.a;
import c.a.a.a.b;
import org.json.JSONArray;
import org.json.JSONException;
import org.vellador.raccoon.R;
import org.vellador.raccoon.ui.MainActivity;
import util.CountLabels;

public class GroupsPageHandler implements b {
  private final SyncLoader loader;

  public GroupsPageHandler(SyncLoader loader) {
    this.loader = loader;
  }

  @Override
  public void a(Object obj) {
    ItemList itemList = (ItemList) obj;
    try {
      JSONArray jsonArray = itemList.items;
      loader.groupsTotal = itemList.count;
      for (int i = 0; i < jsonArray.length(); i++) {
        int db_group_id = jsonArray.getInt(i);
        ContentValues cv = new ContentValues();
        cv.put("groups_id", db_group_id);
        // Name and quant get the literal text "null", not SQL NULL.
        cv.put("groups_name", "null");
        cv.put("quant", "null");
        loader.database.insert("groups", null, cv);
      }
    } catch (JSONException e) {
      // A bad item skips the rest of this page, yet paging still proceeds.
      Log.e("e", String.valueOf(e));
    }
    // More than one page left: show progress and request the next page
    if (loader.groupsTotal - loader.groupsOffset > 1000) {
      SystemClock.sleep(600);
      MainActivity.communitiesButton.setText(
          (loader.context.getString(R.string.loading)) +
              " " + (loader.context.getString(R.string.dash)) + " " +
              loader.groupsOffset + "/" + loader.groupsTotal + CountLabels.groupsLabel(loader.groupsOffset));
      // With a total of 2500, the chain moves to offsets 1000 and 2000; there the gap is 500, so
      // the button shows 2500 and is enabled.
      loader.groupsOffset += 1000;
      a.a(new GroupsRequest(loader.groupsOffset), new GroupsPageHandler(loader));
    } else {
      // This text stays only when the total is zero or below.
      MainActivity.communitiesButton.setText("ПУСТО");
      if (loader.groupsTotal > 0) {
        MainActivity.communitiesButton.setText(loader.groupsTotal + CountLabels.groupsLabel(loader.groupsTotal));
        MainActivity.communitiesButton.setEnabled(true);
        MainActivity.communitiesButton.setAlpha(1f);
      }
      loader.groupsOffset = 0;
    }
  }
  /**
   * A failure shows a toast; groupsOffset keeps its last value and the button is left as it was.
   */
  @Override
  public void b(Exception ex) {
    Toast.makeText(loader.context, "Ошибка groups.get", Toast.LENGTH_SHORT).show();
  }
}
