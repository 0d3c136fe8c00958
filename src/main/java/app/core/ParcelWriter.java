/*
 * Variable-size fields pair beginHeader with finishHeader. The first writes a long-form header
 * with a zero placeholder, the caller writes the data, and the second goes back to patch the
 * placeholder with the byte count. Fixed-size fields call writeHeader directly with a known size.
 * The remaining methods are aliases of these, plus null-safe helpers.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes parcelables field by field, each field headed by its id and size, the whole object
 * headed by a length that finishHeader fills in (Play services' safe-parcel format); plus the
 * small checks the parcelables use.
 */
public class ParcelWriter {

    public static int beginHeader(int id, Parcel parcel) {
        // All ones in the top half marks the long form, so ParcelReader.size reads the next int as
        // the size. The id must fit in the low 16 bits.
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginObject(int id, Parcel parcel) {
        return beginHeader(id, parcel);
    }

    public static int beginObjectHeader(int id, Parcel parcel) {
        return beginHeader(id, parcel);
    }

    public static void finishHeader(int start, Parcel parcel) {
        // Example: a header written at 0 returns start 8. If 12 bytes of data take the position to
        // 20, 12 goes into the placeholder at 4 and the position goes back to 20. Nested objects
        // each patch their own placeholder.
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishObject(int start, Parcel parcel) {
        finishHeader(start, parcel);
    }

    public static void finishObjectHeader(int start, Parcel parcel) {
        finishHeader(start, parcel);
    }

    public static void endObject(int start, Parcel parcel) {
        finishHeader(start, parcel);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // A size of 0xFFFF or more cannot be packed, because 0xFFFF in the top half is the
        // long-form marker. For example, id 3 with size 4 packs as 0x00040003.
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | (size << 16));
        }
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            // A zero-size header reads back as null in ParcelReader, the same as leaving the field
            // out.
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginHeader(id, parcel);
        parcel.writeString(value);
        finishHeader(start, parcel);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginHeader(id, parcel);
        parcel.writeByteArray(value);
        finishHeader(start, parcel);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginHeader(id, parcel);
        value.writeToParcel(parcel, flags);
        finishHeader(start, parcel);
    }

    /** Writes a list of strings; a null list writes nothing. */
    public static void writeStringList(Parcel parcel, int id, List<String> value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(id, parcel);
        parcel.writeStringList(value);
        finishHeader(start, parcel);
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal; a null and a non-null value do not.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean objectsEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
