/*
 * The constructor builds every part of the recorder and wires the parts together: storage, config,
 * the server client, the uploader, and the view, WebView and Flutter capturers. The init block
 * applies the stored config and, for a valid id without opt-out, lists files left from earlier
 * runs and launches the start routine on the main thread. Capture has two halves: captureWindows
 * walks the windows on the main thread, then storeSnapshot, on the snapshot scheduler, renders
 * pixels and stores either a meta event with a full snapshot or a mutation built from the tree
 * diff. Events are written on the storage dispatcher and sent by the uploader, while stop and
 * config changes gate all of this through shared volatile flags.
 */
package norlavo

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import norlavo.capture.CustomEvent
import norlavo.capture.DebugInfoWrapper
import norlavo.capture.DiagnosticsSnapshot
import norlavo.capture.FullSnapshotEvent
import norlavo.capture.FullSnapshotMessage
import norlavo.capture.IncrementalSnapshotLogMessage
import norlavo.capture.NorlaVoServer
import norlavo.capture.PersistedFileLoader
import norlavo.capture.ReplayUploader
import norlavo.config.ConfigManager
import norlavo.config.MaskLevel
import norlavo.config.PrivacyConfig
import norlavo.config.SessionReplayConfig
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Records one session of the app: created with the app's settings and its Context (an Activity to
 * record its windows), it starts at once, stores the events and uploads them to the server of its
 * zone.
 */
