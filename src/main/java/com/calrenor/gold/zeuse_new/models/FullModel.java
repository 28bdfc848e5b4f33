/*
 * Pairs a category id and name with its channel list.
 */
package com.calrenor.gold.zeuse_new.models;

import java.util.List;

/** A category with its channels. */
public class FullModel {
    public String category, category_name;
    public List<ChannelModel> channels;

    /**
     * Leaves every field null for the caller to fill in.
     */
    public FullModel() {
    }

    public FullModel(String category, List<ChannelModel> channels, String category_name) {
        this.category = category;
        this.channels = channels;
        this.category_name = category_name;
    }
}
