package BrareBex;

/**
 * Names built from the element names of a path ("/json/a/b"), used for the
 * generated id columns of nested rows.
 */
class PathNames
{
  /** The last element name of the path. */
  public static String keyName( final String path, final String separator, final boolean skipWildcards )
  {
    return qualifiedKeyName( path, separator, skipWildcards, false );
  }

  /**
   * The element names of the path below the root, joined with the separator
   * when qualified, else the last one; indexes are dropped, and wildcard
   * steps too when skipWildcards is set.
   */
  public static String qualifiedKeyName( final String path, final String separator, final boolean skipWildcards,
    final boolean qualified )
  {
    final StringBuilder sb = new StringBuilder();
    String last = "";
    final String[] steps = path.split( "/" );
    for ( int i = 0; i < steps.length; ++i )
    {
      String step = steps[ i ];
      final int bracket = step.indexOf( '[' );
      if ( bracket >= 0 )
        step = step.substring( 0, bracket );
      if ( step.length() == 0 || ( i == 1 && step.equals( "json" ) ) ||
           ( skipWildcards && step.equals( JsonPathHelper.wildcard ) ) )
        continue;
      if ( sb.length() > 0 )
        sb.append( separator );
      sb.append( step );
      last = step;
    } // for
    return qualified ? sb.toString() : last;
  }
} // class PathNames
