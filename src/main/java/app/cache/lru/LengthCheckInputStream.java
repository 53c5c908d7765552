/*
 * Wraps an input stream and counts the bytes each read returns. It throws an IOException if the
 * stream ends before the expected length has been read. Each read method funnels into countRead,
 * so bytesRead tracks the data handed to the caller.
 */
package app.cache.lru;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public LengthCheckInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    public static InputStream wrap(InputStream in, long expectedLength) {
        return new LengthCheckInputStream(in, expectedLength);
    }

    /**
     * A non-negative result adds to the count. A -1 at end of stream throws only while fewer than
     * expectedLength bytes were counted; for example, expected 10 and read 8 fails.
     */
    public final int countRead(int read) throws IOException {
        if (read >= 0) {
            this.bytesRead += read;
        } else if (this.expectedLength - this.bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + this.expectedLength + ", but read: " + this.bytesRead);
        }
        return read;
    }

    @Override // java.io.FilterInputStream
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, then casts the long to int.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override // java.io.FilterInputStream
    public synchronized int read() throws IOException {
        int read = super.read();
        // Turns the single byte into a count of 1, and end of stream into -1.
        countRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override // java.io.FilterInputStream
    public int read(byte[] bytes) throws IOException {
        // Delegates so that the count is taken once, in the three-argument read.
        return read(bytes, 0, bytes.length);
    }

    @Override // java.io.FilterInputStream
    public synchronized int read(byte[] bytes, int offset, int length) throws IOException {
        return countRead(super.read(bytes, offset, length));
    }
}
