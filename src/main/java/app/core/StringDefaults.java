/*
 * Holds one shared EntryMetadata using STRING for both kinds and an empty default.
 */
package app.core;

public abstract class StringDefaults {
  public static final EntryMetadata emptyString;

  static {
    final FieldKind STRING = FieldKind.STRING;
    emptyString = new EntryMetadata(STRING, STRING, "");
  }
}
