package recycler;

/** The layout helper H0.LayoutHelper under the name its implementers use. */
public interface ChildBoundsCallback extends H0.LayoutHelper {
}
