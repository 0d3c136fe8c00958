/*
 * Runs the sign-in screen: it builds its whole layout in code, checks the typed credentials and
 * the network, signs in through the repository on the activity's lifecycle scope, and then hands
 * off to syncLibraryAndOpenMain. If the user is already signed in, onCreate goes straight to
 * MainActivity and builds nothing. The Sign In button and the keyboard's Done action both go
 * through attemptLogin, which calls signInSuspend and then shows an error, opens the verify-email
 * dialog, or starts the sync. The companion functions take the activity as a parameter and work
 * through its authRepository, setLoading and showStatus, so they rely on the view fields that
 * onCreate assigns. Sign-up registers an account and then hands over to the same verify-email
 * dialog.
 */
package tv.dorrorio.app

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.AuthFailure
import app.core.AuthManager
import app.core.AuthRepository
import app.core.AuthResult
import app.core.CloudSyncManager
import app.core.ConfirmDialogBuilder
import app.core.EmailVerifyLambda
import app.core.FocusHighlighter
import app.core.HostActivity
import app.core.IntCodes
import app.core.IntRanges
import app.core.ResendCodeJob
import app.core.passwordResetCoroutine
import app.core.SettingsSyncer
import app.core.syncLibraryAndOpenMain
import app.core.textValue
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * DorroRio login screen — email/password sign-in.
 */
class LoginActivity : HostActivity() {

    /**
     * These views are assigned only in onCreate, after the signed-in check. When that check
     * returns early they stay unset, and any later read (setLoading, showStatus, attemptLogin)
     * would throw UninitializedPropertyAccessException. They must not be touched on that path.
     */
    lateinit var emailField: EditText
    lateinit var passwordField: EditText
    lateinit var signInBtn: TextView
    lateinit var signUpBtn: TextView
    lateinit var forgotBtn: TextView
    lateinit var statusText: TextView
    lateinit var spinner: ProgressBar

