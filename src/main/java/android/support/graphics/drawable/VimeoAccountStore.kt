package android.support.graphics.drawable

import android.content.Context
import com.obvirio.liquidcinemasdk.FileUtils

/**
 * Keeps the access token of the signed-in Vimeo account in the app preferences. initialize must
 * run first; until then the token reads as null and changes are dropped.
 */
object VimeoAccountStore {

    private const val ACCESS_TOKEN_KEY = "vimeo_access_token"

    private var context: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        // Keeps the application context, which outlives any activity passed in, so the store never
        // holds a closed screen.
        this.context = context.applicationContext
    }

    var accessToken: String?
        get() = FileUtils.getStringPref(context, ACCESS_TOKEN_KEY)
        set(value) = FileUtils.setStringPref(context, ACCESS_TOKEN_KEY, value)

    @JvmStatic
    fun clear() {
        accessToken = null
    }
}
