package tv.dorrorio.app

/**
 * The build's settings, as the Android build would generate them. SUPABASE_URL is the address of
 * the account and cloud-sync service and SUPABASE_ANON_KEY its public key; the system properties
 * "supabase.url" and "supabase.anon_key" override them and are read on each use, so a run or a
 * test can point the app at a service on any port (the stand-in server of stubs/server). The
 * default is such a service's local development address.
 */
object BuildConfig {
    val SUPABASE_URL: String get() = System.getProperty("supabase.url") ?: "http://localhost:54321"
    val SUPABASE_ANON_KEY: String get() = System.getProperty("supabase.anon_key") ?: "dorrorio-local-anon-key"
}
