package com.google.firebase;

/** Stand-in for Firebase's app object, which the host's component runtime provides. */
public class FirebaseApp {
}
