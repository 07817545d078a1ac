package sequences;

/**
 * Declares no members of its own. It extends nothing: CollectionsKt, the facade it names, is final.
 */
public class SequenceBase
{
}
