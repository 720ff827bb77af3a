package b.d.c.m;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.iid.FirebaseInstanceId;

/** Stand-in for Firebase Remote Config's component: it holds what it is built from. */
public class i {
    public final Context context;
    public final FirebaseApp app;
    public final FirebaseInstanceId instanceId;
    public final FirebaseABTesting abTesting;
    public final b.d.c.e.a.a_2 analytics;

    public i(Context context, FirebaseApp app, FirebaseInstanceId instanceId, FirebaseABTesting abTesting,
            b.d.c.e.a.a_2 analytics) {
        this.context = context;
        this.app = app;
        this.instanceId = instanceId;
        this.abTesting = abTesting;
        this.analytics = analytics;
    }
}
