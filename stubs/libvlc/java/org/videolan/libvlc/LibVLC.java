// Stand-in for the libvlc Java API: VLC's native player can't load on this JVM.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    public final List<String> options;
    public boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public void release() {
        released = true;
    }
}
