package com.calrenor.gold.zeuse_new.models;

import java.util.List;

/** A guide channel with its listings. */
public class FullEpgModel {
    public String name, image, stream_id;
    public List<EventModel> models;
}
