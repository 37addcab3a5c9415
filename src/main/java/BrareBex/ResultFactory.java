/*
 * Dataset connection whose constructors pass straight to the base class, plus a static factory
 * that returns a LocalFileService built from the given config.
 */
package BrareBex;

public class ResultFactory extends DatasetConnection 
{
	public ResultFactory() throws EvalException
	{
	}
	
	public static FileService create(FileServiceConfig trans) 
	{
		return new LocalFileService(trans);
	}
	
	public static String normalizeName(String _name)
	{
		return null;
	}
	
	public ResultFactory(String datasetName, String url, ConnectionOptions options, int locking) throws EvalException
	{
		super(datasetName, url, options, locking);
	}
}
