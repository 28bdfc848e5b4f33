package com.calrenor.gold.zeuse_new.models;

import java.io.Serializable;

/** One row of a live, movie or series list, as the panel sends it. */
public class ChannelModel implements Serializable {
    public String num, name, stream_type, stream_id, category_id, added, stream_icon, tv_archive,
            epg_channel_id, plot, direct_source, custom_sid;
    public boolean is_locked, is_favorite;

    public String getCustom_sid() {
        return custom_sid;
    }

    public String getPlot() {
        return plot;
    }
}
