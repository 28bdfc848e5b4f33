/*
 * Holds only a display name, used as a season or episode row.
 */
package com.calrenor.gold.zeuse_new.models;

public class CategoryModel {
    public String name;
}
