/*
 * Stand-in for the TV's media decoder (host side, for the TV box and the tests): tells Robolectric's
 * MediaPlayer which clips the box plays and for how long. A clip is a file the cloud stand-in serves
 * (a URL whose path holds /files/NAME), a file on the box, or one of the app's raw resources
 * (android.resource://...); its length is read from its header (WAV, AVI, MP3, MP4/M4A). Any other
 * source is unknown to the host, and setDataSource fails as Robolectric's player makes it fail.
 * The box lists the clips that play (played()).
 */
package com.chinamobile.stubs.host;

import android.content.res.Resources;
import android.net.Uri;

import com.google.common.io.ByteStreams;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HostMedia {

    /** The players that began a clip, with the clip's name and length, until they stop; and those not yet listed. */
    private static final Map<ShadowMediaPlayer, String> begun = new LinkedHashMap<>();
    private static final Set<ShadowMediaPlayer> unlisted = new HashSet<>();
    private static boolean listing;

    private HostMedia() {
    }

    /** The box: every player is told its clip's length, and the clips that play are listed. */
    public static void install() {
        listing = true;
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::info);
    }

    /** The clip's length (prepared after 10 ms), or null when the host has no such clip. */
    public static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        String s = source(source);
        Uri uri = Uri.parse(s);
        String name = uri.getLastPathSegment();
        byte[] bytes = null;
        try {
            if ("android.resource".equals(uri.getScheme())) {
                Resources res = RuntimeEnvironment.getApplication().getResources();
                List<String> p = uri.getPathSegments();
                int id = p.size() == 1 ? Integer.parseInt(p.get(0)) : res.getIdentifier(p.get(1), p.get(0), uri.getAuthority());
                name = res.getResourceEntryName(id);
                try (InputStream in = res.openRawResource(id)) {
                    bytes = ByteStreams.toByteArray(in);
                }
            } else {
                String path = uri.getPath() == null ? "" : uri.getPath();
                File file = uri.getScheme() == null || uri.getScheme().equals("file") ? new File(path)
                        : path.contains("/files/") ? new File(new File(System.getProperty("cloud.seed", "stubs/cloud"), "files"),
                        path.substring(path.indexOf("/files/") + 7)) : null;
                bytes = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        } catch (Exception e) {
            bytes = null; // no such resource or file
        }
        int ms = bytes == null ? 0 : (int) lengthMs(bytes);
        if (ms <= 0) {
            return null;
        }
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 10);
        if (!listing) {
            return info;
        }
        String clip = String.format("%s (%d:%02d)", name, (ms + 500) / 60000, (ms + 500) / 1000 % 60);
        info.scheduleEventAtOffset(1, (player, shadow) -> { // its first millisecond played
            synchronized (begun) {
                begun.put(shadow, clip);
                unlisted.add(shadow);
            }
        });
        return info;
    }

    /** The clips ("NAME (m:ss)") that play now or began since the last call. */
    public static List<String> played() {
        synchronized (begun) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<ShadowMediaPlayer, String> e : begun.entrySet()) {
                if (e.getKey().getState() == ShadowMediaPlayer.State.STARTED || unlisted.contains(e.getKey())) {
                    out.add(e.getValue());
                }
            }
            begun.keySet().removeIf(p -> p.getState() != ShadowMediaPlayer.State.STARTED && p.getState() != ShadowMediaPlayer.State.PAUSED);
            unlisted.clear();
            return out;
        }
    }

    /** The URL or path a player was given (DataSource keeps it in a private field and has no toString). */
    public static String source(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(source == null ? null : f.get(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Milliseconds of a WAV, AVI, MP3 (constant bit rate) or MP4/M4A clip, from its header; 0 if none is read. */
    static long lengthMs(byte[] b) {
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer be = ByteBuffer.wrap(b);
        if (b.length >= 12 && ascii(b, 0).equals("RIFF")) { // chunks: WAV's fmt and data, AVI's main header in LIST hdrl
            int byteRate = 0;
            for (int at = 12; at + 8 <= b.length; ) {
                String id = ascii(b, at);
                int size = le.getInt(at + 4);
                if (id.equals("LIST")) {
                    at += 12;
                    continue;
                }
                if (id.equals("fmt ") && at + 20 <= b.length) {
                    byteRate = le.getInt(at + 16);
                } else if (id.equals("data") && byteRate > 0) {
                    return size * 1000L / byteRate;
                } else if (id.equals("avih") && at + 28 <= b.length) {
                    return (long) le.getInt(at + 8) * le.getInt(at + 24) / 1000; // µs per frame * frames
                }
                at += 8 + size + (size & 1);
            }
            return 0;
        }
        if (b.length >= 8 && ascii(b, 4).equals("ftyp")) { // boxes: moov holds mvhd (time scale, duration)
            for (int at = 0; at + 8 <= b.length; ) {
                long size = be.getInt(at) & 0xffffffffL;
                String type = ascii(b, at + 4);
                if (type.equals("moov")) {
                    at += 8;
                    continue;
                }
                if (type.equals("mvhd") && at + 40 <= b.length) {
                    return b[at + 8] == 1 ? be.getLong(at + 32) * 1000 / be.getInt(at + 28)
                            : (be.getInt(at + 24) & 0xffffffffL) * 1000 / be.getInt(at + 20);
                }
                if (size < 8) {
                    return 0;
                }
                at += size;
            }
            return 0;
        }
        int at = b.length >= 10 && ascii(b, 0).startsWith("ID3") // an ID3v2 tag before the first frame
                ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f)) : 0;
        if (at + 4 <= b.length && (b[at] & 0xff) == 0xff && (b[at + 1] & 0xe6) == 0xe2) { // an MPEG layer III frame
            int[] kbps = (b[at + 1] & 0x18) == 0x18 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
            int rate = kbps[(b[at + 2] & 0xf0) >> 4];
            return rate == 0 ? 0 : (b.length - at) * 8L / rate;
        }
        return 0;
    }

    private static String ascii(byte[] b, int at) {
        return at + 4 <= b.length ? new String(b, at, 4, StandardCharsets.ISO_8859_1) : "";
    }
}
