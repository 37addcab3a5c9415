package BrareBex;

import java.util.Vector;

public abstract class AbstractRequestHandler extends PayrollJsonWriter implements QueryHandler, ResultSink
{
    protected Vector<ConfigSource> parameters = new Vector<ConfigSource>();
    protected DataSource dataSource;
    protected String path;
    protected boolean printOnly = false;
    private static final Object LOCK = new Object();

    @Override
    public void initialize(DatabaseSession session) throws OAuthException {
        configure(session);
        process();
    }

    public void configure(DatabaseSession context) throws OAuthException {
        init(context);
        requestPath = "/";
        httpMethod = "post";
    }

    public void process() throws OAuthException {
        SessionRecord session = getSessionFor(context);

        if (session != null) {
            path = session.getPath();
            dataSource = connection.getDataSource();
            SourceBinding binding = null;

            try {
                if (!TextUtil.isNullOrEmpty(path)) {
                    binding = dataSource.getBinding(ResourcePath.parse(path).getName());
                }
            } catch (Exception x) {
                throw ErrorFactory.wrap((Throwable) x);
            }

            bindSource(binding);
        } else {
            prepare();
        }

        if (requestBody != null) {
            writer.setContentType(contentType);
            writer.setPath(requestPath);
            writer.setMethod(httpMethod);
            execute(requestBody, options, this, writer);
        }

        if (dataSource != null) {
            synchronized(LOCK) {
                flush();
            }
        } else if (pendingRows.size() > 0) {
            ResponseWriter.writeCount(output, pendingRows.size());
            ResponseWriter.writeResults(output, pendingRows);
        } else if (printOnly) {
            ResponseWriter.writeCount(output, 1);
        }

    }

    public abstract void prepare() throws OAuthException;

    public SessionRecord getSessionFor(QueryContext context) {
        return context.getStatement() instanceof SqlRequest ? context.getScope().getSessionRecord() : null;
    }

    public void bindSource(SourceBinding binding) throws OAuthException {
        throw ErrorBuilder.create(0, "You must override this method.", new Object[0]);
    }

    public void addParameter(ConfigSource row) throws OAuthException {
        throw ErrorBuilder.create(0, "You must override this method.", new Object[0]);
    }

    public void flush() throws OAuthException {
        ConfigParser.save(tableName, dataSource, parameters);
    }

    @Override
    public void addEntry(ConfigSource row) throws OAuthException {
        if (dataSource != null) {
            addParameter(row);
        } else {
            reset(row);
        }

    }

    public void reset(ConfigSource row) throws OAuthException {
        output.flush();
    }

    @Override
    public String getName() {
        return null;
    }
}
