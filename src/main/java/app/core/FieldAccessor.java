/*
 * Declares abstract operations that clear a field, copy it between two HolderOwner objects, or
 * read it as a List, each locating the field by a numeric offset, plus two shared static helpers.
 */
package app.core;

import java.util.List;

public abstract class FieldAccessor {

    public abstract void clearField(Object object, long fieldOffset);

    public abstract void copyField(HolderOwner source, HolderOwner destination, long fieldOffset);

    public abstract List readListField(Object object, long fieldOffset);

    public static final ListFieldHelper objectStrategy = new ListFieldHelper();

    public static final ReferenceListFieldHelper listStrategy = new ReferenceListFieldHelper();
}
