package api.model;

/**
 * User info: id, name and the groups and friends counters.
 */
public class UserInfo {
    /**
     * Stays 0 when the response carries no id.
     */
    public int id;
    public String firstName, lastName;
    /**
     * Counters are kept as the strings read from the response and are null when a counter was
     * absent.
     */
    public String groups, friends;

    public UserInfo() {
    }

    public UserInfo(int id, String firstName, String lastName, String groups, String friends) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.groups = groups;
        this.friends = friends;
    }
}
