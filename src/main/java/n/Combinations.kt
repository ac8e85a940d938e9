/*
 * Picks stream specs for a camera session from per-camera size limits. SupportedCombinations maps
 * camera ids to a SupportedSurfaceCombination, which checks that the attached and new surfaces
 * fit, picks one frame rate for all of them and gives each new use-case config its first supported
 * size. Specs returns the new and attached specs together with a suggested limit, and
 * CameraDefaultConfigs passes default use-case configs to A.UseCaseConfigFactory.
 */
package n

import android.util.Range
import android.util.Size

class SupportedCombinations {
    val byCameraId = HashMap<String, SupportedSurfaceCombination>()
}

class CameraDefaultConfigs(defaults: Map<Int, A.UseCaseConfig>) : A.UseCaseConfigFactory(defaults)

class Specs(val newSpecs: Map<*, *>, val attachedSpecs: Map<*, *>, val suggestedLimit: Int)

// bounds: the size-class limits (e.g. VGA, preview, record); max: the largest output per format.
class SupportedSurfaceCombination(private val bounds: List<Size>, private val max: Map<Int, Size>, private val fps: Int, private val streams: Int = 3) {
    /**
     * The shared bounds come first, followed by the format's largest size when one is known: three
     * bounds plus a max give four entries, and without a max there are three.
     */
    fun sizeDefinition(format: Int) = bounds + listOfNotNull(max[format])

    // Every stream of one session runs at the first target frame rate a new config asks for.
    fun streamSpecs(cameraMode: Int, attached: List<*>, configToSizes: Map<*, *>, stabilization: Boolean, video: Boolean, extensions: Boolean): Specs {
        // A surface config's size is treated as a position in that list, so with four entries only
        // 0 to 3 pass; attached and new surfaces together may number at most streams, 3 by
        // default, so two attached plus two new fails with IllegalArgumentException.
        require(attached.size + configToSizes.size <= streams && attached.all {
            ((it as A.AttachedSurfaceInfo).surfaceConfig as D1.SurfaceConfig).let { c -> c.size < sizeDefinition(c.format).size }
        }) { "No supported surface combination" }
        // Configs with no target rate yield FRAME_RATE_UNSPECIFIED and are skipped, and the
        // configs are searched in the map's iteration order; if none sets a rate, the rate stays
        // unspecified.
        val rate = configToSizes.keys.map { (it as A.UseCaseConfig).retrieve(A.UseCaseConfig.TARGET_FRAME_RATE, A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED) as Range<*> }.firstOrNull { it != A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED } ?: A.SurfaceStreamSpec.FRAME_RATE_UNSPECIFIED
        // Each new config gets the first of its sizes that one of the camera's bounds for its format holds,
        // by the same size-class rule as the attached surfaces above.
        val newSpecs = configToSizes.entries.associate { (k, v) ->
            val format = (k as A.UseCaseConfig).inputFormat()
            val bounds = sizeDefinition(format)
            val size = (v as List<*>).firstOrNull {
                // Candidate sizes are tried in list order, so the earliest acceptable size wins;
                // the config source and the null last argument are the same for every lookup.
                D1.SurfaceConfigFactory.create(format, it as Size, bounds, cameraMode, A.ConfigSource.CAPTURE_SESSION_TABLES, null).size < bounds.size
            }
            // requireNotNull throws IllegalArgumentException when none of a config's sizes fits,
            // and the whole call fails.
            k to A.SurfaceStreamSpec(requireNotNull(size as Size?) { "No supported output size" }, null, rate)
        }
        // Attached surfaces keep their size, dynamic range and options and take only the shared
        // rate; the suggested limit is the fps given at construction.
        return Specs(newSpecs, attached.associateWith { (it as A.AttachedSurfaceInfo).let { s -> A.SurfaceStreamSpec(s.size, s.dynamicRange, rate, s.implementationOptions) } }, fps)
    }
}
