/*
 * Lets one object play many unrelated roles: future callback, flow, encoder-profile provider,
 * use-case attach registry, value provider, transport-backend loader and critical section. The
 * integer kind is fixed by the constructor, and target and state hold the objects that role works
 * on. Each method casts target and state to the types its kind expects, so calling a method meant
 * for another kind fails at a cast. Roles chain through new instances: a kind-15 success registers
 * a kind-13 adapter on the session's termination future, and a kind-15 failure schedules a retry
 * that reuses this same adapter. Use-case methods share one name-to-attach-info map in state, and
 * profile lookups read an injected map in state before asking the provider in target.
 */
package app.adapter

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Rational
import android.view.View
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Every member picks its behaviour from [kind]; [target] and [state] hold the objects that behaviour works on.
open class DispatchAdapter : E.FutureCallback, R0.h_2, n0.c_2, A.EncoderProfilesProvider, d1.Provider, Flow<Any?>, i1.CriticalSection {
    /**
     * Never changes after construction; collect, onSuccess, onFailure and get branch on it, and an
     * unlisted kind falls to each method's else branch.
     */
    val kind: Int
    /**
     * Main object for the chosen kind, such as a flow, a provider, a layout helper, a camera id or
     * an encoder session.
     */
    var target: Any? = null
    /**
     * Secondary object for the chosen kind; mutable because loadBackend fills it on first use and
     * each constructor may leave it null.
     */
    var state: Any? = null

    /**
     * State stays null here, which lookupConfig reads as no injected profiles and loadBackend
     * reads as metadata not yet loaded.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
        state = null
    }

    // Note the order: the first object becomes the state, the second the target.
    constructor(kind: Int, state: Any?, target: Any?) {
        // For example, onSuccess of kind 15 builds DispatchAdapter(13, recorder, session), so the
        // recorder lands in state and the session in target, which are the casts kind 13 makes.
        this.kind = kind
        this.state = state
        this.target = target
    }

    /**
     * Only kind is set, so target and state stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Takes target first and kind third, unlike the other multi-argument constructors.
     */
    constructor(target: Any?, state: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.state = state
    }

    constructor(session: A.SurfaceNodeHolder) {
        // Fixes kind 4 with the session as target; the thread check runs only after both fields
        // are assigned.
        kind = 4
        state = D1.f6()
        target = session
        E1.Threads.checkMainThread()
    }

    constructor(context: Context) {
        // Kind 3 starts its counter in state at -1, and target holds a telemetry client built for
        // the "mlkit:vision" API option.
        kind = 3
        state = AtomicLong(-1L)
        val options = q1.ApiOptions("mlkit:vision")
        target = s1.TelemetryClient(context, s1.TelemetryClient.API, options, o1.ApiSettings.DEFAULT)
    }

