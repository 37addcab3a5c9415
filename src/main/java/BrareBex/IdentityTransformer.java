package BrareBex;

/**
 * Identity transformer that returns input unchanged.
 *
 */
class IdentityTransformer implements Transformer
{
	@Override
	public Object transform(Object data, TransformContext context) throws Exception
	{
		return data;
	}
}
