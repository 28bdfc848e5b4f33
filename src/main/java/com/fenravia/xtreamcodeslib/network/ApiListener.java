package com.fenravia.xtreamcodeslib.network;

/** What a request manager reports to (XtreamCodeApi). */
public interface ApiListener {
}
