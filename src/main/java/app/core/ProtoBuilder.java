/*
 * Builder wrapper whose setters each call copyOnWrite and then write one value into the wrapped
 * FieldMessage instance through FieldMessage's static put methods.
 */
package app.core;

public final class ProtoBuilder extends ForwardingBase {
  public ProtoBuilder(LiteMessage builder) {
    super(builder);
  }

  public final void setString(final String value) {
    copyOnWrite();
    FieldMessage.putString(value, (FieldMessage) instance);
  }

  public final void setStruct(final StructMessageBuilder value) {
    copyOnWrite();
    // The struct and value-wrapper setters accept builders and store whatever their build()
    // returns.
    StructMessage currentValue = (StructMessage) value.build();
    FieldMessage message = (FieldMessage) instance;
    FieldMessage.putStruct(currentValue, message);
  }

  public final void setDouble(final double value) {
    // copyOnWrite always runs before the write into instance, in every setter.
    copyOnWrite();
    FieldMessage.putDouble((FieldMessage) instance, value);
  }

  public final void setValueWrapper(final NestedValueBuilder value) {
    copyOnWrite();
    NestedValue currentValue = (NestedValue) value.build();
    FieldMessage message = (FieldMessage) instance;
    FieldMessage.putValue(message, currentValue);
  }

  public final void setValue(final NestedValue value) {
    copyOnWrite();
    FieldMessage.putValue((FieldMessage) instance, value);
  }
}
