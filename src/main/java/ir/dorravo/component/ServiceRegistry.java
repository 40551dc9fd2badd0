/*
 * Keeps three component instances in public static fields. Each is null by default until assigned,
 * and any thread can read or replace it.
 */
package ir.dorravo.component;

import ir.dorravo.internal.providers.ProvidersComponent;
import ir.dorravo.lifecycle.impl.LifecycleComponent;
import ir.dorravo.referrer.impl.ReferrerComponent;

public final class ServiceRegistry {

    public static ProvidersComponent metrixInternalComponent;
    public static ReferrerComponent referrerComponent;
    public static LifecycleComponent lifecycleComponent;

}
