package BrareBex;

/**
 * An entry of a NodeList.
 */
public class ListNode {
}
