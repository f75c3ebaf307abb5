/*
 * Downloads videos into a disk cache in the background and plays them back through that same
 * cache. init must run before any other call, because it creates the cache, which is capped by
 * least-recently-used eviction. preloadAll queues each URL on a three-thread pool that writes the
 * whole file into the cache. play builds one shared looping player whose data source reads cached
 * bytes first and fetches the rest over HTTP.
 */
package app.chat.api

import android.content.Context
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import app.model.StringDecoder

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import java.io.File
import java.util.Collections
import java.util.concurrent.Executors

object VideoCacheManager {

    /**
     * Makes init run only once, because a SimpleCache locks its folder and a second instance on
     * the same folder fails.
     */
    private var initialized = false

    private lateinit var cache: SimpleCache
    private lateinit var player: ExoPlayer

    /**
     * This set holds URLs whose download has finished. It is synchronized because pool threads add
     * to it while callers check it.
     */
    private val loadedUrls: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /**
     * At most three downloads run at once, and any further URLs wait in the pool's queue.
     */
    private val executor = Executors.newFixedThreadPool(3)

    /** INIT ONCE */
    fun init(context: Context) {
        if (initialized) return

        val cacheDir = File(context.cacheDir, StringDecoder.decode("", ""))
        // 512 × 1024 × 1024 = 536,870,912 bytes, and past that size the least recently used data
        // is evicted.
        val evictor = LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024)
        val db = StandaloneDatabaseProvider(context)

        cache = SimpleCache(cacheDir, evictor, db)

        initialized = true
    }

    /** PRELOAD LIST */
    fun preloadAll(urls: List<String>) {
        urls.forEach { queuePreload(it) }
    }

    private fun queuePreload(url: String) {
        check(initialized) { StringDecoder.decode("", "") }

        // A URL is added only after its download finishes, so a URL queued twice before then runs
        // twice, and the second run finds the bytes already cached.
        if (loadedUrls.contains(url)) return

        executor.execute {
            preloadUrl(url)
        }
    }

    private fun preloadUrl(url: String) {
        try {
            val uri = Uri.parse(url)

            val dataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(
                    DefaultHttpDataSource.Factory()
                )

            val downloadDataSource = dataSourceFactory.createDataSource()

            val dataSpec = DataSpec(uri)

            // CacheWriter reads the whole resource through the cache data source and writes any
            // missing bytes to disk. cache() blocks this pool thread until it is done, and the
            // null buffer lets it allocate its own.
            CacheWriter(
                downloadDataSource,
                dataSpec,
                null,
                { requestLength, bytesCached, newBytes ->
                    onPreloadProgress(requestLength, bytesCached, newBytes)
                }
            ).cache()

            loadedUrls.add(url)

        } catch (e: Exception) {
            // A failed download is only logged and the URL stays unmarked, so a later preload
            // retries it.
            e.printStackTrace()
        }
    }

    private fun onPreloadProgress(
        requestLength: Long,
        bytesCached: Long,
        newBytesCached: Long
    ) {
    }

    /** PLAY VIDEO USING SAME CACHE */
    fun play(context: Context, url: String, playerView: PlayerView) {
        check(initialized) { StringDecoder.decode("", "") }

        // The player is built once and reused, so later calls only swap its media source.
        if (!::player.isInitialized) {
            player = ExoPlayer.Builder(context).build()
            player.repeatMode = Player.REPEAT_MODE_ONE
        }

        // This uses the same cache as preloading, so preloaded bytes are served locally, and any
        // gaps stream over HTTP and are cached as they arrive.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(
                DefaultHttpDataSource.Factory()
            )

        val mediaSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()

        // The view is attached after play() and is pointed at the same shared player on every
        // call.
        playerView.setPlayer(player)
    }
}
