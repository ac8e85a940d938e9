package provider;

public interface ValueSource extends d1.b_2 {
}
