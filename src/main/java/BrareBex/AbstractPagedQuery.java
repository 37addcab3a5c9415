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
        rootPath = "/";
        requestMethod = "get";
        nextPageKey = settings.get( "rows@next" );
        pageProvider = (PageProvider)session.getAttribute( "PageProvider" );
        pageSize = maxPageSize = TextUtil.toInt( settings.get( "PageSize" ), 500 );
        useProviderPaging = pageProvider instanceof PagingProvider && supportsProviderPaging( );
    }
    
    public void fetchData( ) throws OAuthException
    {
        prepareQuery( );
        if ( hasMorePages ) {
            execute( connection, settings, this, mapping );
        }
    }
    
    protected void prepareQuery( ) throws OAuthException
    {
        if ( useProviderPaging ) {
            if ( TextUtil.isEmpty( nextPageKey ) ) {
                //force the query to be run
                ((PagingProvider)pageProvider).setPageSize( maxPageSize );
                ((PagingProvider)pageProvider).setPageIndex( TextUtil.toInt( currentPageKey, 0 ) );
                pageProvider.load( "foo" );
                hasMorePages = false;
                return;
            }
            int[] paging = new int[1];
            currentPageKey = TextUtil.valueOf( PagingProvider.parsePageKey( nextPageKey, paging ) );
        } else {
            currentPageKey = TextUtil.defaultIfEmpty( nextPageKey, TextUtil.defaultIfEmpty( currentPageKey, "0" ) );
        }

        if ( null != ( source ) ) {
            source.setPageSize( pageSize );
            source.setPageKey( currentPageKey );
            source.prepare( );
        }
        
        executeQuery( );

        String prefix  = TextUtil.isEmpty( rootPath ) ? "" : rootPath;
        for( int i=0; i < columnDefinitions.size( ); i++ )
        {
            ColumnDefinition column = columnDefinitions.get( i );
            if( !TextUtil.isEmpty( column.getOption( "other:aggregate" ) ) )
            {
                String dateReconstructionPath = prefix + column.getOption( "other:aggregate" );

                mapping.addAggregatePath( column.getColumnName( ), dateReconstructionPath );
            }

            String drPath = column.getOption( "other:delimitedxpath" );
            if( !TextUtil.isEmpty( drPath ) )
            {
                mapping.addDelimitedPath( column.getColumnName( ), drPath );
            }

            processColumn( column );
        }

        //Handle the mirrored columns from a source object
        if ( source != null ) {
            Enumeration e = source.getParameters( ).keys( );
            while ( e.hasMoreElements( ) ) {
                SourceParameter p = (SourceParameter)source.getParameters( ).get( (String)e.nextElement( ) );
                if ( p.getColumn( ) != null && TextUtil.toBoolean( p.getColumn( ).getOption( "other:mirror" ),false) ) {
                    settings.set( p.getColumn( ).getColumnName( ).toLowerCase( ), p.getValue( ) );
                }
            }
        }

        settings.set( "usetransformsink", "true" );
        settings.set( "transform:tableName", tableName );

        mapping.setTarget( target );
        mapping.setRootPath( rootPath );
        mapping.setRequestMethod( requestMethod );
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
        writer.flush( );
    }

    @Override
	public void addRow( ConfigSource row ) throws OAuthException
    {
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
}
