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
    if(this.expression instanceof AliasedClause)
    {
      if(alias != null)
      {
        return new AliasedClause(
            this.expression.getName(),
            alias,
            ((AliasedClause) this.expression).getPrefix(),
            aliasFlag,
            ((AliasedClause) this.expression).getSuffix(),
            ((AliasedClause) this.expression).getDefinition());
      }
      else if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        return new AliasedClause(
            this.expression.getName(),
            ((ConditionalExpression) this.expression).getPrefix(),
            ((ConditionalExpression) this.expression).getSuffix(),
            ((AliasedClause) this.expression).getDefinition());
      }
    }
    else if(this.expression instanceof ConditionalExpression)
    {
      if(alias != null)
      {
        return new ConditionalExpression(
            this.expression.getName(),
            alias,
            ((ConditionalExpression) this.expression).getPrefix(),
            aliasFlag,
            ((ConditionalExpression) this.expression).getSuffix());
      }
      if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        return new ConditionalExpression(
            this.expression.getName(),
            ((ConditionalExpression) this.expression).getPrefix(),
            ((ConditionalExpression) this.expression).getSuffix());
      }
    }
    else if(this.expression instanceof ExpressionAlias)
    {
      ExpressionAlias other = (ExpressionAlias) this.expression;
      if(alias != null)
      {
        return new ExpressionAlias(
            alias,
            (Expression) other.getInnerExpression(),
            other.isQuoted());
      }
      else if(!this.expression.isQuoted())
      {
        return this.expression;
      }
      else
      {
        return new ExpressionAlias(
            other.getName(),
            (Expression) other.getInnerExpression(),
            false);
      }
    }
    else if(this.expression instanceof WildcardColumn)
    {
      return new WildcardColumn(owner != null ? owner
          : this.expression.getQualifier());
    }
    else if(this.expression instanceof ColumnRef)
    {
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
      return new EncodedResource(
          alias,
          (ConnectionHandle) this.expression.getInnerExpression());
    }
    else if(this.expression instanceof ComparisonExpression)
    {
      ComparisonExpression other = (ComparisonExpression) this.expression;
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
