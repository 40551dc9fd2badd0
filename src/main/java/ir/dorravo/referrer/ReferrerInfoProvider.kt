/*
 * Declares ReferrerInfoProvider, a class with no members, one of which ReferrerComponentImpl
 * creates and hands out.
 */
package ir.dorravo.referrer

class ReferrerInfoProvider
