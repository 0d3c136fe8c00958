package app.core;

/**
 * A metadata entry as a payload: its content type, its bytes and what it adds to a metadata
 * builder.
 */
public interface PayloadSource {
    StreamFormat getContentType();

    byte[] toByteArray();

    void writeTo(MetadataBuilder builder);
}
