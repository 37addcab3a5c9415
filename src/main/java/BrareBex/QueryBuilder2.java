/*
 * Builds a copy of an SQL expression node with an optional alias and owner applied, using fluent
 * setters followed by build. Build picks a rebuild rule from the runtime type of the expression,
 * checking the instanceof tests in order. Unsupported types, and a null expression, are returned
 * unchanged.
 */
package BrareBex;

public class QueryBuilder2
{
  private String alias = null;
  private boolean aliasFlag = false;
  private SqlIdentifier expression = null;
  private Token owner = null;

  public QueryBuilder2 withName(String name)
  {
    this.alias = name;
    // Setting a name through withName always sets the flag to true. Use withNameFlag to choose the
    // flag explicitly.
    this.aliasFlag = true;
    return this;
  }

  public QueryBuilder2 withNameFlag(String name, boolean flag)
  {
    this.alias = name;
    this.aliasFlag = flag;
    return this;
  }

  public QueryBuilder2 withExpression(SqlIdentifier id)
  {
    this.expression = id;
    return this;
  }

  public QueryBuilder2 withOwner(Token owner)
  {
    this.owner = owner;
    return this;
  }

  public SqlIdentifier build()
  {
    // For aliased clauses, a non-null alias replaces the node's alias. An unquoted node with no
    // alias is reused as is. A quoted node is rebuilt with a null alias.
    if(this.expression instanceof AliasedClause)
    {
      if(alias != null)
      {
        return new AliasedClause(
            this.expression.getName(),
            alias,
            ((AliasedClause) this.expression).getArguments(),
            ((AliasedClause) this.expression).getClause());
      }
      else if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        return new AliasedClause(
            this.expression.getName(),
            null,
            ((ConditionalExpression) this.expression).getArguments(),
            ((AliasedClause) this.expression).getClause());
      }
    }
    else if(this.expression instanceof ConditionalExpression)
    {
      // A non-null alias produces a new node carrying that alias. Otherwise the same
      // unquoted/quoted rule as the branch above applies.
      if(alias != null)
      {
        return new ConditionalExpression(
            this.expression.getName(),
            alias,
            ((ConditionalExpression) this.expression).getArguments());
      }
      if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        return new ConditionalExpression(
            this.expression.getName(),
            ((ConditionalExpression) this.expression).getArguments());
      }
    }
    else if(this.expression instanceof ColumnRef && this.expression.getExpression() != null)
    {
      ColumnRef other = (ColumnRef) this.expression;
      if(alias != null)
      {
        // The alias is passed for two arguments, and the original quoted flag is kept.
        return new ColumnRef((Token) null,
            alias, alias,
            other.getExpression(),
            other.isQuoted());
      }
      else if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        // A quoted column with no alias is rebuilt under its own name with quoting turned off.
        return new ColumnRef((Token) null,
            other.getName(), other.getName(),
            other.getExpression(),
            false);
      }
    }
    else if(this.expression instanceof ColumnRef && "*".equals(this.expression.getName()))
    {
      // Star columns ignore any alias, and a non-null owner overrides the existing qualifier.
      return new ColumnRef(owner != null ? owner
          : this.expression.getQualifier(), "*", null, null, false);
    }
    else if(this.expression instanceof ColumnRef)
    {
      // This is the only branch that passes aliasFlag through to the result.
      if(alias != null)
      {
        return new ColumnRef(
            owner != null ? owner : this.expression.getQualifier(),
            this.expression.getName(),
            alias,
            null,
            aliasFlag);
      }
      else
      {
        return new ColumnRef(
            owner != null ? owner : this.expression.getQualifier(),
            this.expression.getName());
      }
    }
    else if(this.expression instanceof EncodedResource)
    {
      // Always rebuilt with the current alias, even when that alias is null.
      return new EncodedResource(
          alias,
          (SubqueryExpression) ((EncodedResource) this.expression).getInnerExpression());
    }
    else if(this.expression instanceof ComparisonExpression)
    {
      ComparisonExpression other = (ComparisonExpression) this.expression;
      // Always rebuilt, so a null alias replaces any alias the comparison had.
      return new ComparisonExpression(
          other.getName(),
          alias,
          other.getLeft(),
          other.getRight(),
          other.isNegated());
    }
    return this.expression;
  }
}
