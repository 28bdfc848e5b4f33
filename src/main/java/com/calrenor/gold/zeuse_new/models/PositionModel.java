package com.calrenor.gold.zeuse_new.models;

import java.io.Serializable;

/** Where playback of an episode stopped. */
public class PositionModel implements Serializable {
    public long position;
    public String title;
}
