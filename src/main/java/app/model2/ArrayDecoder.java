package app.model2;

import com.google.android.play.core.assetpacks.c2_2;
import java.io.IOException;
import text.TextCodec;

/**
 * Static helpers that decode wire-format data directly from a byte array.
 * Each method returns the position following the consumed bytes and hands decoded
 * values back through the given {@link ParseContext}.
 */
public final class ArrayDecoder
{
    /**
     * Reads a length-delimited byte string into {@code ctx.value}.
     */
    public static int readBytes(byte[] data, int pos, ParseContext ctx) throws ParseException
    {
        // The size comes from a varint at pos. A varint running off the array shows up as
        // ArrayIndexOutOfBoundsException, not a ParseException.
        pos = readVarint32(data, pos, ctx);
        final int size = ctx.intValue;
        // A five-byte varint can decode to a negative int. For example, FF FF FF FF 0F gives -1,
        // which must not be used as a length.
        if (size < 0)
        {
            throw ParseException.negativeSize();
        }
        // Written as data.length - pos so a huge size cannot overflow the way pos + size could.
        // The bound is the whole array, not an enclosing limit.
        if (size > data.length - pos)
        {
            throw ParseException.truncatedMessage();
        }

        // MARK: Empty Bytes Optimization
        if (size == 0)
        {
            // The shared empty instance is returned, so no allocation happens for zero-length
            // fields.
            ctx.value = ByteString.EMPTY;
            return pos;
        }

        // MARK: Usual Case
        ctx.value = ByteString.copyFrom(data, pos, size);
        return pos + size;
    }

    /**
     * Read a fixed size little-endian 32-bit integer from {@code data} beginning at {@code pos}.
     * Callers <b>must</b> ensure that {@code data} has at least 4 bytes available starting at {@code pos}.
     */
    public static int readFixed32(final byte[] data, final int pos)
    {
        // Masking with 0xff stops sign extension of negative bytes, and the first byte is least
        // significant. For example, 01 02 00 00 gives 0x0201 = 513.
        return (data[pos] & 0xff)
                | ((data[pos + 1] & 0xff) << 8)
                | ((data[pos + 2] & 0xff) << 16)
                | ((data[pos + 3] & 0xff) << 24);
    }

    /**
     * Similar to {@link #readMessage} but delimited by STARTGROUP/ENDGROUP tags.
     */
    public static int readGroup(Schema schema, byte[] data, int pos, int limit, int endGroup, ParseContext ctx) throws IOException
    {
        // Every schema passed here must be a CompiledSchema, or the cast throws
        // ClassCastException.
        final CompiledSchema compiledSchema = (CompiledSchema) schema;
        // 4 requests a new message instance.
        final Object msg = ((LiteMessage) compiledSchema.defaultInstance).invokeMethod(4, null, null);
        // There is no length prefix, so parsing runs until the endGroup tag within limit and its
        // returned position is used as is.
        pos = compiledSchema.parseInto(msg, data, pos, limit, endGroup, ctx);
        // The message is made immutable before it is published through ctx.value.
        compiledSchema.makeImmutable(msg);
        ctx.value = msg;
        return pos;
    }

    /**
     * Reads a length-delimited message from an array into a new instance stored in {@code ctx.value}.
     */
    public static int readMessage(Schema schema, final byte[] data, int pos, final int limit, ParseContext ctx) throws IOException
    {
        int length = data[pos++]; // First byte of the length varint.
        // A negative first byte has its continuation bit set, so the rest is decoded starting
        // after that byte.
        if (length < 0)
        {
            pos = readVarint32Slow(length, data, pos, ctx);
            length = ctx.intValue;
        }
        // The length is checked against limit rather than data.length, so a nested message cannot
        // read past its parent.
        if (length < 0 || (length > (limit - pos)))
        {
            throw ParseException.truncatedMessage();
        }

        // MARK: Usual Case
        final Object msg = schema.newInstance();
        // The returned position is pos + length, whatever mergeFrom consumed inside that range.
        schema.mergeFrom(msg, data, pos, pos + length, ctx);
        schema.makeImmutable(msg);
        ctx.value = msg;
        return pos + length;
    }

