/*
 * Shared entry metadata: STRING kind, MESSAGE kind, FieldMessage default instance.
 */
package app.core;

public abstract class MessageTypes {
   public static
   final EntryMetadata TYPE_SET =  new EntryMetadata(FieldKind.STRING, FieldKind.MESSAGE, FieldMessage.getDefaultInstance());
}
