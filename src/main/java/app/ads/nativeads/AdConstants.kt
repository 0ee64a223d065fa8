/*
 * Declares an empty class that has no members, state or behaviour of its own.
 */
package app.ads.nativeads

class AdConstants
