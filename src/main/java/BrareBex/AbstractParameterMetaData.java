/*
 * Answers JDBC parameter-metadata queries for a fixed, ordered list of parameters by matching each
 * parameter's name against a definition table of column definitions. Each per-index query except
 * mode and signedness goes through findParameter. findParameter first range-checks the 1-based
 * index against the list size, then looks the name up. When no definition matches, the methods
 * fall back to VARCHAR type, zero precision and scale, and unknown nullability.
 */
package BrareBex;

import core.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public abstract class AbstractParameterMetaData {

  /**
   * Position i in this list answers JDBC index i+1; a null list counts as zero parameters, so
   * every index is then out of range.
   */
  private List<ParameterInfo> parameters;
  private boolean checked = false;
  /**
   * Maps parameter names to ColumnDefinition entries; when null, no parameter ever resolves and
   * every query returns its fallback.
   */
  private DefinitionTable parameterMap;

  public AbstractParameterMetaData(List<ParameterInfo> parameters, DefinitionTable parameterMap) {
    this.parameters = parameters;
    this.parameterMap = parameterMap;
  }

  /**
   * @see java.sql.ParameterMetaData#getParameterCount()
   */
  public int getParameterCount() throws SQLException {
    if (parameters != null) {
      return parameters.size();
    }

    return 0;
  }

  /**
   * @see java.sql.ParameterMetaData#getParameterClassName(int)
   */
  public String getParameterClassName(int arg0) throws SQLException {
    String findme = null;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      findme = JdbcTypeClasses.toClassName(col.getType());
    } else {
      // An unmatched parameter reports the class name for VARCHAR, which agrees with the type
      // default in getParameterType.
      findme = JdbcTypeClasses.toClassName(Types.VARCHAR);
    }

    return findme;
  }

  /**
   * @see java.sql.ParameterMetaData#getParameterMode(int)
   */
  public int getParameterMode(int arg0) throws SQLException {
    // Returned without checking the index, so even an out-of-range index yields IN here.
    return ParameterMetaData.parameterModeIn;
  }

  /**
   * @see java.sql.ParameterMetaData#getParameterType(int)
   */
  public int getParameterType(int arg0) throws SQLException {
    // VARCHAR is the fallback only for a name with no definition; an out-of-range index still
    // throws from findParameter before this is used.
    int recType = Types.VARCHAR;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      recType = col.getType();
    }
    return recType;
  }

  /**
   * @see java.sql.ParameterMetaData#getParameterTypeName(int)
   */
  public String getParameterTypeName(int arg0) throws SQLException {
    int recType = Types.VARCHAR;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      recType = col.getType();
    }
    // Any failure while naming the type is converted to an SQLException, so callers only ever see
    // the JDBC exception type.
    try {
      return SqlTypeNames.toTypeName(recType);
    } catch (Exception e) {
      throw ConnectionHelper.toSqlException(e);
    }
  }

  /**
   * @see java.sql.ParameterMetaData#getPrecision(int)
   */
  public int getPrecision(int arg0) throws SQLException {
    // Zero stands for unknown precision when no definition matches.
    int size = 0;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      size = col.getPrecision();
    }
    return size;
  }

  /**
   * @see java.sql.ParameterMetaData#getScale(int)
   */
  public int getScale(int arg0) throws SQLException {
    int scale = 0;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      scale = col.getScale();
    }
    return scale;
  }

  /**
   * @see java.sql.ParameterMetaData#isNullable(int)
   */
  public int isNullable(int arg0) throws SQLException {
    // Stays unknown unless a definition was found, so an unmatched name never claims to be
    // nullable or non-nullable.
    int nullable = ParameterMetaData.parameterNullableUnknown;
    ColumnDefinition col = findParameter(arg0);
    if (col != null) {
      if (col.isNullable()) {
        nullable = ParameterMetaData.parameterNullable;
      } else {
        nullable = ParameterMetaData.parameterNoNulls;
      }
    }
    return nullable;
  }

  /**
   * @see java.sql.ParameterMetaData#isSigned(int)
   */
  public boolean isSigned(int arg0) throws SQLException {
    // Returns false for every index without range-checking it.
    return false;
  }

  /**
   * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
   */
  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    // Tests against this object itself, so it agrees with unwrap: true exactly when unwrap would
    // succeed for a non-null type.
    return arg0.isInstance(this);
  }

  /**
   * @see java.sql.Wrapper#unwrap(java.lang.Class)
   */
  public <T> T unwrap(Class<T> arg0) throws SQLException {
    // No delegate is consulted; only types this object already is can be unwrapped, and any other
    // type fails with SQLException.
    if (arg0.isAssignableFrom(this.getClass())) {
      return arg0.cast(this);
    } else {
      throw new SQLException("Cannot unwrap to " + arg0.getName());
    }
  }

  /**
   * Valid indexes run from 1 to the parameter count; with two parameters, 0 and 3 both throw while
   * 1 and 2 pass.
   */
  void checkIndex(int arg0) throws SQLException {
    int count = getParameterCount();
    if (arg0 < 1 || arg0 > count) {
      throw ConnectionHelper.newSqlException(LicenseExceptions.format("Index [{0}] in the parameter metadata is out of range.", arg0));
    }
  }

  private ColumnDefinition findParameter(int arg0) throws SQLException {
    // The range check comes first so the list lookup below never sees an index outside the list.
    checkIndex(arg0);

    ColumnDefinition col = null;
    if (parameters != null && parameterMap != null) {
      // Converts the 1-based JDBC index to the list's 0-based position.
      String key = parameters.get(arg0 - 1).getName();
      if (parameterMap.containsKey(key)) {
        try {
          // A table entry that is not a ColumnDefinition fails the cast here and surfaces as an
          // SQLException.
          col = (ColumnDefinition)parameterMap.get(key);
        } catch (Exception e) {
          throw ConnectionHelper.toSqlException(e);
        }
      }
    }
    return col;
  }

}
