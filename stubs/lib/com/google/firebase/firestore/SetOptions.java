// Stand-in for Firebase's com.google.firebase.firestore.SetOptions: merge() keeps the fields a
// write doesn't name.
package com.google.firebase.firestore;

public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
