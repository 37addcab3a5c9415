package BrareBex;

import java.util.ArrayList;
import java.util.List;

public class ResultSetInfo
{
    private ConverterHost source;
    private ResultToken lastResult;
    private ResultToken lastResultCopy;
    private SqlQuery resultType;
    private ResultSet2 cursor;
    private ResultSet2 cursorCopy;
    private List<ConfigSource> results;
    private int index;
    private String info;
    private boolean closed;

    public ResultSetInfo(ConverterHost hsrc)
    {
        // Initialize context details from host
        this.source = hsrc;
        // Set cursor position
        this.index = -1;
    }

    // ------------------------------------------------------
    // Result details
    // ------------------------------------------------------

    /**
     * Gets the name of the latest returned output token name.
     *
     * @return The name of the returned token.
     */
    public String getLastResultName()
    {
        return ((lastResultCopy == null) ? (null) : (lastResultCopy.getName()));
    }

    /**
     * Gets the value of the latest returned token.
     *
     * @return The cdata value of the returned token.
     */
    public String getLastResultValue()
    {
        return ((lastResultCopy == null) ? (null) : (lastResultCopy.getValue()));
    }

    /**
     * Gets the path of the latest returned token.
     *
     * @return The path of the returned token.
     */
    public String getLastResultPath()
    {
        return ((lastResultCopy == null) ? (null) : (lastResultCopy.getPath()));
    }

    /**
     * Gets the token instance containing the name and value of the result of the latest executed query.
     *
     * @return The token instance returned by the latest query.
     */
    public ResultToken getLastResult()
    {
        return (lastResultCopy);
    }

    /**
     * Gets the type of the latest result.
     *
     * @return The query type member describing the information that the latest query established.
     */
    public SqlQuery getResultType()
    {
        return (resultType);
    }

    /**
     * Gets information from the previous query.
     *
     * @return The information from the latest read operation.
     */
    public String getInfo()
    {
        return (info);
    }

    /**
     * Gets any dynamic results from the latest read operation.
     *
     * @return The collection of dynamic results.
     */
    public List<ConfigSource> getCachedResults()
    {
        return (results);
    }

    public List<ConfigSource> getResults() throws Exception
    {
        if (results != null)
        {
            return (results);
        }
        else
        {
            return (fetchResults());
        }
    }

    public List<ConfigSource> fetchResults() throws Exception
    {
        SessionData session;
        List<ConfigSource> result;

        session = source.getSessionData();

        if (session.contains("LastResultInfo"))
        {
            ConfigSource[] initial;

            initial = session.getRows("LastResultInfo");
            result = new ArrayList<ConfigSource>();

             for (ConfigSource instance :initial)
             {
                 result.add(instance);
             }

             return (result);
        }

        return (null);
    }

    /**
     * Gets the index of the next result data set to return.
     *
     * @return The index of the next result set that will be returned.
     */
    public int getIndex()
    {
        return (index);
    }

    /**
     * Finds a dynamic result sets for a specific token path.
     *
     * @param searchPath Search dynamic result sets for name property.
     * @return The lists of dynamic result sets for the specific name.
     */
    public List<ConfigSource> findResults(String searchPath)
    {
        List<ConfigSource> list = this.results;
        String targetThread;
        int level;

        if ((TextUtil.isEmpty(searchPath)) || (list == null) || (list.size() <= 0) ||
                (!TextUtil.equalsIgnoreCase(searchPath, getLastResultPath())))
        {
            return null;
        }
        else
        {
            // Any dynamic results.
            level = source.getLogger().getLevel();
            targetThread = source.getProperty("Logfile");

            if ((level >= 5) && (!TextUtil.isEmpty(targetThread)))
            {
                // Log it.
                try
                {
                    String line = "";
                    ConfigSource set;
                    String[] names;

                    set = list.get(list.size() - 1);
                    names = set.names().toArray(new String[0]);

                    for (int a = 0; a < names.length; a ++)
                    {
                        if (line.length() > 0)
                        {
                            line += " ; ";
                        }

                        line += names[a] + " : " + set.get(names[a], 0);
                    }

                    source.getLogger().log(5, LogCategory.RESULTS, "[LastResults] {0}\r\n", new Object[] { line });
                }
                catch(OAuthException fe)
                {
                    // Ignore
                }
            }

            return (list);
        }
    }

    /**
     * Gets the query result set cursor instance currently being maintained.
     *
     * @return The instance of the cursor.
     */
    public ResultSet2 getCursor()
    {
        return (cursorCopy);
    }

    /**
     * Gets a property value indicating whether the context has been closed.
     *
     * @return True if it has, otherwise false.
     */
    public boolean isClosed()
    {
        return (closed);
    }

    public void init(ResultToken lastResult, SqlQuery resultType, ResultSet2 cur)
    {
        // The current info and results are not set here.
        this.lastResult = lastResult;
        this.resultType = resultType;
        this.cursor = cur;
    }

    public void assign(ResultToken lastResult, String info, List<ConfigSource> results, int index)
    {
        this.lastResultCopy = lastResult;
        this.info = info;
        this.results = results;
        this.index = index;
        this.setClosed(false);
    }

    public void setClosed(boolean isClosed)
    {
        this.closed = isClosed;
    }

    /**
     * Closes the resultset information and releases the cursors.
     */
    public void close()
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch(Exception e)
            {
                // Ignore
            }
        }

        if (cursorCopy != null)
        {
            try
            {
                cursorCopy.close();
            }
            catch(Exception e)
            {
                // Ignore
            }
        }

        this.lastResult = null;
        this.resultType = null;
        this.cursor = null;
        this.results = null;
        this.cursorCopy = null;
        this.index = -1;
        this.info = null;
    }
}
