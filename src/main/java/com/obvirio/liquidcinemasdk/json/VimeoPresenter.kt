/*
 * Looks up a Vimeo video by id and copies its metadata, stream and download links, poster,
 * duration and projection tags into an LcProjectInfo and an LcResourceInfo. vimeoGetData first
 * asks VimeoVideoStore for a stored Video. Otherwise fetchVideo requests it, through the shared
 * VimeoClient when no token is given or through a Retrofit client sending the caller's bearer
 * token. finishFetch turns the response into a Video and stores it, and applyVideoInfo then fills
 * in the fields that are still empty. The VimeoClient and a failure flag live in the companion, so
 * all presenter instances share one client and its account; initialize, getUserName,
 * getAuthenticationWebsiteUri, handleRedirectCall and logout set up that client and drive sign-in
 * and sign-out.
 */
package com.obvirio.liquidcinemasdk.json

import android.content.Context
import android.support.graphics.drawable.VimeoAccountStore
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.obvirio.liquidcinemasdk.ConstantLc
import com.obvirio.liquidcinemasdk.FileUtils
import com.liquidcinemavr.arte360daydream.R
import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.data.LcResourceInfo
import com.google.gson.Gson
import com.vimeo.networking.Configuration
import com.vimeo.networking.RetrofitClientBuilder
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.logging.ClientLogger
import com.vimeo.networking.logging.LoggingInterceptor
import com.vimeo.networking.model.Video
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Presenter side of VimeoContract: each instance builds its own Retrofit client in init, but all
 * instances share the companion's VimeoClient.
 */
class VimeoPresenter(view: VimeoContract.View) : VimeoContract.Presenter {

    /**
     * HTTP 429 Too Many Requests; finishFetch reports it to the view instead of treating it like
     * other failed responses.
     */
    private val tooManyRequestsCode:Int = 429

