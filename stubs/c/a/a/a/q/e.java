// Stand-in for the API SDK's access scopes, as named in the app's build.
package c.a.a.a.q;

public enum e {
    /**
     * Lists only six of the real scopes.
     */
    WALL, PHOTOS, GROUPS, FRIENDS, OFFLINE, NOTES
}
