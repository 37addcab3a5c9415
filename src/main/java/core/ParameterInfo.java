package core;

import java.sql.Types;

/**
 * A parameter of a prepared statement: its name and the value bound to it.
 */
public class ParameterInfo
{
    private final String name;
    private Object value;
    private int sqlType = Types.NULL;
    private boolean bound;

    public ParameterInfo(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    public boolean isBound()
    {
        return bound;
    }

    public void bind(Object value, int sqlType)
    {
        this.value = value;
        this.sqlType = sqlType;
        this.bound = true;
    }

    public void clear()
    {
        value = null;
        sqlType = Types.NULL;
        bound = false;
    }
}
