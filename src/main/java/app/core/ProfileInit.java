/*
 * Resolves the picker's lazies through KoinJavaComponent.get, picking the class by kind. The
 * activity is kept but not used.
 */
package app.core;

import android.app.Activity;

import org.koin.java.KoinJavaComponent;

/** ProfilePickerActivity's by inject() lazies: 0 the ProfileRepository, 1 the ParentalControl. */
public final class ProfileInit implements Initializer<Object> {
    public final Activity activity;
    public final int kind;

    public ProfileInit(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0, not only 1, gives the ParentalControl.
        return kind == 0
                ? KoinJavaComponent.get(ProfileRepository.class)
                : KoinJavaComponent.get(ParentalControl.class);
    }
}
