package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads what ParcelWriter wrote: an object header giving the end position, then fields, each
 * headed by its id and size.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int begin(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        return parcel.dataPosition() + size;
    }

    public static int id(int header) {
        return header & 0xFFFF;
    }

    public static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : (header >> 16) & 0xFFFF;
    }

    public static void skip(Parcel parcel, int size) {
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void end(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            parcel.setDataPosition(end);
        }
    }

    public static String readString(Parcel parcel, int size) {
        if (size == 0) return null;
        int pos = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static byte[] readByteArray(Parcel parcel, int size) {
        if (size == 0) return null;
        int pos = parcel.dataPosition();
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static String[] readStringArray(Parcel parcel, int size) {
        if (size == 0) return null;
        int pos = parcel.dataPosition();
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static ArrayList<String> readStringList(Parcel parcel, int size) {
        if (size == 0) return null;
        int pos = parcel.dataPosition();
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(pos + size);
        return value;
    }

    public static <T> T readParcelable(Parcel parcel, int size, Parcelable.Creator<T> creator) {
        if (size == 0) return null;
        int pos = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(pos + size);
        return value;
    }

    /**
     * Reads an object's fields into an array indexed by field id (id 1000, the version, goes to
     * index 0). types.charAt(id) tells each field's type: z boolean, i int, j long, s String,
     * b byte[], S String[], L list of strings, p parcelable (read with the next of creators).
     * Unknown fields are skipped.
     */
    public static Object[] readAll(Parcel parcel, String types, Parcelable.Creator<?>... creators) {
        Object[] values = new Object[types.length()];
        int end = begin(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = size(parcel, header);
            int id = id(header) == 1000 ? 0 : id(header);
            int pos = parcel.dataPosition();
            char type = id < types.length() ? types.charAt(id) : '-';
            switch (type) {
                case 'z': values[id] = parcel.readInt() != 0; break;
                case 'i': values[id] = parcel.readInt(); break;
                case 'j': values[id] = parcel.readLong(); break;
                case 's': values[id] = readString(parcel, size); break;
                case 'b': values[id] = readByteArray(parcel, size); break;
                case 'S': values[id] = readStringArray(parcel, size); break;
                case 'L': values[id] = readStringList(parcel, size); break;
                case 'p': {
                    int n = 0;
                    for (int k = 0; k < id; k++) if (types.charAt(k) == 'p') n++;
                    values[id] = readParcelable(parcel, size, creators[n]);
                    break;
                }
                default: break;
            }
            parcel.setDataPosition(pos + size);
        }
        end(parcel, end);
        return values;
    }

    public static boolean bool(Object value) {
        return value != null && (Boolean) value;
    }

    public static int integer(Object value) {
        return value == null ? 0 : (Integer) value;
    }
}
