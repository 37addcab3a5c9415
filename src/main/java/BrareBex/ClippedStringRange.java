package BrareBex;

/**
 * Overrides the label and the string form of class StringRange.
 */
public class ClippedStringRange extends StringRange {

	/**
	 * Constructs a ClippedStringRange object.
	 */
	public ClippedStringRange() {
		setStructure(3);

		// wildcard pattern
		setPattern("*");
	}

	/**
	 * Return the clipped string's label (that is the one belonging to the
	 * lower, min, or exact bound)
	 */
	@Override
	public String getLabel() {
		// Return first the label belonging to the lower (min) bound
		if (hasMin(0)) {
			return getMin(0).getText();
		}
		// Otherwise try to return the label of the upper (max) bound
		if (getMaxCount() > 0) {
			return getMax(0).getText();
		}
		// neither bound present
		return "";
	}

	@Override
	public String toString() {
		// Just return label and bounds
		return "{ " + getLabel() + "[" + getMinValue() + "," + getMaxValue() + "] }";
	}
}
