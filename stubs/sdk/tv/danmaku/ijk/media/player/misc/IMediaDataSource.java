// Stand-in for the ijkplayer SDK (tv.danmaku.ijk.media:ijkplayer-java), which no Maven registry serves.
// A media source the player reads from by position instead of a path or URL.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    /**
     * Copies up to size bytes from position into buffer at offset; returns the count, or -1 at the
     * end of the data.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
