/*
 * Hands out process-wide repositories and helpers, storing each in its class's static instance
 * field on the first call and returning that stored object afterwards. Helpers that need a Context
 * wrap the application context in a WeakReference, so the Activity passed in is not the one held.
 * provideLcProjectRepository builds on provideUserProfileRepository and the app-settings helper,
 * while the user-profile and branding sources share the one preferences source from
 * provideLocalDataSource. Each provider call creates fresh AppExecutors and requests its data
 * sources before it checks the stored instance.
 */
package com.obvirio.liquidcinemasdk

import android.content.Context
import com.obvirio.liquidcinemasdk.branding.data.BrandingContextHelper
import com.obvirio.liquidcinemasdk.branding.data.BrandingRepository
import com.obvirio.liquidcinemasdk.branding.data.local.LocalBrandingDataSource
import com.obvirio.liquidcinemasdk.branding.data.remote.BrandingRemoteDataSource
import com.obvirio.liquidcinemasdk.data.source.WeakContextPreferencesDataSource
import com.obvirio.liquidcinemasdk.jsonDownload.AppSettingsHelper
import com.obvirio.liquidcinemasdk.jsonDownload.data.CachedLcProjectDataSource
import com.obvirio.liquidcinemasdk.jsonDownload.data.local.LocalLcProjectDataSource
import com.obvirio.liquidcinemasdk.jsonDownload.data.remote.LcProjectRemoteDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository
import com.obvirio.liquidcinemasdk.sixdigittoken.data.local.LocalUserProfileDataSource
import com.obvirio.liquidcinemasdk.sixdigittoken.data.remote.UserProfileRemoteDataSource
import com.example.android.architecture.blueprints.todoapp.util.AppExecutors
import java.lang.ref.WeakReference

object Injection {

    /**
     * Only the first call's local and remote sources reach the CachedLcProjectDataSource; later
     * calls still request those sources but return the stored instance unchanged.
     */
    fun provideLcProjectRepository(context: Context): CachedLcProjectDataSource {
        val lcProjectLocalDataSource = LocalLcProjectDataSource.getInstance(
                AppExecutors(),
                this.provideUserProfileRepository(context),
                provideLcProjectLocalDataSource(context))

        val remoteDataSource = LcProjectRemoteDataSource.create(
                AppExecutors(),
                provideLcProjectLocalDataSource(context),
                lcProjectLocalDataSource)

        var cachedLcProjectDataSource = CachedLcProjectDataSource.instance
        if (cachedLcProjectDataSource == null) {
            cachedLcProjectDataSource = CachedLcProjectDataSource(
                    lcProjectLocalDataSource,
                    remoteDataSource)
            CachedLcProjectDataSource.instance = cachedLcProjectDataSource
        }
        return cachedLcProjectDataSource
    }

    /**
     * Also called from provideLcProjectRepository, so the first project-repository request already
     * decides which UserProfileRepository gets stored.
     */
    fun provideUserProfileRepository(context: Context): UserProfileRepository {
        val localDataSource = LocalUserProfileDataSource.getInstance(
                AppExecutors(),
                provideLocalDataSource(context)
        )
        val remoteDataSource = UserProfileRemoteDataSource.getInstance(
                AppExecutors()
        )
        var userProfileRepository = UserProfileRepository.instance
        if (userProfileRepository == null) {
            userProfileRepository = UserProfileRepository(localDataSource, remoteDataSource)
            UserProfileRepository.instance = userProfileRepository
        }
        return userProfileRepository
    }

    /**
     * The local branding source gets both the shared preferences source and the branding context
     * helper; the remote one gets only the preferences source.
     */
    fun provideBrandingRepository(context: Context): BrandingRepository {
        val localDataSource = LocalBrandingDataSource.getInstance(
                AppExecutors(),
                provideLocalDataSource(context),
                provideBrandingLocalDataSource(context)
        )
        val remoteDataSource = BrandingRemoteDataSource.getInstance(
                AppExecutors(),
                provideLocalDataSource(context))
        var brandingRepository = BrandingRepository.instance
        if (brandingRepository == null) {
            brandingRepository = BrandingRepository(localDataSource, remoteDataSource)
            BrandingRepository.instance = brandingRepository
        }
        return brandingRepository
    }

    /**
     * JvmStatic exposes this to Java callers as a static method; the context argument only matters
     * on the first call, before a helper is stored.
     */
    @JvmStatic
    fun provideBrandingLocalDataSource(context: Context): BrandingContextHelper {
        var brandingContextHelper = BrandingContextHelper.instance
        if (brandingContextHelper == null) {
            brandingContextHelper = BrandingContextHelper(WeakReference<Context>(context.applicationContext))
            BrandingContextHelper.instance = brandingContextHelper
        }
        return brandingContextHelper
    }

    /**
     * Private, so within Injection it is reached only through the user-profile and branding
     * providers.
     */
    @JvmStatic
    private fun provideLocalDataSource(context: Context): WeakContextPreferencesDataSource {
        var weakContextHelper = WeakContextPreferencesDataSource.getInstance()
        if (weakContextHelper == null) {
            weakContextHelper = WeakContextPreferencesDataSource(WeakReference<Context>(context.applicationContext))
            WeakContextPreferencesDataSource.setInstance(weakContextHelper)
        }
        return weakContextHelper
    }

    /**
     * The returned helper is also passed to LocalLcProjectDataSource.getInstance and
     * LcProjectRemoteDataSource.create in provideLcProjectRepository.
     */
    @JvmStatic
    fun provideLcProjectLocalDataSource(context: Context): AppSettingsHelper {
        var appSettingsHelper = AppSettingsHelper.getInstance()
        if (appSettingsHelper == null) {
            appSettingsHelper = AppSettingsHelper(WeakReference<Context>(context.applicationContext))
            AppSettingsHelper.setInstance(appSettingsHelper)
        }
        return appSettingsHelper
    }
}
