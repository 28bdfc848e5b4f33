/*
 * Category record with an id, a display name and a parent id, all set by its only constructor.
 */
package com.calrenor.gold.zeuse_new.models;

public class CategoryModels {
    public String id, name, parent_id;

    public CategoryModels(String id, String name, String parent_id) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
    }
}
