package BrareBex;

import java.util.Hashtable;

/**
 * Options of one execution of a request (named values).
 */
public class RequestOptions extends Hashtable<String, Object> {
}
