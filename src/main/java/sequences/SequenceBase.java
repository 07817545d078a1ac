package sequences;

import r3.a_2;

/**
 * Declares no members of its own; all behavior is inherited.
 */
public class SequenceBase
extends a_2 {
}
