package com.calrenor.gold.zeuse_new.models;

/** One programme of a guide listing; times in milliseconds. */
public class EventModel {
    public String epg_id, title, dec;
    public long start_time, stop_time;
}
