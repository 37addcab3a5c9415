/*
 * Builds a ProtocolAdapter whose primary and secondary data, warnings and errors go straight to
 * the given ProtocolEngine; both data kinds reach the same processData call.
 */
package BrareBex;

class AdapterFactory
{
	public static ProtocolAdapter wrap(final ProtocolEngine engine, Object binder)
	{
		return createAdapter(engine, binder);
	}

	private static ProtocolAdapter createAdapter(final ProtocolEngine engine, Object binder)
	{
		try
		{
			return new BaseAdapter(engine, binder)
			{
				@Override
				public void handlePrimaryData(byte[] data, String scn, String name, String alias, boolean[] readonly)
				{
					engine.processData(data, scn, name, alias, readonly);
				}

				@Override
				public void handleSecondaryData(byte[] data, String scn, String name, String alias, boolean[] readonly)
				{
					engine.processData(data, scn, name, alias, readonly);
				}

				@Override
				public void warn(String warning)
				{
					engine.addWarning(warning);
				}
				
				@Override
				public void handleError(DriverException e, Object key, Object context)
				{
					engine.reportError(e, key, context);
				}
			};
		}
		catch (Throwable e)
		{
		}

		// Reached only when building the adapter threw, so callers of wrap get null then.
		return null;
	}
}
