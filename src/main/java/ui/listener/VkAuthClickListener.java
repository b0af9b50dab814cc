/*
 * Starts VK login for the six listed c.a.a.a.q.e values, preferring the installed VK app and
 * falling back to the SDK's VKWebViewAuthActivity. It first reads an app id through c.a.a.a.a.b
 * and throws IllegalStateException when that id is 0. Both branches launch for a result with
 * request code 282, so the login activity receives either outcome through that same code in
 * onActivityResult.
 */
package ui.listener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.vellador.raccoon.ui.LoginActivity;

public class VkAuthClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public VkAuthClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<c.a.a.a.q.e> scopes = Arrays.asList(
                c.a.a.a.q.e.WALL,
                c.a.a.a.q.e.PHOTOS,
                c.a.a.a.q.e.GROUPS,
                c.a.a.a.q.e.FRIENDS,
                c.a.a.a.q.e.OFFLINE,
                c.a.a.a.q.e.NOTES);
        int appId = c.a.a.a.a.b(activity);
        if (appId == 0) {
            throw new IllegalStateException("AppId is empty! Find out how to get your appId at https://vk.com/dev/access_token");
        }
        // Copying the list into a HashSet drops duplicates but gives no fixed iteration order, so
        // the order of scopes sent in either branch is unspecified.
        HashSet<c.a.a.a.q.e> scopeSet = new HashSet<>(scopes);

        // Is the VK app installed and able to handle the SDK auth action?
        boolean vkAppInstalled = false;
        PackageManager packageManager = activity.getPackageManager();
        // A null package manager leaves vkAppInstalled false, which sends the flow to the web view
        // branch.
        if (packageManager != null) {
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                    new Intent("com.vkontakte.android.action.SDK_AUTH", null), PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    // Other apps that also answer this action are ignored; only a handler in the
                    // exact VK package counts.
                    if ("com.vkontakte.android".equals(resolveInfo.activityInfo.packageName)) {
                        vkAppInstalled = true;
                        break;
                    }
                }
            }
        }

        if (vkAppInstalled) {
            // Log in through the VK app
            Intent intent = new Intent("com.vkontakte.android.action.SDK_AUTH", null);
            // Pinning the package stops the intent from resolving to any other app that handles
            // the same action.
            intent.setPackage("com.vkontakte.android");
            Bundle bundle = new Bundle();
            bundle.putInt("client_id", appId);
            bundle.putBoolean("revoke", true);
            // TextUtils.join calls toString on each scope, while the web branch sends name(); the
            // two agree only if toString is not overridden.
            bundle.putString("scope", TextUtils.join(",", scopeSet));
            bundle.putString("redirect_url", "https://oauth.vk.com/blank.html");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 282);
        } else {
            // Log in through the web view
            Intent intent = new Intent(activity, VKWebViewAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vk_app_id", appId);
            ArrayList<String> scopeNames = new ArrayList<>(scopeSet.size());
            for (c.a.a.a.q.e scope : scopeSet) {
                scopeNames.add(scope.name());
            }
            bundle.putStringArrayList("vk_app_scope", scopeNames);
            bundle.putString("vk_app_redirect_url", "https://oauth.vk.com/blank.html");
            // Unlike the app branch, the parameters travel nested in a single Bundle extra instead
            // of being merged into the intent's own extras.
            intent.putExtra("vk_auth_params", bundle);
            activity.startActivityForResult(intent, 282);
        }
    }
}
