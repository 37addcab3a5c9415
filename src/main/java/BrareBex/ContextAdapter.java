/*
 * Binds the generic callback handler to adapter request and response types for one connection
 * context.
 */
package BrareBex;

class ContextAdapter extends BaseCallbackHandler<AdapterRequest, Object, AdapterResponse> implements AdapterService
{
    /**
     * Constructor
     * 
     * @param context the context
     */
    public ContextAdapter(ConnectionContext context)
    {
        super(context);
    }
}
