/*
 * Transfer component that keeps three vectors for the base class and rejects certain config
 * property names. It forwards progress and event callbacks to the listener when the listener
 * passed in is a TransferListener.
 */
package BrareBex;

import java.util.Vector;

public class TransferTask extends ComponentBase<ComponentConfig, Object, ComponentState>
{
	private Vector m_vPending = new Vector();
	private Vector m_vActive = new Vector();
	private Vector m_vCompleted = new Vector();
	private TransferListener m_listener = null;
	
	public TransferTask(Object listener, Object config)
	{
		super(listener, config, 1);
		// Any other listener object still goes to the base class, but no callbacks are forwarded
		// to it here.
		if (listener instanceof TransferListener)
			m_listener = (TransferListener)listener;
	}

	@Override
	protected ComponentState createState()
	{
		return new ComponentState();
	}
	
	@Override
	protected Vector getInputs()
	{
		// The vector is recreated when null, so the base class always receives a non-null list.
		if (m_vPending == null)
			m_vPending = new Vector();
		return m_vPending;
	}

	@Override
	protected Vector getOutputs()
	{
		if (m_vActive == null)
			m_vActive = new Vector();
		return m_vActive;
	}

	@Override
	protected Vector getPending()
	{
		if (m_vCompleted == null)
			m_vCompleted = new Vector();
		return m_vCompleted;
	}
	
    // these properties are rejected for this task type
    @Override
    protected String accessProperty(PropertyRequest conf) throws DriverException
    {
    	// Each listed name fails with error code 202 and is reported as unknown; all other names
    	// go to the base class.
    	if (conf.hasName("EnableTransferAcceleration") ||
    			conf.hasName("UseTransferAcceleration") ||
    			conf.hasName("StorageClass") ||
    			conf.hasName("ProductToken") ||
    			conf.hasName("UserToken") ||
    			conf.hasName("UseServerSideEncryption"))
    		throw new DriverException(202, "Unknown config property name \"" + conf.getName() + "\".");

    	return super.accessProperty(conf);
    }

    @Override
    public void onStatus(int percentDone, int speed, boolean[] bAbort)
    {
    	// Without a TransferListener, progress reports are dropped and the abort flag array is
    	// left as the caller passed it.
    	if (m_listener != null)
    		m_listener.notifyProgress(percentDone, speed, bAbort);
    }
    
    @Override
    public void onEvent(
    		int nType, 
    		String sMessage, 
    		String sSummary, 
    		long lTotal, 
    		String sKey, 
    		String sStatus,
    		String sDetail
    )
    {
    	if (m_listener != null)
    		m_listener.notifyEvent(nType, sMessage, sSummary, lTotal, sKey, sStatus, sDetail);
    }
}
