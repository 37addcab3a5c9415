package BrareBex;

/**
 * A procedure call ({call name(args)}, command type 4) or text kept unparsed: the provider runs it as it is.
 */
public class RawStatement extends PassThroughStatement {
}
