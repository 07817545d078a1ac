package app.legacy;

/**
 * Deprecated alias that adds no members to j2.c_2 and cannot be subclassed.
 */
@Deprecated
public final class LegacyAliasTwo extends j2.c_2 {}
