package app.core;

/**
 * A protobuf enum value; map hashing does not support it.
 */
public interface EnumValue {
}
