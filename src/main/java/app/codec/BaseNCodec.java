/*
 * Holds the block sizes and line layout shared by base-N codecs, and manages the per-call Context
 * buffer that encoded or decoded bytes pass through. Bytes are written at pos and read from
 * readPos. ensureBufferSize makes room before a write. readResults drains buffered bytes into a
 * caller's array and drops the buffer once everything has been read.
 */
package app.codec;

import android.support.v4.media.d;

import java.util.Arrays;

public abstract class BaseNCodec {

    public static class Context {

        public byte[] buffer;
        public int pos;
        public int readPos;
        public boolean eof;

        public int currentLinePos;

        public int modulus;

        public int ibitWorkArea;

        @Override
        public String toString() {
            // lbitWorkArea is always reported as 0
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]",
                    Context.class.getSimpleName(), Arrays.toString(buffer), currentLinePos, eof, ibitWorkArea, 0L,
                    modulus, pos, readPos);
        }
    }

    public final byte pad = '=';

    public final int unencodedBlockSize;

    public final int encodedBlockSize;

    public final int lineLength;

    public final int chunkSeparatorLength;

    public BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize,
                      final int lineLength, final int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
        // The line length is rounded down to a whole number of encoded blocks, for example 78 with
        // a block size of 4 becomes 76; it is 0 when either length is not positive, while the
        // separator length is kept as given.
        this.lineLength = useChunking ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * The first call allocates 8192 bytes and resets both positions; later calls grow the buffer
     * only when pos + size exceeds its length.
     */
    public byte[] ensureBufferSize(final int size, final Context context){
        if (context.buffer == null) {
            context.buffer = new byte[8192];
            context.pos = 0;
            context.readPos = 0;
        } else {
            final int minCapacity = context.pos + size;
            if (minCapacity - context.buffer.length > 0) {
                // doubles the buffer; capacities are compared unsigned so that overflow is caught
                int newCapacity = context.buffer.length * 2;
                // If doubling is not enough, the exact need is used: length 8192, pos 8000 and
                // size 20000 give 28000, which beats 16384.
                if (Integer.compare(newCapacity + Integer.MIN_VALUE, minCapacity + Integer.MIN_VALUE) < 0) {
                    newCapacity = minCapacity;
                }
                // Sizes above Integer.MAX_VALUE - 8 are capped there; a negative minCapacity means
                // pos + size overflowed int and is reported as its unsigned value.
                if (Integer.compare(newCapacity + Integer.MIN_VALUE, (Integer.MAX_VALUE - 8) + Integer.MIN_VALUE) > 0) {
                    if (minCapacity < 0) {
                        throw new OutOfMemoryError(d.c("Unable to allocate array size: ").append(minCapacity & 0xffffffffL)
                                .toString());
                    }
                    newCapacity = minCapacity <= Integer.MAX_VALUE - 8 ? Integer.MAX_VALUE - 8 : minCapacity;
                }
                final byte[] b = new byte[newCapacity];
                // The whole old array is copied, so pos and readPos remain valid in the new
                // buffer.
                System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
                context.buffer = b;
                return b;
            }
        }
        return context.buffer;
    }

    public int readResults(final byte[] b, final int bPos, final int bAvail, final Context context) {
        if (context.buffer != null) {
            // Copies the lesser of the unread bytes and the caller's free space.
            final int len = Math.min(context.pos - context.readPos, bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                // Dropping the buffer once fully read makes the next ensureBufferSize allocate
                // afresh and reset both positions.
                context.buffer = null;
            }
            return len;
        }
        // With nothing buffered, -1 marks end of input and 0 means more may still come.
        return context.eof ? -1 : 0;
    }
}
