package d1;

public interface b_2 {
    Object get();
}
