/*
 * Extends the JSON reader so each value is matched against paths built during the parse:
 * currentPath, updated only while pathBuilder has a parent, and keyPath, built by updateKeyPath
 * when dualPath is set. onStartToken and onEndToken grow and rewind these paths, emitValue adds a
 * column for each value whose path is a lookup-table key, and recordIndex, with indexEnabled and
 * mode 1 or 2, adds generated counter ID columns. flushPending then turns finished rows into
 * records for handler, or commits them when there is none. Exceptions from the path work are kept
 * in error, after which start and end tokens are ignored.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class JsonPathWriter extends JsonXPathReader
{
  /**
   * Set by setLookupTable from the lookup keys; while false, emitValue skips its bracket lookups.
   */
  protected boolean hasOpenBracket = false;
  protected boolean hasArrayIndex = false;
  protected PathBuilder currentPath;
  protected StringBuilder currentBuffer;
  protected PathBuilder keyPath;
  protected StringBuilder keyBuffer;
  protected boolean indexEnabled = false;
  protected String idSuffix = "_id";
  protected boolean dualPath = false;
  private String prefix = "";
  /**
   * Mode 2 skips paths shorter than this and treats a path of exactly this length as a new parent.
   */
  private int baseLength = -1;
  protected String parentKey = null;
  /**
   * Mode 0 adds no IDs, 1 keeps one counter per subset name, and 2 keeps a record counter plus a
   * parent counter under parentKey.
   */
  protected int mode = 0;
  private String separator = ":";
  /**
   * Parallel arrays indexed by keyIndex slot, starting with 12 entries and doubled by growArrays;
   * mode 2 uses only slot 0 (parent) and slot 1 (record).
   */
  private int[] counts = new int[ 12 ];
  private String[] countKeys = new String[ 12 ];
  private Hashtable< String, Integer > keyIndex = new Hashtable<>();
  /**
   * Column index of the generated ID, found once the ID column first appears; flushPending reads
   * it to spot rows that lack an ID.
   */
  private int idIndex = -1;

  public JsonPathWriter( final DatabaseSession context )
    throws EvalException
  {
    super( context );
    currentPath = new PathBuilder( xpathEngine );
    currentBuffer = currentPath.getBuffer();
    keyPath = new PathBuilder( xpathEngine );
    keyBuffer = keyPath.getBuffer();
  } // constructor

  @Override
  public void setLookupTable( final Hashtable table )
    throws EvalException
  {
    super.setLookupTable( table );
    
    if ( hasLookup )
    {
      final Enumeration e = lookupTable.keys();
      while ( e.hasMoreElements() )
      {
        final String mappedPath = (String)e.nextElement();
        // The flags are never cleared here: a key "/a/b[2]" sets both, while "[2]" sets only
        // hasArrayIndex because its '[' sits at index 0.
        if ( !hasArrayIndex && mappedPath.endsWith( "]" ) )
          hasArrayIndex = true;
        if ( !hasOpenBracket && ( mappedPath.indexOf( '[' ) > 0 ) )
          hasOpenBracket = true;
      } // while
    } // if
  } // setLookupTable
  
  @Override
  public void onStartToken( final String exception )
  {
    // After the first captured error, later tokens are ignored, so error keeps the earliest
    // failure.
    if ( ( error != null ) )
      return;

    // The inherited handler runs first, so the arrayOpen, objectOpen and parser stack read below
    // are as it leaves them.
    super.onStartToken( exception );
    String token = normalizeToken( exception );
    
    // keyPath is updated even outside a subset, before the hasParent check that guards
    // currentPath.
    if ( dualPath )
      try
      {
        updateKeyPath( token, arrayOpen, objectOpen );
      } // try
      catch ( Exception e )
      {
        error = e;
        return;
      } // catch
    
    if ( !pathBuilder.hasParent() )
      return;

    try
    {
      updatePath( token, arrayOpen, objectOpen );
      // With indexing on, an opening object is where recordIndex adds its ID columns.
      if ( indexEnabled && objectOpen )
        onFlush();
    } // try
    catch ( Exception e )
    {
      error = e;
    } // catch
  } // onStartToken

  @Override
  public void onEndToken( final String exception )
  {
    if ( ( error != null ) )
      return;

    final String token = normalizeToken( exception );

    try
    {
      // An empty token with currentPath no longer than the subset name reaches updatePath's last
      // branch, which rebuilds currentPath from stackBuilder before the inherited handler runs.
      if ( StringUtils.isEmpty( token ) &&
           ( currentPath.length() <= ( pathBuilder.getCurrentName().length() ) ) )
        updatePath( token, false, false );
      super.onEndToken( exception );
      // Empty tokens leave both paths as they are; named ones rewind them once the inherited
      // handler is done.
      if ( !StringUtils.isEmpty( token ) )
      {
        currentPath.rewind();
        if ( dualPath )
          keyPath.rewind();
      } // if
    } // try
    catch ( Exception e )
    {
      error = e;
    } // catch
  } // onEndToken


  @Override
  protected void emitValue( final String content )
    throws EvalException
  {
    // For empty content with array-indexed keys, the top stack entry is appended only for the
    // lookup and then rewound, first on currentPath and then on keyPath; a hit adds a column, but
    // processing continues.
    if ( hasArrayIndex && StringUtils.isEmpty( content ) )
    {
      final int top = parser.count() - 1;
      currentPath.appendSegment( parser.getStringAt( top ) );
      String mappedInputPathString = currentPath.toString();
      currentPath.rewind();
      if ( lookupTable.containsKey( mappedInputPathString ) )
      {
        pathBuilder.addColumn( mappedInputPathString,
          (String)lookupTable.get( mappedInputPathString ), currentValue );
      } // if
      if ( dualPath )
      {
        keyPath.appendSegment( parser.getStringAt( top ) );
        mappedInputPathString = keyPath.toString();
        keyPath.rewind();
        if ( lookupTable.containsKey( mappedInputPathString ) )
        {
          pathBuilder.addColumn( mappedInputPathString,
            (String)lookupTable.get( mappedInputPathString ), currentValue );
        } // if
      } // if
    } // if
    
    // The first match wins: currentPath is tried before keyPath, and a hit ends the method after
    // adding the column; the flagged emit runs only when that path is marked and its length
    // differs from stackBuilder's.
    if ( hasOpenBracket )
    {
      String mappedInputPathString = currentPath.toString();
      if ( lookupTable.containsKey( mappedInputPathString ) )
      {
        pathBuilder.addColumn( mappedInputPathString,
          (String)lookupTable.get( mappedInputPathString ), currentValue );
        if ( currentPath.isMarked() && ( mappedInputPathString.length() != stackBuilder.length() ) )
          super.emitValueFlagged( content, true );
        return;
      } // if
      if ( dualPath )
      {
        mappedInputPathString = keyPath.toString();
        if ( lookupTable.containsKey( mappedInputPathString ) )
        {
          pathBuilder.addColumn( mappedInputPathString,
            (String)lookupTable.get( mappedInputPathString ), currentValue );
          if ( keyPath.isMarked() && ( mappedInputPathString.length() != stackBuilder.length() ) )
            super.emitValueFlagged( content, true );
          return;
        } // if
      } // if
    } // if
    
    // if element at multi-matched path:
    if ( recordAll && pathBuilder.hasParent() )
    {
      // Values at a repeat path go through the plain inherited emit and get no unmapped column;
      // other paths get one only when they are not a lookup key.
      if ( hasRepeatPaths && repeatPathList.contains( pathBuilder.getCurrentName() ) )
      {
        super.emitValue( content );
        return;
      } // if
      // else map the current value to the current path:
      final String mappedInputPathString = currentPath.toString();
      if ( !hasLookup || !lookupTable.containsKey( mappedInputPathString ) )
        pathBuilder.addColumn( mappedInputPathString, currentValue );
    } // if
    
    super.emitValueFlagged( content, true );
  } // emitValue

  @Override
  protected void flushPending()
    throws EvalException
  {
    // hasRecord tells whether any row was delivered; columnData keeps the last held-back row's
    // values for the outer-value record.
    boolean hasRecord = false;
    Vector columnData = null;
    while ( pathBuilder.hasRows() )
    {
      ensurePage();
      final ConfigSource recordData = context.getHeaders();
      recordData.setIndexed( true );
      recordData.setValues( pathBuilder.takeRow() );
      recordData.setKeyIndexes( pathBuilder.getColumnIndexes() );
      // in mode 2 a record without an ID is held back for the outer value record
      final boolean fakeFilter = ( mode == 2 )
        && ( !StringUtils.isEmpty( parentKey ) &&
          ( ( idIndex < 0 ) || StringUtils.isEmpty( recordData.getValue( idIndex ) ) )
          );
      // A row is held back only in mode 2 with a non-empty parentKey, when idIndex is still
      // negative or its value is empty; a later held-back row replaces an earlier one.
      if ( fakeFilter )
      {
        columnData = recordData.getValues();
        continue;
      } // if
      hasRecord = true;
      
      // Without a handler, each row is committed through context instead of delivered.
      if ( this.handler == null )
      {
        context.commit();
        continue;
      } // if
      handler.addRecord( recordData );
    } // while

    // When no row was delivered and both flags are set, one record marked "@isoutervalue" = "true"
    // is still produced.
    if ( !hasRecord && outerValueFlag && ignoreFlagR )
    {
      final ConfigSource recordData = context.getHeaders();
      recordData.setIndexed( true );
      if ( columnData != null )
      {
        final HashMap map = pathBuilder.getColumnIndexes();
        final int fieldSlot;
        // An existing "@isoutervalue" slot is reused, otherwise the next index is taken; e.g.
        // three columns give slot 3, and a two-value row is padded with nulls to four entries
        // before index 3 is set.
        if ( map.containsKey( "@isoutervalue" ) )
          fieldSlot = ( (Integer)map.get( "@isoutervalue" ) );
        else
        {
          fieldSlot = map.size();
          map.put( "@isoutervalue", map.size() );
        } // else

        while ( columnData.size() <= fieldSlot )
          columnData.add( null );
        columnData.set( fieldSlot, "true" );
        recordData.setValues( columnData );
      } // if
      else
      {
        // With no held-back row, the marker becomes a new column and the row is taken from
        // pathBuilder after closeNode.
        pathBuilder.addColumn( "/json/@isoutervalue", "@isoutervalue",
          "true"
          );
        pathBuilder.closeNode();
        recordData.setValues( pathBuilder.takeRow() );
      } // else
      recordData.setKeyIndexes( pathBuilder.getColumnIndexes() );
  
      if ( this.handler == null )
        context.commit();
      else
        handler.addRecord( recordData );
    } // if
  } // flushPending

  /**
   * Inside the subset (currentPath longer than its name), a scalar token appends its name, and an
   * opening token appends the "[" found two below the top of the parser stack or else marks the
   * path. An array opening after a bracket does the same at subset level, and anything else
   * rebuilds currentPath from stackBuilder.
   */
  private void updatePath( final String token, final boolean arrayOpen, final boolean objectOpen )
  {
    // if the current path is longer than the subset path:
    if ( currentPath.length() > pathBuilder.getCurrentName().length() )
    {
      if ( !arrayOpen && !objectOpen )
      {
        currentPath.appendSegment( token );
      } // if
      else
      {
        final int top = parser.count() - 2;
        
        if ( parser.getStringAt( top ).equals( "[" ) )
          currentPath.appendSegment( parser.getStringAt( top ) );
        else
          currentPath.mark();
      } // else
    } // if
    // else if token opens an array:
    else if ( arrayOpen && isOpenBracketBefore( parser, parser.count() - 1 ) )
    {
      final int top = parser.count() - 2;
      if ( parser.getStringAt( top ).equals( "[" ) )
        currentPath.appendSegment( parser.getStringAt( top ) );
      else
        currentPath.mark();
    } // else if
    // else = none of the above:
    else
    {
      // reset and rebuild the current path from the stack path:
      currentPath.reset();
      currentPath.appendRaw( stackBuilder.toString() );
    } // else
  } // updatePath

  /**
   * Mirrors updatePath for keyPath but without the length test or the rebuild, so keyPath changes
   * only through appended segments, marks and the rewinds in onEndToken and emitValue.
   */
  private void updateKeyPath( final String token, final boolean arrayOpen, final boolean objectOpen )
  {
    if ( arrayOpen && isOpenBracketBefore( parser, parser.count() - 1 ) )
    {
      final int top = parser.count() - 2;
      if ( parser.getStringAt( top ).equals( "[" ) )
        keyPath.appendSegment( parser.getStringAt( top ) );
      else
        keyPath.mark();
    } // if
    else if ( !arrayOpen && !objectOpen )
    {
      keyPath.appendSegment( token );
    } // else if
    else
    {
      final int top = parser.count() - 2;
      
      if ( parser.getStringAt( top ).equals( "[" ) )
        keyPath.appendSegment( parser.getStringAt( top ) );
      else
        keyPath.mark();
    } // else
  } // updateKeyPath


  @Override
  protected void onFlush()
    throws Exception
  {
    recordIndex( false );
  } // onFlush


  /**
   * Adds ID columns for the current node; inArray lets mode 2 treat a path two characters shorter
   * than the subset name as matching it. Nothing happens unless indexing is on, mode is not 0, and
   * currentPath is at the subset name's length or the subset name is a repeat path.
   */
  protected void recordIndex( final boolean inArray )
    throws Exception
  {
    if ( !indexEnabled || ( mode == 0 ) )
      return;
    
    if ( !( ( currentPath.length() == pathBuilder.getCurrentName().length() )
            ||
            ( hasRepeatPaths &&
              repeatPathList.contains( pathBuilder.getCurrentName() )
              )
            ) )
      return;

    if ( mode == 2 )
    {
      PathBuilder pathTarget;
      // An empty currentPath under repeat paths falls back to stackBuilder, so the ID still gets a
      // path.
      if ( ( currentPath.length() != 0 ) ||
           !hasRepeatPaths
           )
        pathTarget = currentPath;
      else
      {
        // put ID in origin context:
        pathTarget = stackBuilder;
      } // else
      final String currentPathString = pathTarget.toString();
      final int cl = currentPathString.length();
      // Shorter paths add nothing, and a path of exactly baseLength bumps the parent counter
      // counts[0].
      if ( cl < baseLength )
        return;
      else if ( cl == baseLength )
        ++counts[ 0 ];
      else if ( ( currentPathString.length() +
                  ( inArray ? 2 : 0 ) ) ==
                 pathBuilder.getCurrentName().length()
                )
      {
        // A non-empty parentKey first adds a parentKey plus idSuffix column carrying counts[0],
        // e.g. "order" gives "order_id"; counts[1] is bumped next, so successive records get 1, 2,
        // 3 in the idSuffix column.
        if ( !StringUtils.isEmpty( parentKey ) )
        {
          pathTarget.appendSegment( parentKey + idSuffix );
          String mappedInputPathString = pathTarget.toString();
          pathTarget.rewind();
          if ( lookupTable.containsKey( mappedInputPathString ) )
            pathBuilder.addColumn( mappedInputPathString,
              (String)lookupTable.get( mappedInputPathString ), StringUtils.valueOf( counts[ 0 ] ) );
          else
            pathBuilder.addColumn( mappedInputPathString,
              parentKey + idSuffix, StringUtils.valueOf( counts[ 0 ] ) );
        } // if
        ++counts[ 1 ];
        pathTarget.appendSegment( idSuffix );
        String mappedInputPathString = pathTarget.toString();
        pathTarget.rewind();
        if ( lookupTable.containsKey( mappedInputPathString ) )
        {
          final String mapped = (String)lookupTable.get( mappedInputPathString );
          pathBuilder.addColumn( mappedInputPathString,
            mapped, StringUtils.valueOf( counts[ 1 ] ) );
          // idIndex is set the first time the ID column name appears in the column map and is not
          // changed afterwards.
          if ( ( idIndex < 0 ) &&
               pathBuilder.getColumnIndexes().containsKey( mapped )
               )
            idIndex = (Integer)pathBuilder.getColumnIndexes().get( mapped );
        } // if
        else
        {
          pathBuilder.addColumn( mappedInputPathString, idSuffix, StringUtils.valueOf( counts[ 1 ] ) );
          if ( ( idIndex < 0 ) &&
               pathBuilder.getColumnIndexes().containsKey( idSuffix )
               )
            idIndex = (Integer)pathBuilder.getColumnIndexes().get( idSuffix );
        } // else
      } // else if
      else
      {
        // A path one level below the subset name gets the same columns, with paths built from the
        // subset name and the escaped segment instead of from pathTarget.
        final String parent = PathBuilder.parentPath( currentPathString, caseSensitive );
        if ( PathBuilder.pathEquals( pathBuilder.getCurrentName(), parent ) )
        {
          if ( !StringUtils.isEmpty( parentKey ) )
          {
            String mappedInputPathString = pathBuilder.getCurrentName()
              + "/" + PathBuilder.escape( parentKey + idSuffix, caseSensitive );
            if ( lookupTable.containsKey( mappedInputPathString ) )
              pathBuilder.addColumn( mappedInputPathString,
                (String)lookupTable.get( mappedInputPathString ), StringUtils.valueOf( counts[ 0 ] ) );
            else
              pathBuilder.addColumn( mappedInputPathString, parentKey + idSuffix,
                StringUtils.valueOf( counts[ 0 ] ) );
          } // if
          ++counts[ 1 ];
          String mappedInputPathString = parent + "/" + PathBuilder.escape( idSuffix, caseSensitive );
          if ( lookupTable.containsKey( mappedInputPathString ) )
          {
            final String mapped = (String)lookupTable.get( mappedInputPathString );
            pathBuilder.addColumn( mappedInputPathString, mapped, StringUtils.valueOf( counts[ 1 ] ) );
            if ( ( idIndex < 0 ) &&
                 pathBuilder.getColumnIndexes().containsKey( mapped )
                 )
              idIndex = (Integer)pathBuilder.getColumnIndexes().get( mapped );
          } // if
          else
          {
            pathBuilder.addColumn( mappedInputPathString, idSuffix, StringUtils.valueOf( counts[ 1 ] ) );
            if ( ( idIndex < 0 ) &&
                 pathBuilder.getColumnIndexes().containsKey( idSuffix )
                 )
              idIndex = (Integer)pathBuilder.getColumnIndexes().get( idSuffix );
          } // else
        } // if
      } // else
    } // if
    else
      if ( mode == 1 )
    {
      final int i;
      // Mode 1 keeps one counter per subset name: a new name takes the next slot, growing the
      // arrays when it reaches capacity, and gets a column name made of its key name, separator
      // and idSuffix.
      if ( !keyIndex.containsKey( pathBuilder.getCurrentName() ) )
      {
        i = keyIndex.size();
        if ( i >= counts.length )
          growArrays();
        keyIndex.put( pathBuilder.getCurrentName(), i );
        counts[ i ] = 0;
        countKeys[ i ] = PathNames.keyName( pathBuilder.getCurrentName(), separator, hasRepeatPaths )
          + separator + idSuffix;
        // With repeat paths, a name equal to an earlier slot's is replaced by the qualified form,
        // so ID column names stay distinct.
        if ( hasRepeatPaths )
          for ( int x = (int)i - 1; x >= 0; --x )
          {
            if ( countKeys[ i ].equals( countKeys[ x ] ) )
            {
              countKeys[ i ] = PathNames.qualifiedKeyName( pathBuilder.getCurrentName(), separator,
                hasRepeatPaths, true )
                + separator + idSuffix;
              break;
            } // if
          } // for
      } // if
      else
        i = (int)keyIndex.get( pathBuilder.getCurrentName() );
      // The counter is bumped before use, so the first node under a subset name gets ID 1.
      ++counts[ i ];
      final String mappedInputPathString;
      // Repeat paths build the ID path from the subset name; others append idSuffix to currentPath
      // for the lookup.
      if ( hasRepeatPaths && repeatPathList.contains( pathBuilder.getCurrentName() ) )
        mappedInputPathString = pathBuilder.getCurrentName() + "/" + idSuffix;
      else
      {
        currentPath.appendSegment( idSuffix );
        mappedInputPathString = currentPath.toString();
        currentPath.rewind();
      } // else
      if ( lookupTable.containsKey( mappedInputPathString ) )
        pathBuilder.addColumn( mappedInputPathString,
          (String)lookupTable.get( mappedInputPathString ), StringUtils.valueOf( counts[ i ] ) );
      else
        pathBuilder.addColumn( mappedInputPathString, countKeys[ i ],
          StringUtils.valueOf( counts[ i ] ) );
    } // else if
  } // recordIndex

  private void growArrays()
  {
    // Runs before the new key is put, so keyIndex.size() equals the old length and every filled
    // slot is copied; 12 becomes 24.
    final int newSize = counts.length * 2;
    final int[] newCounts = new int[ newSize ];
    final String[] newKeys = new String[ newSize ];
    for ( int i = 0; i < keyIndex.size(); ++i )
    {
      newCounts[ i ] = counts[ i ];
      newKeys[ i ] = countKeys[ i ];
    } // for

    counts = newCounts;
    countKeys = newKeys;
  } // growArrays

} // class JsonPathWriter

// ----- End of File -----
