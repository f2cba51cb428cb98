/*
 * Glide cache key that wraps another key with an int version, so changing the version gives a
 * different disk cache key and breaks equality with the old one.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class VersionedKey implements Key {
    public final Key key;
    public final int version;

    public VersionedKey(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version is written as 4 big-endian bytes after the wrapped key's bytes; version 1
        // appends 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof VersionedKey) {
            VersionedKey other = (VersionedKey) obj;
            if (this.version == other.version && this.key.equals(other.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Util.hashCode(this.key, this.version);
    }
}
