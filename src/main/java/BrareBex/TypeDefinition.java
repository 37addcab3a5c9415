package BrareBex;

/**
 * A data type of a database, as DatabaseMetaData.getTypeInfo describes it, with the format
 * that CREATE TABLE writes it in ("VARCHAR({0})").
 */
class TypeDefinition {
   public String typeName;
   public int typeCode;
   /** The java.sql.Types code when typeCode is the database's own. */
   public int jdbcType;
   public int columnSize;
   public String createFormat;
   public String createParams;
   public String localTypeName;
   public boolean hasFixedSize;
   public boolean isSimpleType;
   public String defaultPrecision;
   public String defaultScale;
}
