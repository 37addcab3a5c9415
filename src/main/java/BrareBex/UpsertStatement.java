/*
 * A batch statement variant that adds an UPSERT keyword when upserting into a target and reports
 * that it does not support batching.
 */
package BrareBex;

class UpsertStatement extends BatchStatement
{
       @Override
       public void prepare() throws Exception
       {  super.prepare();

       if( upsert && query.getTarget() != null )
           addKeyword( 8, "UPSERT" );
       }

       @Override
       public void initialize() throws Exception
       { if( !session.isDisabled() )
         { bindAll();
           if( needsRebind())
           result = rebuild();
         }
       }

       @Override
       protected boolean supportsBatch() { return false; }
}
