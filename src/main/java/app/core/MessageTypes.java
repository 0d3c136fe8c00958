package app.core;

/**
 * Built once from STRING and MESSAGE field types with the default registry.
 */
public abstract class MessageTypes {
   public static
   final TypeSet TYPE_SET =  new TypeSet(FieldTypes.STRING, FieldTypes.MESSAGE, Registry.getDefault());
}
