/*
 * Static helpers for configuration sources: copying values between them, running a named query
 * into one ConfigSource per row, creating objects through a public no-argument constructor, and
 * testing arrays for an exact class.
 */
package BrareBex;

import java.util.ArrayList;

public class QueryUtils {
    public static boolean debug = false;

    /**
     * Sets dest's comment to null and its name to src's, then puts every value of every key, so a
     * key with three values is put three times, in index order.
     */
    public static void copyProperties(ConfigSource src, ConfigSource dest) throws OAuthException {
        String[] names;
        int i;

        dest.setComment(null);
        dest.setName(src.getName());

        names = src.names().toArray(new String[0]);

        for (String keyName : names) {
            for (i = 0; i < src.count(keyName); i++) {
                dest.putValue(keyName, src.get(keyName, i));
            }
        }
    }

    public static ConfigSource[] queryRows(String queryName, ConverterHost host) throws OAuthException {
        SqlQuery context;

        context = SqlQuery.of(queryName);

        return queryRowsByContext(context, host);
    }

    /**
     * Each row becomes a ConfigSource keyed by column alias, or by column name when the alias is
     * empty, with null values stored as empty strings. The result set is closed in finally even
     * when reading fails, and any exception is wrapped through ErrorFactory.
     */
    public static ConfigSource[] queryRowsByContext(SqlQuery context, ConverterHost host) throws OAuthException {
        ConfigSource[] items;
        ColumnDefinition column;
        ResultSet2 rs;
        ArrayList rows;
        ConfigSource props;
        QueryTarget target;
        Object value;

        try {
            target = new QueryTarget(context, 1);
            rs = host.getExecutor().execute(new QueryRequest(host, target), new RequestOptions(), 0);
            ColumnDefinition[] columns = rs.getColumns();

            try {
                rows = new ArrayList();
                while (rs.next()) {
                    props = PropertiesFactory.create();
                    for (int c = 0; c < columns.length; c++) {
                        column = columns[c];
                        value = rs.getValue(c);
                        props.set(TextUtil.defaultIfEmpty(column.getAlias(), column.getColumnName()), (value == null ? "" : value.toString()));
                    }

                    rows.add(props);
                }

                items = (ConfigSource[]) rows.toArray(new ConfigSource[] {});
            } finally {
                rs.close();
            }
        } catch (Exception ex) {
            throw ErrorFactory.wrap(ex);
        }

        return items;
    }

    public static Object instantiate(Class clazz) throws OAuthException {
        try {
            return clazz.getConstructor().newInstance();
        }
        catch (Exception ex) {
            throw ErrorFactory.wrap(ex);
        }
    }

    /**
     * Compares exact classes, so a subclass instance does not count; an empty array gives false,
     * and the loop stops at the first match.
     */
    public static boolean containsType(Object[] items, Class currentType) {
        int i;
        boolean bln;

        bln = false;

        for (i = 0; i < items.length; i++) {
            if (items[i].getClass().equals(currentType)) {
                bln = true;
                break;
            }
        }

        return bln;
    }
}
