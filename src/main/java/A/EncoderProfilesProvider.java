/*
 * Reports whether encoder profiles exist for a quality and returns them by quality.
 */
package A;

public interface EncoderProfilesProvider {
    boolean hasProfile(int quality);

    EncoderProfiles getAll(int quality);
}
