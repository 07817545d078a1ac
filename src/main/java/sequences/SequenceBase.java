package sequences;

/**
 * Declares no members of its own.
 */
public class SequenceBase
{
}
