/*
 * Abstract factory turning a JsonReader2 and ParseOptions into a ParsedItem.
 */
package app.core;

public abstract class ItemFactory {
   public abstract ParsedItem create(JsonReader2 reader, ParseOptions options);
}
