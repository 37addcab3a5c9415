/*
 * A REST operation that sends JSON with a masking flag in its content type and maps HTTP failures
 * to errors by status code. createConnection builds a parser handler whose delegate routes data
 * back to this operation. handleError picks the error from the executor's last status code.
 */
package BrareBex;

public class MaskedJsonRequest extends RestOperation
{
 private boolean retryOnBadRequest = false;
 public void setRetryOnBadRequest( boolean b )
 {  retryOnBadRequest = b;
 }
 
 @Override
 public DocumentWriter createConnection() throws EvalException
 {  ParserHandler pr = new ParserHandler( config );
    pr.delegate.setFlagChar( '_' );
    pr.delegate.setFlagInt( 1 );
    pr.delegate.setHandler( this );
    return( pr );
 }

 @Override
 public void handleError( Exception e ) throws EvalException
 {
       // A 404 always throws with the exception's message, and a 403 throws unauthorized only when
       // the message contains "Forbidden.". A 400 with retry set throws once and clears the flag.
       // Any other status except 500 and 200 goes to the base handler, and 500 or 200 return
       // without throwing.
       if( requestExecutor.getStatusCode() == 404 )
        throw ErrorFactory.error( new ErrorInfo( TextUtil.getMessage( e )), e );
       else
           if(requestExecutor.getStatusCode() == 403 && TextUtil.contains( TextUtil.getMessage( e ),"Forbidden.",true ))
               throw ErrorFactory.unauthorized( e, new ErrorInfo( "You are not authorized to perform this action." ));                    
           else
               if( requestExecutor.getStatusCode() == 400 && retryOnBadRequest )
               { retryOnBadRequest = false;
                 // e may be null here, so a fixed protocol error is thrown instead of reading its
                 // message.
                 if( e!= null )
                     throw ErrorFactory.error( new ErrorInfo( TextUtil.getMessage( e )), e );
                 else
                     throw ErrorFactory.protocolError( new ErrorInfo("HTTP protocol error. 400 ."));
               }
               else
               if( requestExecutor.getStatusCode() != 500 && requestExecutor.getStatusCode() != 200 )
                   super.handleError( e );
 }

 @Override
 public void applyOpSettings( String op ) throws EvalException
 {  super.applyOpSettings( op );
  // The masked value comes from the MaskSensitiveData property, with true passed to toBoolean as
  // the fallback.
  settings.setContentType( "application/json;masked="+
		  TextUtil.toBoolean( connection.getProperty( "MaskSensitiveData" ), true ));
 }

}
