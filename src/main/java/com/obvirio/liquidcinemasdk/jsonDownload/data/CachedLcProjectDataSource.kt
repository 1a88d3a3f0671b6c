/*
 * Serves project lists from an in-memory copy first, falls back to the local source on a miss, and
 * can also ask the remote source for fresh data. Each source reports through a wrapper callback
 * that stores the loaded list in memory before passing it to the caller. Remote results are also
 * written to the local source. For a collection, the top-level list is not replaced: the loaded
 * list becomes the childProjects of the cached entry whose projectUrl equals listJsonUrl, so a
 * collection can be cached only after a top-level list containing it. The custom language is read
 * from the local source at most once and written through to it on set.
 */
package com.obvirio.liquidcinemasdk.jsonDownload.data

import com.obvirio.liquidcinemasdk.data.LcProjectInfo
import com.obvirio.liquidcinemasdk.json.JsonContract

class CachedLcProjectDataSource(private val localDataSource: LcProjectDataSource,
                                private val remoteDataSource: LcProjectDataSource)
    : LcProjectDataSource {

    companion object {
        // support singleton instances
        var instance: CachedLcProjectDataSource? = null
    }
    /**
     * Holds the top-level list from the last non-collection load or save; collection lists live
     * inside the childProjects of its entries, not here.
     */
    private var cachedProjects: ArrayList<LcProjectInfo>? = null
    private var customLanguage: String? = null
    /**
     * Set once the language has been read from or written to the local source, so later reads
     * return customLanguage without asking the local source again.
     */
    private var languageLoaded: Boolean = false
    /**
     * True while a remote fetch is outstanding and cleared in both remote callbacks, so a second
     * forced request made before the first answers skips the remote call.
     */
    private var remoteRequested: Boolean = false

    override fun getProjects(forceUpdateFromServer: Boolean, listJsonUrl: String, isCollection: Boolean,
                             customSystemLanguage: String?, jsonParsePresenter: JsonContract.Presenter, callback: LcProjectDataSource.LoadLcProjectsCallback) {

        // Do we need local
        var needLocal = true
        // On a collection hit, a cached entry with projectUrl "u" and 3 children answers a request
        // for "u" with those 3 children, flagged as from cache.
        if (cachedProjects != null) {
            if (isCollection) {
                // look up the cached collection entry whose URL matches listJsonUrl
                var collection: ArrayList<LcProjectInfo>? = null
                for (cp: LcProjectInfo in cachedProjects!!)
                    if (!cp.projectUrl.isNullOrEmpty() && cp.projectUrl.equals(listJsonUrl)) {
                        collection = cp.childProjects
                        break
                    }
                // An empty or missing child list counts as a miss, so the local source is asked
                // instead.
                if (collection != null && collection.size > 0) {
                    callback.onDataLoaded(collection, true)
                    needLocal = false
                }
            } else {
                callback.onDataLoaded(cachedProjects, true)
                needLocal = false
            }
        }

        // get local value when nothing was cached
        if (needLocal) {
            // The wrapper caches the local result before forwarding it but does not persist it,
            // because the data came from the local store.
            localDataSource.getProjects(forceUpdateFromServer, listJsonUrl, isCollection, customSystemLanguage, jsonParsePresenter, object : LcProjectDataSource.LoadLcProjectsCallback {
                override fun showToast(message: String?) {
                    callback.showToast(message)
                }

                override fun onDataLoaded(projects: ArrayList<LcProjectInfo>?, isFromCache: Boolean) {
                    cacheProjects(projects, listJsonUrl, isCollection)

                    callback.onDataLoaded(projects, isFromCache)
                }

                override fun onDataNotAvailable(isFromCache: Boolean) {
                    callback.onDataNotAvailable(isFromCache)
                }
            })
        }

        // also get from server when needed
        if (forceUpdateFromServer && !remoteRequested) {
            remoteRequested = true
            remoteDataSource.getProjects(forceUpdateFromServer, listJsonUrl, isCollection, customSystemLanguage, jsonParsePresenter, object : LcProjectDataSource.LoadLcProjectsCallback {
                override fun showToast(message: String?) {
                    callback.showToast(message)
                }

                override fun onDataLoaded(projects: ArrayList<LcProjectInfo>?, isFromCache: Boolean) {
                    cacheProjects(projects, listJsonUrl, isCollection)

                    // Must follow cacheProjects, because persistProjects reads cachedProjects or
                    // the updated entry's childProjects rather than the list passed in.
                    persistProjects(projects, listJsonUrl, isCollection)

                    callback.onDataLoaded(projects, isFromCache)

                    // Clearing the flag after delivery lets the next forced request reach the
                    // server again.
                    remoteRequested = false
                }

                override fun onDataNotAvailable(isFromCache: Boolean) {
                    callback.onDataNotAvailable(isFromCache)
                    remoteRequested = false
                }
            })
        } else {
            callback.onDataNotAvailable(false)
        }
    }

    override fun cancelGetProjects() {
        localDataSource.cancelGetProjects()
        remoteDataSource.cancelGetProjects()
    }

    // Projects are cached and saved in both data sources
    override fun saveProjects(projects: ArrayList<LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean) {
        // Memory is updated at once; the two sources then do their own writes.
        cacheProjects(projects, listJsonUrl, isCollection)

        localDataSource.saveProjects(projects, listJsonUrl, isCollection)
        remoteDataSource.saveProjects(projects, listJsonUrl, isCollection)
    }

    /**
     * For a collection the in-memory list is not replaced; only a cached entry whose
     * URL matches gets the list as its children.
     */
    private fun cacheProjects(projects: ArrayList<LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean) {
        if (!isCollection) {
            // The reference is replaced, so saving a null top-level list clears the cache and the
            // next getProjects call goes to the local source.
            cachedProjects = projects
        } else {
            // attach the projects to the collection identified by listJsonUrl
            var collection: LcProjectInfo?
            if (projects != null && cachedProjects != null) {
                // Every matching entry is updated, not only the first as in the lookup in
                // getProjects. If nothing is cached yet or no entry matches, the collection list
                // is not kept in memory.
                for (cp: LcProjectInfo in cachedProjects!!) {
                    if (!cp.projectUrl.isNullOrEmpty() && cp.projectUrl.equals(listJsonUrl)) {
                        collection = cp
                        // The cached entry's children become the loaded list.
                        collection.childProjects = projects
                    }
                }
            }
        }
    }

    // Projects are saved in the localDataSource only
    private fun persistProjects(projects: ArrayList<LcProjectInfo>?, listJsonUrl: String, isCollection: Boolean) {
        if (!isCollection) {
            // cacheProjects has just set cachedProjects to this same list, so this writes the list
            // that was passed in.
            localDataSource.saveProjects(cachedProjects, listJsonUrl, isCollection)
        } else {
            var collection: LcProjectInfo?
            if (projects != null && cachedProjects != null) {
                for (cp: LcProjectInfo in cachedProjects!!) {
                    // here all childProjects have been already put in its collection item
                    if (!cp.projectUrl.isNullOrEmpty() && cp.projectUrl.equals(listJsonUrl)) {
                        collection = cp
                        // Saves each matching entry's children to the local file for listJsonUrl.
                        localDataSource.saveProjects(collection.childProjects, listJsonUrl, isCollection)
                    }
                }
            }
        }
    }

    override fun getCustomSystemLanguage(): String? {
        if (!languageLoaded) {
            // The local source is asked only while nothing is held in memory. An empty string from
            // it becomes null, and languageLoaded then stops any repeat lookup.
            if (customLanguage.isNullOrEmpty()) {
                customLanguage = localDataSource.getCustomSystemLanguage()
                if ("".equals(customLanguage))
                    customLanguage = null
                languageLoaded = true
            }
        }
        return customLanguage
    }

    override fun setCustomSystemLanguage(language: String?) {
        // Memory is updated at once, so getCustomSystemLanguage returns the new value even before
        // the local write finishes.
        customLanguage = language
        // Update local value too
        localDataSource.setCustomSystemLanguage(language)
        languageLoaded = true
    }
}
