/*
 * Identifies a media store item by MIME type, modification date and orientation, so a change in
 * any of them gives a different key in equality, hashing and the disk cache digest.
 */
package com.hpplay.glide.signature;

import com.hpplay.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class MediaStoreSignature implements Key {
  private final String mimeType;
  private final long dateModified;
  private final int orientation;

  public MediaStoreSignature(String mimeType, long dateModified, int orientation) {
    this.mimeType = mimeType;
    this.dateModified = dateModified;
    this.orientation = orientation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || MediaStoreSignature.class != o.getClass()) return false;

    MediaStoreSignature that = (MediaStoreSignature) o;

    if (dateModified != that.dateModified) return false;
    if (orientation != that.orientation) return false;
    if (mimeType != null ? !mimeType.equals(that.mimeType) : that.mimeType != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = mimeType != null ? mimeType.hashCode() : 0;
    // Folds the long into an int by XOR of its high and low halves; for dateModified = (1L << 32)
    // + 5 the low half becomes 5 ^ 1 = 4.
    result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
    result = 31 * result + orientation;
    return result;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    // Twelve bytes: eight for the long date followed by four for the int orientation, big-endian
    // as ByteBuffer defaults.
    final byte[] dateAndOrientation =
        ByteBuffer.allocate(12).putLong(dateModified).putInt(orientation).array();
    messageDigest.update(dateAndOrientation);
    messageDigest.update(mimeType.getBytes("UTF-8"));
  }
}
