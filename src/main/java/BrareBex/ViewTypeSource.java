package BrareBex;

/**
 * Gives the table types that stand for views.
 */
public interface ViewTypeSource
{
    String[] getViewTypes();
}
