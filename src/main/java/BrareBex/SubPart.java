package BrareBex;

/**
 * A part nested in another part of a multipart body.
 */
public class SubPart extends ContentPart {
}
