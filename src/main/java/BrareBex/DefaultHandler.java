/*
 * Package-private subclass of HandlerBase that adds nothing and inherits all of its behavior.
 */
package BrareBex;

class DefaultHandler extends HandlerBase {
    
}
