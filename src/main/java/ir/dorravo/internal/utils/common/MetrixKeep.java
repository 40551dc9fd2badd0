/*
 * Moshi qualifier, retained at runtime, that selects adapters registered for MetrixKeep.
 */
package ir.dorravo.internal.utils.common;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MetrixKeep {
}
