/*
 * Lists every stamp kind with the short key that getStampName returns; for example, CONFIG_STAMP
 * gives config and USER_GLOBAL_ATTRIBUTES_STAMP gives userAttr. toString is not overridden, so it
 * still yields the constant's Java name rather than the key.
 */
package ir.dorravo.events.stamps;

public enum StampType {
    ACQUISITION_INFO_STAMP("acquisition"), APP_INFO_STAMP("app"), REFERRER_INFO_STAMP(
            "referrer"), LOCATION_INFO_STAMP("location"), CONNECTION_INFO_STAMP(
            "connection"), DEVICE_INFO_STAMP("device"), SIM_INFO_STAMP(
            "sim"), USER_INFO_STAMP("user"), SYSTEM_ATTRIBUTES_STAMP(
            "systemAttr"), USER_GLOBAL_ATTRIBUTES_STAMP(
            "userAttr"), REFERRERS_LIST_STAMP("referrers"), CONFIG_STAMP(
            "config");

    private final String stampName;

    StampType(String stampName) {
        this.stampName = stampName;
    }

    public final String getStampName() {
        return this.stampName;
    }
}
