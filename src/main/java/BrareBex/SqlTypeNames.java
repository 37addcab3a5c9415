package BrareBex;

import java.sql.JDBCType;

/**
 * Names of the java.sql.Types codes.
 */
public class SqlTypeNames
{
    /**
     * Returns the name of the type code ("VARCHAR" for Types.VARCHAR); fails for an unknown code.
     */
    public static String toTypeName(int sqlType)
    {
        return JDBCType.valueOf(sqlType).getName();
    }
}
