/*
 * Computes the median of its string arguments as decimals and returns it as text.
 */
package BrareBex;

import java.math.BigDecimal;
import java.util.Arrays;

public class MedianFunction implements ScalarFunctionHandler
{
 @Override
 public String evaluate( String[] args ) throws EvalException
 {
     BigDecimal[] vals = new BigDecimal[args.length];
     BigDecimal median = BigDecimal.ZERO;

     // Arguments go through toDecimal with ZERO as the fallback, and each one still counts toward
     // the median.
     for( int i = 0; args != null && i < args.length; i++ )
          vals[i] = NumberUtil.toDecimal( args[i], BigDecimal.ZERO );
     
     Arrays.sort( vals );
     if( vals.length % 2 == 1 )
         median = vals[( vals.length - 1 ) / 2];
     else
     {
         int i = vals.length / 2;
         BigDecimal bd1 = vals[i-1];
         BigDecimal bd2 = vals[i];
         // An even count averages the two middle values; for example, 1, 2, 3, 10 gives (2+3)/2 =
         // 2.5.
         median = bd1.add(bd2).divide(BigDecimal.valueOf(2));
     }
     return NumberUtil.toText( median );
 }
}
