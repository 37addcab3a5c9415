/*
 * Base for statement handlers that run on initialize: configure sets up the context and defaults
 * the request to path "/" and method post. process then either binds to a data source found by the
 * session record's path or calls the subclass's prepare. After an optional rewrite step, it either
 * saves collected parameters into the data source under a class-wide lock or reports pending
 * states, or one row when print-only, as the affected rows. Rows from addRow go to addParameter
 * when a data source is bound; otherwise reset commits the context.
 */
package BrareBex;

import java.util.Vector;

public abstract class AbstractRequestHandler extends PayrollJsonWriter implements Initializable, InsertOptions
{
    /**
     * Collected rows that flush passes to ConfigParser.save along with the table name and data
     * source.
     */
    protected Vector<ConfigSource> parameters = new Vector<ConfigSource>();
    protected DataSource dataSource;
    protected String path;
    protected boolean printOnly = false;
    /**
     * Static, so only one flush runs at a time across all handler instances.
     */
    private static final Object LOCK = new Object();

    @Override
    public void initialize(DatabaseSession session) throws OAuthException {
        configure(session);
        process();
    }

    public void configure(DatabaseSession context) throws OAuthException {
        init(context);
        super.path = "/";
        httpMethod = "post";
    }

    public void process() throws OAuthException {
        // A session record exists only when the statement is an SqlRequest; otherwise prepare runs
        // instead.
        SessionRecord session = getSessionFor(query);

        if (session != null) {
            path = session.getPath();
            dataSource = connection.getDataSource();
            SourceBinding binding = null;

            try {
                if (!TextUtil.isNullOrEmpty(path)) {
                    // An empty path leaves binding null, and null is still passed to bindSource.
                    binding = dataSource.getBinding(Token.parse(path).build().getName());
                }
            } catch (Exception x) {
                throw ErrorFactory.wrap((Throwable) x);
            }

            bindSource(binding);
        } else {
            prepare();
        }

        if (rewriter != null) {
            result.setTarget(target);
            result.setPath(super.path);
            result.setMethod(httpMethod);
            execute(rewriter, options, this, result);
        }

        if (dataSource != null) {
            synchronized(LOCK) {
                flush();
            }
        } else if (pendingStates.size() > 0) {
            ResultUtils.setRowsAffected(context, pendingStates.size());
            ResultUtils.setRecords(context, pendingStates);
        } else if (printOnly) {
            ResultUtils.setRowsAffected(context, 1);
        }

    }

    public abstract void prepare() throws OAuthException;

    public SessionRecord getSessionFor(SqlQuery context) {
        return context.getStatement() instanceof SqlRequest ? context.getScope().getSessionRecord() : null;
    }

    public void bindSource(SourceBinding binding) throws OAuthException {
        // The default throws, so subclasses that reach the bound branch must override it.
        throw ErrorFactory.create(0, "You must override this method.", new Object[0]);
    }

    public void addParameter(ConfigSource row) throws OAuthException {
        throw ErrorFactory.create(0, "You must override this method.", new Object[0]);
    }

    public void flush() throws OAuthException {
        ConfigParser.save(tableName, dataSource, parameters);
    }

    @Override
    public void addRow(ConfigSource row) throws OAuthException {
        if (dataSource != null) {
            addParameter(row);
        } else {
            reset(row);
        }

    }

    public void reset(ConfigSource row) throws OAuthException {
        context.commit();
    }

    @Override
    public String getName() {
        return null;
    }
}
