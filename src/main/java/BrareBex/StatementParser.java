/*
 * Turns a template element into the Processor that handles its keyword. parse first returns null
 * for an element that already has a handler. Otherwise it requires the full name to be a keyword
 * name and then tests the local name against each keyword matcher in a fixed order, constructing
 * the first match. The invoke keyword is routed through parseOperationKeyword, which picks between
 * an operation-mode CallKeyword and an InvokeKeyword based on the element's attributes. The chosen
 * processor is stored on the element and registered as a child of a ContainerTag parent, and
 * unrecognised names raise a ScriptException.
 */
package BrareBex;

import java.util.Enumeration;

public class StatementParser {

    public static Processor parse(TemplateElement context) throws ScriptException {
        Processor instance = null;
        // Matching uses the local name, while the keyword-name check below uses the full name from
        // getName. The two error messages therefore quote different names.
        String keyword = context.getLocalName();

        // Guard against parsing twice. Because handler is set further down, a second call neither
        // builds another processor nor adds the element to its parent again. Callers must
        // therefore expect null for elements already handled.
        if (context.handler != null) {
            return null;
        }

        // An element whose full name is not a keyword name goes straight to the else branch's
        // exception, without any matcher being tried.
        if (KeywordNames.isKeywordName(context.getName())) {
            // Matchers are tried top to bottom and the first true one wins. Reordering this chain
            // can change which processor a name gets whenever two matchers accept it. Custom
            // keywords from KeywordRegistry are checked last with an exact containsKey on the
            // local name, so a built-in keyword of the same name always takes precedence. A name
            // no matcher accepts leaves instance null.
            instance = IfKeyword.KEYWORD.matches(keyword)  ?  new IfKeyword(context)
                : SetKeyword.KEYWORD.matches(keyword) ?  new SetKeyword(context)  
                    : SelectKeyword.KEYWORD.matches(keyword) ?  new SelectKeyword(context) 
                        : CaseMatcher.ALIASES.matches(keyword) ?  new CaseMatcher(context) 
                            : CallKeyword.KEYWORD.matches(keyword)    ?  new CallKeyword(context) 
                                : CheckKeyword.KEYWORD.matches(keyword)    ?  new CheckKeyword(context) 
                                    : EachKeyword.KEYWORD.matches(keyword)    ?  new EachKeyword(context) 
                                        : EnumTag.NAME_SET.matches(keyword)    ?  new EnumTag(context) 
                                            : EqualsKeyword.KEYWORD.matches(keyword)    ?  new EqualsKeyword(context) 
                                                : ExistsKeyword.KEYWORD.matches(keyword)    ?  new ExistsKeyword(context) 
                                                    : HeaderTag.NAME_SET.matches(keyword)    ?  new HeaderTag(context) 
                                                        : FooterTag.NAME_SET.matches(keyword)    ?  new FooterTag(context) 
                                                            : ElseKeyword.KEYWORD.matches(keyword)    ?  new ElseKeyword(context) 
                                                                : IncludeKeyword.KEYWORD.matches(keyword)    ?  new IncludeKeyword(context) 
                                                                    : MatchKeyword.KEYWORD.matches(keyword)    ?  new MatchKeyword(context)   
                                                                        : NotEqualsKeyword.KEYWORD.matches(keyword)    ?  new NotEqualsKeyword(context) 
                                                                            : NullKeyword.KEYWORD.matches(keyword)    ?  new NullKeyword(context) 
                                                                                : NotNullKeyword.KEYWORD.matches(keyword)    ?  new NotNullKeyword(context) 
                                                                                    : PushKeyword.KEYWORD.matches(keyword)    ?  new PushKeyword(context) 
                                                                                        : ReturnKeyword.KEYWORD.matches(keyword)    ?  new ReturnKeyword(context) 
                                                                                            : BreakKeyword.KEYWORD.matches(keyword)    ?  new BreakKeyword(context) 
                                                                                                : ContinueKeyword.KEYWORD.matches(keyword)    ?  new ContinueKeyword(context) 
                                                                                                    : TryKeyword.KEYWORD.matches(keyword)    ?  new TryKeyword(context) 
                                                                                                        : CatchKeyword.KEYWORD.matches(keyword)    ?  new CatchKeyword(context) 
                                                                                                            : ThrowKeyword.KEYWORD.matches(keyword)    ?  new ThrowKeyword(context) 
                                                                                                                : FinallyKeyword.KEYWORD.matches(keyword)    ?  new FinallyKeyword(context) 
                                                                                                                    : InfoKeyword.KEYWORD.matches(keyword)    ?  new InfoKeyword(context) 
                                                                                                                        : ScriptKeyword.KEYWORD.matches(keyword)    ?  new ScriptKeyword(context) 
                                                                                                                            : MapKeyword.KEYWORD.matches(keyword)     ?  new MapKeyword(context) 
                                                                                                                                : DefaultKeyword.KEYWORD.matches(keyword)     ?  new DefaultKeyword(context) 
                                                                                                                                    : (InvokeKeyword.KEYWORD.matches(keyword)      ? parseOperationKeyword(context) //
                                                                                                                                    : ArgKeyword.KEYWORD.matches(keyword)      ?  new ArgKeyword(context) 
                                                                                                                                        : RestrictKeyword.KEYWORD.matches(keyword)      ?  new RestrictKeyword(context) 
                                                                                                                                            : ImpersonateKeyword.KEYWORD.matches(keyword)      ?  new ImpersonateKeyword(context) 
                                                                                                                                                : ValidateKeyword.KEYWORD.matches(keyword)      ?  new ValidateKeyword(context) 
                                                                                                                                                    : CommentKeyword.KEYWORD.matches(keyword)      ?  new CommentKeyword(context)                                                                                                                                                     
                                                                                                	: (RenderKeyword.KEYWORD.matches(keyword)      ?  new RenderKeyword(context) //
                                                                                                		: (KeywordRegistry.getCustomKeywords().containsKey(keyword) ?  new CustomKeyword(context) //
                                                                                                			: null)));
            // Reached when the name passed the keyword-name check but matched neither a built-in
            // nor a custom keyword.
            if (instance == null) {
                throw new ScriptException(
                    "rsb:parse",
                    "Could not recognize the keyword '" + keyword + "'. Please verify the keyword name.",
                    context);
            }

            // Recording the handler here is what makes the guard at the top of parse return null
            // on later calls for this element.
            context.handler = instance;
            // Only a parent whose handler is a ContainerTag collects children. If the parent has
            // not been parsed yet (handler null) or uses another processor type, the child is not
            // registered. Parents therefore need parsing before their children for the link to be
            // made.
            if (context.getParent() != null && (context.getParent().handler instanceof ContainerTag)) {
            	ContainerTag parent = ((ContainerTag) context.getParent().handler);
            	parent.addChild(context);
            }

            return instance;
        } else {
            throw new ScriptException(
                "rsb:parse",
                "Could not recognize the keyword '" + context.getName() + "'. Please verify the keyword name.",
                context);
        }
    }

    private static Processor parseOperationKeyword(TemplateElement context) throws ScriptException {
        // an attribute whose name starts with "op" selects the operation form
        boolean o = false;
        // Attributes are checked in enumeration order and the loop stops at the first hit. The
        // test lowercases the name first, so case does not matter. For example, an attribute named
        // "Operation" matches, since "operation" starts with "op", while "scope" does not, because
        // "op" is not at its start.
        Enumeration<XmlAttribute> attrs = context.attributes.elements();
        while (attrs.hasMoreElements()) {
        	XmlAttribute attr = attrs.nextElement();
            if (attr.getName().toLowerCase().startsWith("op")) {
                o = true;
                break;
            }
        }
        if (o) {
            CallKeyword op = new CallKeyword(context);
            // Operation mode is switched on before the processor is returned, so parse never hands
            // out this CallKeyword without it.
            op.setOperationMode(true);
            return op;
        } else {
            // Used when there are no attributes or none whose name starts with "op".
            return new InvokeKeyword(context);
        }
    }
}
