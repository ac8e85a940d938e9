package A;

public interface EncoderProfilesProvider {
    boolean c(int quality);

    EncoderProfiles t(int quality);
}
