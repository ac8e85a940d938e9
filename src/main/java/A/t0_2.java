package A;

public interface t0_2 {
    boolean c(int quality);

    u0_2 t(int quality);
}
