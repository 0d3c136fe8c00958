/*
 * Pairs a change type with the document state it applies to, as a value with equality on both
 * parts.
 */
package app.core;

public final class DocumentViewChange {
    public final ChangeType key;
    public final DocumentState viewState;

    public DocumentViewChange(final ChangeType changeType, final DocumentState documentState) {
        this.key = changeType;
        this.viewState = documentState;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof DocumentViewChange)) {
            return false;
        }
        final DocumentViewChange documentViewChange = (DocumentViewChange)o;
        return this.key.equals(documentViewChange.key) && this.viewState.equals(documentViewChange.viewState);
    }

    @Override
    public final int hashCode() {
        // The hash mixes the change type with the state's document key path and value rather than
        // the state's own hash code.
        return ((this.key.hashCode() + 1891) * 31 + this.viewState.documentKey.path.hashCode()) * 31 + this.viewState.value.hashCode();
    }

    @Override
    public final String toString() {
        // The text form lists the state before the change type.
        final StringBuilder sb = new StringBuilder("DocumentViewChange(");
        sb.append(this.viewState);
        sb.append(",");
        sb.append(this.key);
        sb.append(")");
        return sb.toString();
    }
}
