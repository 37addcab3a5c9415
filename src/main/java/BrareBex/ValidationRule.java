package BrareBex;

import java.util.Vector;

/**
 * ValidationRule represents a user defined rule to enforce element validation.
 */
public class ValidationRule extends ModelObject {
	private int ruleType = 2;
	private Vector elements = new Vector();

	/**
	 * ValidationRule constructor.
	 */
	public ValidationRule() {
	}

	/**
	 * Return the primary element in the rule
	 *
	 * @return the first element.
	 */
	public String getPrimaryElement() {
		return (String) elements.get(0);
	}

	/**
	 * Validates the provided container to ensure that the provided rule
	 * specifications are enforced for the specified elements.
	 *
	 * @param container
	 *            The container to be validated
	 * @param audit
	 *            Receives the validation errors; nothing is validated when null
	 */
	public void validate(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn,
			int msgIp, AuditLog audit) {
		if (audit == null) {
			return;
		}
		switch (ruleType) {
		case 1:
			validateExclusion(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 2:
			validatePaired(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 3:
			validateRequired(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 4:
			validateOneOrNone(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 5:
			validateConditional(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 6:
			validateListConditional(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		case 7:
			validateFirstThenNone(container, rule, msgOid, msgLb, msgSn, msgIp, audit);
			break;
		}
	}

	/**
	 * Validates the One Or None rule. Only one element can be present or none can be present.
	 * 
	 * @param container
	 * 			  The container to validate rule on.
	 */
	private void validateOneOrNone(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		Vector presentElements = new Vector();
		
		for (int i = 0; i < elements.size(); i++) {
			String element = (String) elements.get(i);
			if (isElementPresent(container, element)) {
				presentElements.add(element);
			}
		}
		
		if (presentElements.size() > 1) {
			String errorMessage = "One or None validation failed. Only one of the elements can be " +
					"present or none should be present, but the following elements are present: ";
			for (int k = 0; k < presentElements.size(); k++) {
				if (k > 0) errorMessage += ", ";
				errorMessage += (String)presentElements.get(k);
			}
			
			audit.logError(46, errorMessage, 
					rule, msgOid, "000", "8", "I12", msgLb, msgSn,
					msgIp);
		}
	}

	/**
	 * Validates the First then None rule.
	 * 
	 * @param container
	 * 			  The container to validate rule on.
	 */
	private void validateFirstThenNone(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean primaryPresent = isElementPresent(container, getPrimaryElement());		
		if (! primaryPresent) return;
		
		String elementsPresent = "";
		for (int i = 1; i < elements.size(); i++) {
			String element = (String) elements.get(i);
			if (isElementPresent(container, element)) {
				if (elementsPresent.length() > 0) {
					elementsPresent += ", ";
				}
				elementsPresent += element;
			}
		}
		
		if (elementsPresent.length() > 0) {
			String errorMessage = "First, then None validation failed. Since element " + getPrimaryElement() +
					" is present, none of these elements can be present: " + elementsPresent; 
			audit.logError(45, errorMessage, 
					rule, msgOid, "000", "8", "I12", msgLb, msgSn,
					msgIp);
		}		
	}
	
	/**
	 * Validates the Paired-Rule for the given element.
	 * 
	 * @param container
	 * 		Container that contains the element being validated
	 */
	private void validatePaired(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean atLeastOneFound = false;
		boolean allFound = true;
		String missing = "";
		for (int i = 0; i < elements.size(); i++) {
			String element = (String) elements.get(i);
			if (isElementPresent(container, element)) {
				atLeastOneFound = true;
			} else {
				allFound = false;
				missing += element;
				if( i < (elements.size() - 1) ) {
					missing += ", ";
				}
			}
		}
		
		if (atLeastOneFound && !allFound) {
			audit.logError(40, "Paired rule validation failed. The following"
				+ " elements are missing from this container: " + missing ,
				rule, msgOid, "000", "8", "1", msgLb, msgSn,
				msgIp);
		}
	}
	
	/**
	 * Validates the Required-Rule for the given element.
	 * 
	 * @param container
	 * 		Container that contains the element being validated
	 */	
	private void validateRequired(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean atLeastOneFound = false;
		String missing = "";
		for (int i = 0; i < elements.size(); i++) {
			String element = (String) elements.get(i);

			missing += element;
			if( i < (elements.size() - 1) ) {
				missing += ", ";
			}

			if (isElementPresent(container, element)) {
				atLeastOneFound = true;
				break;
			}
		}
		
		if (!atLeastOneFound) {
			audit.logError(41, "Required rule validation failed. At least one of the following"
				+ " elements must be present in this container: " + missing,
				rule, msgOid, "000", "8", "I9", msgLb, msgSn,
				msgIp);
		}
	}

	/**
	 * Validates the Exclusion-Rule for the given element.
	 * 
	 * @param container
	 * 		Container that contains the element being validated
	 */	
	private void validateExclusion(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean atLeastOneFound = false;
		boolean multipleFound = false;
		String exclusives = "";
		for (int i = 0; i < elements.size(); i++) {
			String element = (String) elements.get(i);

			exclusives += element;
			if( i < (elements.size() - 1) ) {
				exclusives += ", ";
			}

			if (isElementPresent(container, element)) {
				if (atLeastOneFound) {
					multipleFound = true;
					break;
				} else {
					atLeastOneFound = true;
				}
			}
		}
		
		if (multipleFound) {
			audit.logError(42, "Exclusion rule validation failed. Only one of the of the following"
				+ " elements can be present in this container: " + exclusives,
				rule, msgOid, "000", "8", "I12", msgLb, msgSn,
				msgIp);
		}
	}
	
	/**
	 * Validates the Conditional-Rule for the given element.
	 * 
	 * @param container
	 * 		Container that contains the element being validated
	 */
	private void validateConditional(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean primaryFound = isElementPresent(container, getPrimaryElement());		
		if (!primaryFound) return;

		String missingElements = "";
		for (int i = 1; i < elements.size(); i++) {
			String element = (String) elements.get(i);
			if (!isElementPresent(container, element)) {
				missingElements += element;
				if (i < elements.size() - 1) {
					missingElements += ", ";
				}
			}
		}
		
		if (missingElements.length() > 0) {
			String errorMessage = "Conditional rule validation failed. " + getPrimaryElement() +
					" is present, but the following elements are missing from this container: " + missingElements; 
			audit.logError(43, errorMessage, 
					rule, msgOid, "000", "8", "I12", msgLb, msgSn,
					msgIp);
		}
	}

	/**
	 * Validates the List Conditional Validation Rule.
	 * 
	 * @param container
	 * 			  The container to validate rule on.
	 */
	private void validateListConditional(ElementContainer container, int rule,
			String msgOid, int msgLb, int msgSn, int msgIp, AuditLog audit) {
		boolean primaryPresent = isElementPresent(container, getPrimaryElement());		
		if (! primaryPresent) return;
		
		int elementsFound = 0;
		String elementsNotFound = "";
		for (int i = 1; i < elements.size(); i++) {
			String element = (String) elements.get(i);
			if (isElementPresent(container, element)) {
				elementsFound += 1;
			} else {
				elementsNotFound += element;
				if (i < elements.size() - 1) {
					elementsNotFound += ", ";
				}
			}
		}
		
		if (elementsFound < 1) {
			String errorMessage = "List Conditional rule validation failed. " + getPrimaryElement() +
					" is present, but none of the following elements could be found in this container: " + elementsNotFound;
			audit.logError(44, errorMessage, 
					rule, msgOid, "000", "8", "I12", msgLb, msgSn,
					msgIp);
		}		
	}
	
	
	/**
	 * Determines if the provided element is present.
	 * 
	 * @param container
	 * 			  The container to search in for the element.
	 * @param element
	 *            The element to check for.
	 * @return true if present false otherwise.
	 */
	private boolean isElementPresent(ElementContainer container, String element) {
		return container.hasElement((String) element);
	}
}
