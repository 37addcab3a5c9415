package BrareBex;

class ContextAdapter extends AdapterBase<AdapterRequest, Object, AdapterResponse> implements AdapterService
{
    /**
     * Constructor
     * 
     * @param context the context
     */
    public ContextAdapter(AdapterContext context)
    {
        super(context);
    }
}
