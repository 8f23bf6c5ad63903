package results

import com.evvitia.filesystems.file.cache.CachedDocument
import com.evvitia.lib_util.model.Status

/** The outcome of caching one document: the cached record, or the error that stopped it. */
class CacheResult private constructor(val status: Status, val data: CachedDocument?, val exception: Throwable?) {
    companion object {
        fun success(document: CachedDocument?) = CacheResult(Status.SUCCESS, document, null)

        fun failure(document: CachedDocument, exception: Throwable) = CacheResult(Status.ERROR, document, exception)
    }
}
