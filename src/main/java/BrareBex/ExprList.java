package BrareBex;

import java.util.ArrayList;

/**
 * An ordered list of expressions (select items, arguments, ORDER BY items...).
 */
public class ExprList<T> extends ArrayList<T>
{
}
