package BrareBex;

import java.util.ArrayList;

/**
 * A list of fields (columns).
 */
public class FieldList<T> extends ArrayList<T>
{
}
