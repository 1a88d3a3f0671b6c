/*
 * Fetches a team's branding settings over HTTP and downloads the images they name into local
 * files. getBranding queues a FetchBrandingTask on the disk executor. That task calls the settings
 * endpoint through Retrofit, picks one language, gathers that language's assets into a
 * CustomizationData with full image URLs, and posts either the result or a failure to the callback
 * on the main thread. downLoadBranding takes such data and, on the disk executor, fetches each
 * image whose URL changed or whose file is missing, then reports back on the main thread. The
 * preferences store is the shared state: the URL kept under each asset key marks which image was
 * last downloaded successfully.
 */
package com.obvirio.liquidcinemasdk.branding.data.remote

import android.text.TextUtils
import android.util.Log
import com.obvirio.liquidcinemasdk.ApiConfig
import com.obvirio.liquidcinemasdk.FileUtils
import com.obvirio.liquidcinemasdk.branding.data.BrandingDataSource
import com.obvirio.liquidcinemasdk.branding.data.BrandingDataSource.LoadBrandingCallback
import com.obvirio.liquidcinemasdk.branding.data.CustomizationData
import com.obvirio.liquidcinemasdk.branding.data.pojo.Branding
import com.obvirio.liquidcinemasdk.converter.GsonConverterFactory2
import com.obvirio.liquidcinemasdk.data.source.WeakContextPreferencesDataSource
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import java.io.File
import java.util.Locale
import java.util.TreeSet