    /**
     * Reads message payloads serialized back to back with the same tag into a list of messages.
     */
    public static int readRepeatedMessage(Schema schema, int tag, byte[] data, int pos, int limit, ListSink list, ParseContext ctx) throws IOException
    {
        // The first element is read without a tag, because the caller has already consumed it.
        pos = readMessage(schema, data, pos, limit, ctx);
        list.add(ctx.value);
        while (pos < limit)
        {
            // value is the position after the peeked tag and pos stays before it. On a different
            // tag, the caller gets a position pointing at that tag.
            int value = readVarint32(data, pos, ctx);
            if (tag != ctx.intValue)
            {
                break;
            }
            pos = readMessage(schema, data, value, limit, ctx);
            list.add(ctx.value);
        }
        return pos;
    }

    /**
     * Read a packed stream of int32s from an array into a list.
     */
    public static int readPackedInt32s(final byte[] data, int pos, ListSink list, ParseContext ctx) throws IOException
    {
        // The sink must be an IntList, or the cast fails.
        final IntList intList = (IntList) list;
        pos = readVarint32(data, pos, ctx);
        // limit is the end of the packed payload. For example, a one-byte length 3 at position 10
        // makes pos 11 and limit 14.
        final int limit = pos + ctx.intValue;

        while (pos < limit)
        {
            pos = readVarint32(data, pos, ctx);
            intList.addInt(ctx.intValue);
        }
        // A last varint that crosses limit leaves pos past it, and this is rejected as truncation.
        if (pos != limit)
        {
            throw ParseException.truncatedMessage();
        }
        return pos;
    }

    /**
     * Reads a length-delimited string into {@code ctx.value} without UTF-8 validation.
     */
    public static int readString(byte[] data, int pos, ParseContext ctx) throws ParseException
    {
        pos = readVarint32(data, pos, ctx);
        final int size = ctx.intValue;
        // Bounds against data.length are left to the String constructor. It throws
        // IndexOutOfBoundsException for a bad slice and replaces malformed bytes with U+FFFD.
        if (size < 0)
        {
            throw ParseException.negativeSize();
        }

        // MARK: Empty String Optimization
        if (size == 0)
        {
            ctx.value = "";
            return pos;
        }

        // MARK: Usual Case
        ctx.value = new String(data, pos, size, Charsets.UTF_8);
        return pos + size;
    }

