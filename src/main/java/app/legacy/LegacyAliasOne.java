package app.legacy;

/**
 * Deprecated alias that adds no members to k2.a_2 and cannot be subclassed.
 */
@Deprecated
public final class LegacyAliasOne extends k2.a_2 {}