    companion object {
        private val logTag         : String = "VimeoHandler"
        /**
         * Shared by every presenter and null until initializeClient succeeds; the methods below
         * that use it with !! rely on initialize or initializeClient having run first.
         */
        private var vimeoClient    : VimeoClient ? = null
        /**
         * Set to true by finishFetch on the first unsuccessful response other than 429.
         */
        private var requestFailed  :Boolean = false
        private val scopes         :String = "private public"

        private val videosPathPrefix : String = "/me/videos/"
        /**
         * Field filter sent with each fetch, so the response carries only these Video properties.
         */
        private val videoFields      : String = "description,duration,name,pictures,tags,files"

        /**
         * Text fields of info are filled only when empty, so values the caller already set win
         * over Vimeo's, while stream and download fields of lcResourceInfo are overwritten when a
         * matching file is found. Each section has its own try, so one missing property does not
         * stop the rest, and the outer catch only logs.
         */
        private fun applyVideoInfo(vimeoId:String, info: LcProjectInfo, isVisualTimeCode: Boolean, lcResourceInfo: LcResourceInfo, vimeoVideo: Video) {
            try {

                info.iVideoType = 1
                info.type   = "vimeo"
                // The project id falls back to "vimeo" plus the Vimeo id, so 12345 gives
                // "vimeo12345"; iVideoType and type are set on every call regardless.
                if (info.id == null || info.id == "") {
                    info.id = "vimeo" + vimeoId
                }

                //
                // set media info.title, description, authors, website
                //
                if (info.titles == null || info.titles == "") {
                    try {
                        if (vimeoVideo.name != null) {
                            info.titles = vimeoVideo.name
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }

                if (info.descriptions == null || info.descriptions == "") {
                    try {
                        if (vimeoVideo.description != null) {
                            // When the text has no newline, or a newline only at index 0, the
                            // whole description is kept; otherwise it is split into the first row
                            // and the rest.
                            if (vimeoVideo.description.indexOf("\n") > 0) {
                                val firstRow = vimeoVideo.description.substring(0, vimeoVideo.description.indexOf("\n"))
                                val finalDescription = vimeoVideo.description.substring(vimeoVideo.description.indexOf("\n") + 1)

                                // The prefix check is case-insensitive. When the first row carries
                                // it, that row is left out of the description, so
                                // "LiquidCinemaId=42\nA story" leaves "A story".
                                if (firstRow.lowercase(Locale.getDefault()).startsWith("liquidcinemaid=")) {
                                    var actualId = firstRow.substring(firstRow.indexOf("liquidcinemaid=") + 15 + 1)
                                    actualId = actualId.trim { it <= ' ' }
                                    if (actualId.startsWith("\"") && actualId.endsWith("\"")) {
                                        actualId = actualId.substring(1, actualId.length - 1)
                                    }

                                    info.descriptions = finalDescription
                                } else {
                                    info.descriptions = vimeoVideo.description
                                }
                            } else {
                                info.descriptions = vimeoVideo.description
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Log.e(logTag, e.toString())
                    }
                }

                if (info.authors == null || info.authors == "") {
                    try {
                        if (vimeoVideo.user != null && vimeoVideo.user.name != null) {
                            info.authors = vimeoVideo.user.name
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }

                if (info.websites == null || info.websites == "") {
                    try {
                        if (vimeoVideo.link != null) {
                            info.websites = vimeoVideo.link
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }


                //
                // set media streams
                //
                val vFiles = vimeoVideo.files
                // A null files list counts as empty, so the thumbnail, duration and tags below are
                // still applied.
                val nFiles = vFiles?.size ?: 0

                // Widths of the MP4 files chosen so far in this call. Because they start at 0, the
                // first qualifying file replaces any download link the caller had already put in
                // lcResourceInfo.
                var mp4_4kWidth = 0
                var mp4_2kWidth = 0
                for (i in 0 until nFiles) {
                    try {
                        val quality = vFiles[i].quality.name.lowercase(Locale.getDefault())
                        // HLS entries become streaming links, split at a width of 1920 pixels;
                        // when several HLS entries fall on the same side, the last one in the list
                        // wins.
                        if ("hls" == quality) {
                            if (vFiles[i].width >= 1920) {
                                lcResourceInfo.video_stream_4k = vFiles[i].link
                                lcResourceInfo.video_stream_4kIsTimeCode = isVisualTimeCode
                            } else {
                                lcResourceInfo.video_stream_2k = vFiles[i].link
                                lcResourceInfo.video_stream_2kIsTimeCode = isVisualTimeCode
                            }
                        } else {
                            // Every file whose quality is not hls is a download candidate. The
                            // widest one at 1920 or above goes to the 4k slot and the widest one
                            // below 1920 to the 2k slot, each with its size and the time-code
                            // flag. For example, widths 3840, 2560 and 1280 give 3840 for 4k and
                            // 1280 for 2k.
                            if (vFiles[i].width >= 1920) {
                                if (!TextUtils.isEmpty(lcResourceInfo.video_download_4k)) {
                                    if (vFiles[i].width > mp4_4kWidth) {
                                        lcResourceInfo.video_download_4k = vFiles[i].link
                                        lcResourceInfo.video_download_4kIsTimeCode = isVisualTimeCode
                                        lcResourceInfo.video_download_4k_filesize = vFiles[i].size
                                        mp4_4kWidth = vFiles[i].width
                                    }
                                } else {
                                    lcResourceInfo.video_download_4k = vFiles[i].link
                                    lcResourceInfo.video_download_4kIsTimeCode = isVisualTimeCode
                                    lcResourceInfo.video_download_4k_filesize = vFiles[i].size
                                    mp4_4kWidth = vFiles[i].width
                                }
                            } else {
                                if (!TextUtils.isEmpty(lcResourceInfo.video_download_2k)) {
                                    if (vFiles[i].width > mp4_2kWidth) {
                                        lcResourceInfo.video_download_2k = vFiles[i].link
                                        lcResourceInfo.video_download_2kIsTimeCode = isVisualTimeCode
                                        lcResourceInfo.video_download_2k_filesize = vFiles[i].size
                                        mp4_2kWidth = vFiles[i].width
                                    }
                                } else {
                                    lcResourceInfo.video_download_2k = vFiles[i].link
                                    lcResourceInfo.video_download_2kIsTimeCode = isVisualTimeCode
                                    lcResourceInfo.video_download_2k_filesize = vFiles[i].size
                                    mp4_2kWidth = vFiles[i].width
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }


                //
                // set media thumbnail
                //
                if (ConstantLc.IS_CMS == false) {
                    // The poster is set only when ConstantLc.IS_CMS is false and the project has
                    // none yet. pictureForWidth chooses a rendition for a 600-pixel width, and any
                    // exception leaves the poster empty.
                    if (info.posterUrls == null || info.posterUrls == "") {
                        try {
                            val requestedCenterWidth = 600
                            val pictures = vimeoVideo.pictures
                            val picture = pictures.pictureForWidth(requestedCenterWidth)

                            if (picture.link != null) {
                                info.posterUrls = picture.link
                            }
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }


                //
                // set duration
                //
                if (vimeoVideo.duration > 0) {
                    lcResourceInfo.video_duration = vimeoVideo.duration
                }


                //
                //      set vimeo tags(video type: one of  360equirectangular, 360equirectangular TB, 360equirectangular LR, mono view 180, stereo view 180 LR)
                //
                try {
                    //
                    // check tags. if tag is not found default value is 0 (360mono)
                    //
                    val vTags = vimeoVideo.tags
                    // A missing tag list gives projection 0, the same default used when no
                    // projection tag matches or when this whole section throws.
                    if (vTags == null) {
                        info.iVideoProjectionType = 0
                    } else {
                        val nTags = vTags.size
                        var tagWasHandled = false
                        // Tag names are trimmed and lowercased before matching, so "
                        // LiquidCinema:FF " counts as liquidcinema:ff. The mapping is 360 to 0, ff
                        // to 1, ff_lr to 2, 360_tb to 3 and 360_lr to 4, and because each match
                        // overwrites the value, the last matching tag decides.
                        for (i in 0 until nTags) {
                            try {
                                val tag = vTags[i]
                                if (false == (tag.name == null)) {
                                    if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema:360") {
                                        info.iVideoProjectionType = 0
                                        tagWasHandled = true
                                    } else if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema:ff") {
                                        info.iVideoProjectionType = 1
                                        tagWasHandled = true
                                    } else if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema:ff_lr") {
                                        info.iVideoProjectionType = 2
                                        tagWasHandled = true
                                    } else if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema:360_tb") {
                                        info.iVideoProjectionType = 3
                                        tagWasHandled = true
                                    } else if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema:360_lr") {
                                        info.iVideoProjectionType = 4
                                        tagWasHandled = true
                                    } else if (tag.name.trim { it <= ' ' }.lowercase(Locale.getDefault()) == "liquidcinema") {
                                        info.iVideoType = 2
                                    }
                                }
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        if (tagWasHandled == false) {
                            info.iVideoProjectionType = 0
                        }
                    }
                } catch (e: Exception) {
                    info.iVideoProjectionType = 0
                }
            } catch (excp: Exception) {
                Log.e(logTag, "VimeoHandler - error occured" + excp.message)
            }
        }

        /**
         * Initialises the account store before the client and replaces the shared instance on
         * every call. When the stored account lacks a token or a user, it requests a
         * client-credentials grant whose outcome is reported to VimeoTokenLogCallback; failures
         * are only logged.
         */
        private fun initializeClient(context: Context) {
            try {
                VimeoAccountStore.initialize(context)
                VimeoClient.initialize(VimeoConfigFactory().createConfiguration(context).build())
                vimeoClient = VimeoClient.getInstance()

                val account = vimeoClient!!.vimeoAccount
                val accessToken = account.accessToken

                if (accessToken == null ||
                        account.user == null) {
                        vimeoClient!!.authorizeWithClientCredentialsGrant(VimeoTokenLogCallback())
                }
            } catch (e:Exception) {
                Log.e("Vimeo", "initialize() error: " + e.message)
                Log.e("test", "initialize() error: " + e.message)
            }
        }

        @JvmStatic
        fun onAccountUpdate(presenter: VimeoPresenter, error: String?) {
            // nothing to do
        }

        @JvmStatic
        fun onAccountReset(presenter: VimeoPresenter, error: String?) {
            // nothing to do
        }

        // Forgets the account name and type saved in the preferences (logout, whether or not the
        // client's logout went through)
        internal fun clearSavedAccount(context: Context) {
            FileUtils.setStringPref(context, "vimeo_account_name", null)
            FileUtils.setStringPref(context, "vimeo_account_type", null)
        }
    }

    /**
     * Held weakly so the presenter does not keep a closed view alive; the view getter then yields
     * null, which is why each use checks it first.
     */
    private var viewRef: WeakReference<VimeoContract.View> = WeakReference(view)
    private var retrofit: Retrofit

    private val view: VimeoContract.View?
        get() = viewRef.get()

    init {
        // The one configuration gives the base URL here and the client's settings below
        val configuration = Configuration.Builder("aaa").build()
        retrofit = Retrofit.Builder()
                .baseUrl(configuration.baseUrl)
                .client(createHttpClient(configuration))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * With no cache and the CacheControlInterceptor as a network interceptor, requests go to the
     * network; both timeouts come from the configuration in seconds. The fixed interceptors are
     * added before the configuration's own ones.
     */
    private fun createHttpClient(configuration: Configuration): OkHttpClient {
        val clientBuilder = RetrofitClientBuilder()
                .setCache(null)
                .addNetworkInterceptor(CacheControlInterceptor)
                .setReadTimeout(configuration.timeout.toLong(), TimeUnit.SECONDS)
                .setConnectionTimeout(configuration.timeout.toLong(), TimeUnit.SECONDS)
                .addInterceptor(LoggingInterceptor())
                .addInterceptor(VimeoAuthHeaderInterceptor(configuration))
                .addNetworkInterceptors(configuration.networkInterceptors)
                .addInterceptors(configuration.interceptors)

        // A pinning failure is only logged, and the client is still built and returned.
        if (configuration.certPinningEnabled) {
            try {
                clientBuilder.pinCertificates()
            } catch (e: Exception) {
                ClientLogger.e("Exception when pinning certificate: " + e.message, e)
            }
        }

        return clientBuilder.build()
    }

    /**
     * Returns the fetched Video or null. In the demo case with the shared client, a missing
     * client, token or user sets the project type to "default" and ends early, because finishFetch
     * turns the null response into null.
     */
    private fun fetchVideo(clientApplication:Boolean, accessToken:String?, vimeoId:String, info: LcProjectInfo, tempDirPath:String, demo:Boolean): Video? {
        var response : Response<*>? = null

        if (demo && clientApplication && (vimeoClient == null || vimeoClient!!.vimeoAccount.accessToken.isNullOrEmpty() || vimeoClient!!.vimeoAccount.user == null)) {
            info.type = "default"

            //
            // handle error
            //
            return finishFetch(response, tempDirPath, vimeoId, info)
        }

        if (clientApplication) {
            // Shared-client path: FORCE_NETWORK skips any cached response, and the request path is
            // /me/videos/ followed by the id.
            response = vimeoClient!!.fetchContentSync(videosPathPrefix + vimeoId, CacheControl.FORCE_NETWORK, null, null, videoFields)
        } else {
            try {
                // valid api access token should be used
                val getVimeoVideo = retrofit.create(GetVimeoVideo::class.java)
                // Caller-token path: the token is non-blank here because clientApplication is
                // false. An IOException leaves response null, which finishFetch logs and turns
                // into null.
                response = getVimeoVideo.GET("Bearer " + accessToken!!,"no-cache", videosPathPrefix + vimeoId, videoFields).execute()
            } catch (e: IOException) {
                Log.e(logTag, "downloadVimeoJson: " + e.message)
            }
        }

        return finishFetch(response, tempDirPath, vimeoId, info)
    }

    /**
     * Maps a response to a Video: a null response, a 429 or any other failure gives null. Only a
     * successful parse is stored in VimeoVideoStore, under the same path and id that vimeoGetData
     * looks up first.
     */
    private fun finishFetch(response:Response<*>?, tempDirPath:String, vimeoId:String, info:LcProjectInfo) : Video? {
        if (response == null) {
            Log.e(logTag, "response is null")
            return null
        }

        if (response.code() == tooManyRequestsCode) {
            if (view != null) { view!!.showErrorMsg(tooManyRequestsCode) }
            return null
        } else if (response.isSuccessful) {
            val payload = response.body()
            val gson = Gson()
            // The Retrofit interface declares Call<Any>, so the body is serialised back to JSON
            // and parsed again as a Video to get typed fields.
            val vimeoVideo = gson.fromJson(gson.toJson(payload), Video::class.java)

            if (vimeoVideo != null) {
                VimeoVideoStore.addVideo(tempDirPath, vimeoId, vimeoVideo)
                return vimeoVideo
            } else {
                Log.e(logTag, "response is null")
            }
        } else if (!requestFailed) {
            requestFailed = true
        }

        return null
    }

    /**
     * Entry point: uses the shared client when the token is null or blank and returns early for a
     * blank id or the literal "null". Otherwise it fills videoInfo and lcResourceInfo from a
     * stored or freshly fetched Video, and any exception is only logged.
     */
    override fun vimeoGetData(storagePath:String, vimeoId:String, vimeoLanguage:String, videoInfo: LcProjectInfo, isVisualTimeCode:Boolean,
                              token:String?, isDemo:Boolean,
                              lcResourceInfo:LcResourceInfo, pictureWidth:Int) {
        try {
            //
            // use the app's own client when no access token is given
            //
            val clientApplication =  token == null || token.isBlank()

            //
            // check vimeoId
            //
            if (vimeoId.isBlank() || vimeoId == "null") return

            //
            // try to use cached video
            //
            var vimeoVideo = VimeoVideoStore.getVideo(storagePath, vimeoId)
            // A network request is made only when the store has no Video for this path and id; a
            // failed fetch leaves both info objects untouched.
            if (vimeoVideo == null) {
                vimeoVideo = fetchVideo(clientApplication, token, vimeoId, videoInfo, storagePath, isDemo)
            }

            if (vimeoVideo != null) {
                applyVideoInfo(vimeoId, videoInfo, isVisualTimeCode, lcResourceInfo, vimeoVideo)
            }
        } catch (excp: Exception) {
            Log.e(logTag, "vimeoGetData()" + excp.message)
        }
    }

    /**
     * Re-initialises only when the shared client, its token or its user is missing, so repeated
     * calls after sign-in keep the existing account.
     */
    override fun initialize(context: Context) {
        val account = vimeoClient?.vimeoAccount
        if (vimeoClient == null ||
            account?.accessToken == null ||
            account.user == null) {
            initializeClient(context);
        }
    }

    /**
     * Always re-initialises the client first. Returns null when there is no token or anything
     * throws, and "(empty)" when a token exists but the user has no name.
     */
    override fun getUserName(context: Context): String? {
        var username:String? = null

        try {
            initializeClient(context)
            if (!vimeoClient!!.vimeoAccount.accessToken.isNullOrEmpty()) {
                username = vimeoClient!!.vimeoAccount.user.name
                if (username.isNullOrEmpty()) {
                    username = "(empty)"
                }
            }
        } catch (e:Exception) {
        }

        return username
    }

    /**
     * Returns the code-grant sign-in URI, or null if setting up the client or reading the URI
     * throws.
     */
    override fun getAuthenticationWebsiteUri(context: Context): String? {
        return try {
            initialize(context)
            vimeoClient!!.codeGrantAuthorizationURI
        } catch (e:Exception) {
            null
        }
    }

    /**
     * Completes the code-grant sign-in with the redirect URI and reports to a VimeoAuthCallback
     * that holds this presenter and the context; nothing here catches its exceptions.
     */
    override fun handleRedirectCall(context: Context, uri: String) {
        if (vimeoClient == null) {
            initialize(context)
        }
        vimeoClient!!.authenticateWithCodeGrant(uri, VimeoAuthCallback(this, context))
    }

    /**
     * Normally VimeoLogoutCallback handles the result. If starting the logout throws, the catch
     * does the local cleanup itself: it clears the account store, forgets the saved account,
     * updates the view and shows the logout toast.
     */
    override fun logout(context: Context) {
        try {
            if (vimeoClient == null) {
                initialize(context)
            }
            vimeoClient!!.logOut(VimeoLogoutCallback(this, context))
        } catch (e:Exception) {
            try {
                VimeoAccountStore.clear()
            } catch (e2: Exception) {
                // ignore
            }
            clearSavedAccount(context)
            if (view != null) { view!!.onLogoutUpdate() }
            Toast.makeText(context, context.getString(R.string.vimeo_logout_success), Toast.LENGTH_SHORT).show()
        }
    }

    interface GetVimeoVideo {
        @GET
        fun GET(@Header("Authorization") authHeader : String,
                @Header("Cache-Control") cacheHeaderValue : String,
                @Url uri: String,
                @Query("fields") fields: String): Call<Any>
    }
}
