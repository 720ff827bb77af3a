package b.d.c.f;

/**
 * Stand-in for Firebase's component container, which the host's component runtime hands to each
 * factory: it gives the instance registered for a type.
 */
public interface a_2 {
    <T> T a(Class<T> type);
}
