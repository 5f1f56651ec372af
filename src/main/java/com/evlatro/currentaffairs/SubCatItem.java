/*
 * Holds a sub-category's id and name, read only through getters.
 */
package com.evlatro.currentaffairs;

public class SubCatItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
}
