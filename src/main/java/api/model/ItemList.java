/*
 * Pairs one page of items with the total count the response reported, which can exceed the page's
 * length.
 */
package api.model;

import org.json.JSONArray;

/**
 * Storage for response request
 */
public class ItemList {
    public final JSONArray items;
    public final int count;

    public ItemList(JSONArray items, int count) {
        this.items = items;
        this.count = count;
    }
}
