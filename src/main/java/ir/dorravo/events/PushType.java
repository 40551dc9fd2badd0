/*
 * Two push message kinds, which Moshi maps to their camel-case JSON names.
 */
package ir.dorravo.events;

import com.squareup.moshi.Json;

public enum PushType {
    @Json(name = "fcmToken") FCM_TOKEN,
    @Json(name = "deepLinkReAttribution") DEEPLINK_RE_ATTRIBUTION;
}
