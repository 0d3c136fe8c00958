/*
 * Makes one attempt to link a tracker from a typed authorization code and tells the user the
 * outcome by toast.
 */
package app.core

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A tracker's authorization code typed in (DialogClickHandler kind 1): exchanged for tokens; on
 * success "X linked" and [reopen] redraws the trackers list.
 */
class RemoteRequestTask(
    private val tracker: RemoteApiClient,
    private val codeField: EditText,
    private val context: Context,
    private val reopen: Function0<*>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The completion argument is dropped; the task keeps no continuation.
     */
    constructor(tracker: RemoteApiClient, codeField: EditText, context: Context, reopen: Function0<*>, completion: Continuation<*>?) :
        this(tracker, codeField, context, reopen)

    override suspend fun invoke(scope: CoroutineScope) {
        val code = codeField.text.toString().trim()
        // A blank field does nothing: no exchange and no toast.
        if (code.isEmpty()) return
        // A thrown exception or a result that is not a Boolean counts as failure, because a failed
        // cast inside runCatching also falls back to false.
        val ok = runCatching { tracker.onAuthCode(code) as Boolean }.getOrDefault(false)
        if (ok) {
            Toast.makeText(context, tracker.name + " linked", Toast.LENGTH_LONG).show()
            reopen.invoke()
        } else {
            Toast.makeText(context, tracker.name + " wasn't linked (check the code, Client ID and secret)", Toast.LENGTH_LONG).show()
        }
    }
}
