package b.d.c.d.c;

import com.google.firebase.abt.FirebaseABTesting;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase A/B Testing's component: it keeps one FirebaseABTesting per origin. */
public class a_2 {
    private final Map<String, FirebaseABTesting> byOrigin = new HashMap<>();

    public synchronized FirebaseABTesting a(String origin) {
        return byOrigin.computeIfAbsent(origin, FirebaseABTesting::new);
    }
}
