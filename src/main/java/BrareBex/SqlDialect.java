package BrareBex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * What differs between the databases reached through JDBC: the product name, the unsigned types, the
 * data types. The defaults read them from the connection's metadata; subclasses name them.
 */
public class SqlDialect {
    protected final Connection connection;

    public SqlDialect(Connection connection) {
        this.connection = connection;
    }

    public String getProductName() throws SQLException {
        return connection.getMetaData().getDatabaseProductName();
    }

    protected boolean isUnsignedType(String name) {
        return TextUtil.contains(name, "UNSIGNED", true);
    }

    /** The data types (TypeDefinition) of the database. */
    protected Vector loadTypes() throws SQLException {
        Vector types = new Vector();
        try (ResultSet rs = connection.getMetaData().getTypeInfo()) {
            while (rs.next()) {
                TypeDefinition type = new TypeDefinition();
                type.typeName = rs.getString("TYPE_NAME");
                type.typeCode = rs.getInt("DATA_TYPE");
                type.jdbcType = type.typeCode;
                type.columnSize = rs.getInt("PRECISION");
                type.createParams = rs.getString("CREATE_PARAMS");
                type.createFormat = type.createParams == null ? type.typeName : type.typeName + "({0})";
                type.localTypeName = rs.getString("LOCAL_TYPE_NAME");
                type.hasFixedSize = rs.getBoolean("FIXED_PREC_SCALE");
                type.isSimpleType = rs.getShort("SEARCHABLE") == DatabaseMetaData.typeSearchable;
                types.add(type);
            }
        }
        return types;
    }
}