    constructor(pigeonRegistrar: B2.PigeonRegistrar) {
        // Kind 1 pairs the registrar in target with an empty HashMap in state.
        kind = 1
        target = pigeonRegistrar
        state = HashMap<Any?, Any?>()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 11 carries its own lock in target and a map in state; the kind-12 constructor
            // builds one of these as its state.
            11 -> {
                target = ReentrantLock()
                state = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                // Any other kind stores the two device quirk lookups, one in target and one in
                // state.
                target = H.Quirks.device.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                state = H.Quirks.device.get(PreviewGreenTintQuirk::class.java)
            }
        }
    }

    constructor(delegate: R0.b_2) {
        kind = 12
        // A nested kind-11 adapter supplies this instance's lock and map, so kind 12 keeps them
        // behind one extra object.
        val lockedMap = DispatchAdapter(11)
        target = delegate
        state = lockedMap
    }

    constructor(store: androidx.lifecycle.ViewModelStore, factory: androidx.lifecycle.ViewModelProvider.Factory, defaultCreationExtras: androidx.lifecycle.viewmodel.CreationExtras) {
        // Only the factory and the default creation extras are kept; the store argument is not
        // stored.
        kind = 22
        target = factory
        state = defaultCreationExtras
    }

    constructor(cameraId: String) {
        // State maps each use-case name to its attach info in insertion order, which fixes the
        // order getActiveUseCases and getAllUseCases add session configs; target is the camera id
        // used only in their log lines.
        kind = 0
        state = LinkedHashMap<Any?, Any?>()
        target = cameraId
    }

    constructor(cameraInfo: A.CameraInfoInternal, provider: A.EncoderProfilesProvider, quirks: A.DeviceQuirks) {
        // Kind 21 wraps another profile provider. State receives an injected quality-to-profiles
        // map only when the device reports the extra-quality quirk and a map was built; otherwise
        // it stays null and every lookup goes straight to the provider.
        kind = 21
        target = provider
        val extraQualityQuirks = quirks.getAll(ExtraSupportedQualityQuirk::class.java)
        if (!extraQualityQuirks.isEmpty()) {
            var extraProfiles: Map<Any?, Any?>? = null
            // Exactly one quirk instance is required here; a list of two or more fails this check.
            mlfields.Checks.checkState(null, extraQualityQuirks.size == 1)
            extraQualityQuirks[0] as ExtraSupportedQualityQuirk
            // Only one brand and model, compared ignoring case, can get injected profiles; every
            // other device with the quirk gets an empty map at 161.
            if ("motorola".equals(Build.BRAND, ignoreCase = true) && "moto c".equals(Build.MODEL, ignoreCase = true)) {
                // Only camera "1" on this model, and only while the provider has no profile for
                // quality 4, gets a profile built from the first video profile resized to J.Resolutions.HD.
                if ("1" == cameraInfo.cameraId() && !provider.hasProfile(4)) {
                    // If the provider has no profiles for quality 1, or they hold no video
                    // profile, videoProfile is null, extraProfiles stays null and state is never
                    // set.
                    val profiles = provider.getAll(1)
                    val videoProfile = if (profiles != null && !profiles.videoProfiles().isEmpty()) {
                        profiles.videoProfiles()[0] as A.VideoProfile
                    } else {
                        null
                    }
                    if (videoProfile != null) {
                        val encoderInfo = Y.CodecVideoEncoderInfo.find(videoProfile.mediaType)
                        // Without encoder info for the media type, the bitrate is bounded by the
                        // catch-all range instead of the codec's supported range.
                        val bitrateRange = if (encoderInfo != null) encoderInfo.supportedBitrateRange() else R.BitrateRanges.ANY
                        val size = J.Resolutions.HD
                        val width = size.width
                        val height = size.height
                        // Bit depth and frame rate are passed as both source and target values, so
                        // only width and height differ between the two sides of the scaling.
                        val bitrate = X.BitrateUtil.scaledBitrate(
                            videoProfile.bitrate, videoProfile.bitDepth, videoProfile.bitDepth, videoProfile.frameRate, videoProfile.frameRate,
                            width, videoProfile.width, height, videoProfile.height, bitrateRange
                        )
                        // Copies every field of the first video profile except bitrate, width and
                        // height, which come from the scaled bitrate and the HD size.
                        val scaledProfile = A.VideoProfile(
                            videoProfile.codec, videoProfile.mediaType, bitrate, videoProfile.frameRate, size.width, size.height,
                            videoProfile.profile, videoProfile.bitDepth, videoProfile.chromaSubsampling, videoProfile.hdrFormat
                        )
                        // Keeps the original duration, file format and audio profiles but lists
                        // only the one scaled video profile.
                        val proxy = A.SimpleEncoderProfiles.create(
                            profiles.defaultDuration(), profiles.fileFormat(), profiles.audioProfiles(),
                            Collections.singletonList(scaledProfile)
                        )
                        val profileMap = HashMap<Any?, Any?>()
                        extraProfiles = profileMap
                        // Quality 4 always gets the proxy once this branch runs, which is why it
                        // is entered only when the provider lacked quality 4.
                        profileMap[4] = proxy
                        val resolution = videoProfile.resolution()
                        // Quality 1 is replaced as well only when HD has more pixels than the
                        // original; for example, a 640×480 original (307,200 pixels) loses to any
                        // larger HD area, and quality 1 then returns the proxy.
                        if (size.width * size.height > resolution.width * resolution.height) {
                            profileMap[1] = proxy
                        }
                    }
                }
            } else {
                // An empty map still makes state non-null, but lookupConfig finds no keys in it
                // and always delegates.
                extraProfiles = Collections.emptyMap<Any?, Any?>()
            }
            if (extraProfiles != null) {
                // HashMap(extraProfiles) copies the entries into a new map.
                state = HashMap(extraProfiles)
            }
        }
    }

    constructor(layoutHelper: H0.LayoutHelper) {
        // One BoundFlags object is made here and then reused by every findVisibleChild call, which
        // overwrites its fields for each child it checks.
        kind = 6
        target = layoutHelper
        val boundFlags = H0.BoundFlags()
        boundFlags.flags = 0
        state = boundFlags
    }

    /**
     * Kind 25 joins two flows, kind 26 drops leading values, and every other kind takes values
     * while a predicate holds; kinds 26 and other cast target to another DispatchAdapter and
     * collect from it.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            25 -> {
                // Values from the target flow pass through a SafeCollector built with the current
                // coroutine context, and release runs even if that upstream throws; the state flow
                // is collected only after the first completes normally.
                val safeCollector = d3.SafeCollector(collector, coroutineContext)
                try {
                    (target as w0.SafeFlow).collect(safeCollector)
                } finally {
                    safeCollector.release()
                }
                (state as c3.FlowOf).collect(collector)
            }
            26 -> {
                // A new flag is made on each collect, so every collection starts out dropping
                // again.
                val flag = S2.BooleanFlag()
                val forwarding = D2.DropWhileCollector(flag, collector, state as w0.DropPredicate)
                (target as DispatchAdapter).collect(forwarding)
            }
            else -> {
                val upstream = target as DispatchAdapter
                // The owner instance is created per collect, so each collection can recognise its
                // own abort by identity.
                val owner = D2.TakeWhileCollector(state as w0.TakePredicate, collector)
                try {
                    upstream.collect(owner)
                } catch (e: d3.AbortFlowException) {
                    // Only an abort raised by this collector ends the flow quietly.
                    if (e.owner !== owner) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Returns a stream spec for every attached and every new use case, plus a suggested limit.
     * Attached use cases keep the spec they already have; new ones get specs from the camera's
     * supported combination, which also sees the attached surfaces as constraints. With no new use
     * cases the combination is never consulted and the limit is Int.MAX_VALUE.
     */
    fun resolveBindings(
        cameraMode: Int,
        cameraInfoInternal: A.CameraInfoInternal,
        newUseCases: ArrayList<u.CaptureUseCase>,
        attachedUseCases: ArrayList<u.CaptureUseCase>,
        cameraConfig: A.Config,
        targetFrameRate: Range<Int>,
        hasExtensions: Boolean
    ): F.StreamSpecsResult {
        val constraintsList = ArrayList<A.AttachedSurfaceInfo>()
        val cameraId = cameraInfoInternal.cameraId()
        val surfaceConfigs = LinkedHashMap<Any?, Any?>()
        val customOrderedSurfaceConfigs = LinkedHashMap<Any?, Any?>()
        // customOrderedSurfaceConfigs maps each surface info back to its use case, so that specs
        // returned per surface info (result.attachedSpecs) can be keyed by use case again.
        for (useCase in attachedUseCases) {
            // Every attached use case must already hold a spec and a resolution; either one
            // missing throws IllegalArgumentException before anything is returned.
            val streamSpec = useCase.attachedStreamSpec
                ?: throw IllegalArgumentException("Attached stream spec cannot be null for already attached use cases.")
            // State must hold the combination registry; checkNotNull throws IllegalStateException
            // when it is null.
            val combinationRegistry = checkNotNull(state as n.SupportedCombinations?)
            val inputFormat = useCase.currentConfig.inputFormat()
            val resolution = requireNotNull(useCase.attachedSurfaceResolution()) {
                "Attached surface resolution cannot be null for already attached use cases."
            }
            val surfaceOption = useCase.currentConfig.streamUseCase()
            val supportedCombination = combinationRegistry.byCameraId.get(cameraId) as n.SupportedSurfaceCombination?
            D1.Preconditions.checkArgument("No such camera id in supported combination list: " + cameraId, supportedCombination != null)
            // The !! depends on the argument check above having thrown for a camera id with no
            // entry.
            val sizeDefinition = supportedCombination!!.sizeDefinition(inputFormat)
            val configSource = A.ConfigSource.CAPTURE_SESSION_TABLES
            // The surface config is built from the attached resolution, the size definition for
            // that format, the camera mode and the capture-session source.
            val surfaceConfig = D1.SurfaceConfigFactory.create(inputFormat, resolution, sizeDefinition, cameraMode, configSource, surfaceOption)
            val attachedInputFormat = useCase.currentConfig.inputFormat()
            val attachedResolution = useCase.attachedSurfaceResolution()!!
            val useCaseTypes = O.CaptureTypes.of(useCase)
            val surfaceOccupancyPriority = useCase.currentConfig.retrieve(A.UseCaseConfig.SURFACE_OCCUPANCY_PRIORITY, 0) as Int
            val frameRateRange = requireNotNull(useCase.currentConfig.retrieve(A.UseCaseConfig.TARGET_FRAME_RATE, A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED) as Range<*>?)
            val strictFrameRate = useCase.currentConfig.retrieve(A.UseCaseConfig.STRICT_FRAME_RATE, false) as Boolean
            val attachedSurfaceInfo = A.AttachedSurfaceInfo(
                surfaceConfig, attachedInputFormat, attachedResolution, streamSpec.dynamicRange, useCaseTypes,
                streamSpec.implementationOptions, surfaceOccupancyPriority, frameRateRange, strictFrameRate
            )
            constraintsList.add(attachedSurfaceInfo)
            customOrderedSurfaceConfigs[attachedSurfaceInfo] = useCase
            // The existing spec is stored unchanged and becomes the base layer of the returned
            // map.
            surfaceConfigs[useCase] = streamSpec
        }
        // first maps use case to existing spec; second maps surface info to use case.
        val surfaceConfigMap = Pair(surfaceConfigs, customOrderedSurfaceConfigs)
        val orderedPairs = surfaceConfigMap.second as Map<*, *>
        // Default configs come from the camera config's factory, or from the empty factory when it
        // sets none, together with target and the requested frame rate.
        val configs = F.UseCaseConfigUtil.configsByUseCase(
            newUseCases,
            cameraConfig.retrieve(A.CameraConfigKeys.USE_CASE_CONFIG_FACTORY, A.UseCaseConfigFactory.EMPTY) as A.UseCaseConfigFactory,
            target as n.CameraDefaultConfigs,
            targetFrameRate
        )
        val currentCameraId = cameraInfoInternal.cameraId()
        val indexMap = LinkedHashMap<Any?, Any?>()
        val suggestedLimit: Int
        if (!newUseCases.isEmpty()) {
            val configToUseCase = LinkedHashMap<Any?, Any?>()
            val configToSizes = LinkedHashMap<Any?, Any?>()
            var sensorRect: Rect? = null
            try {
                // A NullPointerException from the sensor rect is swallowed, and sensorSize is then
                // null.
                sensorRect = cameraInfoInternal.sensorRect()
            } catch (e: NullPointerException) {
            }
            val sensorSize = if (sensorRect != null) C.SizeUtil.sizeOf(sensorRect) else null
            val outputSizes = F.SupportedOutputSizes(cameraInfoInternal, sensorSize)
            var configModeFlag = false
            for (useCase in newUseCases) {
                val configPair = requireNotNull(configs[useCase]) as F.ConfigPair
                val mergedConfig = useCase.mergeConfigs(cameraInfoInternal, configPair.extendedConfig, configPair.cameraDefaultConfig)
                // Merged configs are map keys, so two new use cases whose merged configs are equal
                // leave only the later one in both maps.
                configToUseCase[mergedConfig] = useCase
                configToSizes[mergedConfig] = outputSizes.sizesFor(mergedConfig)
                // Any merged config whose stabilization value is 2 turns on configModeFlag for the
                // whole call.
                if (mergedConfig.stabilization() == 2) {
                    configModeFlag = true
                }
            }
            val combinationRegistry = checkNotNull(state as n.SupportedCombinations?)
            val attachedSurfaceInfoList = ArrayList(orderedPairs.keys)
            var hasMatchingUseCase = false
            // The loop stops at the first new use case that isVideoCapture accepts.
            for (useCase in newUseCases) {
                if (F.UseCaseConfigUtil.isVideoCapture(useCase)) {
                    hasMatchingUseCase = true
                    break
                }
            }
            // Holds whenever at least one new use case was merged above.
            D1.Preconditions.checkArgument("No new use cases to be bound.", !configToSizes.isEmpty())
            val supportedCombination = combinationRegistry.byCameraId.get(currentCameraId) as n.SupportedSurfaceCombination?
            D1.Preconditions.checkArgument("No such camera id in supported combination list: " + currentCameraId, supportedCombination != null)
            val result = supportedCombination!!.streamSpecs(
                cameraMode, attachedSurfaceInfoList, configToSizes, configModeFlag, hasMatchingUseCase, hasExtensions
            )
            for ((config, useCase) in configToUseCase) {
                // Every merged config must have a new spec in the result; a missing one throws
                // IllegalArgumentException.
                val spec = requireNotNull((result.newSpecs as Map<*, *>)[config])
                indexMap[useCase] = spec
            }
            // Only surface infos built from attached use cases are mapped back; any other entry in
            // result.attachedSpecs is dropped.
            for ((info, spec) in result.attachedSpecs as Map<*, *>) {
                if (orderedPairs.containsKey(info)) {
                    val useCase = requireNotNull(orderedPairs[info])
                    indexMap[useCase] = spec
                }
            }
            // The limit comes from the combination result only on this branch.
            suggestedLimit = result.suggestedLimit
        } else {
            suggestedLimit = Int.MAX_VALUE
        }
        // putAll runs after the existing specs are copied, so a use case listed both as attached
        // and as new ends up with its newly computed spec.
        val existingSpecs = surfaceConfigMap.first as Map<*, *>
        val allSpecs = LinkedHashMap<Any?, Any?>(existingSpecs)
        allSpecs.putAll(indexMap)
        return F.StreamSpecsResult(allSpecs, suggestedLimit)
    }

    /**
     * Kinds 8 and 10 deliver a surface output, 13 and 15 handle encoder release and setup for a
     * recorder, 16 fills an audio input buffer, and any other kind only drops a finished buffer
     * future from its encoder's pending set.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            8 -> {
                val output = result as K.SurfaceOutput
                val node = (state as A.SurfaceNodeHolder).node as K.SurfaceProcessorNode
                // A node already released closes the output at once; otherwise the output goes to
                // the node's executor with a task that owns the output and one that takes the
                // output alone.
                if (node.released.get()) {
                    output.close()
                } else {
                    node.execute(A.TwoArgTask(15, node, output), A.OneArgTask(4, output))
                }
            }
            10 -> {
                val output = result as K.SurfaceOutput
                val node = (state as A.DualSurfaceNodeHolder).node as L.DualSurfaceProcessorNode
                if (node.released.get()) {
                    output.close()
                } else {
                    // Same steps as kind 8, with the dual-surface node.
                    node.execute(A.TwoArgTask(19, node, output), A.OneArgTask(4, output))
                }
            }
            13 -> {
                val encoder = result as Y.Encoder?
                D1.Logger.debug("Recorder", "VideoEncoder can be released: " + encoder)
                if (encoder != null) {
                    val recorder = state as R.Recorder
                    val releaseFuture = recorder.encoderReleaseFuture
                    // cancel(false) returns true only if the release future had not finished; only
                    // then is the recorder's encoder released, and only when it is this same
                    // encoder.
                    if (releaseFuture != null && releaseFuture.cancel(false)) {
                        val videoEncoder = recorder.videoEncoder
                        if (videoEncoder != null && videoEncoder === encoder) {
                            R.Recorder.release(videoEncoder)
                        }
                    }
                    // Whether or not the encoder was released above, the session becomes the one
                    // to release, the latest surface is cleared and non-persistent recordings are
                    // released.
                    recorder.videoEncoderSessionToRelease = target as R.VideoEncoderSession
                    recorder.setLatestSurface(null)
                    recorder.releaseNonPersistentRecording(recorder.isPersistentRecordingInProgress())
                }
            }
            15 -> {
                val encoder = result as Y.Encoder?
                D1.Logger.debug("Recorder", "VideoEncoder is created. " + encoder)
                if (encoder != null) {
                    val setup = state as R.EncoderSetup
                    // The setup must still belong to this session and the recorder must not yet
                    // have an encoder; otherwise the state check fails.
                    mlfields.Checks.checkState(null, setup.recorder.videoEncoderSession === target as R.VideoEncoderSession)
                    mlfields.Checks.checkState(null, setup.recorder.videoEncoder == null)
                    val recorder = setup.recorder
                    val session = target as R.VideoEncoderSession
                    val videoEncoder = session.encoder
                    recorder.videoEncoder = videoEncoder
                    val bitrateRange = (videoEncoder.encoderInfo as Y.VideoEncoderInfo).supportedBitrateRange()
                    // The encoder's supported bitrate range is kept on the recorder.
                    recorder.videoBitrateRange.set(bitrateRange)
                    val format = recorder.videoEncoder.outputFormat
                    if (format.containsKey("bitrate")) {
                        format.getInteger("bitrate")
                    }
                    // A session not in READY state gives a null surface, which is stored and
                    // passed on like any other.
                    val surface = if (session.state != R.EncoderSessionState.READY) null else session.activeSurface
                    recorder.latestSurface = surface
                    recorder.setLatestSurface(surface)
                    val executor = recorder.executor
                    val listener = R.SurfaceListener(recorder)
                    session.executor = executor
                    session.surfaceListener = listener
                    // When the session's termination future completes, a kind-13 adapter holding
                    // recorder and session handles it on the recorder's executor.
                    E.Futures.addCallback(E.Futures.nonCancellationPropagating(session.terminatedFuture), DispatchAdapter(13, recorder, session), executor)

                    // These locals carry decisions out of the synchronized block, so start, resume
                    // and finalize run without the lock.
                    var recordingToStart: R.Recording? = null
                    var recordingToFinalize: R.Recording? = null
                    var startPaused = false
                    var finalizeError = 0
                    var resumeInProgress = false
                    // The state is read and changed under recorder.lock. Starting, resuming or
                    // finalizing a recording happens only after the lock is released.
                    synchronized(recorder.lock) {
                        // Ordinal 0 only moves to IDLING; ordinals 1 and 2 start or finalize a
                        // pending recording only if none is active.
                        when (recorder.state.ordinal) {
                            0 -> recorder.setState(R.RecorderState.IDLING)
                            1, 2 -> {
                                // Ordinal 2, and ordinal 5 below, mean the recording starts
                                // paused.
                                startPaused = recorder.state.ordinal == 2
                                if (recorder.activeRecording == null) {
                                    if (recorder.audioState == R.AudioState.INACTIVE) {
                                        recordingToFinalize = recorder.pendingRecording
                                        recorder.pendingRecording = null
                                        recorder.setIdling()
                                        // With audio INACTIVE the pending recording is taken out,
                                        // the recorder idles and the recording is finalized with
                                        // error code 4.
                                        finalizeError = 4
                                    } else {
                                        recordingToStart = recorder.makePendingRecordingActive(recorder.state)
                                    }
                                }
                            }
                            // Ordinals 3 and 7 always throw; ordinal 6 throws unless the recorder
                            // is waiting for a new surface.
                            3, 7 -> throw AssertionError("Incorrectly invoke onConfigured() in state " + recorder.state)
                            4, 5 -> {
                                startPaused = recorder.state.ordinal == 5
                                mlfields.Checks.checkState(
                                    "Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording",
                                    recorder.isPersistentRecordingInProgress()
                                )
                                // Ordinals 4 and 5 require a persistent recording in progress and
                                // resume it after the lock is released.
                                resumeInProgress = true
                            }
                            6 -> if (!recorder.shouldWaitForNewSurface) {
                                throw AssertionError("Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.")
                            }
                            // Ordinal 8 is only logged, and no start, resume or finalize follows.
                            8 -> D1.Logger.error("Recorder", "onConfigured() was invoked when the Recorder had encountered error")
                            else -> {}
                        }
                    }
                    // Resume restores the in-progress recording, starts the encoder, sends one
                    // resume event if one is owed, and pauses again when the recorder was paused.
                    if (resumeInProgress) {
                        recorder.setInProgressRecording(recorder.inProgressRecording, true)
                        recorder.videoEncoder.start()
                        if (recorder.shouldSendResumeEvent) {
                            val recording = recorder.inProgressRecording
                            recording.addEvent(R.RecordingEvent(recording.options, recorder.inProgressDurationNs()), true)
                            recorder.shouldSendResumeEvent = false
                        }
                        if (startPaused) {
                            recorder.videoEncoder.pause()
                        }
                    } else if (recordingToStart != null) {
                        recorder.startRecording(recordingToStart, startPaused)
                    } else if (recordingToFinalize != null) {
                        recorder.finalizeRecording(recordingToFinalize, finalizeError)
                    }
                }
            }
            16 -> {
                val inputBuffer = result as Y.InputBuffer
                val source = state as U.AudioSource
                // A buffer is filled only while the source is started and still uses this
                // provider; any other buffer is cancelled at 518.
                if (source.started && source.bufferProvider === target as Y.BufferProvider) {
                    val retrying = source.retrying
                    val silentStream = source.silentStream
                    // Silent data is the default, and the real stream replaces it only when no
                    // retry is pending.
                    var stream: U.PacketReader = silentStream
                    val audioStream = source.audioStream
                    if (retrying) {
                        // Retrying requires a recorded failure time; a zero or negative value
                        // fails this check.
                        mlfields.Checks.checkState(null, source.lastFailureNs > 0L)
                        // A failed real stream is retried only once retryIntervalNs has passed
                        // since the last failure; a failed retry restarts that wait, and until a
                        // retry works the silent stream supplies data.
                        if (System.nanoTime() - source.lastFailureNs >= source.retryIntervalNs) {
                            mlfields.Checks.checkState(null, source.retrying)
                            try {
                                audioStream.start()
                                D1.Logger.debug("AudioSource", "Retry start AudioStream succeed")
                                silentStream.stop()
                                silentStream.started.set(false)
                                source.retrying = false
                            } catch (e: U.AudioStreamException) {
                                D1.Logger.warn("AudioSource", "Retry start AudioStream failed", e)
                                source.lastFailureNs = System.nanoTime()
                            }
                        }
                    }
                    if (!source.retrying) {
                        stream = audioStream
                    }
                    // A buffer already submitted or cancelled throws instead of being read into.
                    if (inputBuffer.terminated.get()) {
                        throw IllegalStateException("The buffer is submitted or canceled.")
                    }
                    val byteBuffer = inputBuffer.byteBuffer
                    val packetInfo = stream.read(byteBuffer)
                    val sizeInBytes = packetInfo.sizeInBytes
                    if (sizeInBytes > 0) {
                        if (source.muted) {
                            // Overwrite the read data with silence.
                            val silence = source.zeroBytes
                            // The zero array is reallocated only when missing or too short; after
                            // a 4096-byte read, a 2048-byte read reuses it.
                            if (silence == null || silence.size < sizeInBytes) {
                                source.zeroBytes = ByteArray(sizeInBytes)
                            }
                            // put moves the position forward by sizeInBytes, and the limit and
                            // position are then reset so the buffer covers exactly the zeros just
                            // written.
                            val position = byteBuffer.position()
                            byteBuffer.put(source.zeroBytes, 0, sizeInBytes)
                            (byteBuffer as Buffer).limit(byteBuffer.position()).position(position)
                        }
                        val callbackExecutor = source.callbackExecutor
                        val timestampNs = packetInfo.timestampNs
                        // Amplitude is reported at most once per 200 timestamp units. The first
                        // packet always qualifies only if amplitudeTimestampNs starts at least 200
                        // below it.
                        if (callbackExecutor != null && timestampNs - source.amplitudeTimestampNs >= 200L) {
                            // The stored timestamp advances only when an amplitude is computed, so
                            // the 200-unit gap is measured from the last reported packet.
                            source.amplitudeTimestampNs = timestampNs
                            val callback = source.callback
                            if (source.audioFormat == 2) {
                                // With audioFormat 2 the data is read as 16-bit samples. The peak
                                // magnitude is divided by 32767, so a peak of -16384 gives about
                                // 0.5, and -32768 gives slightly above 1.
                                val samples = byteBuffer.asShortBuffer()
                                var maxAmplitude = 0.0
                                while (samples.hasRemaining()) {
                                    maxAmplitude = Math.max(maxAmplitude, Math.abs(samples.get().toInt()).toDouble())
                                }
                                source.amplitude = maxAmplitude / 32767.0
                                if (callback != null) {
                                    callbackExecutor.execute(U.AmplitudeTask(0, source, callback))
                                }
                            }
                        }
                        (byteBuffer as Buffer).limit(byteBuffer.position() + sizeInBytes)
                        // Nanoseconds become microseconds with truncation, so 1,500,999 ns gives
                        // 1,500 µs.
                        inputBuffer.setPresentationTimeUs(TimeUnit.NANOSECONDS.toMicros(timestampNs))
                        inputBuffer.submit()
                    } else {
                        D1.Logger.warn("AudioSource", "Unable to read data from AudioStream.")
                        // A read of zero or fewer bytes cancels the buffer but still asks for the
                        // next one below.
                        inputBuffer.cancel()
                    }
                    // Asking for the next buffer after each submit or cancel keeps the read loop
                    // going while the source is started with this provider.
                    source.requestBuffer()
                } else {
                    inputBuffer.cancel()
                }
            }
            else -> {
                (state as Y.EncoderCallback).encoder.pendingBufferFutures.remove(target as Y.InputBufferFuture)
            }
        }
    }

    override fun hasProfile(quality: Int): Boolean {
        // An injected entry counts as present only when its value is non-null.
        return lookupConfig(quality) != null
    }

    /**
     * Scans children from fromIndex toward toIndex, excluding toIndex, and returns the first child
     * whose bounds match preferredBoundFlags. Otherwise it returns the last child matching
     * acceptableBoundFlags, so scanning 0 to 3 where children 1 and 2 are acceptable returns child
     * 2. A flag value of 0 skips that test, and equal indexes return null.
     */
    fun findVisibleChild(fromIndex: Int, toIndex: Int, preferredBoundFlags: Int, acceptableBoundFlags: Int): View? {
        val layoutHelper = target as H0.LayoutHelper
        val parentStart = layoutHelper.getParentStart()
        val parentEnd = layoutHelper.getParentEnd()
        val step = if (toIndex > fromIndex) 1 else -1
        var child: View? = null
        var remaining = fromIndex
        while (remaining != toIndex) {
            val candidate = layoutHelper.getChildAt(remaining)
            val childStart = layoutHelper.getChildStart(candidate)
            val childEnd = layoutHelper.getChildEnd(candidate)
            // Parent bounds are copied into the shared flags object again for each child, because
            // matches() reads all four bounds together with flags.
            val boundFlags = state as H0.BoundFlags
            boundFlags.parentStart = parentStart
            boundFlags.parentEnd = parentEnd
            boundFlags.childStart = childStart
            boundFlags.childEnd = childEnd
            if (preferredBoundFlags != 0) {
                boundFlags.flags = preferredBoundFlags
                if (boundFlags.matches()) {
                    return candidate
                }
            }
            if (acceptableBoundFlags != 0) {
                boundFlags.flags = acceptableBoundFlags
                if (boundFlags.matches()) {
                    child = candidate
                }
            }
            remaining += step
        }
        return child
    }

    /**
     * Kinds 8, 10, 13 and 16 only log or report; kind 15 retries or moves the recorder to ERROR;
     * any other kind drops the buffer future and notifies the encoder of the error.
     */
    override fun onFailure(throwable: Throwable) {
        when (kind) {
            8 -> {
                val targetType = (target as K.OutConfig).targets
                // Only a CancellationException for target value 2 is logged at debug level; any
                // other failure is a warning with the target's name.
                if (targetType == 2 && throwable is CancellationException) {
                    D1.Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    D1.Logger.warn(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + D1.TargetNames.nameOf(targetType),
                        throwable
                    )
                }
            }
            10 -> {
                val targetType = (target as K.OutConfig).targets
                if (targetType == 2 && throwable is CancellationException) {
                    D1.Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    D1.Logger.warn(
                        "DualSurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + D1.TargetNames.nameOf(targetType),
                        throwable
                    )
                }
            }
            13 -> D1.Logger.debug("Recorder", "Error in ReadyToReleaseFuture: " + throwable)
            15 -> {
                D1.Logger.warn("Recorder", "VideoEncoder Setup error: " + throwable, throwable)
                val setup = state as R.EncoderSetup
                // The count is stored back on setup, which outlives this call, so later failures
                // see how many retries have run.
                var retryCount = setup.retryCount
                // Setup is retried up to maxRetries times, each retry scheduled
                // R.Recorder.RETRY_DELAY_MS ms later on the recorder's executor. After that the recorder moves to ERROR.
                if (retryCount < setup.maxRetries) {
                    retryCount++
                    setup.retryCount = retryCount
                    // The retry wraps this same adapter, so its setup and retry count carry over
                    // to the next attempt, and the scheduled future is kept on the setup.
                    val retry = A.OneArgTask(12, this)
                    val executor = setup.recorder.executor
                    val delayMs = R.Recorder.RETRY_DELAY_MS
                    val unit = TimeUnit.MILLISECONDS
                    setup.retryFuture = D1.CameraScheduler.instance().schedule(A.TwoArgTask(22, executor, retry), delayMs, unit)
                } else {
                    // Once retries are used up, ordinals 0 to 2 clear the stream id and switch to
                    // ERROR, and ordinals 1 and 2 also take the pending recording to finalize.
                    val recorder = setup.recorder
                    var recordingToFinalize: R.Recording? = null
                    synchronized(recorder.lock) {
                        when (recorder.state.ordinal) {
                            1, 2 -> {
                                recordingToFinalize = recorder.pendingRecording
                                recorder.pendingRecording = null
                                recorder.setStreamId(-1)
                                recorder.setState(R.RecorderState.ERROR)
                            }
                            0 -> {
                                recorder.setStreamId(-1)
                                recorder.setState(R.RecorderState.ERROR)
                            }
                            // Ordinals 3 to 7 mean setup failed while a recording was in progress
                            // or stopping, and that always throws.
                            3, 4, 5, 6, 7 -> throw AssertionError(
                                "Encountered encoder setup error while in unexpected state " + recorder.state + ": " + throwable
                            )
                            else -> {}
                        }
                    }
                    if (recordingToFinalize != null) {
                        // Finalizing with error code 7 happens after the lock is released.
                        recorder.finalizeRecording(recordingToFinalize, 7)
                    }
                }
            }
            16 -> {
                val source = state as U.AudioSource
                // Failures for a provider the source no longer uses are ignored.
                if (source.bufferProvider === target as Y.BufferProvider) {
                    D1.Logger.debug(
                        "AudioSource",
                        "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state."
                    )
                    // IllegalStateException is logged only; any other error reaches the source's
                    // callback on its executor when both are set.
                    if (throwable !is IllegalStateException) {
                        val executor = source.callbackExecutor
                        val callback = source.callback
                        if (executor != null && callback != null) {
                            executor.execute(A.TwoArgTask(27, callback, throwable))
                        }
                    }
                }
            }
            else -> {
                val encoderCallback = state as Y.EncoderCallback
                encoderCallback.encoder.pendingBufferFutures.remove(target as Y.InputBufferFuture)
                val encoder = encoderCallback.encoder
                // Codec exceptions are reported with error type 1 and every other throwable with
                // 0, and the pending future is removed first in both cases.
                if (throwable is MediaCodec.CodecException) {
                    encoder.notifyError(1, throwable.message, throwable)
                } else {
                    encoder.notifyError(0, throwable.message, throwable)
                }
            }
        }
    }

    // This variant never creates a model.
    fun getViewModel(modelClass: Class<*>, key: String): androidx.lifecycle.ViewModel {
        throw NullPointerException()
    }

    /**
     * Metadata is read once: after the first call state is non-null, even when it is the empty map
     * from a failed lookup, so later calls never query the package manager again.
     */
    fun loadBackend(name: String): CctBackendFactory? {
        // target holds the Context; state caches the backend metadata map.
        if (state == null) {
            val appContext = target as Context
            var appInfo: Bundle?
            try {
                val tbdComponent = ComponentName(
                    appContext,
                    TransportBackendDiscovery::class.java
                )
                val pm = appContext.getPackageManager()
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    appInfo = null
                } else {
                    val tbdService = pm.getServiceInfo(
                        tbdComponent,
                        PackageManager.GET_META_DATA
                    )
                    if (tbdService == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        appInfo = null
                    } else {
                        appInfo = tbdService.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                appInfo = null
            }

            // A missing package manager, service info or metadata bundle all end in the same empty
            // map.
            val metadata: MutableMap<String, String> = if (appInfo == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                Collections.emptyMap()
            } else {
                val map: MutableMap<String, String> = HashMap()
                for (key in appInfo.keySet()) {
                    val value = appInfo.get(key)
                    // Only String values under keys that start with "backend:" are read;
                    // substring(8) removes exactly that prefix.
                    if (value is String && key.startsWith("backend:")) {
                        for (className in value.split(",")) {
                            // Pieces are trimmed, and empty pieces are skipped, so "a.B,,c.D"
                            // yields two class names.
                            val trimmed = className.trim { it <= ' ' }
                            if (trimmed.isNotEmpty()) {
                                map[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                map
            }
            state = metadata
        }

        // An unknown name returns null without touching reflection.
        val entry = (state as Map<*, *>)[name] as String? ?: return null

        try {
            // The listed reflection failures are logged and end in null, but a ClassCastException
            // from asSubclass is not caught here and propagates.
            return Class.forName(entry)
                .asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class " + entry + " is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate " + entry + ".", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate " + entry + ".", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate " + entry, e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate " + entry, e)
        }
        return null
    }

    /**
     * Kind 17 builds audio settings from the spec in target and the rational in state; any other
     * kind builds a backend registry from the held context and the value the state provider
     * returns.
     */
    override fun get(): Any? {
        when (kind) {
            17 -> {
                val audioSpec = target as R.AudioSpec
                val audioSource = D1.AudioSettingsUtil.source(audioSpec)
                val audioFormat = D1.AudioSettingsUtil.format(audioSpec)
                var channelCount = audioSpec.channelCount
                // A channel count of -1 is replaced by 1 before the sample rates are resolved.
                if (channelCount == -1) {
                    D1.Logger.debug("DefAudioResolver", "Using fallback AUDIO channel count: 1")
                    channelCount = 1
                } else {
                    D1.Logger.debug("DefAudioResolver", "Using supplied AUDIO channel count: " + channelCount)
                }
                val defaultRange = R.AudioSpec.DEFAULT_SAMPLE_RATE_RANGE
                val sampleRateRange = audioSpec.sampleRate
                // The preferred rate is 44100 only when the spec keeps the default range; a custom
                // range such as 8000–48000 prefers its upper bound, 48000.
                val sampleRates = D1.AudioSettingsUtil.sampleRates(
                    sampleRateRange,
                    if (defaultRange == sampleRateRange) 44100 else sampleRateRange.upper as Int,
                    channelCount,
                    audioSource,
                    state as Rational
                )
                val captureRate = sampleRates.captureRate
                val encodeRate = sampleRates.encodeRate
                D1.Logger.debug(
                    "DefAudioResolver",
                    "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: " + captureRate +
                        "Hz. Encode sample rate: " + encodeRate + "Hz."
                )
                // Source, format and channel count resolved above are combined with the capture
                // and encode rates returned by the resolver.
                val builder = U.AudioSettings.builder()
                builder.source = audioSource
                builder.format = audioFormat
                builder.channels = channelCount
                builder.captureRate = captureRate
                builder.encodeRate = encodeRate
                return builder.build()
            }
            else -> {
                val context = (target as M1.InstanceHolder).instance as Context
                val value = (state as c1.ContextDerivedProvider).get()
                return c1.BackendRegistry(context, value as c1.CreationContext)
            }
        }
    }

    /**
     * Session configs are added in the map's insertion order, and the camera id in target appears
     * only in the log line.
     */
    fun getActiveUseCases(): A.SessionConfigBuilder {
        val builder = A.SessionConfigBuilder()
        val names = ArrayList<String>()
        for ((name, value) in state as LinkedHashMap<*, *>) {
            val info = value as A.UseCaseAttachInfo
            // A use case counts as active only when it is both active and attached;
            // getAllUseCases checks attached alone.
            if (info.active && info.attached) {
                val key = name as String
                builder.add(info.sessionConfig)
                names.add(key)
            }
        }
        D1.Logger.debug(
            "UseCaseAttachState",
            "Active and attached use case: " + names + " for camera: " + (target as String)
        )
        return builder
    }

    /**
     * Includes every attached use case whether or not it is active.
     */
    fun getAllUseCases(): A.SessionConfigBuilder {
        val builder = A.SessionConfigBuilder()
        val names = ArrayList<String>()
        for ((name, value) in state as LinkedHashMap<*, *>) {
            val info = value as A.UseCaseAttachInfo
            if (info.attached) {
                builder.add(info.sessionConfig)
                names.add(name as String)
            }
        }
        D1.Logger.debug(
            "UseCaseAttachState",
            "All use case: " + names + " for camera: " + (target as String)
        )
        return builder
    }

    /**
     * Returns the session configs of attached use cases in an unmodifiable view.
     */
    fun getUseCaseConfigs(): Collection<Any?> {
        val sessionConfigs = ArrayList<Any?>()
        for ((_, value) in state as LinkedHashMap<*, *>) {
            if ((value as A.UseCaseAttachInfo).attached) {
                sessionConfigs.add(value.sessionConfig)
            }
        }
        return Collections.unmodifiableCollection(sessionConfigs)
    }

    /**
     * Returns the use-case configs, not names, of attached use cases in an unmodifiable view.
     */
    fun getUseCaseNames(): Collection<Any?> {
        val useCaseConfigs = ArrayList<Any?>()
        for ((_, value) in state as LinkedHashMap<*, *>) {
            if ((value as A.UseCaseAttachInfo).attached) {
                useCaseConfigs.add(value.useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(useCaseConfigs)
    }

    fun lookupConfig(quality: Int): A.EncoderProfiles? {
        // Check injected profiles first, then delegate to the target provider.
        val injected = state as HashMap<*, *>?
        if (injected != null && injected.containsKey(quality)) {
            // A key present in the injected map wins even over the provider; on the one injected
            // device, quality 4 returns the proxy while any quality not injected goes to target.
            return injected[quality] as A.EncoderProfiles?
        }
        return (target as A.EncoderProfilesProvider).getAll(quality)
    }

    /**
     * Returns the attached flag, not the active flag; a name missing from the map gives false.
     */
    fun isActive(useCaseName: String): Boolean {
        val useCases = state as LinkedHashMap<*, *>
        if (!useCases.containsKey(useCaseName)) {
            return false
        }
        return (useCases[useCaseName] as A.UseCaseAttachInfo).attached
    }

    fun elapsedRealtimeMicros(): Long {
        state as n1.h_2
        // Conversion truncates, so 2,000,000,999 ns becomes 2,000,000 µs before target adjusts it.
        val base = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos())
        return (target as B2.TimestampAdjuster).apply(base)
    }

    /**
     * Replaces the configs of a known use case while keeping its attached and active flags; an
     * unknown name is ignored and never added.
     */
    fun updateUseCase(
        useCaseName: String,
        sessionConfig: A.SessionConfig,
        useCaseConfig: A.UseCaseConfig,
        streamSpec: A.SurfaceStreamSpec,
        captureTypes: List<*>
    ) {
        val useCases = state as LinkedHashMap<Any?, Any?>
        if (!useCases.containsKey(useCaseName)) {
            return
        }
        val info = A.UseCaseAttachInfo(sessionConfig, useCaseConfig, streamSpec, captureTypes)
        val previous = useCases[useCaseName] as A.UseCaseAttachInfo
        // The replacement keeps the previous attached and active flags, so updating a config never
        // changes attachment or activity.
        info.attached = previous.attached
        info.active = previous.active
        useCases[useCaseName] = info
    }

    fun uptimeMicros(): Long {
        state as n1.h_2
        // Uses System.nanoTime, which differs from elapsedRealtimeMicros above in its time base.
        val base = TimeUnit.NANOSECONDS.toMicros(System.nanoTime())
        return (target as B2.TimestampAdjuster).apply(base)
    }

    override fun getAll(quality: Int): A.EncoderProfiles? {
        // Same lookup as hasProfile, returning the profiles instead of a flag.
        return lookupConfig(quality)
    }

    /**
     * Runs a batch-loading unit for the transport context in state inside a transaction of the
     * uploader's event store and returns its result as an Iterable.
     */
    override fun execute(): Any? {
        val store = (target as g1.Uploader).eventStore as h1.SQLiteEventStore
        return store.inTransaction(h.LoadBatchWork(2, store, state as b1.TransportContext)) as Iterable<*>
    }
}
