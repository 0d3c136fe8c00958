/*
 * Function returning the value field of a TaggedValue argument.
 */
package app.core;

import java.util.function.Function;

public final class FieldSelector implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((TaggedValue) obj).value;
    }
}
