/*
 * Result-column wrapper that, when the output format's data type is not fixed, rebuilds each
 * column with a type resolved from the referenced expression and rewrites its own expression to
 * match.
 */
package BrareBex;

class ColumnTypeDecorator extends ColumnSetBase
{
  public ColumnTypeDecorator(EncodedResource columnSet, QueryOptions options, String query)
  {
    super((ConnectionHandle)columnSet.getInnerExpression(), options, query);
  }
  

  /**
   * Copy constructor used by copy() to clone this decorator through the base class.
   */
  private ColumnTypeDecorator(ColumnTypeDecorator other) throws Exception
  {
    super(other);
  }
  

  @Override
  protected AbstractResultColumn copy() throws Exception
  {
    return new ColumnTypeDecorator(this);
  }
  

  @Override
  protected LabeledRecord buildColumn(String prefix, int prevWidth, int fullWidth, QueryContext2 pid)
    throws Exception
  {
    LabeledRecord col = super.buildColumn(prefix, prevWidth, fullWidth, pid);
    

    AppContext definition = pid.getOutputFormat();
    // Fixed types need no resolution, so the base column is returned unchanged and the expression
    // is left alone.
    if (ColumnTypeChecks.hasFixedType(definition.getDataType())) {
      return col;
    }
    
    // rebuild the column with the type resolved from the referenced expression
    TypeResolver selExpRef = new TypeResolver(getSource().getMetadata());
    ColumnRef ref = definition.getColumnRef();
    ResolvedType def = selExpRef.resolve(ref);
    

    // Every attribute comes from the base column except data type, size, precision and scale,
    // which come from the resolved definition.
    LabeledRecord newcol = new LabeledRecord(col.getName(), col.getTableName(), col.getSchemaName(), col.getCatalogName(), col.getLabel(), col.getBaseName(), col.getNote(), TypeMapping.toColumnType(def.dataType), col.getTypeName(), def.size, def.precision, def.scale, col.getNullability(), col.getAutoIncrement(), col.getReadOnly(), col.getKeyInfo(), col.getDefaultValue(), col.getOrdinal(), col.getSourceName(), col.getAlias(), col.getDescription(), MetadataWrapper.wrap((ColumnDescriptor) col));
    


    setExpression(selExpRef.rewrite(ref, null));
    
    return newcol;
  }
}
