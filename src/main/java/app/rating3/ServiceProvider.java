/*
 * A provider whose get() builds a new n6.a on each call from the stored context, component.c(),
 * and the g6.c_2 instance that component.d_3 returns for that class.
 */
package app.rating3;

import android.content.Context;

import app.rating3.d;

public final class ServiceProvider implements i6.a {
  public final d component;

  public final Context context;

  public ServiceProvider(d component, Context context) {
    this.component = component;
    this.context = context;
  }

  @Override
  public final Object get() {
    d component = this.component;
    Context applicationContext = this.context;

    return new n6.a(applicationContext, component.c(), (g6.c_2) component.d_3.a(g6.c_2.class));
  }
}
