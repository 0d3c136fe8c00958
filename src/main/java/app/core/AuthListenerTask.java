/*
 * Runnable that notifies listeners registered on a FirebaseAuth instance; the constructor used
 * picks the kind, so the one-argument form gives kind 1 and the two-argument form gives kind 0.
 */
package app.core;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Iterator;

public final class AuthListenerTask implements Runnable {
    public final int kind;

    public final FirebaseAuth auth;

    public AuthListenerTask(FirebaseAuth firebaseAuth, AuthUpdate update) {
        this.kind = 0;
        this.auth = firebaseAuth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FirebaseAuth firebaseAuth = this.auth;
                // Kind 0 first tells each registered AuthListener's owner that something changed.
                Iterator it = firebaseAuth.c.iterator();
                while (it.hasNext()) {
                    AuthListener authListener = (AuthListener) it.next();
                    authListener.owner.notifyChanged();
                }
                // Listeners of this kind cannot exist in this build
                Iterator it2 = firebaseAuth.b.iterator();
                if (it2.hasNext()) {
                    it2.next();
                    throw new ClassCastException();
                }
                return;
            default:
                FirebaseAuth firebaseAuth2 = this.auth;
                Iterator it3 = firebaseAuth2.d.iterator();
                // Kind 1 calls every element of this collection with the same auth instance, in
                // iteration order.
                while (it3.hasNext()) {
                    ((L6) it3.next()).a(firebaseAuth2);
                }
                return;
        }
    }

    public AuthListenerTask(FirebaseAuth firebaseAuth) {
        this.kind = 1;
        this.auth = firebaseAuth;
    }
}
