package app.legacy;

/**
 * Deprecated alias that adds no members and cannot be subclassed. It extends nothing: the class
 * it was written against, j2.c_2, matches no library class.
 */
@Deprecated
public final class LegacyAliasTwo {}
