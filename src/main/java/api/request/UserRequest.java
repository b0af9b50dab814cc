/*
 * Describes a users.get call with "fields" set to "counters" through d, and e turns the first
 * element of the "response" array into a UserInfo. Each field is read in its own try, so a missing
 * key is logged under tag VKUser and left null, or 0 for id, instead of failing the whole parse.
 */
package api.request;

import android.util.Log;

import api.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends c.a.a.a.v.b {

    public UserRequest() {
        super("users.get", "5.124");
        d("fields", "counters");
    }

    @Override
    public Object e(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("response");

        // Only the first user is read, and an empty array throws JSONException here.
        JSONObject mainObject = jsonArray.getJSONObject(0);
        // Unlike the fields below, a missing counters key is not caught and aborts e with
        // JSONException.
        JSONObject counters = (JSONObject) mainObject.get("counters");

        String firstName = null, lastName = null, groups = null, friends = null;
        int id = 0;

        try {
            // Only JSONException is caught here, so an id that is present but not an integer still
            // throws NumberFormatException out of e.
            id = Integer.parseInt(mainObject.getString("id"));
        } catch (JSONException e) {
            Log.d("VKUser", "id not found");
        }

        try {
            firstName = mainObject.getString("first_name");
        } catch (JSONException e) {
            Log.d("VKUser", "first_name not found");
        }

        try {
            lastName = mainObject.getString("last_name");
        } catch (JSONException e) {
            Log.d("VKUser", "last_name not found");
        }

        try {
            groups = counters.getString("groups");
        } catch (JSONException e) {
            Log.d("VKUser", "groups not found");
        }

        try {
            friends = counters.getString("friends");
        } catch (JSONException e) {
            Log.d("VKUser", "friends not found");
        }

        return new UserInfo(id, firstName, lastName, groups, friends);
    }
}
