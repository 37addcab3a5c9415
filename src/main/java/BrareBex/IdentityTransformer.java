package BrareBex;

/**
 * Identity transformer that returns input unchanged.
 *
 */
class IdentityTransformer implements Transformer
{
	@Override
	public String transform(String data)
	{
		return data;
	}
}
