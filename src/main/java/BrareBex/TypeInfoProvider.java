/*
 * Supplies the SQL type catalog for a dialect: twelve fixed definitions, each with a name, type
 * code, column size and DDL template, plus a UUID definition only when the connected database
 * reports that type in its metadata. A static check also classifies a driver string by fixed
 * substrings.
 */
package BrareBex;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TypeInfoProvider extends SqlDialect {
   public TypeInfoProvider(java.sql.Connection config) {
      super(config);
   }

   @Override
   protected Vector loadTypes() throws SQLException {
      Vector types = new Vector();
      TypeDefinition varcharType = new TypeDefinition();
      varcharType.typeName = "VARCHAR";
      // 12 is java.sql.Types.VARCHAR; columnSize 131072 is 128 × 1024.
      varcharType.typeCode = 12;
      varcharType.columnSize = 131072;
      // The {0} placeholder matches the single parameter named in createParams, so a length of 50
      // fills it as VARCHAR(50).
      varcharType.createFormat = "VARCHAR({0})";
      varcharType.createParams = "length";
      varcharType.localTypeName = "VARCHAR";
      varcharType.hasFixedSize = false;
      varcharType.isSimpleType = true;
      varcharType.defaultPrecision = null;
      varcharType.defaultScale = null;
      types.add(varcharType);
      TypeDefinition charType = new TypeDefinition();
      charType.typeName = "CHAR";
      // 1 is java.sql.Types.CHAR, with columnSize 255.
      charType.typeCode = 1;
      charType.columnSize = 255;
      charType.createFormat = "CHAR({0})";
      charType.createParams = "length";
      charType.localTypeName = "CHAR";
      charType.hasFixedSize = false;
      charType.isSimpleType = true;
      charType.defaultPrecision = null;
      charType.defaultScale = null;
      types.add(charType);
      TypeDefinition bitType = new TypeDefinition();
      bitType.typeName = "BIT";
      bitType.typeCode = 16;
      bitType.columnSize = 1;
      bitType.createFormat = "BIT";
      bitType.createParams = null;
      bitType.localTypeName = "BIT";
      bitType.hasFixedSize = true;
      bitType.isSimpleType = true;
      bitType.defaultPrecision = null;
      bitType.defaultScale = null;
      types.add(bitType);
      TypeDefinition bigintType = new TypeDefinition();
      bigintType.typeName = "BIGINT";
      bigintType.typeCode = -5;
      // 19 is the digit count of 9223372036854775807, the largest long.
      bigintType.columnSize = 19;
      bigintType.createFormat = "BIGINT";
      bigintType.createParams = null;
      bigintType.localTypeName = "BIGINT";
      bigintType.hasFixedSize = true;
      bigintType.isSimpleType = true;
      bigintType.defaultPrecision = null;
      bigintType.defaultScale = null;
      types.add(bigintType);
      TypeDefinition integerType = new TypeDefinition();
      integerType.typeName = "INTEGER";
      integerType.typeCode = 4;
      // 10 digits hold 2147483647, the largest int.
      integerType.columnSize = 10;
      integerType.createFormat = "INTEGER";
      integerType.createParams = null;
      integerType.localTypeName = "INTEGER";
      integerType.hasFixedSize = true;
      integerType.isSimpleType = true;
      integerType.defaultPrecision = null;
      integerType.defaultScale = null;
      types.add(integerType);
      TypeDefinition smallintType = new TypeDefinition();
      smallintType.typeName = "SMALLINT";
      smallintType.typeCode = 5;
      // 5 digits hold 32767, the largest short.
      smallintType.columnSize = 5;
      smallintType.createFormat = "SMALLINT";
      smallintType.createParams = null;
      smallintType.localTypeName = "SMALLINT";
      smallintType.hasFixedSize = true;
      smallintType.isSimpleType = true;
      smallintType.defaultPrecision = null;
      smallintType.defaultScale = null;
      types.add(smallintType);
      TypeDefinition floatType = new TypeDefinition();
      floatType.typeName = "FLOAT";
      floatType.typeCode = 6;
      floatType.columnSize = 24;
      floatType.createFormat = "FLOAT";
      floatType.createParams = null;
      floatType.localTypeName = "FLOAT";
      floatType.hasFixedSize = true;
      floatType.isSimpleType = true;
      floatType.defaultPrecision = null;
      floatType.defaultScale = null;
      types.add(floatType);
      TypeDefinition doubleType = new TypeDefinition();
      doubleType.typeName = "DOUBLE";
      doubleType.typeCode = 8;
      doubleType.columnSize = 53;
      doubleType.createFormat = "DOUBLE";
      doubleType.createParams = null;
      doubleType.localTypeName = "DOUBLE";
      doubleType.hasFixedSize = true;
      doubleType.isSimpleType = true;
      doubleType.defaultPrecision = null;
      doubleType.defaultScale = null;
      types.add(doubleType);
      TypeDefinition decimalType = new TypeDefinition();
      decimalType.typeName = "DECIMAL";
      decimalType.typeCode = 3;
      decimalType.columnSize = 18;
      // The only fixed entry with two create parameters and defaults: filling the template with
      // them gives DECIMAL(18,0), and precision 18 matches columnSize. It is also the only fixed
      // entry not marked simple.
      decimalType.createFormat = "DECIMAL({0},{1})";
      decimalType.createParams = "precision, scale";
      decimalType.localTypeName = "DECIMAL";
      decimalType.hasFixedSize = true;
      decimalType.isSimpleType = false;
      decimalType.defaultPrecision = "18";
      decimalType.defaultScale = "0";
      types.add(decimalType);
      TypeDefinition dateType = new TypeDefinition();
      dateType.typeName = "DATE";
      // 91 and 92 below are java.sql.Types DATE and TIME.
      dateType.typeCode = 91;
      dateType.columnSize = 3;
      dateType.createFormat = "DATE";
      dateType.createParams = null;
      dateType.localTypeName = "DATE";
      dateType.hasFixedSize = true;
      dateType.isSimpleType = true;
      dateType.defaultPrecision = null;
      dateType.defaultScale = null;
      types.add(dateType);
      TypeDefinition timeType = new TypeDefinition();
      timeType.typeName = "TIME";
      timeType.typeCode = 92;
      timeType.columnSize = 5;
      timeType.createFormat = "TIME";
      timeType.createParams = null;
      timeType.localTypeName = "TIME";
      timeType.hasFixedSize = true;
      timeType.isSimpleType = true;
      timeType.defaultPrecision = null;
      timeType.defaultScale = null;
      types.add(timeType);
      TypeDefinition timestampType = new TypeDefinition();
      timestampType.typeName = "TIMESTAMP";
      // Only this entry sets jdbcType apart from typeCode; jdbcType 93 is
      // java.sql.Types.TIMESTAMP, and the local name TIMESTAMP_TZ differs from the DDL name.
      timestampType.typeCode = 132184;
      timestampType.jdbcType = 93;
      timestampType.columnSize = 8;
      timestampType.createFormat = "TIMESTAMP";
      timestampType.createParams = null;
      timestampType.localTypeName = "TIMESTAMP_TZ";
      timestampType.hasFixedSize = true;
      timestampType.isSimpleType = true;
      timestampType.defaultPrecision = null;
      timestampType.defaultScale = null;
      types.add(timestampType);
      ResultSet typeInfo;

      // Any failure to obtain the metadata result set returns the twelve fixed entries; errors
      // while iterating it are not caught here and propagate as SQLException.
      try {
         typeInfo = this.connection.getMetaData().getTypeInfo();
      } catch (Exception e) {
         return types;
      }

      List typeNames = new ArrayList();
      // Names are upper-cased so the check below also matches a reported "uuid"; a null result set
      // leaves the list empty.
      if(typeInfo != null) {
         while(typeInfo.next()) {
            typeNames.add(typeInfo.getString("TYPE_NAME").toUpperCase());
         }
      }

      // UUID is appended last, and only when the database reports it.
      if(typeNames.contains("UUID")) {
         TypeDefinition uuidType = new TypeDefinition();
         uuidType.typeName = "UUID";
         uuidType.typeCode = 66647;
         uuidType.columnSize = 16;
         uuidType.createFormat = "UUID";
         uuidType.createParams = null;
         uuidType.localTypeName = "UUID";
         uuidType.hasFixedSize = false;
         uuidType.isSimpleType = false;
         uuidType.defaultPrecision = null;
         uuidType.defaultScale = null;
         types.add(uuidType);
      }

      return types;
   }

   /**
    * True only for a non-empty driver string in which TextUtil.contains finds either fixed
    * substring; null or empty returns false without calling it.
    */
   public static boolean isSalesforce(String driver) {
      return !TextUtil.isNullOrEmpty(driver) && (TextUtil.contains(driver, "salesforce", true) || TextUtil.contains(driver, "cdata.jdbc.salesforce.SalesforceDriver", true));
   }
}
