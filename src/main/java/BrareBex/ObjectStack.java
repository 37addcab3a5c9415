package BrareBex;

import java.util.Stack;

/**
 * A stack of objects (the elements a writer has open).
 */
public class ObjectStack extends Stack<Object> {
}
