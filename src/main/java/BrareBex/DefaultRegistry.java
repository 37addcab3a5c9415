package BrareBex;

class DefaultRegistry extends BaseCallbackHandler<RegistryKey, Object, RegistryItem> implements Registry {

    /**
     * Set the parent context
     * @param context Context of registry
     */
    public  DefaultRegistry( ConnectionContext context )
    {
        super( context );
    }
}
