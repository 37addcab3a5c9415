package BrareBex;

/** Default parameter set. */
class DefaultParams extends Definition
{
	public DefaultParams()
	{
		configure( 4, 5, false );
		mode = 3;
	}
}
