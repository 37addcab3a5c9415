package BrareBex;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * The java.sql.Types code of a column's data type name: the driver's own names (string, int, long, datetime, ...)
 * or a SQL type name (VARCHAR, INTEGER, ...).
 */
public class JdbcTypes
{
    /**
     * @param unsigned an unsigned integer takes the next wider type, as its values do not fit its own
     */
    public static int sqlType(String dataType, boolean unsigned)
    {
        int type = baseType(dataType == null ? "" : dataType.trim().toLowerCase());
        if (!unsigned)
            return type;
        switch (type)
        {
            case Types.TINYINT: return Types.SMALLINT;
            case Types.SMALLINT: return Types.INTEGER;
            case Types.INTEGER: return Types.BIGINT;
            case Types.BIGINT: return Types.DECIMAL;
            default: return type;
        }
    }

    private static int baseType(String name)
    {
        switch (name)
        {
            case "string": case "text": return Types.VARCHAR;
            case "int": return Types.INTEGER;
            case "long": return Types.BIGINT;
            case "short": return Types.SMALLINT;
            case "byte": return Types.TINYINT;
            case "bool": return Types.BOOLEAN;
            case "datetime": return Types.TIMESTAMP;
            case "uuid": case "guid": return Types.CHAR;
            case "binary": return Types.VARBINARY;
            default:
                try
                {
                    return JDBCType.valueOf(name.toUpperCase()).getVendorTypeNumber();
                }
                catch (IllegalArgumentException e)
                {
                    return Types.VARCHAR;
                }
        }
    }
}
