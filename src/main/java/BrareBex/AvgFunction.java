package BrareBex;

import java.util.List;

/**
 * AVG aggregate function.
 */
public final class AvgFunction extends AggregateFunction
{

	private ResolvedType	cachedType			= null;

	public AvgFunction(ConditionalExpression aggregatedColumn, List<FunctionArgument> parameters)
	{
		super( aggregatedColumn, "AVG", parameters );
	}

	@Override
	public ResolvedType resolveType( Context context ) throws Exception
	{
		if( cachedType == null )
		{
			final ResolvedType rawType = super.resolveType( context );
			int dataType = -1;
			// these types keep their own type, all others average as type 8
			switch( rawType.dataType )
			{
				case 3:
				case 91:
				case 92:
				case 93:
					break;
				default:
					dataType = 8;
					break;
			}

			if( dataType == -1 )
				// dont wrap if no conversion happened.
				cachedType = rawType;
			else  // converting the datatype here.
			{
				final int[] typeInfo = SqlTypes.typeInfo( context.getSession(), dataType, null, null, null, false );
				cachedType = new ResolvedType( dataType, typeInfo[ 0 ], typeInfo[ 1 ], typeInfo[ 2 ] );
			}
		}

		return cachedType;
	}
}
