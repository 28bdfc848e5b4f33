/*
 * Plain record of string fields; only id, epg_id and channel_id have setters, and the rest are
 * assigned directly.
 */
package com.calrenor.gold.zeuse_new.models;

/** One short-EPG entry of a live channel. */
public class ChannelModels {
    public String id, epg_id, channel_id, epg_start, epg_end, desc, start_timestamp, end_timestamp, title;

    public void setId(String id) {
        this.id = id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
