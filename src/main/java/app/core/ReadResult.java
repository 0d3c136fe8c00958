/*
 * Holds one parsed response; equality and hash code depend only on that response, and a null
 * response is allowed.
 */
package app.core;

public final class ReadResult {
    public final ParsedResponse response;

    public ReadResult(ParsedResponse parsedResponse) {
        this.response = parsedResponse;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ReadResult) && Checks.areEqual(this.response, ((ReadResult) obj).response);
    }

    @Override
    public final int hashCode() {
        ParsedResponse parsedResponse = this.response;
        // A null response hashes to 0, so two results without a response are equal and hash alike.
        return (parsedResponse == null ? 0 : parsedResponse.hashCode()) + 0;
    }

    @Override
    public final String toString() {
        return "ReadResult(request=null, response=" + this.response + ")";
    }
}
