package com.google.firebase.iid;

/** Stand-in for Firebase's instance id, which the host's component runtime provides. */
public class FirebaseInstanceId {
}
