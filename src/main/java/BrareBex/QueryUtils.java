package BrareBex;

import java.util.ArrayList;

public class QueryUtils {
    public static boolean debug = false;

    public static void copyProperties(ConfigSource src, ConfigSource dest) throws OAuthException {
        String[] names;
        int i;

        dest.setComment(null);
        dest.setName(src.getName());

        names = src.getKeys();

        for (String keyName : names) {
            for (i = 0; i < src.countValues(keyName); i++) {
                dest.setValue(keyName, src.getValue(keyName, i), i);
            }
        }
    }

    public static ConfigSource[] queryRows(String queryName, ConverterHost host) throws OAuthException {
        QueryContext context;

        context = QueryContext.of(queryName);

        return queryRowsByContext(context, host);
    }

    public static ConfigSource[] queryRowsByContext(QueryContext context, ConverterHost host) throws OAuthException {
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

            try {
                rows = new ArrayList();
                while (rs.next()) {
                    props = PropertiesFactory.create();
                    for (ColumnDefinition element : rs.getColumns()) {
                        column = element;
                        value = rs.getValue(column.getName());
                        props.setValue(column.getLabel(), (value == null ? "" : value.toString()));
                    }

                    rows.add(props);
                }

                items = (ConfigSource[]) rows.toArray(new ConfigSource[] {});
            } finally {
                rs.close();
            }
        } catch (Exception ex) {
            throw ErrorFactory.create(ex);
        }

        return items;
    }

    public static Object instantiate(Class clazz) throws OAuthException {
        try {
            return clazz.getConstructor().newInstance();
        }
        catch (Exception ex) {
            throw ErrorFactory.create(ex);
        }
    }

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
