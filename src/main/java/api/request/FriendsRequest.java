/*
 * Describes a friends.get call for ownerId, giving c a count of 5000 and the caller's offset. Its
 * e unwraps the "response" object into an ItemList holding the page's items and the reported
 * total.
 */
package api.request;

import api.model.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellador.raccoon.ui.MainActivity;

public class FriendsRequest extends c.a.a.a.v.b {

    /**
     * Copied once when the class initializes, so later changes to MainActivity.userId are not seen
     * by this request.
     */
    public static final int ownerId = MainActivity.userId;

    public FriendsRequest(int offset) {
        super("friends.get", "5.124");
        c("owner_id", ownerId);
        c("count", 5000);
        c("offset", offset);
    }

    @Override
    public Object e(JSONObject response) throws JSONException {
        JSONObject jsonObject = response.getJSONObject("response");
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        // The count is read as a string and parsed, so a value that is not an integer throws
        // NumberFormatException, and a missing key throws JSONException.
        int allUserFriends = Integer.parseInt(jsonObject.getString("count"));
        return new ItemList(jsonArray, allUserFriends);

    }
}
