package app.legacy;

/**
 * Deprecated alias that adds no members and cannot be subclassed.
 */
@Deprecated
public final class LegacyAliasTwo {}