    /**
     * Created on first access, which is the isSignedIn check in onCreate. The same instance is
     * passed into authRepository and configProvider, so all three share one sign-in state.
     */
    val authManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AuthManager(this) }
    /** The app's cloud sync (Koin singleton). */
    val sessionStore: CloudSyncManager by inject()
    internal val settingsSync: SettingsSyncer by inject()
    /**
     * Built lazily from the build-time URL and key plus the shared authManager. It is first
     * touched when signInSuspend or the sign-up dialog's register call runs, not when the screen
     * is drawn.
     */
    val authRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AuthRepository(
            BuildConfig.SUPABASE_URL,
            BuildConfig.SUPABASE_ANON_KEY,
            authManager
        )
    }
    val configProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ClientConfigProvider(cacheDir, BuildConfig.SUPABASE_URL, BuildConfig.SUPABASE_ANON_KEY, authManager)
    }

    /**
     * The context passed to super is the one returned by IntRanges.wrap, not newBase itself. Every
     * resource and configuration lookup this activity makes afterwards goes through that wrapped
     * context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(IntRanges.wrap(newBase))
    }

    /**
     * finish() after startActivity removes this screen from the back stack, so pressing back on
     * the main screen does not return to the login form.
     */
    fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before any view is built, which leaves all the lateinit view fields unassigned.
        // Nothing below this point may run for a signed-in user.
        if (authManager.isSignedIn()) {
            navigateToMain()
            return
        }

        // Multiplies every dp value below to get pixels, and toInt() truncates the result. For
        // example, at density 2.625, 20dp gives 52.5, which becomes 52 px.
        val density = resources.displayMetrics.density

        val root = FrameLayout(this).apply {
            // The three gradient stops run from the top edge to the bottom edge and fill the whole
            // window behind the card.
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xFF0A0A14.toInt(), 0xFF050510.toInt(), 0xFF000000.toInt())
            )
        }

        // Translucent card
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // With clipping turned off on both the children and the padding area, anything a child
            // draws beyond its own bounds stays visible instead of being cut off at the card's
            // edge.
            clipChildren = false
            clipToPadding = false
            val pad = (48 * density).toInt()
            setPadding(pad, (20 * density).toInt(), pad, (20 * density).toInt())
            // The card is a fixed 520dp wide and only as tall as its contents, centred in the root
            // frame. At density 1.5 it is 780 px wide, whatever the screen width.
            layoutParams = FrameLayout.LayoutParams(
                (520 * density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            setBackgroundColor(0x88111122.toInt())
        }

        // Logo
        val logoText = ImageView(this).apply {
            setImageResource(R.drawable.dorrorio_logo_text)
            val sz = (110 * density).toInt()
            layoutParams = LinearLayout.LayoutParams(sz, sz).apply {
                bottomMargin = (2 * density).toInt()
            }
            // Scales the logo to fit inside the 110dp square while keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        container.addView(logoText)

        val tagline = TextView(this).apply {
            text = "Sign in to sync your sources and watch history"
            textSize = 13f
            setTextColor(0xFF888899.toInt())
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (16 * density).toInt()
            }
        }
        container.addView(tagline)

        // Sign in fields
        emailField = EditText(this).apply {
            hint = "Email"
            textSize = 16f
            setTextColor(0xFFFFFFFF.toInt())
            setHintTextColor(0xFF555577.toInt())
            // The email variation affects only the keyboard layout offered to the user. It does no
            // validation, so any text reaches attemptLogin.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setBackgroundColor(0xFF1A1A2E.toInt())
            setPadding((16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
            setSingleLine(true)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (12 * density).toInt()
            }
        }
        container.addView(emailField)

        passwordField = EditText(this).apply {
            hint = "Password"
            textSize = 16f
            setTextColor(0xFFFFFFFF.toInt())
            setHintTextColor(0xFF555577.toInt())
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Only the Done action starts a login and reports the event as handled. Any other
            // action returns false, so the system's default handling still runs.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) { attemptLogin(); true } else false
            }
            setBackgroundColor(0xFF1A1A2E.toInt())
            setPadding((16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
            setSingleLine(true)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (14 * density).toInt()
            }
        }
        container.addView(passwordField)

        // Sign in button
        signInBtn = TextView(this).apply {
            text = "\u25b8  Sign In"
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            // Focusable but not focusable in touch mode: a D-pad or keyboard can move focus here,
            // while a tap fires the click at once without taking focus first.
            isFocusable = true
            isFocusableInTouchMode = false
            background = IntCodes.buttonBackground(resources.displayMetrics.density)
            setPadding((24 * density).toInt(), (14 * density).toInt(), (24 * density).toInt(), (14 * density).toInt())
            setOnClickListener { attemptLogin() }
            onFocusChangeListener = FocusHighlighter(this, 6)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (10 * density).toInt()
            }
        }
        container.addView(signInBtn)

        // Create new account
        signUpBtn = TextView(this).apply {
            text = "Create new account"
            textSize = 13f
            setTextColor(0xFFCCCCDD.toInt())
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = false
            background = IntCodes.buttonBackground(resources.displayMetrics.density)
            setPadding((20 * density).toInt(), (10 * density).toInt(), (20 * density).toInt(), (10 * density).toInt())
            setOnClickListener {
                // Inside apply, this refers to the TextView, so the activity must be passed
                // explicitly as this@LoginActivity.
                LoginActivity.showSignUpDialog(this@LoginActivity)
            }
            onFocusChangeListener = FocusHighlighter(this, 7)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (6 * density).toInt()
            }
        }
        container.addView(signUpBtn)

        // Forgot password
        forgotBtn = TextView(this).apply {
            text = "Forgot password?"
            textSize = 11f
            setTextColor(0xFF7777AA.toInt())
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = false
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
            setOnClickListener { LoginActivity.showForgotPasswordDialog(this@LoginActivity) }
            onFocusChangeListener = FocusHighlighter(this, 8)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (6 * density).toInt()
            }
        }
        container.addView(forgotBtn)

        // Skip button
        val skipBtn = TextView(this).apply {
            text = "Skip \u2014 use without account"
            textSize = 12f
            setTextColor(0xFF666688.toInt())
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = false
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
            // Unlike navigateToMain, this path adds EXTRA_SKIPPED_LOGIN = true to the intent, so
            // MainActivity can tell that no sign-in took place. It also finishes this screen.
            setOnClickListener {
                startActivity(Intent(this@LoginActivity, MainActivity::class.java).apply {
                    putExtra(MainActivity.EXTRA_SKIPPED_LOGIN, true)
                })
                finish()
            }
            onFocusChangeListener = FocusHighlighter(this, 5)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        container.addView(skipBtn)

        // Status and loading
        statusText = TextView(this).apply {
            text = ""
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(0xFFE57373.toInt())
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (12 * density).toInt()
            }
        }
        container.addView(statusText)

        // Stays hidden until setLoading(true). Being indeterminate, it only signals that work is
        // in progress and shows no amount.
        spinner = ProgressBar(this).apply {
            isIndeterminate = true
            visibility = View.GONE
            val ssize = (32 * density).toInt()
            layoutParams = LinearLayout.LayoutParams(ssize, ssize).apply {
                topMargin = (10 * density).toInt()
            }
        }
        container.addView(spinner)

        root.addView(container)
        setContentView(root)
        // Puts initial focus on the email field, so typing or D-pad navigation starts at the top
        // of the form.
        emailField.requestFocus()
    }

    fun attemptLogin() {
        // The password is read exactly as typed, without trimming, so leading or trailing spaces
        // count as part of it.
        val email = emailField.textValue()
        val password = passwordField.text.toString()

        // Both fields must be non-empty. If not, the error goes to the status line and no network
        // check or request is made.
        if (email.isEmpty() || password.isEmpty()) { showStatus("Email and password are required", true); return }

        // The safe cast, a missing active network, and missing capabilities all lead to null.
        // Because null == true is false, any of these cases counts as no internet. INTERNET only
        // says the network claims internet access; it does not mean that access has been
        // validated.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val caps = connectivityManager?.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val hasInternet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (!hasInternet) {
            showStatus("No internet connection. Connect to Wi-Fi and try again.", true)
            return
        }

        // Loading is switched on before the coroutine starts, so the buttons are disabled at once
        // and cannot start a second sign-in while this one runs.
        setLoading(true)
        lifecycleScope.launch {
            val result = LoginActivity.signInSuspend(this@LoginActivity, email, password)
            // Loading is cleared before the result is checked. The success branch turns it back
            // on, so the spinner keeps showing while the sync runs.
            setLoading(false)
            when (result) {
                is AuthFailure -> {
                    // This is a case-insensitive substring match on the failure text. For example,
                    // "Error: email_not_confirmed" opens the verify dialog instead of the red
                    // status line.
                    if (result.message.contains("EMAIL_NOT_CONFIRMED", ignoreCase = true)) {
                        LoginActivity.showVerifyEmailDialog(this@LoginActivity, email, password)
                    } else {
                        showStatus("Sign in failed: ${result.message}", true)
                    }
                }
                else -> {
                    // The account's sources, history and settings travel before the main screen opens.
                    showStatus("Signed in — syncing your library…", false)
                    // Nothing in this file clears loading after this point, so the buttons stay
                    // disabled for the rest of this screen's life unless syncLibraryAndOpenMain
                    // changes them.
                    setLoading(true)
                    syncLibraryAndOpenMain()
                }
            }
        }
    }

    /**
     * Only the spinner and the three action buttons change here. The Skip button and both text
     * fields stay enabled while loading.
     */
    fun setLoading(loading: Boolean) {
        spinner.visibility = if (loading) View.VISIBLE else View.GONE
        signInBtn.isEnabled = !loading
        signUpBtn.isEnabled = !loading
        forgotBtn.isEnabled = !loading
    }

    /**
     * Each call replaces the previous text. The flag picks the colour: the same red used in the
     * status view's initial setup when true, green when false. The line is always made visible.
     */
    fun showStatus(msg: String, error: Boolean) {
        statusText.text = msg
        statusText.setTextColor(if (error) 0xFFE57373.toInt() else 0xFF81C784.toInt())
        statusText.visibility = View.VISIBLE
    }

    @Suppress("UNUSED", "unused")
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * The dialog cannot be cancelled, so one of its three buttons must be pressed. "I've
         * verified" re-checks the address, then signs in and syncs (EmailVerifyLambda); Resend
         * sends again, tells how it went and reopens the same dialog (ResendCodeJob). Later only
         * clears the loading state.
         */
        @JvmStatic
        fun showVerifyEmailDialog(activity: LoginActivity, email: String, password: String) {
            // Each button's work is launched on activity.lifecycleScope, so it is cancelled if the
            // activity is destroyed before it finishes.
            ConfirmDialogBuilder(activity, R.style.DorroRioDialog)
                .setTitle("Verify your e-mail")
                .setMessage("We sent a confirmation link to\n$email\n\nOpen it on your phone or computer (check Spam too), then press \"I've verified\".")
                .setCancelable(false)
                .setPositiveButton("I've verified") { _, _ ->
                    activity.lifecycleScope.launch { EmailVerifyLambda(activity, email, password, email).invoke(this) }
                }
                .setNeutralButton("Resend e-mail") { _, _ ->
                    activity.lifecycleScope.launch { ResendCodeJob(activity, email, password) }
                }
                .setNegativeButton("Later") { _, _ -> activity.setLoading(false) }
                .show()
        }

        /** Signs in; on a failure result the repository's second sign-in path is tried. */
        @JvmStatic
        suspend fun signInSuspend(activity: LoginActivity, email: String, password: String): AuthResult {
            // The first attempt's result is returned unless it is an AuthFailure. In that case the
            // fallback's result is returned as it is, so the caller sees the fallback's message
            // and the first failure's message is dropped.
            val result = activity.authRepository.signIn(email, password)
            if (result !is AuthFailure) {
                return result
            }
            return activity.authRepository.signInFallback(email, password)
        }

        private fun showVerifyPasswordDialog(
            activity: LoginActivity,
            auth: String,
            password: String,
            email: String,
        ) {
            activity.setLoading(true)
            activity.lifecycleScope.launch {
                val result = signInSuspend(activity, email, password)
                activity.setLoading(false)
                when (result) {
                    is AuthFailure -> activity.showStatus("I've verified failed: ${result.message}", true)
                    else -> activity.navigateToMain()
                }
            }
        }

        /**
         * An empty or whitespace-only email sends nothing and the dialog simply closes. Otherwise
         * the reset is asked for and its outcome shows in the status line (passwordResetCoroutine).
         */
        fun showForgotPasswordDialog(activity: LoginActivity) {
            val density = activity.resources.displayMetrics.density
            // The dialog body is a single email field inside a padded vertical container passed to
            // setView.
            val container = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding((24 * density).toInt(), (16 * density).toInt(), (24 * density).toInt(), (8 * density).toInt())
            }
            val emailInput = EditText(activity).apply {
                hint = "Your email"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                setTextColor(0xFFFFFFFF.toInt())
                setHintTextColor(0xFF888888.toInt())
                setBackgroundColor(0xFF1A1A2E.toInt())
                setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = (8 * density).toInt()
                }
            }
            container.addView(emailInput)
            ConfirmDialogBuilder(activity, R.style.DorroRioDialog)
                .setTitle("Reset password")
                .setView(container)
                .setPositiveButton("Send reset link") { _, _ ->
                    val email = emailInput.text.toString().trim()
                    // The text is trimmed before this check, so "  " counts as empty and nothing
                    // is sent.
                    if (email.isNotEmpty()) {
                        // Loading is switched on here, and nothing in this dialog switches it off.
                        // Clearing it is left to the launched coroutine.
                        activity.setLoading(true)
                        activity.lifecycleScope.launch { passwordResetCoroutine(activity, email) }
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        /**
         * The sign-up form has three fields, an inline message line and its own Register view. A
         * successful registration closes this dialog and opens the verify-email dialog with the
         * same credentials.
         */
        fun showSignUpDialog(activity: LoginActivity) {
            val density = activity.resources.displayMetrics.density
            val container = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding((28 * density).toInt(), (18 * density).toInt(), (28 * density).toInt(), (14 * density).toInt())
            }
            val regEmail = EditText(activity).apply {
                hint = "Email"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                contentDescription = "Email address for new account"
                setTextColor(0xFFFFFFFF.toInt()); setHintTextColor(0xFF666666.toInt())
                setBackgroundColor(0xFF1A1A2E.toInt())
                setPadding((12*density).toInt(), (10*density).toInt(), (12*density).toInt(), (10*density).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = (8*density).toInt() }
            }
            container.addView(regEmail)

            val regPass = EditText(activity).apply {
                hint = "Password"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                contentDescription = "Password for new account"
                setTextColor(0xFFFFFFFF.toInt()); setHintTextColor(0xFF666666.toInt())
                setBackgroundColor(0xFF1A1A2E.toInt())
                setPadding((12*density).toInt(), (10*density).toInt(), (12*density).toInt(), (10*density).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = (8*density).toInt() }
            }
            container.addView(regPass)

            val regConfirm = EditText(activity).apply {
                hint = "Confirm Password"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                contentDescription = "Confirm password"
                setTextColor(0xFFFFFFFF.toInt()); setHintTextColor(0xFF666666.toInt())
                setBackgroundColor(0xFF1A1A2E.toInt())
                setPadding((12*density).toInt(), (10*density).toInt(), (12*density).toInt(), (10*density).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = (8*density).toInt() }
            }
            container.addView(regConfirm)

            // Used for validation errors, the "Creating account..." progress text and server
            // failures alike. It stays hidden until the first Register click.
            val errText = TextView(activity).apply {
                gravity = Gravity.CENTER; visibility = View.GONE
                setPadding((16*density).toInt(), (4*density).toInt(), (16*density).toInt(), (4*density).toInt())
            }
            container.addView(errText)

            // Register button
            val regBtn = TextView(activity).apply {
                text = "Register"
                textSize = 14f
                setTypeface(null, Typeface.BOLD)
                setTextColor(0xFFCCCCCC.toInt())
                gravity = Gravity.CENTER
                isFocusable = true
                isFocusableInTouchMode = false
                background = IntCodes.buttonBackground(resources.displayMetrics.density)
                setPadding((14*density).toInt(), (8*density).toInt(), (14*density).toInt(), (8*density).toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            container.addView(regBtn)

            // create() is used instead of show() so the Register listener below can capture
            // registerDialog and dismiss it later. The dialog is shown only after that listener is
            // attached.
            val registerDialog = ConfirmDialogBuilder(activity, R.style.DorroRioDialog)
                .setTitle("Create New Account")
                .setView(container)
                .setPositiveButton("Back", null)
                .setCancelable(true)
                .create()

            regBtn.setOnClickListener {
                // Only the email is trimmed. The password and its confirmation are compared
                // exactly as typed, so spaces count toward the length and must match.
                val eEmail = regEmail.text.toString().trim()
                val ePass = regPass.text.toString()
                val confirm = regConfirm.text.toString()

                // The checks run in order (empty, length, match) and only the first failure is
                // shown. For example, "abc" against "abd" reports "Minimum 8 characters", not a
                // mismatch.
                if (eEmail.isEmpty() || ePass.isEmpty()) {
                    errText.text = "Email and password required"; errText.setTextColor(0xFFE57373.toInt()); errText.visibility = View.VISIBLE; return@setOnClickListener
                }
                // length counts UTF-16 code units, so a character outside the Basic Multilingual
                // Plane counts as two toward the 8.
                if (ePass.length < 8) {
                    errText.text = "Minimum 8 characters"; errText.setTextColor(0xFFE57373.toInt()); errText.visibility = View.VISIBLE; return@setOnClickListener
                }
                if (ePass != confirm) {
                    errText.text = "Passwords do not match"; errText.setTextColor(0xFFE57373.toInt()); errText.visibility = View.VISIBLE; return@setOnClickListener
                }

                errText.text = "Creating account..."; errText.setTextColor(0xFFB0B0B0.toInt()); errText.visibility = View.VISIBLE
                // Disabled while the request is in flight so it cannot be sent twice. It is
                // re-enabled only in the failure branch.
                regBtn.isEnabled = false

                activity.lifecycleScope.launch {
                    val regR = activity.authRepository.register(eEmail, ePass)
                    when (regR) {
                        is AuthFailure -> {
                            // The repository's failure message is shown word for word in red, and
                            // Register becomes clickable again for another try.
                            errText.text = regR.message; errText.setTextColor(0xFFE57373.toInt()); errText.visibility = View.VISIBLE
                            regBtn.isEnabled = true
                        }
                        else -> {
                            // The form is dismissed first, then the verify dialog opens with the
                            // trimmed email and the untrimmed password that were just registered.
                            registerDialog.dismiss()
                            showVerifyEmailDialog(activity, eEmail, ePass)
                        }
                    }
                }
            }

            registerDialog.show()
        }
    }
}
