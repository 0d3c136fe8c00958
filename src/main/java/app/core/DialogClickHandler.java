/*
 * Dialog button listener with two modes, fixed by the constructor used. Mode 0 checks username,
 * password and API-key fields and saves the credentials to the OpenSubtitles preferences,
 * encrypting the secrets with ValueCrypto. Mode 1 starts a remote request task on a coroutine
 * scope. The shared Object fields hold different types in each mode, and onClick casts them back
 * to the types that its constructor stored.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.widget.EditText;
import kotlin.Lazy;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * 0 for the credentials form and 1 for the remote request.
     */
    public final int kind;
    public final EditText editText;
    public final Object passwordOrScope;
    public final Object keyOrClient;
    public final Object storeOrContext;
    public final Initializer callback;

    /**
     * Mode 0: username, password and API-key fields, the preference store and the callback that
     * runs after saving.
     */
    public DialogClickHandler(EditText editText, EditText editText2, EditText editText3, OpenSubtitles channelDao, Initializer initializer) {
        this.kind = 0;
        this.editText = editText;
        this.passwordOrScope = editText2;
        this.keyOrClient = editText3;
        this.storeOrContext = channelDao;
        this.callback = initializer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Object obj = this.passwordOrScope;
        Initializer initializer = this.callback;
        Object obj2 = this.storeOrContext;
        Object obj3 = this.keyOrClient;
        switch (this.kind) {
            case 0:
                EditText userText = this.editText;
                Editable eText = userText.getText();
                Intrinsics.checkNotNullExpressionValue(eText, "getText(...)");
                // A blank username or an empty password closes the dialog without saving; the
                // password is only checked for length, so a password of spaces passes.
                if (!StringsKt.isBlank(eText)) {
                    EditText passwordText = (EditText) obj;
                    CharSequence passwordValue = passwordText.getText();
                    Intrinsics.checkNotNullExpressionValue(passwordValue, "getText(...)");
                    if (passwordValue.length() > 0) {
                        EditText keyText = (EditText) obj3;
                        Editable keyValue = keyText.getText();
                        Intrinsics.checkNotNullExpressionValue(keyValue, "getText(...)");
                        boolean keyBlank = StringsKt.isBlank(keyValue);
                        OpenSubtitles channelDao = (OpenSubtitles) obj2;
                        if (keyBlank) {
                            // without a new key, a stored one must already exist
                            channelDao.getClass();
                            // The stored key is decrypted, with a missing value read as an empty
                            // string; if it decrypts to blank, nothing is saved.
                            String string = channelDao.preferences().getString("apikey", "");
                            String strA = ValueCrypto.decrypt(string == null ? "" : string);
                            if (StringsKt.isBlank(!StringsKt.isBlank(strA) ? strA : "")) {
                                return;
                            }
                        }
                        String user = userText.getText().toString();
                        String pass = passwordText.getText().toString();
                        String key = keyText.getText().toString();
                        channelDao.getClass();
                        Intrinsics.checkNotNullParameter(user, "user");
                        Intrinsics.checkNotNullParameter(pass, "pass");
                        Intrinsics.checkNotNullParameter(key, "key");
                        // The username is trimmed and stored as plain text, while the password is
                        // encrypted without trimming.
                        SharedPreferences.Editor editor = channelDao.preferences().edit().putString("user", StringsKt.trim(user).toString())
                                .putString("pass", ValueCrypto.encrypt(pass));
                        // The key is written only when a new one was typed, so a blank field keeps
                        // the stored key.
                        if (!StringsKt.isBlank(key)) {
                            editor.putString("apikey", ValueCrypto.encrypt(StringsKt.trim(key).toString()));
                        }
                        editor.apply();
                        // After the credentials change, the cached token, its time and the host
                        // are removed before the callback runs.
                        channelDao.preferences().edit().remove("token").remove("tokenAt").remove("host").apply();
                        initializer.invoke();
                    }
                }
                return;
            default:
                // Mode 1: the task gets the client, the edit field, the context and the callback,
                // and it is launched on the scope this handler stored.
                RemoteRequestTask task = new RemoteRequestTask((RemoteApiClient) obj3, this.editText, (Context) obj2, initializer, null);
                CoroutineLauncher.launch((CoroutineScope) obj, null, task, 3);
                return;
        }
    }

    /**
     * Mode 1 constructor; here passwordOrScope holds the coroutine scope and keyOrClient holds the
     * API client.
     */
    public DialogClickHandler(CoroutineScope lifecycleCoroutineObserver, RemoteApiClient remoteApiClient, EditText editText, Context context, Initializer settingsAction) {
        this.kind = 1;
        this.passwordOrScope = lifecycleCoroutineObserver;
        this.keyOrClient = remoteApiClient;
        this.editText = editText;
        this.storeOrContext = context;
        this.callback = settingsAction;
    }
}
