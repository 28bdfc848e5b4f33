package com.fenravia.xtreamcodeslib.network;

/** Owner of the requests: the listener errors go to, and the file a FileRequest uploads. */
public class XtreamRequestManager {

    public ApiListener apiListener;
    public String filePath;
    public String fileKey;
}
