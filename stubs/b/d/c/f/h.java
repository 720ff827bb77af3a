package b.d.c.f;

/** Stand-in for Firebase's component factory: builds a component from the host's container. */
public interface h {
    Object a(a_2 container);
}
