/*
 * Shared stateless factory that builds an i from a component container, passing the Context,
 * FirebaseApp, FirebaseInstanceId, the value that b.d.c.d.c.a_2 returns for "frc", and a
 * b.d.c.e.a.a_2.
 */
package b.d.c.m;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public final class s implements b.d.c.f.h {
  public static final b.d.c.f.h a = new s();

  @Override
  public final Object a(b.d.c.f.a_2 container) {
    return new i(
        container.a(Context.class),
        container.a(FirebaseApp.class),
        container.a(FirebaseInstanceId.class),
        container.a(b.d.c.d.c.a_2.class).a("frc"),
        container.a(b.d.c.e.a.a_2.class));
  }
}
