package com.google.firebase.abt;

/** Stand-in for Firebase A/B Testing: one instance for the origin it was made for. */
public class FirebaseABTesting {
    public final String origin;

    public FirebaseABTesting(String origin) {
        this.origin = origin;
    }
}
