package BrareBex;

/**
 * A container of named elements that a ValidationRule checks.
 */
public interface ElementContainer {

	/**
	 * @param element the element name
	 * @return true when the element is present in this container
	 */
	boolean hasElement(String element);
}
