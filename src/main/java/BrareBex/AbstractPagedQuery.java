/*
 * Runs a paged query whose rows come back into this same object. initialize calls configure, which
 * reads the paging options and decides whether the session's page provider does the paging. It
 * then calls fetchData, which prepares the query and calls execute with this object as the
 * receiver. Each row that reaches addRow is counted, passed through the beforeAdd and preProcess
 * hooks, and written into context by writeRow. Subclasses supply executeQuery and may override the
 * hooks.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class AbstractPagedQuery extends PayrollJsonWriter implements RowReceiver, Initializable
{
    protected HashMap columns = null;
    protected Hashtable parameters = new Hashtable( );
    protected int fetchCount = 0;
    protected String nextPageKey;
    protected boolean useProviderPaging = false;
    protected PageProvider pageProvider;
    protected int pageSize;
    protected int maxPageSize;
    protected String currentPageKey;
    protected boolean hasMorePages = true;

    @Override
	public void initialize( DatabaseSession session ) throws OAuthException
    {
        configure( session );
        fetchData( );
    }
    
    public void configure( DatabaseSession session ) throws OAuthException
    {
        init( session );
        path = "/";
        httpMethod = "get";
        nextPageKey = options.get( "rows@next" );
        pageProvider = (PageProvider)session.getAttribute( "PageProvider" );
        // Both sizes come from the PageSize option, with 500 as the fallback argument to toInt.
        pageSize = maxPageSize = TextUtil.toInt( options.get( "PageSize" ), 500 );
        // A null or non-paging provider fails the instanceof test, so prepareQuery takes the
        // key-based path instead.
        useProviderPaging = pageProvider instanceof PagingProvider && supportsProviderPaging( );
    }
    
    public void fetchData( ) throws OAuthException
    {
        prepareQuery( );
        // prepareQuery clears hasMorePages when the provider loads the page itself, and execute is
        // then skipped.
        if ( hasMorePages ) {
            execute( rewriter, options, this, result );
        }
    }
    
    protected void prepareQuery( ) throws OAuthException
    {
        if ( useProviderPaging ) {
            // With no next-page key, the provider loads the page directly, and the method returns
            // before the column plan and result are set up.
            if ( TextUtil.isEmpty( nextPageKey ) ) {
                //force the query to be run
                ((PagingProvider)pageProvider).setPageSize( maxPageSize );
                ((PagingProvider)pageProvider).setPageIndex( TextUtil.toInt( currentPageKey, 0 ) );
                ((PagingProvider)pageProvider).load( "foo" );
                hasMorePages = false;
                return;
            }
            int[] paging = new int[1];
            currentPageKey = TextUtil.valueOf( PagingProvider.parsePageKey( nextPageKey, paging ) );
        } else {
            // Takes the first of nextPageKey, the previous currentPageKey and "0" that
            // defaultIfEmpty accepts, so a first page with no keys starts at "0".
            currentPageKey = TextUtil.defaultIfEmpty( nextPageKey, TextUtil.defaultIfEmpty( currentPageKey, "0" ) );
        }

        // When a table handler is present, it runs with the page size as limit and the page key as
        // filter text, before the subclass's executeQuery.
        if ( null != ( tableHandler ) ) {
            tableHandler.setLimit( pageSize );
            tableHandler.setFilterText( currentPageKey );
            tableHandler.execute( );
        }
        
        executeQuery( );

        // Aggregate paths are prefixed with path, which configure sets to "/", so an aggregate
        // option "Totals" becomes "/Totals"; delimited paths are passed on unprefixed.
        String prefix  = TextUtil.isEmpty( path ) ? "" : path;
        for( int i=0; i < plan.size( ); i++ )
        {
            ColumnDefinition column = plan.get( i );
            if( !TextUtil.isEmpty( column.getOption( "other:aggregate" ) ) )
            {
                String dateReconstructionPath = prefix + column.getOption( "other:aggregate" );

                result.addAggregate( column.getColumnName( ), dateReconstructionPath );
            }

            String drPath = column.getOption( "other:delimitedxpath" );
            if( !TextUtil.isEmpty( drPath ) )
            {
                result.addDelimited( column.getColumnName( ), drPath );
            }

            processColumn( column );
        }

        //Handle the mirrored columns from a source object
        if ( tableHandler != null ) {
            // Filters whose column has other:mirror true copy their value into options under the
            // lower-cased column name, so column "EmpId" with value "7" sets option "empid".
            Enumeration e = tableHandler.getFilters( ).keys( );
            while ( e.hasMoreElements( ) ) {
                FilterEntry p = (FilterEntry)tableHandler.getFilters( ).get( (String)e.nextElement( ) );
                if ( p.getColumn( ) != null && TextUtil.toBoolean( p.getColumn( ).getOption( "other:mirror" ),false) ) {
                    options.set( p.getColumn( ).getColumnName( ).toLowerCase( ), p.getValue( ) );
                }
            }
        }

        options.set( "usetransformsink", "true" );
        options.set( "transform:tableName", tableName );

        result.setTarget( target );
        result.setPath( path );
        result.setMethod( httpMethod );
    }
    
    public void processColumn( ColumnDefinition column ) throws OAuthException
    {
    }    

    public abstract void executeQuery( ) throws OAuthException;

    public boolean supportsProviderPaging( ) throws OAuthException
    {
        return true;
    }
    
    public void preProcess( ConfigSource row ) throws OAuthException
    {
    }
    
    public void beforeAdd( ConfigSource row ) throws OAuthException
    {
    }

	public void flushSession( ConfigSource arg0 ) throws OAuthException
    {
        writeRow( arg0 );
    }

    @Override
	public void addRow( ConfigSource row ) throws OAuthException
    {
        // Hooks run in the order beforeAdd, preProcess, then flushSession, so both can act on the
        // row before it is written.
        fetchCount++;
        if( columns == null )
        {
            columns = row.getColumns( );
        }
        
        beforeAdd( row );
        preProcess( row );
        flushSession( row );
    }
    
    @Override
	public String getKey( )
    {
        return null;
    }

    /** Writes the row as a row of the table: each column takes the value of its name, else of its internal name. */
    protected void writeRow( ConfigSource row ) throws OAuthException
    {
        for( int i=0; i < plan.size( ); i++ )
        {
            ColumnDefinition column = plan.get( i );
            String value = row.get( column.getColumnName( ) );
            String internalName = column.getOption( "other:internalname" );
            if( value == null && !TextUtil.isEmpty( internalName ) )
            {
                // Internal names use "/" where row keys use "_", so "pay/gross" is looked up as
                // "pay_gross"; a column still null after both lookups is left unset.
                value = row.get( TextUtil.replace( internalName, "/", "_" ) );
            }
            if( value != null )
            {
                context.setValue( column.getColumnName( ), value );
            }
        }
        context.commit( );
    }
}
