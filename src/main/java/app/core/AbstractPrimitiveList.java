/*
 * Random-access list base that adds int and long appends; its constructor passes false to the
 * parent.
 */
package app.core;

import java.util.RandomAccess;

public abstract class AbstractPrimitiveList extends AbstractProtobufList implements RandomAccess, ProtoList {
    public abstract void addInt(int i);

    public abstract void addLong(long value);

    protected AbstractPrimitiveList() {
        super(false);
    }
}
