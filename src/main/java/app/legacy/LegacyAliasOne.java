package app.legacy;

/**
 * Deprecated alias that adds no members and cannot be subclassed. It extends nothing: the class
 * it was written against, k2.a_2, matches no library class.
 */
@Deprecated
public final class LegacyAliasOne {}
