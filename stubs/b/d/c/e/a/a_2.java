package b.d.c.e.a;

/** Stand-in for Firebase's analytics connector, which the host's component runtime provides. */
public interface a_2 {
}