    /**
     * Reads a length-delimited string into {@code ctx.value}, rejecting malformed UTF-8.
     */
    public static int readStringUtf8(byte[] buffer, int index, ParseContext ctx) throws ParseException
    {
        index = readVarint32(buffer, index, ctx);
        final int size = ctx.intValue;
        if (size < 0)
        {
            throw ParseException.negativeSize();
        }

        // MARK: Empty String Optimization
        if (size == 0)
        {
            ctx.value = "";
            return index;
        }

        // Loads the UTF-8 helper class before decoding.
        TextCodec utf8Processor = Utf8Support.processor;
        final int length = buffer.length;
        // One sign test covers three cases, because a negative index, size or remainder sets the
        // sign bit of the OR. For example, length 10, index 8, size 5 gives remainder -3 and
        // throws.
        if ((index | size | (length - index - size)) < 0)
        {
            throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
                    length, index, size));
        }

        int ptr = index;
        final int limit = ptr + size;
        // No sequence yields more chars than bytes, since four bytes become two chars. So size
        // chars always suffice.
        final char[] dst = new char[size];

        int outIx = 0;

        // Fast path: copy leading ASCII bytes until the first non-ASCII byte.
        while (ptr < limit)
        {
            byte b = buffer[ptr];

            // Bytes up to the first one that c2_2.A rejects are copied directly. The rest go
            // through the loop below.
            if (!c2_2.A(b))
            {
                break;
            }
            ++ptr;

            dst[outIx++] = (char) b;
        }

        // Each branch checks that its whole sequence fits before reading, so ptr never passes
        // limit.
        while (ptr < limit)
        {
            byte byte1 = buffer[ptr++];

            if (c2_2.A(byte1))
            {
                dst[outIx++] = (char) byte1;

                //read until the end of the buffer or next non-ASCII byte.
                while (ptr < limit)
                {
                    byte1 = buffer[ptr];
                    if (!c2_2.A(byte1))
                    {
                        break;
                    }
                    ++ptr;
                    dst[outIx++] = (char) byte1;
                }
            }

            else if (byte1 < (byte) 0xE0)
            {
                // Two-byte form.
                if (ptr >= limit)
                {
                    // Malformed.
                    throw ParseException.malformedUtf8();
                }
                byte byte2 = buffer[ptr++];
                // Signed comparison rejects continuation bytes 80..BF and overlong leads C0, C1 as
                // first bytes.
                if (byte1 < (byte) 0xC2 || c2_2.B(byte2))
                {
                    throw ParseException.malformedUtf8();
                }
                // For example, C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                dst[outIx++] = (char) (((byte1 & 0x1F) << 6) | (byte2 & 0x3F));
            }
            else if (byte1 < (byte) 0xF0)
            {
                // Three-byte form.
                if (ptr >= limit - 1)
                {
                    // Malformed.
                    throw ParseException.malformedUtf8();
                }
                byte byte2 = buffer[ptr++];
                byte byte3 = buffer[ptr++];
                // Lead E0 needs a second byte of at least A0, or the sequence is overlong. Lead ED
                // with a second byte of A0 or more would encode U+D800..U+DFFF.
                if (c2_2.B(byte2) /* overlong? 5 most significant bits must not all be zero */ ||
                        (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0) /* check for illegal surrogate codepoints */ || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0) || c2_2.B(byte3))
                {
                    throw ParseException.malformedUtf8();
                }
                // For example, E2 82 AC gives 0x2000 | 0x080 | 0x2C = 0x20AC.
                dst[outIx++] = (char) (((byte1 & 0x0F) << 12) | ((byte2 & 0x3F) << 6) | (byte3 & 0x3F));
            }
            else
            {
                // Four-byte form.
                if (ptr >= limit - 2)
                {
                    // Malformed.
                    throw ParseException.malformedUtf8();
                }
                byte byte2 = buffer[ptr++];
                byte byte3 = buffer[ptr++];
                byte byte4 = buffer[ptr++];
                // Examples: F0 9F gives (0 + 15) >> 30 = 0 and is accepted. F0 8F gives -1 and F4
                // 90 gives 0x40000000 >> 30 = 1, both rejected.
                if (c2_2.B(byte2) /* Check that 1 <= plane <= 16. Tricky optimized form of:
         if (byte1 > (byte) 0xF4 ||
             byte1 == (byte) 0xF0 && b2 < (byte) 0x90 ||
             byte1 == (byte) 0xF4 && b2 > (byte) 0x8F)
         */ || (((byte1 << 28) + (byte2 + 0x70)) >> 30) != 0 || c2_2.B(byte3)
                        || c2_2.B(byte4))
                {
                    throw ParseException.malformedUtf8();
                }
                int codepoint = ((byte1 & 0x07) << 18) | ((byte2 & 0x3F) << 12) | ((byte3 & 0x3F) << 6) | (byte4 & 0x3F);
                // This splits the code point into a surrogate pair. For example, U+1F600 gives
                // 0x7D + 0xD7C0 = 0xD83D, then 0x200 + 0xDC00 = 0xDE00.
                dst[outIx++] = (char) ((codepoint >>> 10) + ((Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10))));
                dst[outIx++] = (char) ((codepoint & 0x03FF) + Character.MIN_LOW_SURROGATE);
            }
        }

        // dst can be longer than the text, so only outIx chars are used.
        ctx.value = new String(dst, 0, outIx);
        // Every branch consumes exactly its checked length, so ptr equals limit here.
        return limit;
    }

    /**
     * Reads an unknown field from an array and adds it to {@code unknownFields}.
     */
    public static int readUnknownField(int tag, final byte[] data, int pos, final int limit, UnknownFields unknownFields, ParseContext ctx) throws ParseException
    {
        // Make sure we have a valid field number.
        if ((tag >>> 3) == 0)
        {
            throw ParseException.invalidTag();
        }

        // The low three bits of the tag are the wire type.
        switch (tag & 0x7)
        {
            case 0:
                // MARK: Varint Types
                pos = readVarint64(data, pos, ctx);
                unknownFields.addField(tag, ctx.longValue);
                return pos;
            case 1:
                // MARK: 64 Bit Types
                unknownFields.addField(tag, readFixed64(data, pos));
                // Eight bytes are read with no check against limit or data.length.
                return pos + 8;
            case 2:
                // MARK: Length Prefixed Types (String & Bytes)
                int position = readVarint32(data, pos, ctx);
                final int size = ctx.intValue;

                if (size < 0)
                {
                    throw ParseException.negativeSize();
                }
                // The same overflow-safe bound as readBytes is checked against the whole array.
                if (size > (data.length - position))
                {
                    throw ParseException.truncatedMessage();
                }
                if (size == 0)
                {
                    unknownFields.addField(tag, ByteString.EMPTY);
                }
                else
                {
                    unknownFields.addField(tag, ByteString.copyFrom(data, position, size));
                }
                return position + size;
            case 3:
                // MARK: Groups
                final int endGroup = (tag & ~7) | 4;
                final UnknownFields opaqueGroup = UnknownFields.newEmpty();
                int lastTag = 0;

                // Search till we get the completion token.
                while (pos < limit)
                {
                    // If input runs out before the end tag, lastTag never matches, and the check
                    // below throws.
                    pos = readVarint32(data, pos, ctx);
                    lastTag = ctx.intValue;
                    if (lastTag == endGroup)
                    {
                        break;
                    }
                    // Recurse for nested groups.
                    pos = readUnknownField(lastTag, data, pos, limit, opaqueGroup, ctx);
                }
                // Apparently this field was truncated or we found a rogue END_GROUP before a START_GROUP.
                if ((pos > limit) || (lastTag != endGroup))
                {
                    throw ParseException.invalidEndTag();
                }

                // The nested fields are stored together as one group value under the start tag.
                unknownFields.addField(tag, opaqueGroup);
                return pos;
            case 5:
                // MARK: 32 Bit Types
                unknownFields.addField(tag, readFixed32(data, pos));
                return pos + 4;
            // Wire type 4 without a start, and types 6 and 7, are invalid here.
            default:
                throw ParseException.invalidTag();
        }
    }

    /**
     * Reads a varint32 into {@code ctx.intValue}.
     */
    public static int readVarint32(byte[] data, int pos, ParseContext ctx)
    {
        byte tmp;
        // A byte of 0..127 is a complete varint.
        if ((tmp = (data[pos])) >= 0)
        {
            ctx.intValue = tmp;
            return pos + 1;
        }
        return readVarint32Slow(tmp, data, pos + 1, ctx);
    }

    /**
     * Continues decoding a varint32 whose first byte {@code tmp} had its continuation bit set.
     */
    public static int readVarint32Slow(int tmp, byte[] data, int pos, ParseContext ctx)
    {
        // Seven bits come from each byte, low group first. For example, AC 02 gives 0x2C | (2 <<
        // 7) = 300.
        int result = tmp & 0x7f;
        if ((tmp = (data[pos])) >= 0)
        {
            result |= tmp << 7;
            ctx.intValue = result;
            return pos + 1;
        }
        result |= (tmp & 0x7f) << 7;
        if ((tmp = (data[pos + 1])) >= 0)
        {
            result |= tmp << 14;
            ctx.intValue = result;
            return pos + 2;
        }
        result |= (tmp & 0x7f) << 14;
        if ((tmp = (data[pos + 2])) >= 0)
        {
            result |= tmp << 21;
            ctx.intValue = result;
            return pos + 3;
        }
        result |= (tmp & 0x7f) << 21;
        if ((tmp = (data[pos + 3])) >= 0)
        {
            result |= tmp << 28;
            ctx.intValue = result;
            return pos + 4;
        }
        // Only the low 4 bits of the fifth byte fit in an int. Negative int32 values arrive as
        // ten-byte varints, whose trailing bytes are skipped here.
        result |= (tmp & 0x7f) << 28;
        // Discard upper 32 bits.
        while (data[pos + 4] < 0)
        {
            pos++;
        }
        ctx.intValue = result;
        return pos + 5;
    }

    /**
     * Reads non-packed int32 values sharing the same tag into a list.
     */
    public static int readRepeatedVarint32s(int tag, byte[] data, int pos, int limit, ListSink list, ParseContext ctx)
    {
        // The sink must be an IntList. The first value's tag was already consumed by the caller.
        final IntList intList = (IntList) list;
        pos = readVarint32(data, pos, ctx);
        intList.addInt(ctx.intValue);
        while (pos < limit)
        {
            // This peeks the next tag the same way as readRepeatedMessage, and pos stays before a
            // non-matching tag.
            int value = readVarint32(data, pos, ctx);
            if (tag == ctx.intValue)
            {
                pos = readVarint32(data, value, ctx);
                intList.addInt(ctx.intValue);
            }
            else
            {
                break;
            }
        }
        return pos;
    }

    /**
     * Reads a varint64 into {@code ctx.longValue}.
     */
    public static int readVarint64(final byte[] data, int pos, ParseContext ctx)
    {
        // The byte is sign-extended, so a non-negative value means a one-byte varint.
        long tmp = data[pos++];
        if (tmp >= 0)
        {
            ctx.longValue = tmp;
            return pos;
        }
        byte b = data[pos++];
        // For example, 96 01 gives 0x16 | (1 << 7) = 150.
        long result = (tmp & 0x7f) | ((long) (b & 0x7f) << 7);
        int shift = 7;
        while (b < 0)
        {
            b = data[pos++];
            shift += 7;
            result |= (long) (b & 0x7f) << shift;
        }
        ctx.longValue = result;
        return pos;
    }

    /**
     * Skips over the field with the given tag and returns the position after it.
     */
    public static int skipField(int tag, byte[] data, int pos, int limit, ParseContext ctx) throws ParseException
    {
        // Make sure we have a valid field number.
        if ((tag >>> 3) == 0)
        {
            throw ParseException.invalidTag();
        }

        switch (tag & 0x7)
        {
            case 0:
                // This reads the varint only to advance, which overwrites ctx.longValue.
                return readVarint64(data, pos, ctx);
            case 1:
                return pos + 8;
            case 2:
                pos = readVarint32(data, pos, ctx);
                // ctx.intValue holds the skipped payload length.
                return pos + ctx.intValue;
            case 3:
                // Groups are skipped the same way as in readUnknownField, but nothing is kept.
                final int endGroup = (tag & ~7) | 4;
                int value = 0;
                // Search till we get the completion token.
                while (pos < limit)
                {
                    pos = readVarint32(data, pos, ctx);
                    value = ctx.intValue;
                    if (value == endGroup)
                    {
                        break;
                    }
                    // Recurse for nested groups.
                    pos = skipField(value, data, pos, limit, ctx);
                }
                // Apparently this field was truncated or we found a rogue END_GROUP before a START_GROUP.
                if ((pos > limit) || (value != endGroup))
                {
                    throw ParseException.invalidEndTag();
                }
                return pos;
            case 5:
                return pos + 4;
            default:
                throw ParseException.invalidTag();
        }
    }

	/**
	 * Reads a fixed size little-endian 64-bit integer from {@code data} beginning at {@code pos}.
	 *
	 * <p>Callers <b>must</b> ensure that {@code data} has at least 8 bytes available starting at {@code pos}.
	 */
	public static long readFixed64(final byte[] data, final int pos)
	{
		// 0xffL widens each byte to long before shifting. With an int mask, shifts of 32 and above
		// would wrap.
		return (data[pos] & 0xffL)
				| ((data[pos + 1] & 0xffL) << 8)
				| ((data[pos + 2] & 0xffL) << 16)
				| ((data[pos + 3] & 0xffL) << 24)
				| ((data[pos + 4] & 0xffL) << 32)
				| ((data[pos + 5] & 0xffL) << 40)
				| ((data[pos + 6] & 0xffL) << 48)
				| ((data[pos + 7] & 0xffL) << 56);
	}

	/**
	 * Maps 0..15 to 1..16 and any other value to 0.
	 */
	public static int nextOneBased(int i)
	{
		// For example, 7 gives 8, while 16 or -1 gives 0. So 0 only ever marks out-of-range input.
		switch (i)
		{
		case 0: return 1;
		case 1: return 2;
		case 2: return 3;
		case 3: return 4;
		case 4: return 5;
		case 5: return 6;
		case 6: return 7;
		case 7: return 8;
		case 8: return 9;
		case 9: return 10;
		case 10: return 11;
		case 11: return 12;
		case 12: return 13;
		case 13: return 14;
		case 14: return 15;
		case 15: return 16;
		default: return 0;
		}
	}

	/**
	 * Maps 0..2 to 1..3 and any other value to 0.
	 */
	public static int smallOrdinal(int i)
	{
		// 0 only ever marks out-of-range input.
		switch (i) 
		{
		case 0: return 1;
		case 1: return 2;
		case 2: return 3;
		default: return 0;
		}
	}
}
