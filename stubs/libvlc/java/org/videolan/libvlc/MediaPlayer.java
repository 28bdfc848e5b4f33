// Stand-in for the libvlc Java API: VLC's native player can't load on this JVM.
// A plain player with no decoding: time runs on SystemClock.uptimeMillis (the clock Handler
// uses) while playing, capped at a nominal length; events come on the main thread.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    public static final long DEFAULT_LENGTH = 60L * 60L * 1000L;

    public static class Event extends VLCEvent {
        public static final int Playing = 0x104;          // 260
        public static final int EndReached = 0x109;       // 265
        public static final int EncounteredError = 0x10a; // 266

        public Event(int type) {
            super(type);
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (playing && getTime() >= length) {
                position = length;
                playing = false;
                post(Event.EndReached);
            } else if (playing) {
                handler.postDelayed(this, length - getTime());
            }
        }
    };
    private EventListener listener;
    private Media media;
    private boolean playing;
    private long position;
    private long startedAt;
    private long length;
    private String aspectRatio;
    private int audioTrack = 1;
    private int spuTrack = -1;

    /**
     * The LibVLC argument is ignored and nothing native is created, unlike libvlc, whose player
     * runs on that instance's native engine.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        stop();
        this.media = media;
        // Length comes only from the URI path and not from the media itself as in libvlc, e.g.
        // ".../timeshift/u/p/90/..." gives 90 × 60,000 = 5,400,000 ms.
        length = lengthOf(media == null ? null : media.getUri());
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (playing) {
            return;
        }
        Uri uri = media == null ? null : media.getUri();
        if (uri == null || uri.toString().isEmpty()) {
            post(Event.EncounteredError);
            return;
        }
        if (position >= length) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        post(Event.Playing);
        handler.postDelayed(endCheck, length - position);
    }

    public void pause() {
        if (playing) {
            position = getTime();
            playing = false;
            handler.removeCallbacks(endCheck);
        }
    }

    public void stop() {
        playing = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) {
            return position;
        }
        return Math.min(length, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void setTime(long time) {
        position = Math.max(0, Math.min(length, time));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(endCheck);
            handler.postDelayed(endCheck, length - position);
        }
    }

    public long getLength() {
        return media == null ? 0 : length;
    }

    public TrackDescription[] getAudioTracks() {
        if (media == null) {
            return null;
        }
        // Any media gets these same two audio tracks here, unlike libvlc, which lists the tracks
        // it finds in the media; setAudioTrack and setSpuTrack below take any index and always
        // return true.
        return new TrackDescription[]{new TrackDescription(1, "Track 1 - [English]"),
                new TrackDescription(2, "Track 2 - [French]")};
    }

    public TrackDescription[] getSpuTracks() {
        if (media == null) {
            return null;
        }
        return new TrackDescription[]{new TrackDescription(-1, "Disable"),
                new TrackDescription(3, "Track 1 - [English]")};
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void release() {
        stop();
        listener = null;
    }

    private void post(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }

    // A catch-up URI ".../timeshift/U/P/MINUTES/date/ID.ts" lasts MINUTES; anything else 60 minutes.
    private static long lengthOf(Uri uri) {
        List<String> parts = uri == null ? null : uri.getPathSegments();
        int i = parts == null ? -1 : parts.indexOf("timeshift");
        if (i >= 0 && parts.size() > i + 3) {
            try {
                long minutes = Long.parseLong(parts.get(i + 3));
                if (minutes > 0) {
                    return minutes * 60L * 1000L;
                }
            } catch (NumberFormatException e) {
                // not a catch-up URI after all
            }
        }
        return DEFAULT_LENGTH;
    }

    private class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<Callback>();
        private boolean attached;
        SurfaceView videoView;
        SurfaceView subtitlesView;
        int width;
        int height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
            subtitlesView = subtitlesSurfaceView;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            attached = true;
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            attached = false;
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