class BrandingRemoteDataSource private constructor(
    val executors: AppExecutors, val prefs: WeakContextPreferencesDataSource) : BrandingDataSource {

    val TAG = "BrandingRemoteDataSource"
    private var cancelled = false

    override fun refresh() {

    }

    override fun getBranding(teamUuid: String, localFileParent: String, callback: LoadBrandingCallback) {
        // Returns at once; the callback fires later on the main thread with either the parsed
        // assets or onDataNotAvailable.
        executors.diskIO().execute(FetchBrandingTask(this, teamUuid, callback))
    }

    override fun setBranding(customizationData: CustomizationData?) {
        TODO("not implemented")
    }

    override fun downLoadBranding(customizationData: CustomizationData?, parentPath: String, callback: LoadBrandingCallback) {
        // A null argument queues nothing, so the callback is not called at all.
        if(customizationData != null) {
            executors.diskIO().execute {
                // An empty remote value is written to its key directly; other keys are updated by
                // the download check below only after a successful download.
                if (TextUtils.isEmpty(customizationData!!.splashPortrait)) prefs.setString("customization_splash_logo_portrait", customizationData.splashPortrait)
                if (TextUtils.isEmpty(customizationData.splashLandscape)) prefs.setString("customization_splash_logo_landscape", customizationData.splashLandscape)
                if (TextUtils.isEmpty(customizationData.headerImage)) prefs.setString("customization_header", customizationData.headerImage)
                if (TextUtils.isEmpty(customizationData.footerImage)) prefs.setString("customization_footer", customizationData.footerImage)
                if (TextUtils.isEmpty(customizationData.customLogo)) prefs.setString("customization_banner", customizationData.customLogo)

                // Each non-empty URL goes through downloadIfChanged, which writes to parentPath
                // plus a fixed file name; the two are joined with no separator, so parentPath must
                // end with one.
                if (!TextUtils.isEmpty(customizationData.splashPortrait)) {
                    downloadIfChanged(parentPath, customizationData.splashPortrait!!, "splash_portrait.png", "customization_splash_logo_portrait")
                }

                if (!TextUtils.isEmpty(customizationData.splashLandscape)) {
                    downloadIfChanged(parentPath, customizationData.splashLandscape!!, "splash_landscape.png", "customization_splash_logo_landscape")
                }

                if (!TextUtils.isEmpty(customizationData.headerImage)) {
                    downloadIfChanged(parentPath, customizationData.headerImage!!, "header.png", "customization_header")
                }

                if (!TextUtils.isEmpty(customizationData.footerImage)) {
                    downloadIfChanged(parentPath, customizationData.footerImage!!, "footer.png", "customization_footer")
                }

                if (!TextUtils.isEmpty(customizationData.customLogo)) {
                    downloadIfChanged(parentPath, customizationData.customLogo!!, "banner.png", "customization_banner")
                }

                // Copy text needs no download, so it is stored directly, and a null or empty value
                // clears the key.
                if (customizationData.copy != null && customizationData.copy!!.length > 0) {
                    prefs.setString("customization_copy", customizationData.copy)
                } else {
                    prefs.setString("customization_copy", null)
                }

                // The callback gets the same remote URLs that were passed in, not local paths, and
                // it runs even if some downloads failed.
                executors.mainThread().execute { callback.onBrandingLoaded(customizationData) }
            }
            // A cancel request does not stop a download already queued.
        }
    }

    override fun cancelGetBranding() {
        cancelled = true
    }

    override fun removeAllLocalBrandingData() {
        
    }

    /**
     * Retrofit fills team_uuid into the path, and the configured converter parses the response
     * body into Branding.
     */
    interface GetBranding {
        @GET("api/published/team/{team_uuid}/app/settings")
        fun getBranding (@Path("team_uuid") token:String): Call<Branding>
    }

    // Inserts a "-<width>x_" suffix in front of the file extension.
    private fun insertSizeSuffix(url:String,  width:Int):String {
        // Splits at the first dot: "header.png" with width 320 gives "header-320x_.png", and
        // "a.b.png" gives "a-320x_.b.png". A name with no dot makes indexOf return -1, so
        // substring throws.
        val builder =  StringBuilder()
        return builder.append(url.substring(0, url.indexOf("."))).append("-")
            .append(width).append("x_").append(url.substring(url.indexOf("."))).toString()
    }

    /**
     * For an empty url, it clears KEY and deletes the local file. Otherwise it downloads only when
     * the file is missing or the URL differs from the one stored under KEY.
     */
    private fun downloadIfChanged(parentPath: String?, url: String, basename: String, KEY: String) {
        if (TextUtils.isEmpty(url)) {
            prefs.setString(KEY, null)
            try {
                File(parentPath!! + basename).delete()
                prefs.setString(KEY, null)
            } catch (ex:Exception) {
                ex.toString()
            }
            return
        }

        // prevUrl is the URL of the last successful download for this asset, so a new URL or a
        // deleted file triggers a fresh download.
        val prevUrl = prefs.getString(KEY)
        val dest = parentPath!! + basename

        // download if not previously downloaded, or if url differs.
        if ((!TextUtils.isEmpty(url) && !TextUtils.isEmpty(dest))
                && ((!File(dest).exists() || url != prevUrl) && FileUtils.downloadFile (url, dest, null,true,3))) {
            // The URL is recorded only when downloadFile reports success, so a failed download
            // keeps the old value and the file is fetched again on the next call.
            prefs.setString(KEY, url)
        }


    }

    private class FetchBrandingTask (private val dataSource: BrandingRemoteDataSource,
                                     private val teamUuid: String,
                                     val callback: LoadBrandingCallback) : Runnable {
        override fun run() {
            // A new Retrofit client is built on every run, using the shared base URL and the
            // custom Gson converter.
            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .addConverterFactory(GsonConverterFactory2.create())
                    .build()
            try {
                // A failed request or empty body throws here and lands in the catch below, which
                // logs and tells the callback branding is unavailable.
                val branding = retrofit.create(GetBranding::class.java).getBranding(teamUuid).execute()!!.body()!!

                // Find matching language tag
                // first priority: system language, second priority: default app language.

                var appDefaultLanguage: String? = null
                // Collects the distinct non-empty language tags in the settings, sorted. If
                // APP_DEFAULT_LANG appears more than once, its last value wins.
                val langSet = TreeSet<String>()
                for (prop in branding.data) {
                    if (prop.language != null && prop.language.isNotEmpty()) {
                        langSet.add(prop.language)
                    }
                    if ("APP_DEFAULT_LANG" == prop.key) {
                        appDefaultLanguage = prop.value
                    }
                }

                // Example: device language fr, entries tagged en and fr, APP_DEFAULT_LANG en gives
                // fr, while device language de gives en. With no APP_DEFAULT_LANG entry, lang
                // stays null even when the device language is present, and the callback gets
                // onDataNotAvailable.
                var searchLang = Locale.getDefault().language
                var lang: String?
                if (langSet.contains(searchLang) && appDefaultLanguage != null) {
                    lang = searchLang
                } else {
                    lang = appDefaultLanguage
                }

                if (lang == null) { // no valid language found!
                    dataSource.executors.mainThread().execute(BrandingUnavailableNotifier(this))
                    return
                }

                Log.d(dataSource.TAG, "get branding asset on language of " + lang)

                // Only entries tagged with the chosen language are read. A repeated key keeps its
                // last value, and keys not listed below are logged and skipped.
                val wrapper = CustomizationData()
                for (prop in branding.data) {
                    if (lang != prop.language) {
                        continue
                    }
                    when {
                        "FOOTER_IMAGE" == prop.key -> wrapper.footerImage = prop.value
                        "SPLASH_PORTRAIT" == prop.key -> wrapper.splashPortrait = prop.value
                        "SPLASH_LANDSCAPE" == prop.key -> wrapper.splashLandscape = prop.value
                        "COPY" == prop.key -> wrapper.copy = prop.value
                        "CUSTOM_LOGO" == prop.key -> wrapper.customLogo = prop.value
                        "HEADER_IMAGE" == prop.key -> wrapper.headerImage = prop.value
                        else -> Log.d(dataSource.TAG, "Unknown branding asset")
                    }
                }

                // Image values are bare file names. They are prefixed with
                // xdBase/public/teams/<team>/apps/images/<lang>/, joined by File.separator, which
                // is "/" on Android.
                val prefixUrl = (branding.xdBase + File.separator
                        + "public" + File.separator + "teams" + File.separator + teamUuid
                        + File.separator + "apps" + File.separator + "images" + File.separator + lang + File.separator)


                wrapper.splashPortrait = if (wrapper.splashPortrait != null) prefixUrl + wrapper.splashPortrait else null
                wrapper.splashLandscape = if (wrapper.splashLandscape != null) prefixUrl + wrapper.splashLandscape else null
                // Header and footer use the 320-width name, so header.png becomes prefixUrl plus
                // header-320x_.png. Splash and logo names are used as they are, and missing assets
                // stay null.
                wrapper.headerImage = if (wrapper.headerImage != null) prefixUrl + dataSource.insertSizeSuffix (wrapper.headerImage!!, 320) else null
                wrapper.footerImage = if (wrapper.footerImage != null) prefixUrl + dataSource.insertSizeSuffix (wrapper.footerImage!!, 320) else null
                wrapper.customLogo = if (wrapper.customLogo != null) prefixUrl + wrapper.customLogo else null

                Log.d(dataSource.TAG, wrapper.toString())
                // Both the success and failure paths post to the main thread, so the callback does
                // not run on the disk executor.
                dataSource.executors.mainThread().execute(BrandingLoadedNotifier(this, branding, wrapper))
            } catch (ex: Exception) {
                // Any exception thrown in the block ends here, including one from insertSizeSuffix
                // on a file name with no dot.
                ex.printStackTrace()
                Log.d(dataSource.TAG, "getBranding error ")
                dataSource.executors.mainThread().execute(BrandingUnavailableNotifier(this))
            }

        }
    }

    /**
     * The Branding response is carried along, but only the CustomizationData reaches the callback.
     */
    private class BrandingLoadedNotifier (private val task:FetchBrandingTask,
                                           private val result: Branding,
                                           private val customizationData: CustomizationData) : Runnable {
        override fun run() {
            task.callback.onBrandingLoaded(customizationData)
        }
    }

    private class BrandingUnavailableNotifier (val task:FetchBrandingTask) : Runnable {
        override fun run() {
            task.callback.onDataNotAvailable()
        }
    }

    companion object {
        /**
         * Shared by every getInstance call; once set, later calls return it and ignore their
         * arguments.
         */
        private var instance:BrandingRemoteDataSource?=null

        @JvmStatic
        fun getInstance(appExecutors: AppExecutors, sharedPreferencesRepository: WeakContextPreferencesDataSource): BrandingRemoteDataSource {
            // The elvis operator skips construction when instance is already set; otherwise a new
            // one is built inside the lock and stored.
            instance?: synchronized(BrandingRemoteDataSource::javaClass) {
                instance=BrandingRemoteDataSource(appExecutors, sharedPreferencesRepository)
            }
            return instance!!
        }
    }
}
