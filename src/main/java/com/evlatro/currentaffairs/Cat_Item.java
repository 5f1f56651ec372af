/*
 * Read-only holder for one category's id, name and year, each kept as a string, with one getter
 * per field and no setters.
 */
package com.evlatro.currentaffairs;

/**
 * A category as the API sends it. Like SubCatItem, it is filled by the JSON converter.
 */
public class Cat_Item {
    private String id;
    private String name;
    private String year;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getYear() {
        return year;
    }
}
