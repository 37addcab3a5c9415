/*
 * Represents one case element of a template and decides whether a given string selects it. The
 * constructor checks that the parent tag may hold this element, reads the value and match
 * attributes, and compiles a regex up front when the value is constant. Callers use matches to
 * test a string against the case, then process to run the child elements in order. The match mode
 * is held as an int (0 exact, 1 glob, 2 regex), and a compiled pattern may be cached between
 * calls.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the combined control for matching
 * a string to a constant, glob or regular expression.
 */
public class CaseMatcher implements Processor {

	/**
	 * Tag names accepted for this element; resolve picks the one used as the name in error
	 * messages.
	 */
	static final TagNames ALIASES = new TagNames("case", "rsb:case", "api:case", "arc:case");
	private String name = null;
	
	/**
	 * 0 is exact, 1 is glob and 2 is regex; it stays 0 when no match attribute is given.
	 */
	private int matchMode;
	private TemplateExpression valueExpr;
	/**
	 * Compiled regex, set here only for a constant value in regex mode and otherwise compiled on
	 * demand in matches.
	 */
	private Pattern pattern;
	private TemplateElement element;

	/**
	 * Constructor verifies template structure and
	 * compiles pattern if specified as a constant.
	 * @param element
	 * @throws TemplateException 
	 */
	public CaseMatcher(TemplateElement element) throws TemplateException {
		
		this.element = element;
		this.name = ALIASES.resolve(this.element);
		this.matchMode = 0;
		
		StatementParser.parse(this.element.getParent());
		if(!ParentRules.DEFAULT.allows(this.element.getParent().getTagId())) {
			throw new TemplateException(getName(), getName() + " cannot be within " + this.element.getParent().getTagName() + ".", this.element);
		}
		
		int attributeCount = 0;
		Enumeration att = this.element.attributes.elements();
		while(att.hasMoreElements()) {
			XmlAttribute current = (XmlAttribute)att.nextElement();
			String attName = current.getName();
			String attValue = current.getValue();
			if (attName.equals("value")) {
				this.valueExpr = new TemplateExpression(attValue, this.element);
			} else if(attName.equals("match")) {
				if(attValue.equals("exact")) {
					this.matchMode = 0; 
				} else if(attValue.equals("glob")) {
					this.matchMode = 1;
				} else if(attValue.equals("regex")) {
					this.matchMode = 2;
				} else {
					// Any other match value is rejected, so matchMode only ever holds 0, 1 or 2.
					throw new TemplateException(getName(), "The attribute match can only take the values exact, glob and regex.", this.element);
				}
			} else {
				throw new TemplateException(getName(), "Unknown attribute " + attName + ".", this.element);
			}
			attributeCount++;
		}
		
		// A case without a value is rejected at load time, so matches can always evaluate
		// valueExpr.
		if(this.valueExpr == null) {
			throw new TemplateException(getName(), "Attribute value must be specified.", this.element);
		}
		
		// Compile the pattern.
		compilePattern();
		
	}

	private void compilePattern() throws TemplateException {
		// Only constant expressions are compiled here; they need no runtime values, so a null
		// context is passed, and evaluation errors are turned into a TemplateException at load
		// time.
		if(this.matchMode == 2 && !this.valueExpr.isDynamic()) {
			try {
				this.pattern = Pattern.compile(this.valueExpr.evaluate((ProcessContext)null));
			} catch(OAuthException e) {
				throw new TemplateException(getName(), e.getMessage(), this.element);
			}
		}
	}
	
	@Override
	public void process(ProcessContext engine) throws OAuthException {
					
		// Trace the element and enter this command.
		engine.setLocation(this.element.line);
		engine.enterTag(this);
		
		try {
			
			// Execute each inner command.
			Enumeration en = this.element.getChildren().elements();
			while(en.hasMoreElements()) {
				Processor current = (Processor)((TemplateElement)en.nextElement()).handler;
				// Children with no handler are skipped.
				if(current != null) {
					current.process(engine);
				}
			}
			
		} catch(OAuthException e) {
			// The error is reported to the engine and still rethrown; exitTag in finally keeps
			// every enterTag paired with an exit.
			engine.handleError(this, e);
			throw e;
		} finally {
			engine.exitTag(this);
		}
		
	}
	
	/**
	 * Returns false if it does not match and true if it matches.
	 * @param str
	 * @param engine
	 * @return
	 * @throws OAuthException
	 */
	public boolean matches(String str, ProcessContext engine) throws OAuthException {
		
		switch(this.matchMode) {
		case 0:	
			return str.equals(this.valueExpr.evaluate(engine));
		case 1 : 
			// Glob mode passes the evaluated value as the pattern and str as the text being
			// tested.
			return TextUtil.wildcardMatch(this.valueExpr.evaluate(engine), str, false);
		case 2 :
			// A dynamic value is recompiled on every call because it may differ each time; a
			// constant one is compiled once and reused.
			if(this.valueExpr.isDynamic() || this.pattern == null) {
				this.pattern = Pattern.compile(this.valueExpr.evaluate(engine));
			}
			Matcher m = this.pattern.matcher(str);
			// find matches anywhere in str, so pattern "ab" selects "xaby"; use ^ and $ in the
			// value for a whole-string match.
			return m.find();
		default :
			return false;
		}
		
	}

	public String getName() {
		return this.name;
	}
	
}