class NorlaVo(
    context: Context,
    val apiKey: String,
    val deviceId: String?,
    val sessionId: Long,
    sampleRate: Double,
    val optOut: Boolean = false,
    val serverZone: String = "US",
    val serverUrls: Map<String, String> = emptyMap(),
    val logger: Logger? = null,
    maskLevel: MaskLevel = MaskLevel.MEDIUM,
    val storageLimitBytes: Long = 50L * 1024 * 1024,
    val enableRemoteConfig: Boolean = true,
    val dailyUploadLimitBytes: Int = Int.MAX_VALUE,
    val recordLogOptions: RecordLogOptions = RecordLogOptions(),
    val internalOptions: InternalOptions = InternalOptions(),
) : CoroutineScope {
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling its siblings or the scope;
     * launches that name no dispatcher run on Dispatchers.Default.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Default

    /**
     * The application context is kept for long-lived use; the given context is used only when it
     * has no application context.
     */
    val context: Context = context.applicationContext ?: context
    /**
     * Null when the context is not an Activity; attachAllListeners then finds no window, and
     * captureWindows has nothing to walk.
     */
    val activity: Activity? = context as? Activity
    val library = "norlavo-android/$VERSION"

    internal val gson: Gson = Gson()
    internal val prettyGson: Gson = GsonBuilder().setPrettyPrinting().create()
    internal val norlaVoLogger = DelegatingLogger(logger)
    internal val packFn: (RREvent) -> String = RREventPackFunction(EventCompressor())

    @JvmField
    internal val storage = PersistentStorage(this, this.context, norlaVoLogger)
    internal val norlaVoDispatchers = SessionDispatchers(this)
    internal val sampler = Sampler(sampleRate)

    /**
     * Set only by applyConfig from the sampling config; false makes both capture and event storing
     * return at once.
     */
    @Volatile
    var captureEnabled = true
        private set

    /**
     * Starts at the constructor's value and is replaced by each privacy config; applyConfig also
     * passes the new level to the pixel capture and the Flutter manager.
     */
    @Volatile
    var maskLevel: MaskLevel = maskLevel
        private set
    internal val bandwidthThrottler = DailyUploadLimiter(dailyUploadLimitBytes, storage, norlaVoLogger)
    /**
     * The config endpoint is "<zone url>/config"; a zone missing from serverUrls is written as
     * "null/config".
     */
    internal val norlaVoServer = NorlaVoServer(norlaVoLogger, getServerUrl(serverZone, "config"))
    internal val configManager =
        ConfigManager(apiKey, optOut, enableRemoteConfig, norlaVoServer, storage, norlaVoLogger)
    internal val uploader = ReplayUploader(this, storage, norlaVoDispatchers, norlaVoLogger, null)

    internal val startMutex = Mutex()
    internal val isStarted = AtomicBoolean(false)
    internal val diagnosticsSent = AtomicBoolean(false)

    @JvmField
    internal val replayState = ViewListenerRegistry()
    var uiChangeCallback: (() -> Unit)? = null

    internal val viewCache = PixelCopyCapture(PrivacyConfig(maskLevel), norlaVoLogger)
    internal val webViewManager = WebViewManager(EventStoreFunction2(this), this, this.context, norlaVoLogger)
    /**
     * runCatching keeps a failed device read from breaking construction; Flutter views then get a
     * null profile, and sendDiagnostics rethrows the failure into its catch.
     */
    private val deviceProfile = runCatching { MaskConfig.detect(this.context) }
    internal val flutterViewManager =
        MaskLevelEventStore(EventStoreFunction2(this), this, norlaVoLogger, maskLevel, deviceProfile.getOrNull()?.profile)
    /**
     * lazy, so the processor is built on the first capture rather than in the constructor.
     */
    internal val viewEventProcessor by lazy {
        ViewEventProcessor(norlaVoLogger, viewCache, webViewManager, flutterViewManager)
    }
    internal val windowListeners = mutableListOf<WindowListenerHolder>()
    private val snapshotScheduler = SchedulerFactory.instance()
    /**
     * These three fields hold the previous capture's roots, child-to-parent ids and viewport size;
     * only storeSnapshot reads and replaces them, on the snapshot scheduler.
     */
    private var lastSnapshot: List<DiffItem>? = null
    private var lastParents = mapOf<Int, Int>()
    private var lastViewport = 0 to 0

    @Volatile
    private var isStopped = false
    /**
     * Counts every recordLog call, including those over the threshold.
     */
    private val logCount = AtomicInteger(0)

    init {
        applyConfig(configManager.norlaVoConfig)
        // An id of zero or less only logs a warning: nothing is loaded or started, though all the
        // objects above are already built.
        if (sessionId <= 0L) {
            norlaVoLogger.logWarn(InvalidSessionIdMessage)
        } else if (optOut) {
            norlaVoLogger.logInfo(OptOutMessage(this))
        } else {
            // Files left from an earlier run are listed before this session writes any.
            PersistedFileLoader(uploader).load()
            launch(Dispatchers.Main) { StartSessionRoutine(this@NorlaVo)() }
        }
    }

    fun getServerUrl(serverZone: String): String = getServerUrl(serverZone, "upload")

    private fun getServerUrl(serverZone: String, path: String): String = "${serverUrls[serverZone]}/$path"

    internal fun attachAllListeners() {
        // The flag is set under the registry's lock even when there is no window to watch.
        synchronized(replayState) {
            replayState.isAttached = true
        }
        val window = activity?.window ?: return
        norlaVoLogger.logDebug(AttachViewMessage(window.decorView))
        // The same debouncer object serves as both the pre-draw and the global layout listener.
        val debouncer = UiChangeDebouncer(snapshotScheduler, UiChangeInvoker(this), norlaVoLogger)
        val holder = WindowListenerHolder(debouncer, debouncer, TouchListener(this, window, window.callback), window)
        window.decorView.viewTreeObserver.addOnPreDrawListener(holder.drawListener)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(holder.layoutListener)
        // TouchListener keeps the previous callback as original, and detachAllListeners puts it
        // back only if this listener is still installed.
        window.callback = holder.touchListener
        windowListeners.add(holder)
    }

    internal fun onStarted() {
        uploader.uploadInProgress = true
        // The upload loop and the config fetch run as separate coroutines on the network
        // dispatcher, so a slow fetch does not hold up the loop.
        launch(norlaVoDispatchers.networkIODispatcher) {
            with(DataUploadRoutine(uploader)) { invoke() }
        }
        launch(norlaVoDispatchers.networkIODispatcher) {
            if (enableRemoteConfig) {
                RemoteConfigFetcher(configManager, context, sessionId.toString(), NorlaVoConfigChangeHandler(this@NorlaVo)).fetch()
            }
            registerUnmeteredNetworkListener()
            // Runs after the fetch and the network registration, so pending events already in the
            // uploader are flushed with the remote config already applied.
            if (uploader.pendingEvents.isNotEmpty()) {
                flush()
            }
        }
        // Takes the first capture at once instead of waiting for a UI change.
        refresh()
    }

    internal fun sendDiagnostics() {
        try {
            // getOrThrow rethrows a failed device read, so the catch below records it and no
            // snapshot is stored.
            val (profile, hardware) = deviceProfile.getOrThrow()
            val runtime = Runtime.getRuntime()
            val totalStorageSize = storage.totalSize()
            // Example: 5 MiB stored against the 50 MiB default gives percentOfQuota 10.0;
            // availableHeapSize is the max heap minus the heap in use, which is total minus free.
            val snapshot =
                DiagnosticsSnapshot(
                    sessionId = sessionId,
                    version = VERSION,
                    androidVersion = Build.VERSION.SDK_INT,
                    isComposeAvailable = ComposeSupport.isAvailable,
                    qualityProfile = profile.name.lowercase(),
                    totalRamBytes = hardware.totalRamBytes,
                    cpuCoreCount = hardware.cpuCoreCount,
                    cpuMaxFreqMHz = hardware.cpuMaxFreqMHz,
                    memoryClassMB = hardware.memoryClassMB,
                    deviceManufacturer = Build.MANUFACTURER,
                    config =
                        DiagnosticsConfig(
                            sampler.sampleRate,
                            maskLevel.name.lowercase(),
                            false,
                            storageLimitBytes,
                            dailyUploadLimitBytes,
                        ),
                    totalStorageSize = totalStorageSize,
                    percentOfQuota = 100.0 * totalStorageSize / storageLimitBytes,
                    maxHeapSize = runtime.maxMemory(),
                    availableHeapSize = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()),
                    pendingEvents = storage.listFileNames().size.toLong(),
                    lastUploadTimestamp = uploader.lastUploadTime.get().takeIf { it > 0L },
                    failedUploadCount = uploader.failureCount.get(),
                    lastError = Diagnostics.lastError,
                    throttled = bandwidthThrottler.enforceLimit(),
                    bytesSentToday = bandwidthThrottler.uploadCount,
                )
            // Stored like any other event, so it is dropped when the session is stopped, opted
            // out, not capturing or not sampled.
            storeEvent(CustomEvent(System.currentTimeMillis(), sessionId, DebugInfoWrapper(payload = snapshot)))
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "NorlaVo")
            norlaVoLogger.logErrorMessage(DiagnosticsErrorMessage(t))
        }
    }

    /**
     * Records the screen as it is now.
     */
    fun refresh() {
        // Always moves to the main thread, since captureWindows reads views, so this can be called
        // from any thread.
        launch(Dispatchers.Main) { captureWindows() }
    }

    /**
     * Walks each window's views breadth-first into nodes on the main thread; the pixels, the diff
     * and the events are made on the snapshot thread.
     */
    private fun captureWindows() {
        // The same gates as for storing events, checked before any view is walked, so a stopped or
        // unsampled session costs no traversal.
        if (isStopped || optOut || !captureEnabled || !sampler.shouldSample(sessionId)) return
        val start = System.currentTimeMillis()
        // One root per watched window: processNext returns the item for the first node, and the
        // loop drains the children it queues, so each window's whole tree is walked breadth-first
        // before the next one; a null root is left out.
        val roots = windowListeners.mapNotNull { holder ->
            val queue = ArrayDeque<InputNode>()
            queue.add(HierarchyNode(holder.window.decorView, null, null))
            val root = viewEventProcessor.processNext(queue)
            while (queue.isNotEmpty()) {
                viewEventProcessor.processNext(queue)
            }
            root
        }
        // With no watched window nothing is scheduled; the viewport is the first window's decor
        // view size.
        val decorView = windowListeners.firstOrNull()?.window?.decorView ?: return
        val viewport = decorView.width to decorView.height
        // The catch logs a failed snapshot instead of letting the exception escape the scheduled
        // task.
        snapshotScheduler.execute {
            try {
                storeSnapshot(roots, viewport, start)
            } catch (t: Throwable) {
                norlaVoLogger.logError(t, SnapshotErrorMessage(t))
            }
        }
    }

    private fun storeSnapshot(roots: List<DiffItem>, viewport: Pair<Int, Int>, timestamp: Long) {
        // Maps each item id to its parent id, with window roots under the body element, so that
        // adds and removes can name a parent.
        val parents = mutableMapOf<Int, Int>()
        val queue = ArrayDeque(roots)
        roots.forEach { parents[it.id] = BODY_ID }
        while (queue.isNotEmpty()) {
            val item = queue.removeFirst()
            // Pixels are rendered here, off the main thread, and stored on the item; a node
            // without a bitmapRendering gets null.
            item.imageData = item.renderState.bitmapRendering?.renderBase64Webp(viewCache, norlaVoLogger)
            item.children().forEach { parents[it.id] = item.id }
            queue.addAll(item.children())
        }
        val mapper = MobileNodeHtmlMapper()
        val images = ArrayList<ImageAsset>()
        val previous = lastSnapshot
        // A full snapshot is sent for the first capture and whenever the viewport size differs
        // from the last one.
        if (previous == null || viewport != lastViewport) {
            norlaVoLogger.logDebug(FullSnapshotMessage)
            val body = roots.map { mapper.toHtmlNode(it, images, true, null) }
            // The style element holds the CSS for every image collected while the body was mapped.
            // The fixed ids form the frame: document 1, html 2, head 3, style 4, style text 5,
            // body 6.
            val style = ElementNode(STYLE_ID, "style", emptyMap(), listOf(TextElementNode(imagesCss(images), STYLE_ID + 1)))
            val html =
                ElementNode(
                    HTML_ID,
                    "html",
                    emptyMap(),
                    listOf(ElementNode(HTML_ID + 1, "head", emptyMap(), listOf(style)), ElementNode(BODY_ID, "body", emptyMap(), body)),
                )
            val metaEvent = MetaEvent(viewport.first, viewport.second, timestamp, context.packageName, 0L)
            norlaVoLogger.logDebug(MetaEventCreatedMessage(this, metaEvent))
            roots.forEach { norlaVoLogger.logDebug(ViewHierarchyMessage(snapshotNode(it, 0))) }
            // Meta and full snapshot are stored as one batch, meta first.
            storeEventsForSessionInBackgroundQueue(listOf(metaEvent, FullSnapshotEvent(html, timestamp, 0L, DOCUMENT_ID)))
        } else {
            norlaVoLogger.logDebug(IncrementalSnapshotLogMessage)
            // Destructured as the items that are new, the items that are gone, and the old/new
            // pairs that differ.
            val (added, removed, changed) = TreeDiff.diff(previous, roots)
            if (added.isEmpty() && removed.isEmpty() && changed.isEmpty()) {
                norlaVoLogger.logDebug(NoChangesLog)
            } else {
                // Each add names its parent from this capture's parent map.
                val adds = added.map { TreeNodeRef(mapper.toHtmlNode(it, images, false, null), parents[it.id], null) }.toMutableList()
                val removedIds = removed.map { it.id }.toSet()
                // A removed node whose old parent was removed too is left out, since removing the
                // parent takes its subtree. Example: if 10 and its child 11 both go, only 10 is
                // sent, under its old parent.
                val removes = removed.filter { lastParents[it.id] !in removedIds }.map { RemovedNode(lastParents[it.id], it.id) }
                val attributes = changed.mapNotNull { (old, new) ->
                    val attributes = MobileNodeHtmlMapper.mobileNodeAttributes(new, images)
                    // The old attributes are computed with a throwaway image list, so only the new
                    // node's images reach the style sheet; pairs whose attributes come out equal
                    // are skipped.
                    if (attributes == MobileNodeHtmlMapper.mobileNodeAttributes(old, ArrayList())) null else SerializedNode(new.id, attributes.toMutableMap())
                }
                if (images.isNotEmpty()) {
                    // New image CSS is added as an extra text node under the style element, with a
                    // fresh id.
                    adds.add(TreeNodeRef(TextElementNode(imagesCss(images), NorlaVoCounters.next()), STYLE_ID, null))
                }
                // Can be empty even when the diff is not, for instance when every changed pair
                // maps to equal attributes.
                if (adds.isEmpty() && removes.isEmpty() && attributes.isEmpty()) {
                    norlaVoLogger.logDebug(NoPayloadChangesMessage)
                } else {
                    storeEvent(MutationSnapshotEvent(MutationData(adds, ArrayList(removes), ArrayList(attributes)), timestamp, 0L))
                }
            }
        }
        norlaVoLogger.logDebug(SnapshotDurationMessage(System.currentTimeMillis() - timestamp))
        // Kept as the base for the next diff even when nothing was sent.
        lastSnapshot = roots
        lastParents = parents
        lastViewport = viewport
    }

    private fun imagesCss(images: List<ImageAsset>) =
        images.distinctBy { it.id }.joinToString("\n") { MobileNodeHtmlMapper.backgroundImageCss(it.image, it.id) }

    internal fun storeEvent(event: RREvent) {
        storeEventsForSessionInBackgroundQueue(listOf(event))
    }

    internal fun storeEventsForSessionInBackgroundQueue(events: List<RREvent>) {
        // Events are dropped silently when the session is stopped or opted out, when capture is
        // off, or when it is not sampled.
        if (isStopped || optOut || !captureEnabled || !sampler.shouldSample(sessionId)) return
        // Writing and trimming happen in one task on the storage dispatcher, so the trim sees the
        // events just written.
        norlaVoDispatchers.launchOnStorage {
            events.forEach { storage.writeData(it) }
            StorageTrimmer(this@NorlaVo).trim()
        }
        // Every store also starts a delayedFlushCoroutine in this scope.
        launch { delayedFlushCoroutine(this, uploader) }
    }

    internal fun onConfigChangedHandler(
        oldConfig: SessionReplayConfig,
        newConfig: SessionReplayConfig,
    ) {
        applyConfig(newConfig)
    }

    private fun applyConfig(config: SessionReplayConfig) {
        // A missing sampling or privacy section keeps the current values, and a null sampleRate
        // keeps the current rate.
        config.samplingConfig?.let {
            captureEnabled = it.captureEnabled
            if (!captureEnabled) {
                norlaVoLogger.logInfo(OptOutLogMessage(this))
            }
            it.sampleRate?.let { rate -> sampler.sampleRate = rate }
        }
        config.privacyConfig?.let {
            maskLevel = it.maskLevel
            viewCache.privacyConfig = it
            flutterViewManager.updateMaskLevel(it.maskLevel)
        }
    }

    /**
     * Records a console log of the app as an rrweb console plugin event, up to the log-count
     * threshold of the session.
     */
    fun recordLog(
        level: String,
        vararg payload: String,
    ) {
        // The counter grows on every call, so once it passes the threshold every later call is
        // dropped. Example: with a threshold of 3, calls 1 to 3 are stored and call 4 onward is
        // dropped.
        if (logCount.incrementAndGet() > recordLogOptions.logCountThreshold) {
            norlaVoLogger.logDebug(LogCountThresholdMessage(this))
            return
        }
        storeEvent(PluginEventRecord(System.currentTimeMillis(), RRPluginData(ConsolePayload(level, payload.toList())), sessionId))
    }

    /**
     * Uploads what is stored.
     */
    fun flush() {
        // trySend does not suspend, so flush returns at once on any thread; the uploader's loop
        // receives the message.
        uploader.eventChannel.trySend(WriteQueueMessage(WriteQueueMessageType.FLUSH, null))
    }

    /**
     * Stops recording this session; what is stored is still uploaded.
     */
    @Suppress("UNCHECKED_CAST")
    fun stop() {
        // Set first, so captures and stores queued after this point return without recording.
        isStopped = true
        norlaVoLogger.logInfo(norlavo.capture.OptOutLogMessage(this))
        flutterViewManager.stopAll()
        webViewManager.stopAll()
        viewCache.shutdown()
        // Listeners are removed on the main thread, where the view tree and the window callback
        // are used.
        launch(Dispatchers.Main) { detachAllListeners() }
        launch(norlaVoDispatchers.storageIODispatcher, block = ReplayStopCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun detachAllListeners() {
        windowListeners.forEach { holder ->
            val observer = holder.window.decorView.viewTreeObserver
            observer.removeOnPreDrawListener(holder.drawListener)
            observer.removeOnGlobalLayoutListener(holder.layoutListener)
            // The old callback is restored only if ours is still installed, so a callback
            // installed later by other code stays in place.
            if (holder.window.callback === holder.touchListener) {
                holder.window.callback = holder.touchListener.original
            }
        }
        windowListeners.clear()
    }

    /**
     * Deletes what is stored for a session.
     */
    @Suppress("UNCHECKED_CAST")
    fun deleteSessionData(sessionId: String) {
        launch(norlaVoDispatchers.storageIODispatcher, block = ReplayDeleteCoroutine(this, sessionId, null) as suspend CoroutineScope.() -> Unit)
    }

    // The uri of a batch ends with "-<sessionId>-<sequenceId>".
    internal fun stopCurrentSession(uri: String) {
        // Example: a uri ending in "-42-3" splits so that the second-to-last piece, "42", is the
        // session id.
        val segments = uri.split("-")
        val sessionId = segments[segments.count() - 2]
        if (sessionId == this.sessionId.toString()) {
            stop()
        }
        // The named session's data is deleted whether or not it is the current session; the
        // current one is also stopped first.
        deleteSessionData(sessionId)
    }

    internal fun registerUnmeteredNetworkListener() {
        // Returns without registering if the service is unavailable; otherwise the listener is
        // registered for networks that have the not-metered capability.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED).build()
        connectivityManager.registerNetworkCallback(request, UnmeteredNetworkListener(ThrottlerOwner(ClientHolder(this))))
    }

    companion object {
        const val VERSION = "1.0.0"
        private const val DOCUMENT_ID = 1
        private const val HTML_ID = 2
        private const val STYLE_ID = 4
        private const val BODY_ID = 6

        /**
         * Debug text of a view tree: one indented line per view.
         */
        @JvmStatic
        fun snapshotView(view: View, depth: Int): String {
            // Example: a 100x40 TextView at (0, 20) at depth 1 gives the line "  TextView (0, 20,
            // 100x40)"; each child index is then rendered by ChildViewSnapshotter.
            val line = "${"  ".repeat(depth)}${view.javaClass.simpleName} (${view.left}, ${view.top}, ${view.width}x${view.height})\n"
            val childCount = (view as? ViewGroup)?.childCount ?: 0
            return line + (0 until childCount).map(ChildViewSnapshotter(view, depth)).joinToString("")
        }

        /**
         * Debug text of a node tree: one indented line per node.
         */
        internal fun snapshotNode(node: DiffItem, depth: Int): String {
            // Same layout as snapshotView, with the view type, id and class name in angle
            // brackets; the children are rendered through DepthIncrementingMapper.
            val line = "${"  ".repeat(depth)}<${node.viewType} id=${node.id} ${node.className} (${node.x}, ${node.y}, ${node.width}x${node.height})>\n"
            return line + node.children().map(DepthIncrementingMapper(depth)).joinToString("")
        }
    }
}
