// Stand-in for the libvlc Java API: VLC's native player can't load on this JVM.
package org.videolan.libvlc;

public abstract class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
